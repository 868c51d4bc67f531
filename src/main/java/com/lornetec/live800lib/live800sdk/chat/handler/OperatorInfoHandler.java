/*
 * Handles an operator-info event: stores the event's msgId on the saved conversation, saves a new
 * Operator holding the photo URL and server id, and makes it the current operator in
 * LIVChaterData. If no conversation is stored, nothing is saved or set.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.mudole.OperatorSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;

import org.json.JSONObject;

/**
 * 操作员信息的处理器
 */

public class OperatorInfoHandler extends ChatEventHandler {
    @Override
    public void handle(JSONObject jsonObject) {
        // optString without a default returns an empty string for missing keys, so absent fields
        // are stored as empty values.
        String messageId = jsonObject.optString("msgId");
        String operatorPhoto = jsonObject.optString("operatorPhoto");
        String operatorId = jsonObject.optString("operatorId");

        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (conversation == null) {
            return;
        }
        conversation.setMsgId(messageId);
        //将messageId保存的数据库
        SQLModule.getInstance().getConversationSQLModule().savedata(conversation);
        OperatorSQLModule operatorSQLModule = SQLModule.getInstance().getOperatorSQLModule();
        // A fresh Operator is built each time, and only its photo URL and server id are set.
        Operator operator = new Operator();
        operator.setPhotoRemoteUrl(operatorPhoto);
        operator.setOperatorServerId(operatorId);
        //将operator-serverID  存到数据库
        operatorSQLModule.savedata(operator);
        //设置当前operator
        LIVChaterData.getInstance().setOperator(operator);

    }
}
