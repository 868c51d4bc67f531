/*
 * Central entry point for a chat client: it connects a user, answers questions about the current
 * session, builds outgoing messages, sends them and deletes stored data. connect turns a
 * LIVUserInfo into a LIVConnectRequest, posts it through NetworkManager, and LIVResponse stores
 * the parsed reply in LIVChaterData before the connect callback saves Account, Conversation and
 * sometimes Setting rows. The session getters read that stored reply, and each returns a fallback
 * value when no reply is held. The send methods hand messages to MessageSender and save them to
 * MessageSQLModule around its callbacks. init stores the context that the service binding and
 * getEvaluateUrl read, sets up the request queue, and binds the receiver service whose binder
 * drives start/stopReceiverService.
 */
package com.lornetec.live800lib.live800sdk.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetec.live800lib.live800sdk.storage.ApiUrls;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.bean.Setting;
import com.lornetec.live800lib.live800sdk.db.mudole.AccountSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.ConversationSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.MessageSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SettingSQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVCloseChattingListener;
import com.lornetec.live800lib.live800sdk.listener.LIVConnecttListener;
import com.lornetec.live800lib.live800sdk.listener.LIVEvaluateListener;
import com.lornetec.live800lib.live800sdk.listener.LIVGetUserConfigtListener;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverListener;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverServiceListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVToChatServiceListener;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatStatusMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVCSRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;
import com.lornetec.live800lib.live800sdk.network.NetworkManager;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiverService;
import com.lornetec.live800lib.live800sdk.request.LIVConnectRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.live800sdk.send.MessageSender;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;
import com.lornetec.live800lib.ui.activity.LIVChatActivity;
import com.lornetec.live800lib.ui.data.ChatData;
import com.lornetec.live800lib.ui.view.color.LIVColor;
import com.lornetec.live800lib.util.ImageUtils;
import com.lornetec.live800lib.util.LogSDK;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through the holder class below, so its fields are shared by every caller in the
 * process.
 */
public class LIVManager {
    public static final boolean isDebugLog = false;

    /**
     * Passed to onConnectSuccess: a current service status of "1" yields ROBOT and a status of "2"
     * yields CHAT.
     */
    public static final int ROBOT = 0;
    public static final int CHAT = 1;

    /**
     * Written as the target id of every conversation that the connect callback saves.
     */
    private static final String TARGET_ID = "liv800";

    /**
     * Set only in MyServiceConnection when the bound service's binder implements this interface;
     * until then it is null and the receiver start/stop methods do nothing.
     */
    private LIVReceiverServiceListener serviceListener = null;
    private String TAG = "TAG";
    private boolean isShowChatActivity = false;
    /**
     * Starts as true and changes only through the protected setter below.
     */
    private boolean isWebEvaluate = true;

    /**
     * Private so that the holder's INSTANCE is the only object of this class.
     */
    private LIVManager() {

    }

    /**
     * The holder class is loaded and INSTANCE is built on the first call, and the JVM runs that
     * class initialization once, even when threads race.
     */
    public static LIVManager getInstance() {
        return live800Instance.INSTANCE;
    }

    /**
     * connect
     *
     * @param user     userInfo
     * @param listener listener
     */
    public void connect(LIVUserInfo user, LIVConnecttListener listener) {
        // Stores the user first, so LIVChaterData holds it even if the request below fails;
        // LIVResponse later stores it again through setInfo on success.
        LIVChaterData.getInstance().setLivUserInfo(user);
        connect_main(user, listener);
    }

    public void setUserInfo(LIVUserInfo userInfo) {
        // Only stores the user info; no request is sent and no database row is written.
        LIVChaterData.getInstance().setLivUserInfo(userInfo);
    }

    /**
     * 核心的connect方法，先根据userInfo获取用户配置，成功后回调并做本地sql存储操作；
     *
     * @param userInfo userInfo
     * @param listener listener
     */
    private void connect_main(final LIVUserInfo userInfo, final LIVConnecttListener listener) {
        // A trusted user is sent with an identified info block; an untrusted one is marked
        // anonymous and also gets a Setting row after connecting.
        final boolean trustUser = userInfo.isTrustUser();   //trueCrediable,false anymouse;

        //userId为空则抛出异常；
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            throw new RuntimeException("userId = null");
        }

        // ChatData keeps the inverse of the trust flag.
        ChatData.getInstance().setAnonymous(!trustUser);

        if (!trustUser) {
            userInfo.setUserId(userInfo.getUserId());
        }

