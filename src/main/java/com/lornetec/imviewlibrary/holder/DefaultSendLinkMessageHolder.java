/*
 * Binds a sent link message into a chat row as plain text. It caps the text width and shows a
 * progress bar or resend icon from the message status. A time label appears when the message
 * starts a new minute, and a long press copies the text. The shared message list is only read
 * here, for the previous message's creation time.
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
import com.lornetec.imviewlibrary.message.DefaultLinkMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.ClipboardUtil;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;

import java.util.List;

/**
 * Description: 链接消息发送展示处理器
 */
public class DefaultSendLinkMessageHolder implements Iholder<DefaultLinkMessage> {
    @Override
    public void bind(BaseViewHolder helper, DefaultLinkMessage defaultTextMessage, IConfig config,List<IMessage> list) {
        //设置文本内容的最大宽度
        TextView textView = helper.getView(R.id.content_tv);
        int width = SizeUtils.getwidth(textView.getContext());
        // Division comes before multiplication, so a 1080px screen gives 1080/8 = 135, then 135*5
        // = 675px; any width from 1080 to 1087 gives 675.
        textView.setMaxWidth(width /8 *5);

        helper.setText(R.id.content_tv,defaultTextMessage.getMessageContent());

        int messageStatus = defaultTextMessage.getMessageStatus();
        // READY is tested apart from the chain; a status outside the four cases leaves both views
        // as the reused row had them.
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
        // Row 0 always shows its time; later rows compare with list.get(position - 1), so the list
        // must follow adapter order.
        if (adapterPosition == 0){//第一个
            helper.setVisible(R.id.message_time_tv,true)
                    .setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultTextMessage.getCreateTime()));
        }else {
            long createTime = defaultTextMessage.getCreateTime();
            long beforeCreateTime = list.get(adapterPosition-1).getCreateTime();
            // Only a gap strictly above 60000 ms shows the label, so a message exactly one minute
            // after the previous one has it hidden.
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
                // The copied text is read back from the TextView, not from the message, so it is
                // whatever the row currently displays.
                TextView textView = helper.getView(R.id.content_tv);
                Context context = textView.getContext();
                IConfig.content2EmoticonContent content2EmoticonContentListeren = config.getContent2EmoticonContentListeren();
                String content = textView.getText().toString();
                // When set, the config's hook converts the text to emoticon content; otherwise it
                // is copied as a plain SpannableString.
                if(content2EmoticonContentListeren != null ){
                    ClipboardUtil.copy(content2EmoticonContentListeren.oncontent2EmoticonContentListeren(content),context);
                }else {
                    ClipboardUtil.copy(new SpannableString(content),context);
                }
                Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }
}
