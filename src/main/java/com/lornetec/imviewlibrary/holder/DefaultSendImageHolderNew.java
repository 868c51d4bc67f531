/*
 * Binds one sent image message into a reused chat row. It sizes the image and its bubble from the
 * image's aspect, loads the picture and avatar through the config's loader, and shows a progress
 * bar or resend icon from the message status. It also decides whether the row shows a timestamp.
 * The config supplies the theme color, bubble background, loader and every click callback. The
 * shared message list is read for the previous message's time and has this message removed on
 * resend.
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
import com.lornetec.imviewlibrary.listener.ImageMessageClickListeren;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.DrawableCompatUtil;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.RoundPhotomageView;

import java.util.List;

/**
 * Description: 图片消息发送展示处理器
 */
public class DefaultSendImageHolderNew implements Iholder<DefaultImageMessage1>  {
    /**
     * Reassigned at the start of each bind and read again at its end for the final tint; between
     * calls it still refers to the last bound row.
     */
    private ConstraintLayout cl;
    @Override
    public void bind(BaseViewHolder holder, DefaultImageMessage1 defaultImageMessage, IConfig config, List<IMessage> list) {
        // Height is always 125dp and width is chosen by orientation, e.g. a 1920x1080 image is
        // wider than tall and gets 167dp, a portrait one gets 94dp and a square one 125dp.
        RoundPhotomageView roundPhotomageView = holder.getView(R.id.content_iv);
        int width = defaultImageMessage.getWith();
        int height = defaultImageMessage.getHeight();
        ViewGroup.LayoutParams params = roundPhotomageView.getLayoutParams();
        params.height= SizeUtils.dp2px(roundPhotomageView.getContext(),125);
        cl = holder.getView(R.id.constraintLayout);
        // With a zero or negative width or height, only the image height is changed in place, and
        // no layout params are reapplied to any view.
        if((width>0) && (height>0)){
            if(width>height){
                params.width = SizeUtils.dp2px(roundPhotomageView.getContext(),167);
            }
            else if(width<height){
                params.width = SizeUtils.dp2px(roundPhotomageView.getContext(),94);
            }else {
                params.width = SizeUtils.dp2px(roundPhotomageView.getContext(),125);
            }
            roundPhotomageView.setLayoutParams(params);
            //设置包括气泡在内的边缘距离
            ViewGroup.LayoutParams clParams = cl.getLayoutParams();
            // Both wrappers get the image size plus 8dp across and 10dp down, so the 167x125dp
            // case gives a 175x135dp bubble.
            clParams.width = params.width+ SizeUtils.dp2px(cl.getContext(),8);
            clParams.height = params.height+ SizeUtils.dp2px(cl.getContext(),10);
            cl.setLayoutParams(clParams);

            RelativeLayout relativeLayout = holder.getView(R.id.content_rl);
            ViewGroup.LayoutParams rlParams = relativeLayout.getLayoutParams();
            rlParams.width = params.width+ SizeUtils.dp2px(relativeLayout.getContext(),8);
            rlParams.height = params.height+ SizeUtils.dp2px(relativeLayout.getContext(),10);
            relativeLayout.setLayoutParams(rlParams);

            Drawable drawable = cl.getBackground();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the config's theme color must be a valid color string.
            DrawableCompatUtil.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor(config.getThemColor()))).mutate();
            cl.setBackground(drawable);
        }
        IConfig.loadDisplayListener loadDisplayLisitener = config.getLoadDisplayLisitener();
        if(loadDisplayLisitener != null){
            // The image falls back to the error drawable and the avatar to the visitor head;
            // without a loader neither view is loaded in this bind.
            loadDisplayLisitener.LoadDisplayFile(roundPhotomageView,
                    defaultImageMessage.getPath(),R.drawable.error);
            loadDisplayLisitener.LoadDisplayFile(holder.getView(R.id.photo_iv),
                    defaultImageMessage.getAvatarResources(),R.drawable.chat_head_vistor);
        }
        // Tapping the image reports its path to the config-level listener, while tapping
        // content_rl reports it to the listener stored on the message.
        holder.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path=defaultImageMessage.getPath();
                IConfig.ImageMessageClickListeren imageMessageClickListeren = config.getImageMessageClickListeren();
                if(imageMessageClickListeren!=null){
                    imageMessageClickListeren.onImageMessageClick(path);
                }
            }
        });
        holder.getView(R.id.rounded_corners).setBackground(config.getBubbleColour2());
        int messageStatus = defaultImageMessage.getMessageStatus();
        // READY is checked apart from the chain below; any other unlisted status leaves both views
        // as the reused row last had them.
        if(messageStatus == IMessage.SEND_STATUS_READY){
            holder.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,false);
        }
        if(messageStatus == IMessage.SEND_STATUS_UPLOAD){
            holder.setVisible(R.id.progressBar,true)
                    .setVisible(R.id.resend_iv,false);
        }else if(messageStatus == IMessage.SEND_STATUS_SUCCESS){
            holder.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,false);
        }else if(messageStatus == IMessage.SEND_STATUS_ERROE){
            holder.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,true);
        }
        holder.setOnClickListener(R.id.content_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMessageClickListeren imageMessageClickListeren = defaultImageMessage.getImageMessageClickListeren();
                if(imageMessageClickListeren!=null){
                    imageMessageClickListeren.onImageMessageClick(defaultImageMessage.getPath());
                }
            }
        });
        holder.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IConfig.ReMessageListeren reMessageListeren = config.getReMessageListeren();
                if(reMessageListeren!=null){
                    // The message leaves the shared list before the callback gets its id, path and
                    // object; with no resend listener the list is untouched.
                    list.remove(defaultImageMessage);
                    reMessageListeren.reSendImageMessage(defaultImageMessage.getId(),
                            defaultImageMessage.getPath(),defaultImageMessage);
                }
            }
        });
        // 显示时间
        int adapterPosition = holder.getAdapterPosition();
        MessageTimeView messageTimeView = holder.getView(R.id.time_view);
        // Only the first row shows its time unconditionally; later rows read list.get(position -
        // 1), so the list order must match adapter positions.
        if (adapterPosition == 0){//第一个
            messageTimeView.setVisibility(View.VISIBLE);
            messageTimeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultImageMessage.getCreateTime()));
        }else {
            long createTime = defaultImageMessage.getCreateTime();
            long beforeCreateTime = list.get(adapterPosition-1).getCreateTime();
            // A gap of 61000 ms shows the time, while exactly 60000 ms or less hides it unless the
            // message forces a timestamp.
            if (createTime-beforeCreateTime>60000L
                    || defaultImageMessage.isForceDisplayTimestamp()){//下一次且超过分钟
                messageTimeView.setVisibility(View.VISIBLE);
                messageTimeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultImageMessage.getCreateTime()));
            }else {//下一次且不足分钟
                messageTimeView.setVisibility(View.GONE);
            }
        }
        IConfig.ClickBlank clickBlank = config.getClickBlank();
        if(clickBlank != null){
            holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBlank.onClickBlank();
                }
            });
        }
        //按主题色为气泡着色
        Drawable drawable = cl.getBackground();
        // This tint runs on every bind, including rows where the sizing branch was skipped.
        DrawableCompatUtil.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor(config.getThemColor()))).mutate();
        cl.setBackground(drawable);
    }
}
