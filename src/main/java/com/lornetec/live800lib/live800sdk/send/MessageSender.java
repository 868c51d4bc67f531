/*
 * Turns chat and robot message objects into JSON requests, posts them, and reports each stage back
 * through listener callbacks. sendChatMessage and sendRobotMessage build a body with
 * buildRequestJson, merge in shared fields with addCommonParams, append the connection token to an
 * endpoint URL and pass the request to NetworkManager with a callback object. sendMediaMessage
 * first uploads a file, and the chat request is sent only after the upload returns a media id. The
 * three inner callbacks read the reply's "code" field, where "0" means success, and update the
 * Message before notifying the caller. Every send path reads session state from the LIVChaterData
 * singleton and stops with an error when it holds no user info.
 */
package com.lornetec.live800lib.live800sdk.send;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVUpFileListener;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatBeginMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatLocationMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatStatusMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVCSRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotBeginMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEndMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVChatBeginRequest;
import com.lornetec.live800lib.live800sdk.request.LIVChatEndRequest;
import com.lornetec.live800lib.live800sdk.request.LIVChatEvaluateRequest;
import com.lornetec.live800lib.live800sdk.request.LIVChatFileRequest;
import com.lornetec.live800lib.live800sdk.request.LIVChatImageRequest;
import com.lornetec.live800lib.live800sdk.request.LIVChatLocationRequest;
import com.lornetec.live800lib.live800sdk.request.LIVChatTextRequest;
import com.lornetec.live800lib.live800sdk.request.LIVChatVideoRequest;
import com.lornetec.live800lib.live800sdk.request.LIVChatVoiceRequest;
import com.lornetec.live800lib.live800sdk.request.LIVChatrStatusRequest;
import com.lornetec.live800lib.live800sdk.request.LIVRequest;
import com.lornetec.live800lib.live800sdk.request.LIVRobotBeginRequest;
import com.lornetec.live800lib.live800sdk.request.LIVRobotEndRequest;
import com.lornetec.live800lib.live800sdk.request.LIVRobotEvaluateReuqest;
import com.lornetec.live800lib.live800sdk.request.LIVRobotPredictionReuqest;
import com.lornetec.live800lib.live800sdk.request.LIVRobotSwitchToOperatorRequest;
import com.lornetec.live800lib.live800sdk.request.LIVRobotTextRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.storage.ApiUrls;
import com.lornetec.live800lib.live800sdk.network.NetworkManager;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统一发送入口
 */
public class MessageSender {

    /**
     * Shared serializer for request beans, used by buildRequestJson and by MediaSendCallback when
     * it builds the request that follows an upload; it is created once, in the constructor.
     */
    private Gson gson = null;

    /**
     * 单例设计模式
     */

    private MessageSender() {
        gson = new Gson();
    }

