/*
 * Handles an operator-photo event like operator info, except that the conversation is saved
 * without changing its msgId. A new Operator with the photo URL and server id is saved and set as
 * current in LIVChaterData. Nothing happens when no conversation is stored.
 */
package com.lornetec.live800lib.live800sdk.chat.handler;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.mudole.OperatorSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;

import org.json.JSONObject;

/**
 * Operator PhotoUrl handler
 */
public class OperatorPhotoHandler extends ChatEventHandler {

    @Override
    public void handle(JSONObject jsonObject) {

        String operatorPhoto = jsonObject.optString("operatorPhoto", "");
        String operatorId = jsonObject.optString("operatorId", "");

        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        // This check also gates the operator update, so a photo event that arrives with no stored
        // conversation is dropped.
        if (conversation == null) {
            return;
        }
        //将会话存到数据库
        SQLModule.getInstance().getConversationSQLModule().savedata(conversation);
        OperatorSQLModule operatorSQLModule = SQLModule.getInstance().getOperatorSQLModule();
        Operator operator = new Operator();
        operator.setPhotoRemoteUrl(operatorPhoto);
        operator.setOperatorServerId(operatorId);
        //将operator-serverID  存到数据库
        operatorSQLModule.savedata(operator);
        //设置当前operator
        LIVChaterData.getInstance().setOperator(operator);
    }
}