        //get the init response ;
        getLIVUserConfig(userInfo, new LIVGetUserConfigtListener() {
            @Override
            public void onGetUserConfigSuccess(LIVConnectResponse response) {
                Log.d(TAG, "onGetUserConfigSuccess: 获取用户配置成功！");

                LIVConnectResponse.ContentBean bean = response.getContent();
                String statusStr = bean.getCurrentServiceStatus();

                // Status mapping: null or "0" gives error 19994, "2" gives CHAT, "1" gives ROBOT;
                // any other value, for example "3", calls neither listener method, yet the rows
                // below are still saved.
                if (statusStr == null || statusStr.equals("0")) {
                    Log.d(TAG, "当前状态为无服务。不可以调用该方法");

                    LIVError error = new LIVError("19994", "客服不在线，请稍后再试");
                    listener.onConnectError(error);
                } else if (statusStr.equals("2")) {
                    listener.onConnectSuccess(CHAT);
                } else if (statusStr.equals("1")) {
                    listener.onConnectSuccess(ROBOT);
                }
                // The saving below runs after every branch above, including the error branch for
                // status "0".
                SQLModule sqlModule = SQLModule.getInstance();


                //save Account to sql;
                AccountSQLModule accountSQLModule = sqlModule.getAccountSQLModule();
                Account account = new Account();
                account.setUserAccount(userInfo.getUserId());
                account.setToken(bean.getToken());
                // The returned row id links the conversation and the Setting row to this account.
                long accountId = accountSQLModule.savedata(account);
                //save Conversation to sql;
                ConversationSQLModule conversationSQLModule = sqlModule.getConversationSQLModule();
                // An existing stored conversation is reused and reattached to the newly saved
                // account id; a new one is created only when none is stored.
                Conversation conversation = sqlModule.getConversationForDB();

                if (conversation == null) {
                    conversation = new Conversation();
                }

                conversation.setAccountId(accountId);
                conversation.setTargetId(TARGET_ID);
                conversationSQLModule.savedata(conversation);

                // Only anonymous visitors get a Setting row, which records their userId as the
                // anonymous visitor id.
                if (!trustUser) {
                    //save Setting to sql;
                    SettingSQLModule settingSQLModule = sqlModule.getSettingSQLModule();
                    Setting setting = new Setting();
                    setting.setAccountId(accountId);
                    setting.setAnonymousVisitorId(userInfo.getUserId());
                    settingSQLModule.savedata(setting);
                }
            }

            @Override
            public void onGetUserConfigError(LIVError error) {
                Log.e(TAG, "当前获取用户信息失败！错误原因:" + error.getContent());
                // Clearing the stored reply makes getServiceStatus and getCurrentServiceStatus
                // return "0" and getChatId return null afterwards.
                LIVChaterData.getInstance().setLIVConnectResponse(null);
                listener.onConnectError(error);
            }
        }, !trustUser);
    }

    /**
     * Builds the connect request body. Each optional string is turned into "" when null or empty,
     * so Gson, which leaves out null fields by default, writes these keys as empty strings rather
     * than omitting them.
     */
    private void getLIVUserConfig(final LIVUserInfo userInfo, final LIVGetUserConfigtListener listener, boolean isAnonymous) {
        //get token from SQLite;
        SQLModule sqlModule = SQLModule.getInstance();
        AccountSQLModule accountSQLModule = sqlModule.getAccountSQLModule();
        Account account = accountSQLModule.queryDataForUserAccount(
                userInfo.getUserId());

        // The token is the one saved by an earlier connect for this user account; on a first
        // connect, or when the stored token is empty, "" is sent.
        String token = "";
        if (account != null) {
            token = account.getToken();
            if (TextUtils.isEmpty(token)) {
                token = "";
            }
        }

        //generate InfoBean
        LIVConnectRequest.InfoBean info = new LIVConnectRequest.InfoBean();
        // The info block carries userId only for identified users, while the top-level userId and
        // userAccount always carry it, even for anonymous ones.
        if (!isAnonymous) {
            //get userId
            String userId = userInfo.getUserId();
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }
            info.setUserId(userId);
        }

        //get loginName
        String loginName = userInfo.getLoginName();
        if (TextUtils.isEmpty(loginName)) {
            loginName = "";
        }

        info.setLoginName(loginName);

        //get name
        String name = userInfo.getName();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        info.setName(name);

        //get grade
        String grade = userInfo.getGrade();
        if (TextUtils.isEmpty(grade)) {
            grade = "";
        }

        info.setGrade(grade);

        //get gender
        String gender = userInfo.getGender();
        if (TextUtils.isEmpty(gender)) {
            gender = "";
        }
        info.setGender(gender);

        //get mobileNo
        String mobileNo = userInfo.getMobileNo();
        if (TextUtils.isEmpty(mobileNo)) {
            mobileNo = "";
        }

        info.setMobileNo(mobileNo);

        //get memo
        String memo = userInfo.getMemo();
        if (TextUtils.isEmpty(memo)) {
            memo = "";
        }

        info.setMemo(memo);

        //get other
        String other = userInfo.getOther();
        if (TextUtils.isEmpty(other)) {
            other = "";
        }
        info.setOther(other);

        //generate whole json tree
        LIVConnectRequest jsonReq = new LIVConnectRequest(ApiUrls.appKey, userInfo.getUserId(), token);
        jsonReq.setInfo(info);

        //generate RoutingInfoBean
        LIVUserInfo.RoutingInfo routingInfo = userInfo.getRoutingInfo();
        // With no routing info the request gets no routing block at all; when it is present, each
        // of its fields is normalized to "" as above.
        if (routingInfo != null) {
            LIVConnectRequest.RoutingInfoBean routingInfoBean = new LIVConnectRequest.RoutingInfoBean();
            String operatorId = routingInfo.getOperatorId();
            if (TextUtils.isEmpty(operatorId)) {
                operatorId = "";
            }
            routingInfoBean.setOperatorId(operatorId);

            String skillId = routingInfo.getSkillId();
            if (TextUtils.isEmpty(skillId)) {
                skillId = "";
            }
            routingInfoBean.setSkillId(skillId);

            String otherRoutingInfo = routingInfo.getOther();
            if (TextUtils.isEmpty(otherRoutingInfo)) {
                otherRoutingInfo = "";
            }
            routingInfoBean.setOther(otherRoutingInfo);

            jsonReq.setRoutingInfo(routingInfoBean);
        }

        //generate requestInfoBean
        LIVUserInfo.RequestInfo requestInfo = userInfo.getRequestInfo();
        // Same rule as routing: the request-info block is sent only when the user supplies one.
        if (requestInfo != null) {
            LIVConnectRequest.RequestInfoBean requestInfoBean = new LIVConnectRequest.RequestInfoBean();
            String ip = requestInfo.getIp();
            if (TextUtils.isEmpty(ip)) {
                ip = "";
            }
            requestInfoBean.setIp(ip);

            String enterUrl = requestInfo.getEnterUrl();
            if (TextUtils.isEmpty(enterUrl)) {
                enterUrl = "";
            }
            requestInfoBean.setEnterUrl(enterUrl);

            String referrer = requestInfo.getReferrer();
            if (TextUtils.isEmpty(referrer)) {
                referrer = "";
            }
            requestInfoBean.setReferrer(referrer);

            String province = requestInfo.getProvince();
            if (TextUtils.isEmpty(province)) {
                province = "";
            }
            requestInfoBean.setProvince(province);

            String area = requestInfo.getArea();
            area = TextUtils.isEmpty(area) ? "" : area;
            requestInfoBean.setArea(area);

            String city = requestInfo.getCity();
            city = TextUtils.isEmpty(city) ? "" : city;
            requestInfoBean.setCity(city);

            String remark = requestInfo.getRemark();
            remark = TextUtils.isEmpty(remark) ? "" : remark;
            requestInfoBean.setRemark(remark);

            jsonReq.setRequestInfo(requestInfoBean);
        }
        //generate userAccount
        jsonReq.setUserAccount(userInfo.getUserId());

        String deviceToken = userInfo.getDeviceToken();
        deviceToken = TextUtils.isEmpty(deviceToken) ? "" : deviceToken;
        jsonReq.setDeviceToken(deviceToken);

        String prplType = userInfo.getPrplType();
        prplType = TextUtils.isEmpty(prplType) ? "" : prplType;
        jsonReq.setPrplType(prplType);

        String nickname = userInfo.getNickname();
        nickname = TextUtils.isEmpty(nickname) ? "" : nickname;
        jsonReq.setNickname(nickname);

        //generate jsonObject
        Gson gson = new Gson();
        String jsonStr = gson.toJson(jsonReq);
        // One LIVResponse object serves as both the success and the error listener for this
        // request.
        LIVResponse currentResponse = new LIVResponse(listener, userInfo);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            // If the JSON text cannot be parsed, the listener gets error 1003 synchronously and no
            // request is sent.
            NetworkManager.getInstance().sendJsonRequest(ApiUrls.getInitInfoUrl(), jsonObject, currentResponse, currentResponse);
        } catch (JSONException e) {
            LIVError error = new LIVError("1003", "字符串拼接出错");
            listener.onGetUserConfigError(error);
            e.printStackTrace();
        }
    }

    /**
     * Only stored and returned here; this class does not read it itself.
     */
    protected boolean isShowChatActivity() {
        return isShowChatActivity;
    }

    public void setShowChatActivity(boolean showChatActivity) {
        isShowChatActivity = showChatActivity;
    }

    public void setAuthorities(String authorities) {
        ChatData.getInstance().setAuthorities(authorities);
    }

    public void setServerUrl(String url) {
        // Overwrites the static ApiUrls.initInfoUrl field, which is shared by the whole process.
        ApiUrls.initInfoUrl = url;
    }

    /**
     * Returns null both when the reply has no list and when the list is empty, so callers never
     * receive an empty list and need only a null check.
     */
    public List<LIVConnectResponse.ContentBean.EvaluateListBean> getEvaluateList() {
        LIVConnectResponse response = LIVChaterData.getInstance().getLIVConnectResponse();
        if (response == null || response.getContent() == null ||
                response.getContent().getEvaluateList() == null) {
            return null;
        }

        List<LIVConnectResponse.ContentBean.EvaluateListBean> list = response.getContent().getEvaluateList();
        if (list.size() != 0) {
            return list;
        }
        return null;
    }

    /**
     * Returns "0" when no reply or content is stored; otherwise it passes on the server value,
     * which may itself be null.
     */
    public String getCurrentServiceStatus() {
        LIVConnectResponse response = LIVChaterData.getInstance().getLIVConnectResponse();
        if (response == null) {
            return "0";
        }

        LIVConnectResponse.ContentBean bean = response.getContent();
        if (bean == null) {
            return "0";
        }

        return response.getContent().getCurrentServiceStatus();
    }

    /**
     * Returns null unless there is a stored conversation with a msgId and a stored reply with a
     * non-empty url. Example: with url U, msgId m1 and language zh the result is
     * U&imsgid=m1&syslanguage=zh&isClose=isClose&os=Android, so U is expected to already contain a
     * query string.
     */
    public String getEvaluateUrl() {
        SQLModule sqlModule = SQLModule.getInstance();
        Conversation conversation = sqlModule.getConversationForDB();
        LIVConnectResponse response = LIVChaterData.getInstance().getLIVConnectResponse();
        String msgId = "";
        if (conversation != null) {
            msgId = conversation.getMsgId();
            if (TextUtils.isEmpty(msgId)) {
                return null;
            }
            if (response == null) {
                return null;
            }
            LIVConnectResponse.ContentBean bean = response.getContent();
            if (bean == null) {
                return null;
            }
            String url = bean.getUrl();
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            url += "&imsgid=" + msgId;
            // Reads the context stored by init, so init has to run first; the value is the
            // language code of the current locale.
            String language = LIVChaterData.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();

            url += "&syslanguage=" + language;
            url += "&isClose=isClose";
            url += "&os=Android";
            return url;
        }
        return null;
    }

    /**
     * Returns the conversation msgId only when serviceStatus and currentServiceStatus are both
     * non-empty and not "0", a reply is stored, and the stored conversation has a non-empty msgId;
     * otherwise it returns null.
     */
    public String getChatId() {
        LIVConnectResponse response = LIVChaterData.getInstance().getLIVConnectResponse();

        SQLModule sqlModule = SQLModule.getInstance();
        Conversation conversation = sqlModule.getConversationForDB();

        String msgId = null;
        String serviceStatus = getServiceStatus();
        String currentServiceStatus = getCurrentServiceStatus();
        if (TextUtils.isEmpty(serviceStatus) || "0".equals(serviceStatus) || TextUtils.isEmpty(currentServiceStatus)) {
            return msgId;
        }

        if ("0".equals(currentServiceStatus)) {
            return msgId;
        }
        if (response == null) {
            return msgId;
        }

        if (conversation == null || TextUtils.isEmpty(conversation.getMsgId())) {
            return msgId;
        }

        msgId = conversation.getMsgId();
        return msgId;
    }

    /**
     * Same fallback rule as getCurrentServiceStatus, but it reads the separate serviceStatus field
     * of the reply.
     */
    public String getServiceStatus() {
        LIVConnectResponse response = LIVChaterData.getInstance().getLIVConnectResponse();
        if (response == null) {
            return "0";
        }


        LIVConnectResponse.ContentBean bean = response.getContent();
        if (bean == null) {
            return "0";
        }

        return response.getContent().getServiceStatus();
    }

    /**
     * True only when the reply's chatEndSurvey value is exactly "1"; a missing reply, missing
     * content, an empty value or any other value gives false.
     */
    public boolean getChatEndSurvey() {
        LIVConnectResponse response = LIVChaterData.getInstance().getLIVConnectResponse();
        if (response == null) {
            return false;
        }

        LIVConnectResponse.ContentBean contentBean = response.getContent();
        if (contentBean == null) {
            return false;
        }

        String chatEndSurvey = contentBean.getChatEndSurvey();
        if (TextUtils.isEmpty(chatEndSurvey)) {
            return false;
        }

        if ("1".equals(chatEndSurvey)) {
            return true;
        } else {
            return false;
        }
    }

    public void setClickProductLinkListeren(ClickProductLinkListeren linkListeren) {
        // The listener is only stored in LIVChaterData; its interface is declared further down in
        // this class.
        LIVChaterData.getInstance().setClickProductLinkListeren(linkListeren);
    }

    /**
     * Does nothing until the receiver service binding has supplied serviceListener.
     */
    public void stopReceiverService() {
        if (serviceListener != null) {
            serviceListener.stopTimerTask();
        }
    }

    public void startReceiverService() {
        if (serviceListener != null) {
            // Also a no-op before the binding completes; otherwise it passes 2000L to the
            // service's timer task.
            serviceListener.statrtTimerTask(2000L);
        }
    }

    /**
     * Order matters: the context is stored first because the bind Intent below is built from the
     * stored context rather than from the parameter.
     */
    public void init(Context context) {
        //save class context
        LIVChaterData.getInstance().setContext(context);

        NetworkManager.getInstance().initRequestQueue(context);

        // Binding is asynchronous, so serviceListener is filled in later by MyServiceConnection
        // and not by the time init returns.
        context.bindService(new Intent(LIVChaterData.getInstance().getContext(), LIVReceiverService.class),
                new MyServiceConnection(), Context.BIND_AUTO_CREATE);

        LogSDK.init(context, Log.VERBOSE, LogSDK.LOG_CLIENT_BUGLY);
    }

    /**
     * Each get*Message factory wraps content into a Message with SEND_STATUS_READY, the flag true,
     * the current time and "", ready to pass to a send method; this one stores the duration as
     * text.
     */
    public Message getVideoMessage(String path, String thumbnailPath, int duration, int width, int height) {
        LIVChatVideoMessage messageContent = new LIVChatVideoMessage(path, thumbnailPath);
        messageContent.setDuration("" + duration);
        messageContent.setWith(width);
        messageContent.setHeight(height);

        return MessageConversionUtil.messageConten2Message(messageContent, Message.SEND_STATUS_READY, true, System.currentTimeMillis(), "");
    }

    public Message getTextMessage(String content) {
        LIVChatTextMessage messageContent = new LIVChatTextMessage(content);
        return MessageConversionUtil.messageConten2Message(messageContent, Message.SEND_STATUS_READY, true, System.currentTimeMillis(), "");
    }

    public Message getVoiceMessage(File file, int duration) {
        // The voice content keeps the file's absolute path together with the given duration.
        LIVChatVoiceMessage messageContent = new LIVChatVoiceMessage(file.getAbsolutePath(), duration);
        return MessageConversionUtil.messageConten2Message(messageContent, Message.SEND_STATUS_READY, true, System.currentTimeMillis(), "");
    }

    public Message getImageMessage(File file) {
        LIVChatImageMessage messageContent = new LIVChatImageMessage(file.getAbsolutePath());
        // The thumbnail width and height are taken from the bitmap size that ImageUtils reads from
        // the file.
        ImageUtils.Size size = ImageUtils.getBitmapSize(file);
        messageContent.setThumbnailWith(size.getWith());
        messageContent.setThumbnailHight(size.getHeight());
        return MessageConversionUtil.messageConten2Message(messageContent, Message.SEND_STATUS_READY, true, System.currentTimeMillis(), "");
    }

    /**
     * Fails synchronously with error 1220 when there is no stored conversation or it has no msgId;
     * otherwise the rating is tagged with that msgId.
     */
    public void evaluate(String degree, String remark, final LIVEvaluateListener listener) {
        LIVChatEvaluateMessage messageContent = new LIVChatEvaluateMessage(degree, remark);
        SQLModule sqlModule = SQLModule.getInstance();
        Conversation conversation = sqlModule.getConversationForDB();
        if (conversation == null || TextUtils.isEmpty(conversation.getMsgId())) {
            listener.onEvaluateError(new LIVError("1220", "还未开始对话"));
            return;
        }

        messageContent.setMsgId(conversation.getMsgId());
        // Built with RECEIVED_STATUS_SUCCESS and the flag false, and passed straight to
        // MessageSender instead of through sendMessage, so this method saves no database row for
        // it.
        Message message = MessageConversionUtil.messageConten2Message(messageContent, Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");

        MessageSender.getInstance().sendChatMessage(message, new LIVSendMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {

            }

            @Override
            public void onSendMessageSuccess(Message message) {
                listener.onEvaluateSuccess();
            }

            @Override
            public void onSendMessageError(Message message, LIVError error) {
                Log.e("TAG", "主动满意度评价失败,错误原因：" + error.getContent());
                listener.onEvaluateError(error);
            }
        });
    }

    /**
     * A status message built this way is never saved by sendMessage, and sendMessage also keeps
     * its start callback from reaching the caller.
     */
    public Message getLeaveChatMessage() {
        LIVChatStatusMessage statusMessage = new LIVChatStatusMessage();
        return MessageConversionUtil.messageConten2Message(statusMessage, Message.RECEIVED_STATUS_SUCCESS,
                false, System.currentTimeMillis(), "");
    }

    /**
     * Only a current service status of "2" sends the end message. No stored reply, "0" or "1"
     * report error 19995, and any other status calls no listener method.
     */
    public void closeChatting(final LIVCloseChattingListener listener) {
        LIVError error = null;
        LIVConnectResponse response = LIVChaterData.getInstance().getLIVConnectResponse();
        if (response == null ||
                (response != null && "0".equals(response.getContent().getCurrentServiceStatus()))) {
            error = new LIVError("19995", "调用了不正确的方法");
            listener.onCloseChattingError(error);
            return;
        } else if ("1".equals(response.getContent().getCurrentServiceStatus())) {
            error = new LIVError("19995", "调用了不正确的方法");
            listener.onCloseChattingError(error);
            return;

        } else if ("2".equals(response.getContent().getCurrentServiceStatus())) {
            Message message = MessageConversionUtil.messageConten2Message(new LIVChatEndMessage(), Message.RECEIVED_STATUS_SUCCESS,
                    false, System.currentTimeMillis(), "");
            MessageSender.getInstance().sendChatMessage(message, new LIVSendMessageListener() {
                @Override
                public void onSendMessageStart(Message message) {

                }

                @Override
                public void onSendMessageSuccess(Message message) {
                    // After a successful close, the receiver service's timer task is stopped if
                    // the service is bound.
                    if (serviceListener != null) {
                        serviceListener.stopTimerTask();
                    }

                    listener.onCloseChattingSuccess();
                }

                @Override
                public void onSendMessageError(Message message, LIVError error) {
                    listener.onCloseChattingError(error);
                }
            });
        }
    }

    public String getOperatorAvatorUrl(Message message) {
        SQLModule sqlModule = SQLModule.getInstance();
        // The avatar URL is looked up from stored data for the given message.
        return sqlModule.getOpeatorUrlForDB(message);
    }

    public List<Message> query20MessagesById(long lastId) {
        SQLModule sqlModule = SQLModule.getInstance();
        MessageSQLModule messageSQLModule = sqlModule.getMessageSQLModule();
        // lastId is narrowed to int, so ids above Integer.MAX_VALUE wrap to negative values before
        // the query.
        return messageSQLModule.query20MessagesById((int) lastId);
    }

    private void robotServiceToChatService(LIVToChatServiceListener listener) {
    }

    /**
     * Looks up the account by its user account string; if none exists nothing is deleted,
     * otherwise deletion goes by the account's row id.
     */
    public void deleteMessageForUser(String id) {
        SQLModule sqlModule = SQLModule.getInstance();
        AccountSQLModule accountSQLModule = sqlModule.getAccountSQLModule();
        Account account = accountSQLModule.queryDataForUserAccount(id);
        if (account == null) {
            return;
        }
        deleteMessageForUser(account.getId());
    }

    public void deleteMessageForUser(long userSqlId) {
        // A row id of 0 is treated as no account and returns without touching the database.
        if (userSqlId == 0) {
            return;
        }
        SQLModule sqlModule = SQLModule.getInstance();
        AccountSQLModule accountSQLModule = sqlModule.getAccountSQLModule();
        // The account row is deleted first, then the conversation linked to that account id, then
        // that conversation's messages.
        accountSQLModule.deleteDataById(userSqlId);

        ConversationSQLModule conversationSQLModule = sqlModule.getConversationSQLModule();
        Conversation conversation = conversationSQLModule.queryDataForAccount(userSqlId);
        if (conversation != null) {
            // The id is read before the conversation row is deleted so that its messages can still
            // be found afterwards.
            Long convID = conversation.getId();
            conversationSQLModule.deleteDataById(conversation);

            MessageSQLModule messageSQLModule = sqlModule.getMessageSQLModule();
            List<Message> messageList = messageSQLModule.queryDataForConversationId(convID);
            if (messageList != null && messageList.size() > 0) {
                for (int i = 0; i < messageList.size(); i++) {
                    messageSQLModule.deleteDataById(messageList.get(i));
                }
            }
        }
    }

    public void deleteMessageById(long messageId) {
        SQLModule sqlModule = SQLModule.getInstance();
        MessageSQLModule messageSQLModule = sqlModule.getMessageSQLModule();
        // Deletes one message row by id without touching its conversation.
        messageSQLModule.deleteDataById(messageId);
    }

    public boolean isWebEvaluate() {
        return isWebEvaluate;
    }

    protected void setWebEvaluate(boolean webEvaluate) {
        // Protected, so only this class or subclasses can change the flag that isWebEvaluate
        // returns.
        isWebEvaluate = webEvaluate;
    }

    public void setThemeColor(String color) {
        // The color string is passed to LIVColor's theme setting.
        LIVColor.setThemeColor(color);
    }

    /**
     * The key is stored in ApiUrls.appKey, which getLIVUserConfig passes as the first argument
     * of the connect request.
     */
    public void setAppKey(String key) {
        // Static, so the key applies to every later connect request in the process.
        ApiUrls.appKey = key;
    }

    /**
     * 发送消息
     *
     * @param message  消息体
     * @param listener 回调函数
     */
    public void sendMessage(final Message message, final LIVSendMessageListener listener) {
        // A message other than a robot prediction or a status message can be saved up to three
        // times: before sending, on start, and then on success (only when a conversation is
        // stored) or on error.
        SQLModule sqlModule = SQLModule.getInstance();
        final MessageSQLModule messageSQLModule = sqlModule.getMessageSQLModule();
        LIVMessageContent content = message.getMessageContent();
        if (!(content instanceof LIVRobotPredictionMessage) && !(content instanceof LIVChatStatusMessage)) {
            messageSQLModule.savedata(message);
        }

        MessageSender.getInstance().sendChatMessage(message, new LIVSendMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {
                LIVMessageContent content = message.getMessageContent();
                if (!(content instanceof LIVRobotPredictionMessage) && !(content instanceof LIVChatStatusMessage)) {
                    messageSQLModule.savedata(message);
                }
                // Start callbacks for status messages are not passed on to the caller.
                if (content instanceof LIVChatStatusMessage) {
                    return;
                }
                listener.onSendMessageStart(message);
            }

            @Override
            public void onSendMessageSuccess(final Message message) {
                Log.d(TAG, "onSendMessageSuccess: 发送普通消息成功，在回调前更新数据库");
                // The caller is told about success before the conversation is marked as having a
                // sent message and before the message is saved again.
                listener.onSendMessageSuccess(message);
                SQLModule sqlModule = SQLModule.getInstance();
                Conversation conversation = sqlModule.getConversationForDB();
                if (conversation != null) {
                    conversation.setHasSendMsg(true);
                    sqlModule.getConversationSQLModule().savedata(conversation);
                    LIVMessageContent content = message.getMessageContent();
                    if (!(content instanceof LIVRobotPredictionMessage) && !(content instanceof LIVChatStatusMessage)) {
                        messageSQLModule.savedata(message);
                    }

                }
            }

            @Override
            public void onSendMessageError(Message message, LIVError error) {
                Log.d(TAG, "onSendMessageError: 发送消息失败，在回调前更新数据库");
                LIVMessageContent content = message.getMessageContent();
                if (!(content instanceof LIVRobotPredictionMessage) && !(content instanceof LIVChatStatusMessage)) {
                    messageSQLModule.savedata(message);
                }

                listener.onSendMessageError(message, error);
            }
        });
    }

    public void sendMediaMessage(final Message message, final LIVSendMediaMessageListener listener) {
        // Unlike sendMessage, every media message is saved, whatever its content type.
        SQLModule sqlModule = SQLModule.getInstance();
        final MessageSQLModule messageSQLModule = sqlModule.getMessageSQLModule();
        messageSQLModule.savedata(message);


        MessageSender.getInstance().sendMediaMessage(message, new LIVSendMediaMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {
                messageSQLModule.savedata(message);
                listener.onSendMessageStart(message);
            }

            @Override
            public void onSendMessageSuccess(Message message) {
                // The status is set before saving so that the stored row records success; the
                // conversation is then marked as having a sent message.
                message.setSentStatus(Message.SEND_STATUS_SUCCESS);

                SQLModule sqlModule = SQLModule.getInstance();
                Conversation conversation = sqlModule.getConversationForDB();
                if (conversation != null) {
                    conversation.setHasSendMsg(true);
                    sqlModule.getConversationSQLModule().savedata(conversation);
                }

                messageSQLModule.savedata(message);


                listener.onSendMessageSuccess(message);

            }

            @Override
            public void onSendMessageError(Message message, LIVError error) {
                // The failed status is saved before the caller is told, so the stored row already
                // shows the error when the callback runs.
                message.setSentStatus(Message.SEND_STATUS_ERROE);
                messageSQLModule.savedata(message);

                listener.onSendMessageError(message, error);
            }

            @Override
            public void onSendMessageProgress(Message message, int progress) {
                // Progress is only forwarded; no database write happens per progress update.
                listener.onSendMessageProgress(message, progress);
            }
        });
    }

    public void sendRobotMessage(final Message message, final LIVSendRobotMessageListener listener) {
        // The first save is unconditional; the later saves skip the four robot control types
        // switch-to-operator, evaluate, prediction and the other prediction type.
        SQLModule sqlModule = SQLModule.getInstance();
        final MessageSQLModule messageSQLModule = sqlModule.getMessageSQLModule();
        messageSQLModule.savedata(message);

        MessageSender.getInstance().sendRobotMessage(message, new LIVSendRobotMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {

                // The message is marked as uploading before it is saved and passed to the caller.
                message.setSentStatus(Message.SEND_STATUS_UPLOAD);
                LIVMessageContent content = message.getMessageContent();

                if (content instanceof LIVRobotSwitchToOperatorMessage || content instanceof LIVRobotEvaluateMessage || content instanceof LIVRobotPredictionMessage || content instanceof LIVCSRobotPredictionMessage) {

                } else {
                    messageSQLModule.savedata(message);
                }
                listener.onSendMessageStart(message);
            }

            @Override
            public void onSendMessageSuccess(final Message requestMessage, final Message responseMessage) {
                Log.d(TAG, "onSendMessageSuccess: 发送普通消息成功，在回调前更新数据库");
                requestMessage.setSentStatus(Message.SEND_STATUS_SUCCESS);

                LIVMessageContent messageContent = requestMessage.getMessageContent();

                if (messageContent instanceof LIVRobotSwitchToOperatorMessage || messageContent instanceof LIVRobotEvaluateMessage || messageContent instanceof LIVRobotPredictionMessage || messageContent instanceof LIVCSRobotPredictionMessage) {

                } else {
                    messageSQLModule.savedata(requestMessage);
                }
                // The response message may be null; when it is present it is marked received and
                // saved under the same type rule as the request.
                if (responseMessage != null) {
                    responseMessage.setReceivedStatus(Message.RECEIVED_STATUS_SUCCESS);

                    LIVMessageContent content = responseMessage.getMessageContent();

                    if (content instanceof LIVRobotSwitchToOperatorMessage || content instanceof LIVRobotEvaluateMessage || content instanceof LIVRobotPredictionMessage || content instanceof LIVCSRobotPredictionMessage) {

                    } else {
                        messageSQLModule.savedata(responseMessage);
                    }
                }

                listener.onSendMessageSuccess(requestMessage, responseMessage);
            }

            @Override
            public void onSendMessageError(Message requestMessage, LIVError error) {
                Log.d(TAG, "onSendMessageError: 发送消息失败，在回调前更新数据库" + error.getContent());
                // On failure the request is marked as an error and saved whatever its type, unlike
                // on start and on success.
                requestMessage.setSentStatus(Message.SEND_STATUS_ERROE);
                messageSQLModule.savedata(requestMessage);

                listener.onSendMessageError(requestMessage, error);
            }
        });
    }

    /**
     * Called with the current activity, the user and the link data when a product link is clicked;
     * it is registered through setClickProductLinkListeren.
     */
    public interface ClickProductLinkListeren {
        void onClick(Activity activity, LIVUserInfo userInfo, String data);
    }

    /**
     * Only opens the chat screen, passing the user as Gson JSON in the userInfo extra; it does not
     * call connect.
     */
    public void startService(Activity activity, LIVUserInfo user) {
        Intent intent = new Intent(activity, LIVChatActivity.class);
        Gson gson = new Gson();
        intent.putExtra("userInfo", gson.toJson(user));
        activity.startActivity(intent);
    }

    protected void cleanReceiverListener() {
        // Removes every listener registered with LIVReceiver at once, while removeReceiverListener
        // removes a single one.
        LIVReceiver.getInstance().cleanReceiverListener();
    }

    public void removeReceiverListener(LIVReceiverListener listener) {
        LIVReceiver.getInstance().removeReceiverListener(listener);
    }


    public void setReceiverListener(LIVReceiverListener listener) {
        // Adds to LIVReceiver's listeners instead of replacing them, so more than one listener can
        // be registered.
        LIVReceiver.getInstance().addReceiverListener(listener);
    }

    /**
     * Holder class whose static field gives the lazy single instance returned by getInstance.
     */
    private static class live800Instance {
        private static final LIVManager INSTANCE = new LIVManager();
    }

    class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder that does not implement the service listener interface is ignored, and
            // serviceListener stays null.
            if (service instanceof LIVReceiverServiceListener) {
                LIVManager.getInstance().serviceListener = (LIVReceiverServiceListener) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Handles the connect request's reply: either outcome updates LIVChaterData before the
     * LIVGetUserConfigtListener saved here is called.
     */
    class LIVResponse implements Response.ErrorListener, Response.Listener<JSONObject> {

        private LIVGetUserConfigtListener listener = null;
        private LIVUserInfo userInfo = null;

        public LIVResponse(final LIVGetUserConfigtListener listener, LIVUserInfo userInfo) {
            this.listener = listener;
            this.userInfo = userInfo;
        }


        @Override
        public void onErrorResponse(VolleyError error) {
            // A network failure clears the stored reply and reports error 19999.
            LIVChaterData.getInstance().setLIVConnectResponse(null);
            LIVError livError = new LIVError("19999", "网络请求失败");
            listener.onGetUserConfigError(livError);
            Log.e(TAG, "可能由于网络导致的失败" + error.toString());
        }

        @Override
        public void onResponse(JSONObject response) {
            // A reply without a code gets "", which goes to the error branch with an empty code.
            String code = response.optString("code", "");
            String msg = response.optString("msg", "");

            // Only code "0" counts as success; any other code is passed to the listener as a
            // LIVError together with the reply's msg text.
            if (code.equals("0")) {
                Gson gson = new Gson();
                // the response body carries the user token, so only the code is logged
                Log.d(TAG, "response返回值：" + code);
                LIVConnectResponse connectResponse = gson.fromJson(response.toString(), LIVConnectResponse.class);

                // The whole reply is stored before the listener is called, so the connect callback
                // and the getters already see the new session state.
                LIVChaterData.getInstance().setLIVConnectResponse(connectResponse);
                LIVChaterData.getInstance().setInfo(userInfo);
                listener.onGetUserConfigSuccess(connectResponse);
            } else {
                LIVChaterData.getInstance().setLIVConnectResponse(null);
                LIVError error = new LIVError(code, msg);

                listener.onGetUserConfigError(error);

                Log.d(TAG, "连接失败：错误码__" + code + "错误描述__" + msg);
            }
        }
    }
}
