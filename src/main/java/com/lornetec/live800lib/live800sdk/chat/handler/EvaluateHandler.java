/*
 * Turns an evaluation event into a received LIVChatEvaluateMessage, which has no content of its
 * own, tags it with the event's time, operator id and chatMsgId, and hands it to LIVReceiver. It
 * is not stored in the message table here.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEvaluateMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import org.json.JSONObject;

/**
 * 评价相关的消息处理
 */
public class EvaluateHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        String msgTime = jsonObject.optString("msgTime", "");
        String operatorId = jsonObject.optString("operatorId", "");
        String chatMsgId = jsonObject.optString("chatMsgId", "");
        LIVChatEvaluateMessage message = new LIVChatEvaluateMessage();
        // A missing or non-numeric msgTime makes Long.parseLong throw before the receiver is
        // called.
        Message messageInfo = MessageConversionUtil.messageConten2Message(message, Message.RECEIVED_STATUS_SUCCESS, false, Long.parseLong(msgTime), operatorId);
        messageInfo.setChatMsgId(chatMsgId);
        LIVReceiver.getInstance().setMessage(messageInfo);
    }
}
