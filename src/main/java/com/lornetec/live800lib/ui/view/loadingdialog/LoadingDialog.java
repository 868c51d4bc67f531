/*
 * Static factories for two dialogs, each returned unshown so the caller decides when to show and
 * dismiss it. createLoadingDialog inflates a spinner layout, starts its animation, sets the
 * message text and wraps the layout in a full-size dialog that cannot be cancelled.
 * createColseViewDialog delegates to CloseViewDialog.Builder and only adds dismissal on an outside
 * touch.
 */
package com.lornetec.live800lib.ui.view.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.live800lib.ui.view.closeviewdialog.CloseViewDialog;
import com.lornetec.live800sdk.R;

public class LoadingDialog {
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater    = LayoutInflater.from(context);
		View           v           = inflater.inflate(R.layout.liv_dialog_loading, null);// 得到加载view
		LinearLayout   layout      = v.findViewById(R.id.liv_dialog_view);// 加载布局
		ImageView      spaceshipImg = v.findViewById(R.id.liv_img);
		TextView       scTextView  = v.findViewById(R.id.liv_tipTextView);

																 // 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
				R.anim.liv_loading_animation);

		spaceshipImg.startAnimation(hyperspaceJumpAnimation);                                                                   // 显示文字

		scTextView.setText(msg);                                                                                                // 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, R.style.liv_loading_dialog);
		// With this off, neither the back key nor an outside touch closes the dialog, so the
		// caller has to dismiss it when loading ends.
		loadingDialog.setCancelable(false);                                                                          // 是否可以按“返回键”消失
		loadingDialog.setContentView(layout,
									 new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                   LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}

	public static Dialog createColseViewDialog(Context context, CloseViewDialog.CloseViewDialogListener closeViewDialogListener) {
		Dialog closeViewDialog = new CloseViewDialog.Builder(context, closeViewDialogListener).create();// 创建自定义样式dialog
		// A touch outside closes the dialog, while taps on its two rows go only to the listener.
		closeViewDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		return closeViewDialog;
	}
}
