/*
 * Binds a sent text message into a chat row. It caps the text width at five eighths of the screen
 * and sets the content. The progress bar and resend icon follow the message status, and a time
 * label appears only after a gap of more than a minute. A long press copies the shown text. The
 * message list is only read, for the previous message's time.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultTextMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.ClipboardUtil;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;

import java.util.List;

/**
 *  发送消息展示处理器
 */
public class DefaultSendTextMessageHolder implements Iholder<DefaultTextMessage> {
    @Override
    public void bind(BaseViewHolder helper, DefaultTextMessage defaultTextMessage, IConfig config,List<IMessage> list) {
        //设置文本内容的最大宽度
        TextView textView = helper.getView(R.id.content_tv);
        int width = SizeUtils.getwidth(textView.getContext());
        // Integer arithmetic runs left to right: 1080/8 = 135, then 135*5 = 675px, and widths 1080
        // to 1087 all give the same cap.
        textView.setMaxWidth(width /8 *5);
        helper.setText(R.id.content_tv,defaultTextMessage.getMessageContent());

        int messageStatus = defaultTextMessage.getMessageStatus();
        // This READY check sits outside the chain below; unlisted status values leave the reused
        // row's visibility unchanged.
        if(messageStatus == IMessage.SEND_STATUS_READY){
            helper.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,false);
        }
        //发送中
        if(messageStatus == IMessage.SEND_STATUS_UPLOAD){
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
        // 显示时间
        int adapterPosition = helper.getAdapterPosition();
        // The first row always shows its time; for others the message at position - 1 in the list
        // must be the one displayed above.
        if (adapterPosition == 0){//第一个
            helper.setVisible(R.id.message_time_tv,true)
                    .setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultTextMessage.getCreateTime()));
        }else {
            long createTime = defaultTextMessage.getCreateTime();
            long beforeCreateTime = list.get(adapterPosition-1).getCreateTime();
            // The gap must exceed 60000 ms: 60001 ms shows the label, 60000 ms hides it.
            if (createTime-beforeCreateTime> 60000L){//下一次且超过分钟
                helper.setVisible(R.id.message_time_tv,true)
                        .setText(R.id.message_time_tv
                                ,TimeUtil.getFriendlyTimeSpanByNow(defaultTextMessage.getCreateTime()));
            }else {//下一次且不足分钟
                helper.setVisible(R.id.message_time_tv,false);
            }
        }

        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Text comes from the view, so the copy matches what is displayed rather than the
                // stored content object.
                TextView textView = helper.getView(R.id.content_tv);
                Context context = textView.getContext();
                IConfig.content2EmoticonContent content2EmoticonContentListeren = config.getContent2EmoticonContentListeren();
                String content = textView.getText().toString();
                // The config's emoticon hook transforms the text when present; without it the
                // string is wrapped in a SpannableString.
                if(content2EmoticonContentListeren != null ){
                    ClipboardUtil.copy(content2EmoticonContentListeren.oncontent2EmoticonContentListeren(content),context);
                }else {
                    ClipboardUtil.copy(new SpannableString(content),context);
                }
                Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
                // False tells the framework the long click was not consumed.
                return false;
            }
        });
    }
}
