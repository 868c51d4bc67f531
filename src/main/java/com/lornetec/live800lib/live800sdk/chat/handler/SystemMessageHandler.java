/*
 * Wraps the content of a system event in a received LIVChatSystemMessage tagged with time,
 * operator id and chatMsgId, saves it to the message table, then passes it to LIVReceiver.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import org.json.JSONObject;

/**
 * 系统消息的处理
 */
public class SystemMessageHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        String content = jsonObject.optString("content", "");
        String chatMsgId = jsonObject.optString("chatMsgId", "");
        LIVChatSystemMessage message = new LIVChatSystemMessage(content);
        String operatorId = jsonObject.optString("operatorId", "");
        // A missing msgTime leaves an empty string, which Long.parseLong rejects with
        // NumberFormatException, so the message is neither saved nor delivered.
        Message messageInfo = MessageConversionUtil.messageConten2Message(message, Message.RECEIVED_STATUS_SUCCESS, false, Long.parseLong(jsonObject.optString("msgTime", "")), operatorId);
        messageInfo.setChatMsgId(chatMsgId);
        SQLModule.getInstance().getMessageSQLModule().savedata(messageInfo);
        LIVReceiver.getInstance().setMessage(messageInfo);
    }
}
