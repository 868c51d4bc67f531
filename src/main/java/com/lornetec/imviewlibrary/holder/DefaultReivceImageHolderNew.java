/*
 * Binds a received image message into a bubble. The image is sized from its shape, and two
 * wrapping layouts are then stretched to the image size plus 8dp wide and 10dp high. The avatar
 * and the image are loaded on every bind through the config's loader. A click on the image goes to
 * the config's image listener, and a click on the outer layout goes to a listener stored on the
 * message itself. The timestamp uses the one-minute rule unless the message forces it, and a root
 * click reports a blank-area tap.
 */
package com.lornetec.imviewlibrary.holder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.ImageMessageClickListeren;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.MessageTimeView;

import java.util.List;

public class DefaultReivceImageHolderNew implements Iholder<DefaultImageMessage1> {

    @Override
    public void bind(BaseViewHolder helper, final DefaultImageMessage1 defaultImageMessage, final IConfig iConfig, List<IMessage> messages) {
        final View view = helper.getView(R.id.content_iv);
        int width = defaultImageMessage.getWith();
        int height = defaultImageMessage.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Height is fixed at 125dp; only the width changes with the image's shape, and a
        // non-positive size counts as portrait.
        layoutParams.height = SizeUtils.dp2px(view.getContext(), 125);
        if (width > 0 && height > 0) {
            if (width > height) {
                layoutParams.width = SizeUtils.dp2px(view.getContext(), 167);
            } else if (width < height) {
                layoutParams.width = SizeUtils.dp2px(view.getContext(), 94);
            } else {
                layoutParams.width = SizeUtils.dp2px(view.getContext(), 125);
            }
        } else {
            layoutParams.width = SizeUtils.dp2px(view.getContext(), 94);
        }
        view.setLayoutParams(layoutParams);

        ConstraintLayout constraintLayout = helper.getView(R.id.constraintLayout);
        ViewGroup.LayoutParams clParams = constraintLayout.getLayoutParams();
        // The wrapper sizes are derived from the width and height just set, so the image sizing
        // must run first. For example, a landscape image of 167 x 125 dp gets wrappers of 175 x
        // 135 dp, each term converted to pixels separately.
        clParams.width = layoutParams.width + SizeUtils.dp2px(constraintLayout.getContext(), 8);
        clParams.height = layoutParams.height + SizeUtils.dp2px(constraintLayout.getContext(), 10);
        constraintLayout.setLayoutParams(clParams);

        RelativeLayout relativeLayout = helper.getView(R.id.content_rl);
        ViewGroup.LayoutParams relativeParams = relativeLayout.getLayoutParams();
        relativeParams.width = layoutParams.width + SizeUtils.dp2px(relativeLayout.getContext(), 8);
        relativeParams.height = layoutParams.height + SizeUtils.dp2px(relativeLayout.getContext(), 10);
        relativeLayout.setLayoutParams(relativeParams);

        // Only download, success and error change the indicators; any other status leaves them as
        // a recycled row had them.
        int status = defaultImageMessage.getMessageStatus();
        if (status == IMessage.RECEIVED_STATUS_DOWNLOAD) {// 加载中
            helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_SUCCESS) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_ERROE) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
        }

        // Both images load whatever the status, each with its own fallback drawable: the service
        // head for the avatar and the error image for the content.
        IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();
        if (loadDisplayLisitener != null) {
            loadDisplayLisitener.LoadDisplayFile(helper.getView(R.id.photo_iv), defaultImageMessage.getAvatarResources(),R.drawable.chat_head_service);
            loadDisplayLisitener.LoadDisplayFile(helper.getView(R.id.content_iv), defaultImageMessage.getPath(),R.drawable.error);
        }

        // This listener reads the config's image listener at click time.
        helper.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = defaultImageMessage.getPath();
                IConfig.ImageMessageClickListeren imageMessageClickListeren = iConfig.getImageMessageClickListeren();
                if (imageMessageClickListeren != null) {
                    imageMessageClickListeren.onImageMessageClick(path);
                }
            }
        });


        // The outer layout uses the listener held by the message, not the config. Touches on the
        // image view are taken by its own click listener, so they do not reach this one.
        helper.setOnClickListener(R.id.content_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMessageClickListeren imageMessageClickListeren = defaultImageMessage.getImageMessageClickListeren();
                if (imageMessageClickListeren != null) {
                    imageMessageClickListeren.onImageMessageClick(defaultImageMessage.getPath());
                }
            }
        });

        int position = helper.getAdapterPosition();
        MessageTimeView messageTimeView = helper.getView(R.id.time_view);
        if (position != 0) {
            IMessage previousMessage = messages.get(position - 1);
            // The force flag shows the time even when the previous item is within 60 000 ms; the
            // first row always shows it.
            if (defaultImageMessage.getCreateTime() - previousMessage.getCreateTime() <= 60 * 1000 && !defaultImageMessage.isForceDisplayTimestamp()) {
                messageTimeView.setVisibility(View.GONE);
            } else {
                messageTimeView.setVisibility(View.VISIBLE);
                messageTimeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultImageMessage.getCreateTime()));
            }
        } else {
            messageTimeView.setVisibility(View.VISIBLE);
            messageTimeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultImageMessage.getCreateTime()));
        }

        // The root listener is set only when the config has a blank-click handler.
        IConfig.ClickBlank clickBlank = iConfig.getClickBlank();
        if (clickBlank != null) {
            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBlank.onClickBlank();
                }
            });
        }
    }

}
