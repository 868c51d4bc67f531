/*
 * Turns a chat-end event into a received chat-end message that carries the server's reason, time,
 * operator id and chatMsgId, and passes it to LIVReceiver without writing it to the message table.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import org.json.JSONObject;

/**
 * 结束聊天的消息处理
 */
public class ChatEndHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        String reason = jsonObject.optString("reason", "");
        String operatorId = jsonObject.optString("operatorId", "");
        String msgTime = jsonObject.optString("msgTime", "");
        String chatMsgId = jsonObject.optString("chatMsgId", "");
        LIVChatEndMessage endMessage = new LIVChatEndMessage(reason);

        // msgTime must be a numeric string. The empty default left by a missing field makes
        // Long.parseLong throw NumberFormatException, so nothing reaches the receiver.
        Message message = MessageConversionUtil.messageConten2Message(endMessage, Message.RECEIVED_STATUS_SUCCESS, false, Long.parseLong(msgTime), operatorId);
        message.setChatMsgId(chatMsgId);
        LIVReceiver.getInstance().setMessage(message);
    }
}
