/*
 * Turns a text event into a received LIVChatTextMessage with its time, operator id and chatMsgId,
 * stores it in the message table, then passes it to LIVReceiver.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import org.json.JSONObject;

/**
 * 文本消息的处理器
 */
public class TextMessageHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        String content = jsonObject.optString("content", "");
        // msgTime arrives as a string and is parsed to a long below. It must be numeric, or
        // parsing throws and nothing is stored.
        String msgTime = jsonObject.optString("msgTime", "");
        String chatMsgId = jsonObject.optString("chatMsgId", "");
        LIVChatTextMessage message = new LIVChatTextMessage(content);

        /**
         *  Get operatorId by json
         */
        String operatorId = jsonObject.optString("operatorId", "");

        /**
         *  Get Message
         */
        Message messageInfo = MessageConversionUtil.messageConten2Message(message, Message.RECEIVED_STATUS_SUCCESS, false, Long.parseLong(msgTime), operatorId);
        messageInfo.setChatMsgId(chatMsgId);

        //put message
        SQLModule.getInstance().getMessageSQLModule().savedata(messageInfo);

        // Delivery comes after the save, so the row already exists when the receiver gets the
        // message.
        LIVReceiver.getInstance().setMessage(messageInfo);
    }
}
