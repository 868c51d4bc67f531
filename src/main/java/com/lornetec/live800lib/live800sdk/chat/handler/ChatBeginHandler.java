/*
 * When a chat begins, loads the stored conversation, clears its msgId and resets its sent-message
 * and evaluated flags, then writes it back. Nothing happens when no conversation is stored.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;

import org.json.JSONObject;

/**
 * 开始聊天的消息处理
 */

public class ChatBeginHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        //清空会话身上的msgId
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (conversation != null) {
            // The cleared msgId is stored as an empty string, not null.
            conversation.setMsgId("");
            //标记为没有发送消息
            conversation.setHasSendMsg(false);
            //标记为没有评价
            conversation.setHasEvaluated(false);
            SQLModule.getInstance().getConversationSQLModule().savedata(conversation);
        }
    }
}