    /**
     * 获取管理对象
     *
     * @return
     */
    public static MessageSender getInstance() {
        // Returns the one instance held by SingletonHolder; that holder class is loaded, and the
        // instance is built, on the first call to this method.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 组装请求数据
     *
     * @return
     */
    private String buildRequestJson(LIVMessageContent messageContent) {
        // Maps a message type to its request bean and serializes the bean with Gson. It returns
        // null when the type has no branch below or, for robot begin, when no user info is stored,
        // and every caller treats a null or empty result as a send error.
        LIVRequest content = null;

        if (messageContent instanceof LIVRobotBeginMessage) {
            // Robot begin fills its info block from the stored user profile, so without a profile
            // the method returns null.
            LIVUserInfo info = LIVChaterData.getInstance().getInfo();
            if (info == null) {
                return null;
            }
            content = new LIVRobotBeginRequest();
            // This profile from getLivUserInfo supplies a first userAccount, but the
            // setUserAccount call with info's userId, after the request info block, runs later and
            // is the value that ends up in the JSON.
            LIVUserInfo robotUserInfo = LIVChaterData.getInstance().getLivUserInfo();
            LIVRobotBeginMessage robotBeginMessage = (LIVRobotBeginMessage) messageContent;
            LIVRobotBeginRequest.RobotInfoBean robotInfo = robotBeginMessage.getRobotInfo();
            ((LIVRobotBeginRequest) content).setRobotInfo(robotInfo);

            /**
             * 传递userId
             */
            ((LIVRobotBeginRequest) content).setUserAccount(robotUserInfo.getUserId());

            //info
            LIVRobotBeginRequest.InfoBean infoBean = new LIVRobotBeginRequest.InfoBean();
            String userId = info.getUserId();
            // The user id goes into the info block only for trusted users; for other users that
            // field is left unset.
            if (info.isTrustUser()) {
                infoBean.setUserId(TextUtils.isEmpty(userId) ? "" : userId);
            }
            String loginName = info.getLoginName();
            // Each null or empty string is replaced with an empty string, so the field appears in
            // the JSON with a value, since Gson by default leaves null fields out of its output.
            infoBean.setLoginName(TextUtils.isEmpty(loginName) ? "" : loginName);
            String name = info.getName();
            infoBean.setName(TextUtils.isEmpty(name) ? "" : name);
            String grade = info.getGrade();
            infoBean.setGrade(TextUtils.isEmpty(grade) ? "" : grade);
            String gender = info.getGender();
            infoBean.setGender(TextUtils.isEmpty(gender) ? "" : gender);
            String mobileNo = info.getMobileNo();
            infoBean.setMobileNo(TextUtils.isEmpty(mobileNo) ? "" : mobileNo);
            String memo = info.getMemo();
            infoBean.setMemo(TextUtils.isEmpty(memo) ? "" : memo);
            String other = info.getOther();
            infoBean.setOther(TextUtils.isEmpty(other) ? "" : other);
            ((LIVRobotBeginRequest) content).setInfo(infoBean);

            //routingInfo，参数“优先”策略，robotMessage级别>info级别
            LIVUserInfo.RoutingInfo routingInfo = robotBeginMessage.getRoutingInfoBean() != null ? robotBeginMessage.getRoutingInfoBean() : info.getRoutingInfo();
            // When neither the message nor the stored profile carries routing data, no routingInfo
            // block is set. Example: a message routing with skillId "s1" is used even when the
            // profile routing has skillId "s2".
            if (routingInfo != null) {
                LIVRobotBeginRequest.RoutingInfoBean routingInfoBean = new LIVRobotBeginRequest.RoutingInfoBean();
                String operatorId = routingInfo.getOperatorId();
                routingInfoBean.setOperatorId(TextUtils.isEmpty(operatorId) ? "" : operatorId);
                String skillId = routingInfo.getSkillId();
                routingInfoBean.setSkillId(TextUtils.isEmpty(skillId) ? "" : skillId);
                String otherRoutingInfo = routingInfo.getOther();
                routingInfoBean.setOther(TextUtils.isEmpty(otherRoutingInfo) ? "" : otherRoutingInfo);
                ((LIVRobotBeginRequest) content).setRoutingInfo(routingInfoBean);
            }

            //requestInfo
            LIVUserInfo.RequestInfo requestInfo = info.getRequestInfo();
            // Request info comes only from the stored profile, and each of its fields is
            // normalized to an empty string in the same way as the info block.
            if (requestInfo != null) {
                LIVRobotBeginRequest.RequestInfoBean requestInfoBean = new LIVRobotBeginRequest.RequestInfoBean();
                String ip = requestInfo.getIp();
                requestInfoBean.setIp(TextUtils.isEmpty(ip) ? "" : ip);
                String enterUrl = requestInfo.getEnterUrl();
                requestInfoBean.setEnterUrl(TextUtils.isEmpty(enterUrl) ? "" : enterUrl);
                String referrer = requestInfo.getReferrer();
                requestInfoBean.setReferrer((TextUtils.isEmpty(referrer) ? "" : referrer));
                String province = requestInfo.getProvince();
                requestInfoBean.setProvince(TextUtils.isEmpty(province) ? "" : province);
                String area = requestInfo.getArea();
                requestInfoBean.setArea((TextUtils.isEmpty(area) ? "" : area));
                String city = requestInfo.getCity();
                requestInfoBean.setCity(TextUtils.isEmpty(city) ? "" : city);
                String remark = requestInfo.getRemark();
                requestInfoBean.setRemark(TextUtils.isEmpty(remark) ? "" : remark);
                ((LIVRobotBeginRequest) content).setRequestInfo(requestInfoBean);
            }
            ((LIVRobotBeginRequest) content).setUserAccount(info.getUserId());
            // Device token, prplType and nickname are read from the same profile and also default
            // to empty strings.
            String deviceToken = info.getDeviceToken();
            ((LIVRobotBeginRequest) content).setDeviceToken(TextUtils.isEmpty(deviceToken) ? "" : deviceToken);
            String prplType = info.getPrplType();
            ((LIVRobotBeginRequest) content).setPrplType(TextUtils.isEmpty(prplType) ? "" : prplType);
            String nickname = info.getNickname();
            ((LIVRobotBeginRequest) content).setNickname(TextUtils.isEmpty(nickname) ? "" : nickname);
        } else if (messageContent instanceof LIVRobotTextMessage) {
            // Robot text and prediction requests take only their payload from the message, and the
            // end and switch-to-operator requests take nothing from it.
            content = new LIVRobotTextRequest(((LIVRobotTextMessage) messageContent).getContent());
        } else if (messageContent instanceof LIVRobotEndMessage) {
            content = new LIVRobotEndRequest();
        } else if (messageContent instanceof LIVRobotEvaluateMessage) {
            // Evaluation copies other, robotChatDetailId, value and answerId directly from the
            // message, without the empty-string normalization used for robot begin.
            content = new LIVRobotEvaluateReuqest();
            ((LIVRobotEvaluateReuqest) content).setOther(((LIVRobotEvaluateMessage) messageContent).getOther());
            ((LIVRobotEvaluateReuqest) content).setRobotChatDetailId(((LIVRobotEvaluateMessage) messageContent).getRobotChatDetailId());
            ((LIVRobotEvaluateReuqest) content).setValue(((LIVRobotEvaluateMessage) messageContent).getValue());
            ((LIVRobotEvaluateReuqest) content).setAnswerId(((LIVRobotEvaluateMessage) messageContent).getAnswerId());
        } else if (messageContent instanceof LIVRobotPredictionMessage) {
            content = new LIVRobotPredictionReuqest(((LIVRobotPredictionMessage) messageContent).getKeywords());
        } else if (messageContent instanceof LIVRobotSwitchToOperatorMessage) {
            content = new LIVRobotSwitchToOperatorRequest();
        } else if (messageContent instanceof LIVChatBeginMessage) {
            // Chat begin takes its routing ids, prplType and location fields from the message
            // itself, not from the stored profile. It writes them into the nested routingInfo and
            // requestInfo objects returned by the request's getters.
            String operatorId = ((LIVChatBeginMessage) messageContent).getOperatorId();
            String skillId = ((LIVChatBeginMessage) messageContent).getSkillId();
            String prplType = ((LIVChatBeginMessage) messageContent).getPrplType();
            String provice = ((LIVChatBeginMessage) messageContent).getProvince();
            String area = ((LIVChatBeginMessage) messageContent).getArea();
            String city = ((LIVChatBeginMessage) messageContent).getCity();
            content = new LIVChatBeginRequest();

            ((LIVChatBeginRequest) content).getRoutingInfo().setOperatorId(operatorId);
            ((LIVChatBeginRequest) content).getRoutingInfo().setSkillId(skillId);
            ((LIVChatBeginRequest) content).setPrplType(prplType);
            ((LIVChatBeginRequest) content).getRequestInfo().setArea(area);
            ((LIVChatBeginRequest) content).getRequestInfo().setCity(city);
            ((LIVChatBeginRequest) content).getRequestInfo().setProvince(provice);
        } else if (messageContent instanceof LIVChatEndMessage) {
            // Chat end and chat status requests carry no data from the message.
            content = new LIVChatEndRequest();
        } else if (messageContent instanceof LIVChatLocationMessage) {
            LIVChatLocationMessage locationMessage = (LIVChatLocationMessage) messageContent;
            // A URL with no label is sent as a URL-only location. Every other case sends
            // coordinates, scale and label as strings, plus the URL. Example: x 31.2, y 121.5 and
            // scale 16 become "31.2", "121.5" and "16".
            if (locationMessage.getLocationUrl() != null && locationMessage.getLabel() == null) {
                content = new LIVChatLocationRequest(locationMessage.getLocationUrl());
            } else {
                content = new LIVChatLocationRequest(Double.toString(locationMessage.getLocationX()), Double.toString(locationMessage.getLocationY()),
                        Integer.toString(locationMessage.getScale()), locationMessage.getLabel());
                ((LIVChatLocationRequest) content).setLocationUrl(locationMessage.getLocationUrl());
            }
        } else if (messageContent instanceof LIVChatStatusMessage) {
            content = new LIVChatrStatusRequest();
        } else if (messageContent instanceof LIVChatEvaluateMessage) {
            LIVChatEvaluateMessage evaluateMessage = (LIVChatEvaluateMessage) messageContent;
            // Evaluation sends the id of the message being rated, the rating value and the text
            // content.
            content = new LIVChatEvaluateRequest(evaluateMessage.getMsgId(), evaluateMessage.getValue(), evaluateMessage.getContent());
        } else if (messageContent instanceof LIVChatTextMessage) {
            String chatContent = ((LIVChatTextMessage) messageContent).getContent();
            Matcher matcher = Pattern.compile("(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", Pattern.CASE_INSENSITIVE).matcher(chatContent);
            LIVChatTextRequest.Other other = new LIVChatTextRequest.Other();
            // Matches are added to the list obtained from other, and other is attached to the
            // request only when at least one URL was found, so plain text carries no other field.
            List<String> list = other.getProductUrl();
            while (matcher.find()) {
                list.add(matcher.group());
            }
            content = new LIVChatTextRequest(chatContent);
            //添加属性other
            if (list.size() > 0) {
                ((LIVChatTextRequest) content).setOther(other);
            }
        } else {
            // Any other type, including the image, voice, file and video chat messages, yields
            // null.
            return null;
        }
        // Gson serializes by the runtime class of content, so the fields of the concrete request
        // subclass are included; callers re-parse this string to add the common fields.
        return gson.toJson(content);
    }

    /**
     * 去除空格,制表符，换行符，把结果包装成String类型
     *
     * @param str
     * @return
     */
    public static String removeSpaces(String str) {
        // Null and empty input both return an empty string, so callers never get null back.
        if (str != null && !"".equals(str)) {
            // The bracketed class matches the ideographic space U+3000, any \s whitespace such as
            // tab and newline, and the other characters listed inside the brackets, where '*' and
            // '|' are literal; replaceAll drops every match. Example: "how  to\tpay\n" becomes
            // "howtopay".
            Pattern p = Pattern.compile("[\u3000*| *| *|\\s*]*");
            Matcher m = p.matcher(str);
            return m.replaceAll("");
        } else {
            return "";
        }
    }

    /**
     * 添加一些公共参数
     *
     * @param requestObj
     * @param chatMsgId
     * @return
     */
    private JSONObject addCommonParams(JSONObject requestObj, String chatMsgId) {
        //SERVICE_ACCOUNT
        String SERVICE_ACCOUNT = ApiUrls.appKey;
        //USER_ACCOUNT
        String USER_ACCOUNT = SQLModule.getInstance().getAccountForDB() == null ? null : SQLModule.getInstance().getAccountForDB().getUserAccount();
        //DEVICE_TOKEN
        String DEVICE_TOKEN = LIVChaterData.getInstance().getDeviceToken();
        // The send time is the decimal string of the current milliseconds since the epoch, and the
        // user account comes from the account stored in the database rather than from the
        // in-memory profile.
        String MSG_TIME = Long.toString(System.currentTimeMillis());
        try {
            // Android's org.json removes a key whose value is null, so userAccount or deviceToken
            // is left out, not sent as null, when it is unknown. A JSONException here is only
            // printed, and the object is returned with whatever keys were already added.
            requestObj.put("channelType", "sdkchat");
            requestObj.put("serviceAccount", SERVICE_ACCOUNT);
            requestObj.put("userAccount", USER_ACCOUNT);
            requestObj.put("mobileOsName", "android");
            requestObj.put("deviceToken", DEVICE_TOKEN);
            requestObj.put("msgTime", MSG_TIME);
            requestObj.put("chatMsgId", chatMsgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns the same object it was given, modified in place.
        return requestObj;
    }

    /**
     * 发送媒体消息
     *
     * @param message
     * @param saveMessageListener
     */
    public void sendMediaMessage(Message message, final LIVSendMediaMessageListener saveMessageListener) {
        // Without stored user info the message is marked failed and reported with no start
        // callback before it.
        LIVUserInfo info = LIVChaterData.getInstance().getInfo();
        if (info == null) {
            message.setSentStatus(Message.SEND_STATUS_ERROE);
            saveMessageListener.onSendMessageError(message, new LIVError("19995", "调用了不正确的方法"));
            return;
        }
        // Status becomes uploading and the start callback fires before the type check, so an
        // unsupported type gets start followed by error.
        message.setSentStatus(Message.SEND_STATUS_UPLOAD);

        saveMessageListener.onSendMessageStart(message);
        String filePath = null;
        LIVMessageContent messageContent = message.getMessageContent();
        String type = null;
        // Each media type picks the local file to upload and a type tag for the upload. A video
        // starts with its thumbnail, and MediaSendCallback uploads the video itself once the
        // thumbnail's media id comes back.
        if (messageContent instanceof LIVChatImageMessage) {
            filePath = ((LIVChatImageMessage) messageContent).getFilePath();
            type = "image";
        } else if (messageContent instanceof LIVChatVoiceMessage) {
            filePath = ((LIVChatVoiceMessage) messageContent).getFilePath();
            type = "voice";
        } else if (messageContent instanceof LIVChatFileMessage) {
            filePath = ((LIVChatFileMessage) messageContent).getFilePath();
            type = "file";
        } else if (messageContent instanceof LIVChatVideoMessage) {
            filePath = ((LIVChatVideoMessage) messageContent).getThumbnailPath();
            type = "thumb";
        } else {
            message.setSentStatus(Message.SEND_STATUS_ERROE);
            saveMessageListener.onSendMessageError(message, new LIVError("19995", "调用了不正确的方法"));
            return;
        }

        // The upload runs asynchronously. MediaSendCallback receives progress, the media id or an
        // error, and later also handles the reply to the follow-up chat request.
        NetworkManager.uploadFile(filePath, type, new MediaSendCallback(saveMessageListener, message));
    }

    /**
     * 转接后发的消息
     *
     * @param message
     * @param saveMessageListener
     */
    public void sendChatMessage(Message message, final LIVSendMessageListener saveMessageListener) {
        LIVError livError;
        // Each early failure marks the message failed and reports it before any start callback, so
        // the listener sees only the error.
        if (LIVChaterData.getInstance().getInfo() == null) {
            livError = new LIVError("19995", "调用了不正确的方法");
            message.setSentStatus(Message.SEND_STATUS_ERROE);
            saveMessageListener.onSendMessageError(message, livError);
            return;
        }

        String url;
        // With no connect response the token is empty and the URL ends in "token=", but the
        // request is still sent.
        String token = LIVChaterData.getInstance().getLIVConnectResponse() == null ? "" : LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken();

        LIVMessageContent content = message.getMessageContent();
        // Only chat message types and robot begin pass this check; a chat type without a branch in
        // buildRequestJson fails at the empty-body check below.
        if (!(content instanceof LIVChatMessage) && !(content instanceof LIVRobotBeginMessage)) {
            livError = new LIVError("19995", "调用了不正确的方法");
            message.setSentStatus(Message.SEND_STATUS_ERROE);
            saveMessageListener.onSendMessageError(message, livError);
            return;
        }

        // Robot begin is also posted to the operator send URL with this token.
        url = ApiUrls.getOperatorSendMsgUrl() + "?" + "token" + "=" + token;
        String requestBody = buildRequestJson(content);
        if (TextUtils.isEmpty(requestBody)) {
            livError = new LIVError("19995", "调用了不正确的方法");
            message.setSentStatus(Message.SEND_STATUS_ERROE);
            saveMessageListener.onSendMessageError(message, livError);
            return;
        }

        // Status and the start callback are set only after every check has passed, so none of the
        // failures above reports a start.
        ChatSendCallback chatSendCallback = new ChatSendCallback(message, saveMessageListener);
        message.setSentStatus(Message.SEND_STATUS_UPLOAD);
        saveMessageListener.onSendMessageStart(message);



        JSONObject requestObj = null;
        try {
            // The Gson string is re-parsed so that addCommonParams can add fields. If parsing
            // throws, nothing is sent and no further callback follows.
            requestObj = new JSONObject(requestBody);
            requestObj = addCommonParams(requestObj, message.getChatMsgId());
            // The same callback object serves as both the success listener and the error listener.
            NetworkManager.getInstance().sendJsonRequest(url, requestObj, chatSendCallback, chatSendCallback);
        } catch (JSONException e) {
        }
    }

    /**
     * 转接前发的机器人消息
     *
     * @param message
     * @param robotSendListener
     */
    public void sendRobotMessage(Message message, final LIVSendRobotMessageListener robotSendListener) {
        LIVError livError;


        // Robot sends never change the message's sent status; they only report through the
        // listener.
        if (LIVChaterData.getInstance().getInfo() == null) {
            livError = new LIVError("19995", "调用了不正确的方法");
            robotSendListener.onSendMessageError(message, livError);
            return;
        }

        String url;
        String token = LIVChaterData.getInstance().getLIVConnectResponse() == null ? "" : LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken();
        // The token appears in the log only as asterisks or as an empty string, never as its
        // value.
        Log.d("TAG", "Begin消息中的token" + (TextUtils.isEmpty(token) ? "" : "******"));

        LIVMessageContent messageContent = message.getMessageContent();
        // The message type picks the endpoint: evaluation, prediction or plain robot text. Any
        // other type, robot begin included, is refused here.
        if (messageContent instanceof LIVRobotEvaluateMessage) {
            url = ApiUrls.getRobotEvaluateUrl() + "?" + "token" + "=" + token;

        } else if (messageContent instanceof LIVRobotPredictionMessage) {
            url = ApiUrls.getRobotPredictionUrl() + "?" + "token" + "=" + token;

        } else if (messageContent instanceof LIVRobotTextMessage) {
            url = ApiUrls.getRobotSendMsgUrl() + "?" + "token" + "=" + token;

        } else {
            livError = new LIVError("19995", "调用了不正确的方法");
            robotSendListener.onSendMessageError(message, livError);
            return;
        }

        // Unlike sendChatMessage, start fires before the body is built, so an empty body produces
        // start followed by error.
        robotSendListener.onSendMessageStart(message);
        String requestBody = buildRequestJson(messageContent);
        if (TextUtils.isEmpty(requestBody)) {
            livError = new LIVError("19995", "调用了不正确的方法");
            robotSendListener.onSendMessageError(message, livError);
            return;
        }

        // The callback parses the robot's answer, so the listener receives the sent message
        // together with a reply Message.
        RobotSendCallback robotSendCallback = new RobotSendCallback(message, robotSendListener);


        JSONObject requestObj = null;
        try {
            // Parses the body, merges the common fields and posts it, as in sendChatMessage; a
            // JSONException ends the send without a callback.
            requestObj = new JSONObject(requestBody);
            requestObj = addCommonParams(requestObj, message.getChatMsgId());
            NetworkManager.getInstance().sendJsonRequest(url, requestObj, robotSendCallback, robotSendCallback);
        } catch (JSONException e) {
        }
    }

    /**
     * update监听器
     */
    class MediaSendCallback implements Response.ErrorListener, Response.Listener, LIVUpFileListener {
        /**
         * Callback for one media message across both phases. As LIVUpFileListener it receives
         * upload progress and the media id, and as the Volley listener it receives the reply to
         * the chat request sent afterwards. For video, a second instance is created for the second
         * upload.
         */
        private LIVSendMediaMessageListener listener = null;
        private Message message = null;
        private LIVMessageContent content = null;

        public MediaSendCallback(LIVSendMediaMessageListener listener, Message message) {
            this.listener = listener;
            this.message = message;
            // content is captured once, and media ids are written onto it as uploads finish.
            this.content = message.getMessageContent();
        }

        /**
         * 处理发送请求的返回结果，通过Handler回调
         *
         * @param object
         */
        public void handleResponse(final JSONObject object) {
            // new Handler() binds to the Looper of the thread running this method, and post queues
            // the work there. The listener calls therefore run on a later turn of that queue
            // rather than inline, and that thread must have a Looper.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A "code" of "0" means success. A missing code reads as "" and counts as
                    // failure, with msg passed into the LIVError.
                    String code = object.optString("code", "");
                    String msg = object.optString("msg", "");
                    if (code.equals("0")) {
                        //发送成功
                        message.setProgress(100);
                        listener.onSendMessageProgress(message, 100);
                        message.setSentStatus(Message.SEND_STATUS_SUCCESS);
                        listener.onSendMessageSuccess(message);
                    } else {
                        //发送失败
                        LIVError livError = new LIVError(code, msg);
                        message.setSentStatus(Message.SEND_STATUS_ERROE);
                        listener.onSendMessageError(message, livError);
                        Log.d("TAG", "连接失败：错误码__" + code + "错误描述__" + msg);
                    }
                }
            });

        }

        /**
         * 网络请求失败
         *
         * @param volleyError
         */
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A network failure of the chat request is reported with a fixed code and message, and
            // is also posted through a Handler like handleResponse.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LIVError livError = new LIVError("19999", "网络请求失败");
                    message.setSentStatus(Message.SEND_STATUS_ERROE);
                    listener.onSendMessageError(message, livError);
                }
            });

        }

        /**
         * 发送请求返回来的数据
         *
         * @param response
         */
        @Override
        public void onResponse(Object response) {
            handleResponse((JSONObject) response);
        }

        /**
         * 上传过程中网络请求出错
         */
        @Override
        public void onSendMessageError(LIVError livError) {
            // Upload failures arrive with their own LIVError and are reported directly, without a
            // Handler post.
            message.setSentStatus(Message.SEND_STATUS_ERROE);
            listener.onSendMessageError(message, livError);
        }

        /**
         * 上传过程中进度提示
         *
         * @param progress
         */
        @Override
        public void onSendMessageProgress(int progress) {
            // Upload progress is stored on the message as well as forwarded to the listener.
            message.setProgress(progress);
            listener.onSendMessageProgress(message, progress);
        }

        /**
         * 上传成功后发送对应的消息请求，视频先上传缩略图再上传视频
         *
         * @param mediaId 上传后返回的媒体id
         */
        @Override
        public void onSendMessageSuccess(String mediaId) {
            // Runs once per finished upload. Example for video: the thumbnail upload returns id T,
            // thumbMediaId is empty so it becomes T, and the video file is uploaded with a new
            // callback; that upload returns id V, mediaId is empty so it becomes V, and one video
            // request carries V, T and the duration.
            String token = LIVChaterData.getInstance().getLIVConnectResponse() == null ? "" : LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken();

            LIVRequest request = null;
            // Only chat message content leads to a follow-up request, which goes to the same
            // operator send endpoint used for text chat.
            if (content instanceof LIVChatMessage) {
                String url = ApiUrls.getOperatorSendMsgUrl() + "?" + "token" + "=" + token;

                if (content instanceof LIVChatImageMessage) {
                    //图片消息
                    ((LIVChatImageMessage) content).setMediaId(mediaId);
                    request = new LIVChatImageRequest(mediaId);
                } else if (content instanceof LIVChatVoiceMessage) {
                    //声音消息
                    int duration = ((LIVChatVoiceMessage) content).getDuration();
                    // Voice requests carry the duration from the message and a fixed "amr" format.
                    request = new LIVChatVoiceRequest(mediaId, duration);
                    ((LIVChatVoiceRequest) request).setFormat("amr");
                } else if (content instanceof LIVChatFileMessage) {
                    //文件消息
                    ((LIVChatFileMessage) content).setMediaId(mediaId);
                    // File requests carry the media id, the file's name and its size.
                    request = new LIVChatFileRequest(mediaId, ((LIVChatFileMessage) content).getName(), ((LIVChatFileMessage) content).getFileSize());
                } else if (content instanceof LIVChatVideoMessage) {
                    //视频消息，缩略图上传后进行视频上传
                    if (TextUtils.isEmpty(((LIVChatVideoMessage) content).getThumbMediaId())) {
                        ((LIVChatVideoMessage) content).setThumbMediaId(mediaId);
                        NetworkManager.uploadFile(((LIVChatVideoMessage) content).getFilePath(), "video", new MediaSendCallback(listener, message));
                        // Returning here skips the chat request; the new callback sends it after
                        // the video upload finishes.
                        return;
                    } else if (TextUtils.isEmpty(((LIVChatVideoMessage) content).getMediaId())) {
                        ((LIVChatVideoMessage) content).setMediaId(mediaId);
                        request = new LIVChatVideoRequest();
                        ((LIVChatVideoRequest) request).setMediaId(((LIVChatVideoMessage) content).getMediaId());
                        ((LIVChatVideoRequest) request).setThumbMediaId(((LIVChatVideoMessage) content).getThumbMediaId());
                        ((LIVChatVideoRequest) request).setDuration(((LIVChatVideoMessage) content).getDuration());
                    }
                }
                // The request bean is serialized, re-parsed and merged with the common fields,
                // then posted with this callback as both listeners, so its reply reaches
                // handleResponse.
                String requestBody = gson.toJson(request);
                JSONObject requestObj = null;
                try {
                    requestObj = new JSONObject(requestBody);
                    requestObj = addCommonParams(requestObj, message.getChatMsgId());
                    NetworkManager.getInstance().sendJsonRequest(url, requestObj, this, this);
                } catch (JSONException e) {
                }

            }

        }

    }

    /**
     * send callback class
     */
    class ChatSendCallback implements Response.ErrorListener, Response.Listener {
        /**
         * Callback for one non-media chat request. It parses the reply code and sets the message's
         * sent status before notifying the listener, on the thread that delivers the response and
         * without a Handler post.
         */
        private LIVMessageContent content = null;
        private LIVSendMessageListener listener = null;
        private Message message = null;

        public ChatSendCallback(Message message, LIVSendMessageListener listener) {
            this.message = message;
            this.content = message.getMessageContent();
            this.listener = listener;
        }

        public void handleResponse(JSONObject object) {
            // The rule matches the media callback: "0" is success, and anything else, including a
            // missing code, becomes a LIVError with the server's msg.
            String code = object.optString("code", "");
            String msg = object.optString("msg", "");
            if (code.equals("0")) {
                //消息发送成功
                message.setSentStatus(Message.SEND_STATUS_SUCCESS);
                listener.onSendMessageSuccess(message);
            } else {
                //消息发送失败
                LIVError livError = new LIVError(code, msg);
                message.setSentStatus(Message.SEND_STATUS_ERROE);
                listener.onSendMessageError(message, livError);
                Log.d("TAG", "连接失败：错误码__" + code + "错误描述__" + msg);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Transport failures use a fixed code and message instead of details from the
            // VolleyError.
            LIVError livError = new LIVError("19999", "网络请求失败");
            message.setSentStatus(Message.SEND_STATUS_ERROE);
            listener.onSendMessageError(message, livError);
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((JSONObject) response);
        }
    }


    /**
     * 转接前机器人消息发送
     */
    class RobotSendCallback implements Response.ErrorListener, Response.Listener {
        /**
         * Callback for one robot request. On success it turns the first reply in the response's
         * content array into a Message for the listener, using its own Gson instance to
         * deserialize the reply types.
         */
        private LIVMessageContent content = null;
        private LIVSendRobotMessageListener listener = null;
        private Message message = null;
        private Gson gson;

        public RobotSendCallback(Message message, LIVSendRobotMessageListener listener) {
            this.message = message;
            this.content = message.getMessageContent();
            this.listener = listener;
            gson = new Gson();
        }

        public void handleResponse(JSONObject object) {
            Message replyMessage = null;
            // The reply is logged in full when it is present.
            if (object != null) {
                Log.d("TAG", "机器人收到的消息" + object.toString());
            }


            String code = object.optString("code", "");
            String msg = object.optString("msg", "");
            // On success the listener is always called. replyMessage stays null when content is
            // missing or empty, or when the first reply's type is not handled below. Only the
            // first array element is read.
            if (code.equals("0")) {
                LIVMessageContent content = null;
                //消息发送成功, 获取content中的数据
                JSONArray array = object.optJSONArray("content");
                if (array != null && array.length() > 0) {
                    JSONObject reply = array.optJSONObject(0);
                    // The reply is stamped with the local time of receipt, not a time taken from
                    // the server.
                    long timeStamp = System.currentTimeMillis();
                    String msgType = reply.optString("msgType", "");
                    // Dispatches on msgType: robotText, robotNews and robotPrediction map to their
                    // message classes, and an event maps to a message only when eventType is
                    // robotSwitchToOperator.
                    if (msgType.equals("robotText")) {
                        content = gson.fromJson(reply.toString(), LIVRobotTextMessage.class);

                        // Related questions are cleaned in place on the deserialized list.
                        ArrayList<String> list;
                        //去除相关问题中的空白
                        if (	  ((LIVRobotTextMessage) content).getRelatedQuestions() != null &&
                                ((LIVRobotTextMessage) content).getRelatedQuestions().size() > 0 ) {
                            list=((LIVRobotTextMessage) content).getRelatedQuestions();
                            // remove followed by add at the same index replaces element i, keeping
                            // order and size. Example: [" a b", "c\n"] becomes ["ab", "c"].
                            for (int i = 0; i < list.size(); i++) {
                                String s=list.get(i);
                                list.remove(i);
                                String d= removeSpaces(s);
                                list.add(i, d) ;
                            }
                        }

                    } else if (msgType.equals("robotNews")) {
                        content = gson.fromJson(reply.toString(), LIVRobotTextAndImageMessage.class);

                        ArrayList<String> list;
                        //去除相关问题中的空白
                        if ( ((LIVRobotTextAndImageMessage) content).getRelatedQuestions()!= null &&
                                ((LIVRobotTextAndImageMessage) content).getRelatedQuestions().size()>0){
                            list=((LIVRobotTextAndImageMessage) content).getRelatedQuestions();
                            // The same in-place cleanup as for robotText.
                            for (int i = 0; i < list.size(); i++) {
                                String s=list.get(i);
                                list.remove(i);
                                String d= removeSpaces(s);
                                list.add(i, d) ;
                            }
                        }

                    } else if (msgType.equals("robotPrediction")) {
                        content = gson.fromJson(reply.toString(), LIVCSRobotPredictionMessage.class);
                    } else if (msgType.equals("event")) {
                        String eventType = reply.optString("eventType", "");
                        // Other event types leave content null, so no reply message is built.
                        if (eventType.equals("robotSwitchToOperator")) {
                            //人工接入事件
                            content = gson.fromJson(reply.toString(), LIVRobotSwitchToOperatorMessage.class);
                        }
                    }
                    // Converts the parsed reply into a received Message with the timestamp taken
                    // above.
                    if (content != null) {
                        //发送成功后获取content中的数据包装成message
                        replyMessage = MessageConversionUtil.messageConten2Message(content, Message.RECEIVED_STATUS_SUCCESS, false, timeStamp, "");
                    }
                }
                listener.onSendMessageSuccess(message, replyMessage);
            } else {
                //消息发送失败
                LIVError livError = new LIVError(code, msg);
                // On a non-zero code the message status is left as it was, and only the listener
                // is told.
                listener.onSendMessageError(message, livError);
                Log.d("TAG", "连接失败：错误码__" + code + "错误描述__" + msg);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LIVError livError = new LIVError("19999", "网络请求失败");
            // A transport failure marks the received status, not the sent status, and is reported
            // with a fixed code.
            message.setReceivedStatus(Message.RECEIVED_STATUS_ERROE);
            listener.onSendMessageError(message, livError);
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((JSONObject) response);
        }
    }

    /**
     * 单例持有类
     */
    private static class SingletonHolder {
        /**
         * Built once, when SingletonHolder is first loaded on the first getInstance call; JVM
         * class initialization runs this only once.
         */
        private static final MessageSender INSTANCE = new MessageSender();
    }
}
