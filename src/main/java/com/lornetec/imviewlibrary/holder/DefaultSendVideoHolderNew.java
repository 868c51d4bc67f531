/*
 * Binds one outgoing video message into a chat list row. It gives the thumbnail a fixed size and
 * grows its two containers to match, then loads the thumbnail and avatar through the configured
 * loader and shows the progress bar or resend icon according to the send status. It also wires
 * click callbacks for playing, resending and blank-area taps, shows a timestamp by comparing with
 * the previous message in the shared list, and tints the bubble with the theme colour. The field
 * cl is set partway through bind and read again at its end.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.DrawableCompatUtil;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.RoundPhotomageView;

import java.util.List;

public class DefaultSendVideoHolderNew implements Iholder<DefaultVideoMessage1> {

    /**
     * Reassigned on every bind, so it only refers to the current row between its assignment and
     * the tinting at the end of bind.
     */
    private ConstraintLayout cl;
    @Override
    public void bind(BaseViewHolder holder, final DefaultVideoMessage1 defaultVideoMessage1, final IConfig config, final List<IMessage> list) {
        final RoundPhotomageView contentIv=holder.getView(R.id.content_iv);
        ViewGroup.LayoutParams layoutParams=contentIv.getLayoutParams();
        // The thumbnail is always 125 dp tall by 167 dp wide, whatever width and height the
        // message itself carries.
        layoutParams.height= SizeUtils.dp2px(contentIv.getContext(),125);
        layoutParams.width= SizeUtils.dp2px(contentIv.getContext(),167);
        contentIv.setLayoutParams(layoutParams);

        cl=holder.getView(R.id.constraintLayout);
        ViewGroup.LayoutParams clParams=cl.getLayoutParams();
        // Both containers are sized from the thumbnail's pixel size plus 8 dp of width and 10 dp
        // of height, so they stay just larger than the image.
        clParams.width=layoutParams.width+SizeUtils.dp2px(cl.getContext(),8);
        clParams.height=layoutParams.height+SizeUtils.dp2px(cl.getContext(),10);
        cl.setLayoutParams(clParams);

        RelativeLayout rl=holder.getView(R.id.content_rl);
        ViewGroup.LayoutParams rlParams=rl.getLayoutParams();
        rlParams.width=layoutParams.width+SizeUtils.dp2px(rl.getContext(),8);
        rlParams.height=layoutParams.height+SizeUtils.dp2px(rl.getContext(),10);
        rl.setLayoutParams(rlParams);

        holder.getView(R.id.rounded_corners).setBackground(config.getBubbleColour2());


        IConfig.loadDisplayListener loadDisplayLisitener =  config.getLoadDisplayLisitener();
        // Without a loader nothing is loaded into either image; the drawable ids passed along are
        // the loader's fallback images.
        if (loadDisplayLisitener!=null){
            loadDisplayLisitener.LoadDisplayFile(contentIv,
                    defaultVideoMessage1.getPhotoPath(),
                    R.drawable.error);
            loadDisplayLisitener.LoadDisplayFile(holder.getView(R.id.photo_iv),
                    defaultVideoMessage1.getAvatarResources(),
                    R.drawable.chat_head_vistor);
        }

        // Each known status sets both views explicitly; any other status value leaves the progress
        // bar and resend icon as they were.
        int status =defaultVideoMessage1.getMessageStatus();
        if (status== IMessage.SEND_STATUS_READY){
            holder.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,false);
        }
        if (status== IMessage.SEND_STATUS_UPLOAD){
            holder.setVisible(R.id.progressBar,true)
                    .setVisible(R.id.resend_iv,false);

        }else if (status == IMessage.SEND_STATUS_SUCCESS){
            holder.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,false);

        }else if (status == IMessage.SEND_STATUS_ERROE){
            holder.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,true);
        }

        holder.setOnClickListener(R.id.content_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read from config at click time, so a listener set after binding
                // still receives the path and size.
                IConfig.VideoMessageClickListeren videoMessageClickListeren = config.getVideoMessageClickListeren();
                if (videoMessageClickListeren != null){
                    videoMessageClickListeren.onVideoMessageClickListeren(defaultVideoMessage1.getPath(),defaultVideoMessage1.getWith(),defaultVideoMessage1.getHeight());
                }
            }
        });

        holder.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IConfig.ReMessageListeren reMessageListeren=config.getReMessageListeren();
                if (reMessageListeren!=null){
                    // The message leaves the shared list before the resend callback runs; the
                    // callback then gets the same object along with its id, paths, time and size.
                    // Nothing is removed when no resend listener is configured.
                    list.remove(defaultVideoMessage1);
                    reMessageListeren.reSendVideoMessage(defaultVideoMessage1.getId(),defaultVideoMessage1.getPath(),defaultVideoMessage1.getPhotoPath(),defaultVideoMessage1.getTime(),defaultVideoMessage1.getWith(),defaultVideoMessage1.getHeight(),defaultVideoMessage1);
                }
            }
        });

        // Show the timestamp for the first item, after a gap of more than a minute, or when forced
        int position = holder.getAdapterPosition();
        MessageTimeView timeView = holder.getView(R.id.time_view);
        if ((position == 0)){
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultVideoMessage1.getCreateTime()));
        } else {
            // Assumes the list index matches the adapter position. Example: previous at 10:00:00
            // and this at 10:01:30 gives 90000 ms, over 60000, so shown; a 30000 ms gap hides it
            // unless forced.
            long time = defaultVideoMessage1.getCreateTime()-list.get(position-1).getCreateTime();
            if (time>60000l||defaultVideoMessage1.isForceDisplayTimestamp()){
                timeView.setVisibility(View.VISIBLE);
                timeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultVideoMessage1.getCreateTime()));
            }else {
                timeView.setVisibility(View.GONE);
            }
        }

        final IConfig.ClickBlank clickBlank= config.getClickBlank();
        if (clickBlank!=null){
            // The root listener is only attached when a blank-click callback is configured.
            holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBlank.onClickBlank();
                }
            });
        }
        Drawable drawable = cl.getBackground();
        // Color.parseColor throws IllegalArgumentException if the theme colour string is not a
        // colour it can parse. The tint is applied to cl's current background, which is then set
        // back on cl.
        DrawableCompatUtil.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor(config.getThemColor()))).mutate();
        cl.setBackground(drawable);

    }
}
