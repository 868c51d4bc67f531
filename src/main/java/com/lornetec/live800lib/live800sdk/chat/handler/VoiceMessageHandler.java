/*
 * Turns a voice event into a received LIVChatVoiceMessage holding mediaId and duration, saves it
 * to the message table, then hands it to LIVReceiver.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import org.json.JSONObject;

/**
 * 语音消息的处理
 */

public class VoiceMessageHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        String mediaId = jsonObject.optString("mediaId", "");
        String durations = jsonObject.optString("duration", "");
        LIVChatVoiceMessage message = new LIVChatVoiceMessage();
        String operatorId = jsonObject.optString("operatorId", "");
        String chatMsgId = jsonObject.optString("chatMsgId", "");

        /**
         *  Get Message
         */
        long messageTime = Long.parseLong(jsonObject.optString("msgTime", ""));
        message.setMediaId(mediaId);
        // An empty duration becomes 0 and a value such as "12" becomes 12. Non-integer text makes
        // Integer.parseInt throw before anything is saved.
        message.setDuration(TextUtils.isEmpty(durations) ? 0 : Integer.parseInt(durations));

        // msgTime was parsed before the content fields were set, so a missing time throws before
        // any Message is built.
        Message messageInfo = MessageConversionUtil.messageConten2Message(message, Message.RECEIVED_STATUS_SUCCESS, false, messageTime, operatorId);
        messageInfo.setChatMsgId(chatMsgId);

        //put message
        SQLModule.getInstance().getMessageSQLModule().savedata(messageInfo);

        LIVReceiver.getInstance().setMessage(messageInfo);
    }
}
