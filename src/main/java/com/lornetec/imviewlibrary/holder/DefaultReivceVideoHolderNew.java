/*
 * Binds one received video message into a recycled chat row. It fixes the thumbnail and its two
 * wrappers to set sizes, shows the download or error state, passes the thumbnail and avatar to the
 * configured loader, and wires taps to the configured callbacks. It keeps no state of its own, and
 * it takes the message list's indices to match adapter positions when it looks up the previous
 * message for the timestamp header.
 */
package com.lornetec.imviewlibrary.holder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.MessageTimeView;

import java.util.List;

public class DefaultReivceVideoHolderNew implements Iholder<DefaultVideoMessage1> {
    @Override
    public void bind(BaseViewHolder helper, DefaultVideoMessage1 defaultVideoMessage, IConfig iConfig, List<IMessage> messageList) {
        // The thumbnail is fixed at 167 by 125 dp, whatever the video's own size.
        View content_iv = helper.getView(R.id.content_iv);
        ViewGroup.LayoutParams layoutParams = content_iv.getLayoutParams();
        layoutParams.height = SizeUtils.dp2px(content_iv.getContext(), 125);
        layoutParams.width = SizeUtils.dp2px(content_iv.getContext(), 167);
        content_iv.setLayoutParams(layoutParams);

        ConstraintLayout constraintLayout = helper.getView(R.id.constraintLayout);
        ViewGroup.LayoutParams clParams = constraintLayout.getLayoutParams();
        // Each wrapper takes the thumbnail's pixel size plus 8 dp of width and 10 dp of height, so
        // resizing the thumbnail moves both wrappers with it.
        clParams.width = layoutParams.width + SizeUtils.dp2px(constraintLayout.getContext(), 8);
        clParams.height = layoutParams.height + SizeUtils.dp2px(constraintLayout.getContext(), 10);
        constraintLayout.setLayoutParams(clParams);

        RelativeLayout content_rl = helper.getView(R.id.content_rl);
        ViewGroup.LayoutParams rlParams = content_rl.getLayoutParams();
        rlParams.width = layoutParams.width + SizeUtils.dp2px(content_rl.getContext(), 8);
        rlParams.height = layoutParams.height + SizeUtils.dp2px(content_rl.getContext(), 10);
        content_rl.setLayoutParams(rlParams);


        int status = defaultVideoMessage.getMessageStatus();
        // Any status other than these three leaves the progress bar and retry icon as the recycled
        // row last set them.
        if (status == IMessage.RECEIVED_STATUS_DOWNLOAD) {
            helper.setVisible(R.id.progressBar, true)
                    .setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_SUCCESS) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_ERROE) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, true);
        }
        // With no loader configured, neither image is set, so the recycled views keep what they
        // showed before.
        IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();
        // With an empty photo path the thumbnail falls back to the error drawable.
        if (loadDisplayLisitener != null) {
            loadDisplayLisitener.LoadDisplayFile(helper.getView(R.id.content_iv), defaultVideoMessage.getPhotoPath(), R.drawable.error);
            loadDisplayLisitener.LoadDisplayFile(helper.getView(R.id.photo_iv), defaultVideoMessage.getAvatarResources(), R.drawable.chat_head_service);


        }
        helper.setOnClickListener(R.id.content_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set on the config after binding is
                // still used.
                IConfig.VideoMessageClickListeren videoMessageClickListeren = iConfig.getVideoMessageClickListeren();
                if (videoMessageClickListeren != null) {
                    videoMessageClickListeren.onVideoMessageClickListeren(defaultVideoMessage.getPath(),defaultVideoMessage.getWith(),defaultVideoMessage.getHeight());
                }
            }
        });

        // The first row has no previous message, so it always shows its time.
        int currentPosition = helper.getAdapterPosition();
        MessageTimeView view = helper.getView(R.id.time_view);
        if (currentPosition == 0) {
            view.setVisibility(View.VISIBLE);
            view.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultVideoMessage.getCreateTime()));
        } else {
            // A message within 60,000 ms of the previous one shares that message's header unless
            // it forces its own. For example, a previous message at 1,000,000 and this one at
            // 1,045,000 differ by 45,000, so the header is hidden.
            if (defaultVideoMessage.getCreateTime() - messageList.get(currentPosition - 1).getCreateTime() <= 60 * 1000
                    && !defaultVideoMessage.isForceDisplayTimestamp()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultVideoMessage.getCreateTime()));
            }

        }
        // The listener is attached only when one is configured; otherwise the root keeps any
        // listener an earlier bind gave it.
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
