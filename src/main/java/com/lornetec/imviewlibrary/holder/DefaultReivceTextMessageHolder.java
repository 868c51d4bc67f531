/*
 * Binds a received plain-text message into a recycled list item. The text width is capped, the
 * status icons follow the message status, and a timestamp appears unless the previous message is
 * within a minute. A long press copies the text. The messages list provides the previous item for
 * the time check.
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

public class DefaultReivceTextMessageHolder implements Iholder<DefaultTextMessage> {

    @Override
    public void bind(final BaseViewHolder helper, final DefaultTextMessage defaultMessage, final IConfig config, List<IMessage> messages) {

        TextView textView = helper.getView(R.id.content_tv);

        // Integer division runs before the multiply, so 1080 gives 675 but 1079 gives 670.
        textView.setMaxWidth(SizeUtils.getwidth(textView.getContext())/8*5);

        helper.setText(R.id.content_tv, defaultMessage.getMessageContent());

        int status = defaultMessage.getMessageStatus();
        // Success hides both icons and an error shows only the resend icon. Other statuses leave
        // the icons as the recycled view had them.
        if(status == IMessage.RECEIVED_STATUS_SUCCESS) {

            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);

        } else if(status == IMessage.RECEIVED_STATUS_ERROE) {

            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, true);

        }

        int position = helper.getAdapterPosition();
        // Position 0 always shows the time. Otherwise a gap of 60,000 ms or less, including a
        // negative gap, hides it, and this holder checks no force flag.
        if(position != 0 && defaultMessage.getCreateTime() - messages.get(position - 1).getCreateTime() <= 60 * 1000) {

            helper.setVisible(R.id.message_time_tv, false);

        } else {

            helper.setVisible(R.id.message_time_tv, true)
                    .setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultMessage.getCreateTime()));

        }


        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The text is read from the TextView at press time. An IConfig converter, if set,
                // produces the copied value; otherwise the plain text is wrapped in a
                // SpannableString. Returning false reports the long press as not consumed.
                TextView textView = helper.getView(R.id.content_tv);
                Context context = textView.getContext();

                IConfig.content2EmoticonContent content2Emoticon = config.getContent2EmoticonContentListeren();
                String text = textView.getText().toString();
                if(content2Emoticon!=null){
                    ClipboardUtil.copy(content2Emoticon.oncontent2EmoticonContentListeren(text), context);

                }else {
                    ClipboardUtil.copy(new SpannableString(text), context);
                }

                Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();

                return false;
            }
        });

    }

}
