/*
 * Binds a system notice row. It sets the text, shows a friendly timestamp on the first row or
 * after more than a minute since the previous item in data, and forwards taps on root to the
 * config's blank-click listener.
 */
package com.lornetec.imviewlibrary.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultSystemMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.TimeUtil;

import java.util.List;

public class DefaultSystemMessageHolder implements Iholder<DefaultSystemMessage> {
    @Override
    public void bind(BaseViewHolder helper, final DefaultSystemMessage defaultIMessage, final IConfig iConfig, final List<IMessage> data) {
        helper.setText(R.id.content_tv, defaultIMessage.getMessageContent());

        //设置发送时间
        int position = helper.getAdapterPosition();
        if (position != 0) {
            // Exactly 60000 ms apart still hides the time; 60001 ms shows it.
            if (defaultIMessage.getCreateTime() - data.get(position - 1).getCreateTime() <= 60000) {
                helper.setVisible(R.id.message_time_tv, false);
            } else {
                helper.setVisible(R.id.message_time_tv, true)
                        .setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultIMessage.getCreateTime()));
            }
        } else {
            helper.setVisible(R.id.message_time_tv, true)
                    .setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultIMessage.getCreateTime()));
        }

        //点击空白处的事件
        final IConfig.ClickBlank clickBlank = iConfig.getClickBlank();
        // Without a listener, root's click handler stays as a reused row had it.
        if(clickBlank!=null){
            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickBlank.onClickBlank();
                }
            });
        }


    }
}
