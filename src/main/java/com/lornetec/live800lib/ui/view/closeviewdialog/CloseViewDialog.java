/*
 * Builds a dialog from a fixed layout with two tappable rows and passes their taps to a listener
 * supplied by the caller. The Builder holds the context and the listener. create() inflates the
 * layout, wires the close row to onClose and the finish row to onFinish, then installs the layout
 * as the dialog content.
 */
package com.lornetec.live800lib.ui.view.closeviewdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornetec.live800sdk.R;

public class CloseViewDialog extends Dialog {

	public CloseViewDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public CloseViewDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context              context  = null;
		private CloseViewDialogListener listener = null;

		public Builder(Context context, CloseViewDialogListener listener) {
			this.context = context;
			this.listener = listener;
		}

		/**
		 * Each call inflates a fresh layout and returns a new dialog, and every dialog it returns
		 * reports to the same listener.
		 */
		public CloseViewDialog create() {
			LayoutInflater inflater     = (LayoutInflater) context
												.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			CloseViewDialog closeDialog  = new CloseViewDialog(context, R.style.liv_Dialog);// 创建自定义样式dialog
			View         layout     = inflater.inflate(R.layout.liv_dialog_close_view, null);

			RelativeLayout closeRl = layout.findViewById(R.id.liv_close_rl);
			RelativeLayout finishRl = layout.findViewById(R.id.liv_finish_rl);

			// A tap only calls the listener and nothing here dismisses the dialog, so the listener
			// or the caller has to close it.
			closeRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClose();
				}
			});

			finishRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onFinish();
				}
			});


			closeDialog.addContentView(layout,
									   new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
														RelativeLayout.LayoutParams.WRAP_CONTENT));
			closeDialog.setContentView(layout);

			return closeDialog;
		}
	}

	public interface CloseViewDialogListener {
		void onClose();
		void onFinish();
	}
}
