/*
 * Binds a sent-image row. It sizes the thumbnail by the image's orientation and loads it through
 * the configured listener. It shows upload progress or resend by status, passes taps on with the
 * image path, and shows the time when more than a minute separates this message from the previous
 * one.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.TimeUtil;

import java.util.List;

public class DefaultSendImageHolder implements Iholder<DefaultImageMessage1> {
    /**
     * Context of the last bound image view, replaced on each bind.
     */
    private Context context;

    @Override
    public void bind(BaseViewHolder holder, final DefaultImageMessage1 defaultImageMessage, final IConfig config, List<IMessage> iMessages) {
        View view = holder.getView(R.id.content_iv);
        context = view.getContext();
        int with = defaultImageMessage.getWith();
        int height = defaultImageMessage.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Height is always 125 dp. Width follows orientation only when both dimensions are
        // positive: 1920x1080 gives 167 dp, 1080x1920 gives 94 dp, and a square gives 125 dp.
        layoutParams.height = dp2px(view.getContext(), 125);
        if (with > 0 && height > 0) {
            if (with > height) {
                layoutParams.width = dp2px(view.getContext(), 167);
            } else if (with < height) {
                layoutParams.width = dp2px(view.getContext(), 94);
            } else {
                layoutParams.width = dp2px(view.getContext(), 125);
            }
            view.setLayoutParams(layoutParams);
        }
        IConfig.loadDisplayListener loadDisplayLisitener = config.getLoadDisplayLisitener();
        if (loadDisplayLisitener != null) {
            // content_iv is cast, so the layout must make it an ImageView. R.drawable.error is
            // passed as the fallback image.
            ImageView imageView = (ImageView) view;
            loadDisplayLisitener.LoadDisplayFile(imageView, defaultImageMessage.getPath(), R.drawable.error);
        }
        int status = defaultImageMessage.getMessageStatus();
        // 4 and 6 hide both progress and resend, 5 shows progress, 7 shows resend; other values
        // leave the recycled view's state unchanged.
        if (status == IMessage.SEND_STATUS_SUCCESS || status == IMessage.SEND_STATUS_READY) {
            holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.SEND_STATUS_UPLOAD) {
            holder.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.SEND_STATUS_ERROE) {
            holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
        }
        // Taps pass the path to the configured listener and do nothing when there is none.
        holder.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = defaultImageMessage.getPath();
                IConfig.ImageMessageClickListeren imageMessageClickListeren = config.getImageMessageClickListeren();
                if (imageMessageClickListeren != null) {
                    imageMessageClickListeren.onImageMessageClick(path);
                }
            }
        });

        int position = holder.getAdapterPosition();

        // The time is hidden only when this is not the first row and it is at most 60,000 ms after
        // the previous message. Unlike the voice row, there is no forced display.
        if (position != 0 && defaultImageMessage.getCreateTime() - iMessages.get(position - 1).getCreateTime() <= 1 * 60 * 1000) {
            holder.setVisible(R.id.message_time_tv, false);
        } else {
            holder.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultImageMessage.getCreateTime()));
        }
    }

    /**
     * Rounds to nearest for positive values: 125 dp at density 2.75 gives 343.75 + 0.5, truncated
     * to 344 px.
     */
    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
