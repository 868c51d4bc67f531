/*
 * Maps a message type string to a new handler for that type, so a caller can pass a received
 * JSONObject to the matching MessageHandler.
 */
package com.lornetec.live800lib.live800sdk.message;

import android.util.Log;

import com.lornetec.live800lib.live800sdk.chat.handler.ChatBeginHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.ChatEndHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.EvaluateHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.FileMessageHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.ImageMessageHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.OperatorInfoHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.OperatorPhotoHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.ProductAnalyseHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.SystemMessageHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.TextMessageHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.VideoMessageHandler;
import com.lornetec.live800lib.live800sdk.chat.handler.VoiceMessageHandler;

/**
 *
 * 消息处理工厂类，负责获取处理消息的对应处理类
 *
 */
public class MessageHandlerFactory {
    /**
     * Returns a new handler instance on every call, with nothing cached or shared. The match is
     * exact and case-sensitive: "text" gives a TextMessageHandler, but "Text" falls through to the
     * last branch. Note that "chatting" maps to OperatorInfoHandler, while "operator" maps to
     * OperatorPhotoHandler.
     */
    public static MessageHandler createHandler(String msgType) {
        // Calls equals on msgType itself, so a null msgType throws NullPointerException here
        // instead of reaching the logging branch.
        if (msgType.equals("text"))
            return new TextMessageHandler();
        else if (msgType.equals("image"))
            return new ImageMessageHandler();
        else if (msgType.equals("begin"))
            return new ChatBeginHandler();
        else if (msgType.equals("chatting"))
            return new OperatorInfoHandler();
        else if (msgType.equals("end"))
            return new ChatEndHandler();
        else if (msgType.equals("evaluate"))
            return new EvaluateHandler();
        else if (msgType.equals("voice"))
            return new VoiceMessageHandler();
        else if (msgType.equals("system"))
            return new SystemMessageHandler();
        else if (msgType.equals("file"))
            return new FileMessageHandler();
        else if (msgType.equals("video"))
            return new VideoMessageHandler();
        else if(msgType.equals("operator")){
            return new OperatorPhotoHandler();
        }
        else if(msgType.equals("productAnalyse")){
            return new ProductAnalyseHandler();
        }
        else  {
            // An unknown type is only logged and yields null, so every caller must check the
            // result before calling handle.
            Log.e("TAG", "收到一条未实现处理类的消息！消息类型msgType类型:"+msgType);
            return null;
        }
    }
}
