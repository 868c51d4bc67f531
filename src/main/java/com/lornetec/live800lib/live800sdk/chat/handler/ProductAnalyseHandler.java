/*
 * Maps the event's productInfo JSON string onto LIVProductAnalyseMessage with Gson, wraps it as a
 * received message with the event's time and operator id, and passes it to LIVReceiver without
 * storing it in the message table.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.message.chat.LIVProductAnalyseMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 产品分析消息的处理
 */
public class ProductAnalyseHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        Gson gson = new Gson();
        String operatorId = jsonObject.optString("operatorId", "");
        String chatMsgId = jsonObject.optString("chatMsgId", "");
        String msgTime = jsonObject.optString("msgTime", "");
        // productInfo is itself a JSON string, parsed a second time here so Gson can fill the
        // class's fields from it.
        LIVProductAnalyseMessage message = gson.fromJson(jsonObject.optString("productInfo", ""), LIVProductAnalyseMessage.class);
        // chatMsgId is set on both the content and the wrapping Message.
        message.setChatMsgId(chatMsgId);
        Message messageInfo = MessageConversionUtil.messageConten2Message(message, Message.RECEIVED_STATUS_SUCCESS, false, Long.parseLong(msgTime), operatorId);
        messageInfo.setChatMsgId(chatMsgId);
        LIVReceiver.getInstance().setMessage(messageInfo);
    }
}
