/*
 * Converts an image event into a received image message whose thumbnail size fits inside 540x960,
 * saves it to the message table, then passes it to LIVReceiver.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import org.json.JSONObject;

/**
 * 图片相关消息的处理
 */
public class ImageMessageHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        String mediaId = jsonObject.optString("mediaId", "");
        String chatMsgId = jsonObject.optString("chatMsgId", "");
        // A missing or empty width or height becomes 0. Any other non-integer text makes
        // Integer.parseInt throw.
        int width = Integer.parseInt(TextUtils.isEmpty(jsonObject.optString("width")) ? "0" : jsonObject.optString("width"));
        int height = Integer.parseInt(TextUtils.isEmpty(jsonObject.optString("height")) ? "0" : jsonObject.optString("height"));
        int scales = 1;
        int scaledHeight;
        int scaledWidth;
        // 按2的倍数缩小，直到缩略图不超过 540x960
        while (true) {
            // Worked example: for 2000x3000, scales 1 gives 3000 > 960 and scales 2 gives 1500 >
            // 960. At scales 4, 750 <= 960 and 500 <= 540, so the thumbnail is 500x750. Zero
            // dimensions break on the first pass with scales 1.
            scaledHeight = height / scales;
            if (scaledHeight <= 960) {
                scaledWidth = width / scales;
                if (scaledWidth <= 540) {
                    break;
                }
            }
            // Doubling keeps the divisor a power of two, and integer division rounds each scaled
            // side down.
            scales = scales * 2;
        }
        LIVChatImageMessage imageMessage = new LIVChatImageMessage();
        imageMessage.setMediaId(mediaId);
        imageMessage.setThumbnailWith(scaledWidth);
        imageMessage.setThumbnailHight(scaledHeight);
        String operatorId = jsonObject.optString("operatorId", "");
        String imageUrl = jsonObject.optString("imageUrl", "");
        imageMessage.setImageUrl(imageUrl);
        /**
         *  Get Message
         */
        Message messageInfo = MessageConversionUtil.messageConten2Message(imageMessage, Message.RECEIVED_STATUS_SUCCESS, false, Long.parseLong(jsonObject.optString("msgTime", "")), operatorId);
        messageInfo.setChatMsgId(chatMsgId);
        SQLModule.getInstance().getMessageSQLModule().savedata(messageInfo);
        LIVReceiver.getInstance().setMessage(messageInfo);
    }
}
