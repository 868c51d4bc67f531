/*
 * Binds a sent text message into a chat row whose bubble is sized to the measured text, then tints
 * the bubble with the theme color. It also shows send status, a time divider, the avatar and an
 * optional card of linked items. The text is set and measured before any bubble params are
 * written, because the bubble size is derived from that measurement. The config supplies screen
 * width, colors, loader and callbacks; the message list is only read for the previous message's
 * time.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.ClipboardUtil;
import com.lornetec.imviewlibrary.util.DrawableCompatUtil;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.LinkSynchronizationView;
import com.lornetec.imviewlibrary.view.MessageTimeView;

import java.util.ArrayList;
import java.util.List;

/**
 *  发送文本消息展示处理器
 */
public class DefaultSendTextMessageHolderNew implements Iholder<DefaultTextMessage1> {
    /**
     * Set to this row's bubble near the start of each bind and reused for the final tint; after
     * bind returns it still refers to the last bound row.
     */
    private ConstraintLayout cl;
    @Override
    public void bind(BaseViewHolder helper, DefaultTextMessage1 defaultTextMessage1, IConfig config,List<IMessage> list) {
        //气泡的复用 设置气泡最大值60% 并且 再添加一部分边缘余量的值
        TextView textView = helper.getView(R.id.content_tv);
        // 60% of the configured screen width, e.g. 1080 gives 648px; the int cast drops any
        // fraction.
        int screenWidth = (int) (config.getScreenWidth()/100.0*60);
        textView.setMaxWidth(screenWidth);
        textView.setText(defaultTextMessage1.getMessageContent());
        // Both specs are UNSPECIFIED, so the text takes its natural size, while the max width set
        // above still caps the width and long text wraps onto more lines.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();
        cl = helper.getView(R.id.constraintLayout);
        ViewGroup.LayoutParams layoutParams = cl.getLayoutParams();
        // Both wrappers become the text size plus 22dp across and 24dp down; at density 3 a
        // 300x60px text gives 366x132px.
        layoutParams.width = width+SizeUtils.dp2px(cl.getContext(),22);
        layoutParams.height = height+SizeUtils.dp2px(cl.getContext(),24);
        cl.setLayoutParams(layoutParams);

        RelativeLayout relativeLayout = helper.getView(R.id.content_rl);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        params.width  = width+ SizeUtils.dp2px(relativeLayout.getContext(),22);
        params.height  = height+SizeUtils.dp2px(relativeLayout.getContext(),24);
        relativeLayout.setLayoutParams(params);
        //气泡调用的时候对于气泡的数据还原
        helper.getView(R.id.rounded_corners).setBackground(config.getBubbleColour2());
        //按主题色为气泡着色
        Drawable background = cl.getBackground();
        DrawableCompatUtil.tintDrawable(background, ColorStateList.valueOf(Color.parseColor(config.getThemColor()))).mutate();
        cl.setBackground(background);
        // setBackground can apply the drawable's own padding, so padding is zeroed afterwards and
        // the margin added above is what surrounds the text.
        cl.setPadding(0,0,0,0);
        int messageStatus = defaultTextMessage1.getMessageStatus();
        // Unlike the other holders, READY is part of the single chain; a status outside it leaves
        // the reused row's visibility as it was.
        if(messageStatus == IMessage.SEND_STATUS_READY){
            helper.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,false);
        }else if(messageStatus == IMessage.SEND_STATUS_UPLOAD){
            helper.setVisible(R.id.progressBar,true)
                    .setVisible(R.id.resend_iv,false);
        }else if(messageStatus == IMessage.SEND_STATUS_SUCCESS){
            //发送成功
            helper.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,false);
        }else if(messageStatus == IMessage.SEND_STATUS_ERROE){
            //未发送
            helper.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,true);
        }
        int adapterPosition = helper.getAdapterPosition();
        MessageTimeView messageTimeView = helper.getView(R.id.time_view);
        // Row 0 always shows the time; otherwise list.get(position - 1) must be the message shown
        // just above.
        if (adapterPosition == 0){//第一个
            messageTimeView.setVisibility(View.VISIBLE);
            messageTimeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultTextMessage1.getCreateTime()));
        }else {
            long createTime = defaultTextMessage1.getCreateTime();
            long beforeCreateTime = list.get(adapterPosition-1).getCreateTime();
            // The time shows for a gap over 60000 ms or when the message forces it, so 45000 ms
            // after the previous one hides it unless forced.
            if (createTime-beforeCreateTime>60000L
                    || defaultTextMessage1.isForceDisplayTimestamp()){//下一次且超过分钟
                messageTimeView.setVisibility(View.VISIBLE);
                messageTimeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultTextMessage1.getCreateTime()));
            }else {//下一次且不足分钟
                messageTimeView.setVisibility(View.GONE);
            }
        }
        IConfig.loadDisplayListener loadDisplayLisitener = config.getLoadDisplayLisitener();
        if(loadDisplayLisitener != null){
            // Only the avatar goes through the loader, with the visitor head as fallback.
            loadDisplayLisitener.LoadDisplayFile(helper.getView(R.id.photo_iv),
                    defaultTextMessage1.getAvatarResources(),R.drawable.chat_head_vistor);
        }
        ArrayList<DefaultTextMessage1.LinkSynchronizationBean> linkSynchronizationList = defaultTextMessage1.getLinkSynchronizationList();
        LinkSynchronizationView linkSynchronizationView = helper.getView(R.id.link_synchronization_view);
        // The link card shows only for a non-null, non-empty list. Message beans are copied in
        // order into new beans for the view.
        if(linkSynchronizationList != null  && linkSynchronizationList.size()!=0){
            linkSynchronizationView.setVisibility(View.VISIBLE);
            linkSynchronizationView.setBackgroundRes(R.drawable.drawable_link_synchronization);
            ArrayList<DefaultTextMessage1.LinkSynchronizationBean> bean = new ArrayList<>();
            for(int i=0;i<linkSynchronizationList.size();i++){
                DefaultTextMessage1.LinkSynchronizationBean linkSynchronizationBean = linkSynchronizationList.get(i);
                bean.add(new DefaultTextMessage1.LinkSynchronizationBean(
                        linkSynchronizationBean.getName(),
                        linkSynchronizationBean.getPrice(),
                        linkSynchronizationBean.getPicUrl(),
                        linkSynchronizationBean.getMaterial(),
                        linkSynchronizationBean.getPic()
                ));
            }
            // The card width is the 60% text cap plus the same 22dp margin, matching the widest
            // possible bubble.
            linkSynchronizationView.initLinkSynchronizationAdapter(bean
                    ,config.getLinkSynchronizationListener(),
                    screenWidth+ SizeUtils.dp2px(linkSynchronizationView.getContext(),22),config);
        }else {
            linkSynchronizationView.setVisibility(View.GONE);
        }
        // A long press copies the TextView's current text, converted by the config's emoticon hook
        // when present, else as a SpannableString; returning false leaves the long click not
        // consumed.
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView textView = helper.getView(R.id.content_tv);
                Context context = textView.getContext();
                IConfig.content2EmoticonContent content2EmoticonContentListeren = config.getContent2EmoticonContentListeren();
                String content = textView.getText().toString();
                if(content2EmoticonContentListeren != null ){
                    ClipboardUtil.copy(content2EmoticonContentListeren.oncontent2EmoticonContentListeren(content),context);
                }else {
                    ClipboardUtil.copy(new SpannableString(content),context);
                }
                Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        helper.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IConfig.ReMessageListeren reMessageListeren = config.getReMessageListeren();
                if(reMessageListeren!=null){
                    // The resend callback gets the id, the content as a string and the message;
                    // unlike the image holder, the list is left unchanged.
                    reMessageListeren.reSendTextMessage(defaultTextMessage1.getId(),
                            defaultTextMessage1.getMessageContent().toString(),defaultTextMessage1);
                }
            }
        });
        IConfig.ClickBlank clickBlank = config.getClickBlank();
        if(clickBlank != null){
            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBlank.onClickBlank();
                }
            });
        }
        //按主题色为气泡着色
        Drawable drawable = cl.getBackground();
        // The bubble is tinted a second time at the end of the bind with the same theme color,
        // which must be a string Color.parseColor accepts.
        DrawableCompatUtil.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor(config.getThemColor()))).mutate();
        cl.setBackground(drawable);
    }

}
