/*
 * Binds a received image message. The image view gets a fixed 125dp height, and its width comes
 * from the image's shape: 167dp if wider than tall, 125dp if square, and 94dp if taller than wide
 * or if either size is not positive. A click on the image passes the path to the config's image
 * click listener. The status sets the progress and resend views, and the picture is loaded through
 * the config's loader only on success. The timestamp follows the one-minute rule against the
 * previous list item.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DefaultReivceImageHolder implements Iholder<DefaultImageMessage1> {
    @Override
    public void bind(BaseViewHolder helper,final DefaultImageMessage1 defaultImageMessage,final IConfig iConfig, List<IMessage> messages) {
        // This view is later cast to ImageView for the loader, so the layout must hold an
        // ImageView under this id.
        final View view = helper.getView(R.id.content_iv);
        IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();
        int width  = defaultImageMessage.getWith();
        int height = defaultImageMessage.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = dp2px(view.getContext(), 125);
        // A width or height of zero or less counts as unknown and falls back to the narrow
        // portrait width.
        if(width > 0 && height > 0){
            if(width > height){
                layoutParams.width  = dp2px(view.getContext(),167);
            }else if(width < height){
                layoutParams.width  = dp2px(view.getContext(),94);
            }else {
                layoutParams.width  = dp2px(view.getContext(),125);
            }
        }else {
            layoutParams.width  = dp2px(view.getContext(),94);
        }
        // The params object is changed in place; setting it back makes the view lay itself out
        // again with the new size.
        view.setLayoutParams(layoutParams);

        helper.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = defaultImageMessage.getPath();
                // Passes the message path as read at click time, when a listener is configured.
                IConfig.ImageMessageClickListeren imageMessageClickListeren = iConfig.getImageMessageClickListeren();
                if (imageMessageClickListeren != null) {
                    imageMessageClickListeren.onImageMessageClick(path);
                }
            }
        });

        // Only the success branch loads the picture; error and ready change only the two
        // indicators. Any other status, including download, changes neither.
        int status = defaultImageMessage.getMessageStatus();
        if (status == IMessage.RECEIVED_STATUS_SUCCESS) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
            if (loadDisplayLisitener != null) {
                loadDisplayLisitener.LoadDisplayFile((ImageView) view,defaultImageMessage.getPath(),R.drawable.error);
            }
        } else if (status == IMessage.RECEIVED_STATUS_ERROE) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
        }else if (status == IMessage.RECEIVED_STATUS_READY) {// 加载中
            helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
        }

        // The first row always shows the time; later rows hide it when the previous item is at
        // most 60 000 ms older.
        int position = helper.getAdapterPosition();
        if (position != 0) {
            IMessage previousMessage = messages.get(position - 1);
            if (defaultImageMessage.getCreateTime() - previousMessage.getCreateTime() <= 60 * 1000) {
                helper.setVisible(R.id.message_time_tv, false);
            } else {
                helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultImageMessage.getCreateTime()));
            }
        } else {
            helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultImageMessage.getCreateTime()));
        }
    }

    /**
     * Formats epoch milliseconds as year/month/day hour:minute, using the default locale and time
     * zone.
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
     * 125dp at density 2.75 gives 343.75 + 0.5 = 344.25, which becomes 344.
     */
    private int dp2px(Context context,float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
