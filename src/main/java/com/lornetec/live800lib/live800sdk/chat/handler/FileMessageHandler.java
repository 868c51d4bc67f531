/*
 * Builds a received file message from a file event, saves it to the message table, then passes the
 * same Message to LIVReceiver. Unlike the other content handlers, it uses RECEIVED_STATUS_READY
 * rather than RECEIVED_STATUS_SUCCESS.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import org.json.JSONObject;

/**
 * 文件相关消息的处理
 */

public class FileMessageHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        String msgTime = jsonObject.optString("msgTime", "");
        String fileName = jsonObject.optString("name", "");
        String fileId = jsonObject.optString("fileId", "");
        // fileSize is kept as the raw string from the event and is not parsed here.
        String fileSize = jsonObject.optString("fileSize", "");
        String operatorId = jsonObject.optString("operatorId", "");
        String chatMsgId = jsonObject.optString("chatMsgId", "");

        LIVChatFileMessage message = new LIVChatFileMessage();
        message.setFileId(fileId);
        // The server fileId doubles as the mediaId, so both setters get the same value.
        message.setMediaId(fileId);
        message.setName(fileName);
        message.setFileSize(fileSize);
        Message messageInfo = MessageConversionUtil.messageConten2Message(message, Message.RECEIVED_STATUS_READY, false, Long.parseLong(msgTime), operatorId);
        messageInfo.setChatMsgId(chatMsgId);
        // The message is saved before the receiver is notified, so the row already exists when
        // setMessage runs.
        SQLModule.getInstance().getMessageSQLModule().savedata(messageInfo);
        LIVReceiver.getInstance().setMessage(messageInfo);
    }
}
