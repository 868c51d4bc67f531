/*
 * Turns a video event into a received LIVChatVideoMessage that carries only the mediaId, saves it
 * to the message table, then hands it to LIVReceiver.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import org.json.JSONObject;

/**
 * 视频消息的处理
 */

public class VideoMessageHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        String mediaId = jsonObject.optString("mediaId", "");
        String chatMsgId = jsonObject.optString("chatMsgId", "");
        LIVChatVideoMessage message = new LIVChatVideoMessage();
        // No URL, size or duration is read here; the video is known only by its mediaId.
        message.setMediaId(mediaId);
        String operatorId = jsonObject.optString("operatorId", "");
        /**
         *  Get Message
         */
        Message messageInfo = MessageConversionUtil.messageConten2Message(message, Message.RECEIVED_STATUS_SUCCESS, false, Long.parseLong(jsonObject.optString("msgTime", "")), operatorId);
        // chatMsgId goes on the Message wrapper, not on the video content.
        messageInfo.setChatMsgId(chatMsgId);
        SQLModule.getInstance().getMessageSQLModule().savedata(messageInfo);
        LIVReceiver.getInstance().setMessage(messageInfo);
    }
}
