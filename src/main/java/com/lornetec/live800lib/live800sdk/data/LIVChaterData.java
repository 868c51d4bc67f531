/*
 * Process-wide singleton that holds the current chat session's state: Android context, user info,
 * connect response, operator, chat-begin request info, device token, the last message's time and
 * id, and send and evaluation flags. getInstance creates the one instance lazily through a holder
 * class, and every caller then shares and mutates the same fields with plain getters and setters.
 * getDeviceToken reads context when no token is stored, so setContext has to be called first.
 * getTime and getErrorInfo are stateless helpers that turn the clock and exceptions into strings.
 */
package com.lornetec.live800lib.live800sdk.data;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.request.LIVChatBeginRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

public class LIVChaterData {

    /**
     * Service type codes: 0 for human chat, 1 for robot, and -1 for none chosen.
     */
    public static final int SERVICE_CHAT = 0;
    public static final int SERVICE_ROBOT = 1;
    public static final int SERVICE_NULL = -1;

    private LIVManager.ClickProductLinkListeren clickProductLinkListeren;
    private Context context = null;
    private String deviceToken;
    private String uniqueKey;
    private String photoUrl = "";
    /**
     * Kept apart from livUserInfo below; setting one never changes the other.
     */
    private LIVUserInfo info = null;
    private LIVConnectResponse connectResponse = null;

    /**
     * Private, so the holder class is the only place an instance is built.
     */
    private LIVChaterData() {
    }

    /**
     * The holder class is initialized on the first call, and the JVM initializes it only once, so
     * every caller gets the same object.
     */
    public static LIVChaterData getInstance() {
        return live800Instance.INSTANCE;
    }

    /**
     * Both start as empty strings, not null, so callers can compare them before any message has
     * been recorded.
     */
    private String lastMsgTime = "";
    private String msgId = "";

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LIVUserInfo getInfo() {
        return info;
    }

    public void setInfo(LIVUserInfo info) {
        this.info = info;
    }

    public LIVConnectResponse getLIVConnectResponse() {
        return connectResponse;
    }

    public void setLIVConnectResponse(LIVConnectResponse connectResponse) {
        this.connectResponse = connectResponse;
    }

    private String commodityLinks;

    private LIVChatBeginRequest.RequestInfo requestInfo;

    public LIVManager.ClickProductLinkListeren getClickProductLinkListeren() {
        return clickProductLinkListeren;
    }

    public void setClickProductLinkListeren(LIVManager.ClickProductLinkListeren clickProductLinkListeren) {
        this.clickProductLinkListeren = clickProductLinkListeren;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    private Operator operator;

    public LIVUserInfo getLivUserInfo() {
        return livUserInfo;
    }

    public void setLivUserInfo(LIVUserInfo livUserInfo) {
        this.livUserInfo = livUserInfo;
    }

    private LIVUserInfo livUserInfo;

    public String getDeviceToken() {
        // A null or empty token gets a random UUID that is cached and reused by later calls, so
        // the token stays the same for the whole process. Passing "" to setDeviceToken makes the
        // next call generate a new one.
        if (TextUtils.isEmpty(deviceToken)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceToken = UUID.randomUUID().toString();
        }
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public LIVChatBeginRequest.RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(LIVChatBeginRequest.RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }


    private static class live800Instance {
        private static final LIVChaterData INSTANCE = new LIVChaterData();
    }


    /**
     * 获取当前时间的时间戳
     */
    public String getTime() {
        // Epoch milliseconds as a decimal string, for example 1234 ms gives "1234".
        return Long.toString(System.currentTimeMillis());
    }

    public String getErrorInfo(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Closing the PrintWriter flushes it, so the StringWriter holds the whole trace, including
        // causes, before it is read.
        e.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * This is a boxed Boolean and the setter accepts null, so the getter can return null.
     */
    private Boolean isSendMessage = false;

    public Boolean getIsSendMessage() {
        return isSendMessage;
    }

    public void setIsSendMessage(Boolean isSendMessage) {
        this.isSendMessage = isSendMessage;
    }

    /**
     * Starts false and changes only through setEvaluate.
     */
    private boolean isEvaluate = false;

    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;

    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

}
