/*
 * Converts chat messages between the stored database model and the view objects shown in the chat
 * list. message2UIMessage reads a stored Message and looks up the operator and visitor avatars. It
 * folds the send or receive status into one value, then picks a view class by the runtime class of
 * the message content, returning null when no branch fits. messageConten2Message goes the other
 * way: it wraps a content object in a new Message, stores the content as Gson JSON tagged with its
 * simple class name, and attaches the current conversation and a fresh chat id. Both read the
 * shared singletons LIVChaterData and SQLModule, so those must be ready before either is called.
 */
package com.lornetec.live800lib.live800sdk.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lornetec.imviewlibrary.config.DefaultConfig;
import com.lornetec.imviewlibrary.data.ImageAndTextBean;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;
import com.lornetec.imviewlibrary.message.DefaultImageAndTextMessage1;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.imviewlibrary.message.DefaultMoreImageAndTextMessage1;
import com.lornetec.imviewlibrary.message.DefaultSystemMessage;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage1;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage1;
import com.lornetec.imviewlibrary.message.DefaultWebMessage;
import com.lornetec.imviewlibrary.message.DefautFileMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatWebMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.mode.EmotionManager.EmotionModule;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 消息转换
 *
 */
public class MessageConversionUtil {

    /**
     * DB消息转换为UI消息
     */
    public static IMessage message2UIMessage(final Context context, Message message) {
        // A null message gives null, and so do contents of unmatched classes, sent robot
        // image-and-text contents and robot news lists with no entries, so callers must skip null
        // results.
        if (message == null) {
            return null;
        }
        // The operator avatar is looked up for every message, even visitor-sent ones, though only
        // the received chat branches use it.
        String operatorAvatar = SQLModule.getInstance().getOpeatorUrlForDB(message);
        Log.d("TAG", "该客服的头像为" + operatorAvatar);
        //当前用户头像
        String userAvatar = "";
        // The visitor avatar stays an empty string when no user info is set or its photo URL is
        // empty.
        LIVUserInfo livUserInfo = LIVChaterData.getInstance().getLivUserInfo();
        if (livUserInfo != null && !TextUtils.isEmpty(livUserInfo.getUserPhotoWebUrl())) {
            userAvatar = livUserInfo.getUserPhotoWebUrl();
        }
        //表情管理
        EmotionModule emotionModule = EmotionModule.getInstance();
        //图片加载
        LoadDisplayListener loadDisplayListener = new LoadDisplayListener() {
            // Only image messages get this listener; Glide.with(context) ties each load to the
            // passed Context.
            @Override
            public void LoadDisplayFile(ImageView imageView, String resources) {
                //在此加载图片
                Glide.with(context).load(resources).into(imageView);
            }
        };
        // Direction decides the branches below: visitor-to-operator messages use the send time,
        // the user avatar and the send item types, and any other direction is treated as received.
        boolean isSend = message.getDirection() == Message.DIRECTION_VISITOR_TO_OPERATOR; //该消息是否为发送消息
        //消息的状态
        int sendStatus = Message.SEND_STATUS_READY;
        // Both status families go into the same variable, so the view gets either a SEND_STATUS_*
        // or a RECEIVED_STATUS_* value. A status outside the listed cases keeps the default
        // SEND_STATUS_READY on either side. For example, a received message in
        // RECEIVED_STATUS_DOWNLOAD passes that value through, while a received message with an
        // unlisted status reports SEND_STATUS_READY.
        if (isSend) {
            switch (message.getSentStatus()) {
                case Message.SEND_STATUS_UPLOAD:
                    sendStatus = Message.SEND_STATUS_UPLOAD;
                    break;
                case Message.SEND_STATUS_SUCCESS:
                    sendStatus = Message.SEND_STATUS_SUCCESS;
                    break;
                case Message.SEND_STATUS_ERROE:
                    sendStatus = Message.SEND_STATUS_ERROE;
                    break;
                default:
                    break;
            }
        } else {
            switch (message.getReceivedStatus()) {
                case Message.RECEIVED_STATUS_READY:
                    sendStatus = Message.RECEIVED_STATUS_READY;
                    break;
                case Message.RECEIVED_STATUS_DOWNLOAD:
                    sendStatus = Message.RECEIVED_STATUS_DOWNLOAD;
                    break;
                case Message.RECEIVED_STATUS_SUCCESS:
                    sendStatus = Message.RECEIVED_STATUS_SUCCESS;
                    break;
                case Message.RECEIVED_STATUS_ERROE:
                    sendStatus = Message.RECEIVED_STATUS_ERROE;
                    break;
                default:
                    break;
            }
        }
        // If the content is null, no instanceof test below matches, so the message falls through
        // to the final return null.
        LIVMessageContent liveMessageContent = message.getMessageContent();
        // Each branch maps one content class to a fixed UI type code: 5 system, 18 web, 8/9 text
        // sent/received, 10/11 image, 15/14 voice, 16/17 video, 6 file, 12 single news, 13 multi-news.
        if (liveMessageContent instanceof LIVChatSystemMessage) { //系统消息
            // System messages carry no direction, avatar or status; only the text, the receive
            // time, the chat id and the row id are copied.
            LIVChatSystemMessage liveSystemMessage = (LIVChatSystemMessage) liveMessageContent;
            DefaultSystemMessage defaultSystemMessage = new DefaultSystemMessage();
            defaultSystemMessage.setMessageContent(new SpannableString(liveSystemMessage.getContent()));
            defaultSystemMessage.setMessageType(DefaultConfig.ITEM_SYSTEM);
            defaultSystemMessage.setCreateTime(message.getReceivedTime());
            defaultSystemMessage.setMsgId(message.getChatMsgId());
            // Every branch uses this id rule: setId runs only for a positive row id, while a null
            // or zero id keeps the value the constructor got, or none, and is only logged.
            Long id = message.getId();
            if (id != null && id > 0) {
                defaultSystemMessage.setId(id);
            } else {
                Log.d("TAG", "存在没有id的情况");
            }
            return defaultSystemMessage;
        } else if (liveMessageContent instanceof LIVChatWebMessage) {
            // Web messages copy only the URL and, like system messages, always use the receive
            // time, even when sent.
            LIVChatWebMessage liveWebMessage = (LIVChatWebMessage) liveMessageContent;
            DefaultWebMessage defaultSystemMessage = new DefaultWebMessage();
            defaultSystemMessage.setUrl(liveWebMessage.getUrl());
            defaultSystemMessage.setMessageType(DefaultConfig.ITEM_WEB_NEW);
            defaultSystemMessage.setCreateTime(message.getReceivedTime());
            defaultSystemMessage.setMsgId(message.getChatMsgId());
            Long id = message.getId();
            if (id != null && id > 0) {
                defaultSystemMessage.setId(id);
            } else {
                Log.d("TAG", "存在没有id的情况");
            }
            return defaultSystemMessage;
        } else if (liveMessageContent instanceof LIVChatTextMessage) { //文本消息
            DefaultTextMessage1 chatTextMessage;
            if (isSend) {
                // The emotion module turns emoji codes in the raw text into display content before
                // the view gets it; the row id, or 0 when absent, goes in through the constructor.
                chatTextMessage = new DefaultTextMessage1(
                        message.getId() != null ? message.getId() : 0, sendStatus, message.getSendTime(),
                        userAvatar,
                        emotionModule.getShowContent(((LIVChatTextMessage) liveMessageContent).getContent()), DefaultConfig.ITEM_SEND_TEXT_NEW);
            } else {
                chatTextMessage = new DefaultTextMessage1(
                        message.getId() != null ? message.getId() : 0, sendStatus, message.getReceivedTime(),
                        operatorAvatar,
                        emotionModule.getShowContent(((LIVChatTextMessage) liveMessageContent).getContent()), DefaultConfig.ITEM_REIVCE_TEXT_NEW);
            }
            // Linked product entries are copied in order into the list returned by the view
            // object; a null list adds nothing.
            ArrayList<LIVChatTextMessage.LinkSynchronizationBean> list = ((LIVChatTextMessage) liveMessageContent).getList();
            ArrayList<DefaultTextMessage1.LinkSynchronizationBean> synchronizationList = chatTextMessage.getLinkSynchronizationList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    LIVChatTextMessage.LinkSynchronizationBean bean = list.get(i);

                    synchronizationList.add(new DefaultTextMessage1.LinkSynchronizationBean(bean.getName(), bean.getPrice(), bean.getPicUrl(), bean.getMaterial(), bean.getPic()));
                }
            }
            chatTextMessage.setMsgId(message.getChatMsgId());
            Long id = message.getId();
            if (id != null && id > 0) {
                chatTextMessage.setId(id);
            } else {
                Log.d("TAG", "存在没有id的情况");
            }
            return chatTextMessage;
        } else if (liveMessageContent instanceof LIVChatImageMessage) { //图片消息
            DefaultImageMessage1 chatImgMessage;
            if (isSend) {
                final LIVChatImageMessage liveImgMessage = (LIVChatImageMessage) liveMessageContent;
                // Image views take the same local file path and thumbnail width and height in both
                // directions; only the time source, item type and avatar differ.
                chatImgMessage = new DefaultImageMessage1(message.getId() != null ? message.getId() : 0, sendStatus, message.getSendTime(),
                        DefaultConfig.ITEM_SEND_IMAGE_NEW, "",
                        liveImgMessage.getFilePath(),
                        liveImgMessage.getThumbnailWith(),
                        liveImgMessage.getThumbnailHight(), null);
                // Image, voice and video views get their avatar through a setter after
                // construction, while text views take it in the constructor.
                chatImgMessage.setAvatarResources(userAvatar);//加载头像
            } else {
                final LIVChatImageMessage liveImgMessage = (LIVChatImageMessage) liveMessageContent;
                chatImgMessage = new DefaultImageMessage1(message.getId() != null ? message.getId() : 0, sendStatus, message.getReceivedTime(),
                        DefaultConfig.ITEM_REIVCE_IMAGE_NEW, "",
                        liveImgMessage.getFilePath(),
                        liveImgMessage.getThumbnailWith(),
                        liveImgMessage.getThumbnailHight(), null);
                chatImgMessage.setAvatarResources(operatorAvatar);//加载头像
            }
            chatImgMessage.setMsgId(message.getChatMsgId());
            // Only image views receive the Glide-backed loader, which they use to draw the
            // picture.
            chatImgMessage.setLoadDisplayListener(loadDisplayListener);//设置图片加载
            Long id = message.getId();
            if (id != null && id > 0) {
                chatImgMessage.setId(id);
            } else {
                Log.d("TAG", "存在没有id的情况");
            }
            return chatImgMessage;
        } else if (liveMessageContent instanceof LIVChatVoiceMessage) { //语音消息
            DefaultVoiceMessage1 chatAudioMessage;
            if (isSend) {
                final LIVChatVoiceMessage liveVoiceMessage = (LIVChatVoiceMessage) liveMessageContent;
                // The stored duration is multiplied by 1000 before display, so a duration of 3
                // reaches the view as 3000; the false flag is fixed, while the read flag comes
                // from the content.
                chatAudioMessage = new DefaultVoiceMessage1(message.getId() != null ? message.getId() : 0, sendStatus, message.getSendTime(),
                        DefaultConfig.ITEM_SEND_VOICE_NEW,
                        "",
                        liveVoiceMessage.getFilePath(),
                        liveVoiceMessage.getDuration() * 1000,
                        false,
                        liveVoiceMessage.isRead());
                chatAudioMessage.setAvatarResources(userAvatar);

            } else {
                final LIVChatVoiceMessage liveVoiceMessage = (LIVChatVoiceMessage) liveMessageContent;
                chatAudioMessage = new DefaultVoiceMessage1(message.getId() != null ? message.getId() : 0, sendStatus, message.getReceivedTime(),
                        DefaultConfig.ITEM_REIVCE_VOICE_NEW,
                        "",
                        liveVoiceMessage.getFilePath(),
                        liveVoiceMessage.getDuration() * 1000,
                        false,
                        liveVoiceMessage.isRead());
                chatAudioMessage.setAvatarResources(operatorAvatar);
            }
            chatAudioMessage.setMsgId(message.getChatMsgId());
            Long id = message.getId();
            if (id != null && id > 0) {
                chatAudioMessage.setId(id);
            } else {
                Log.d("TAG", "存在没有id的情况");
            }
            return chatAudioMessage;
        } else if (liveMessageContent instanceof LIVChatVideoMessage) { //视频
            DefaultVideoMessage1 defaultVideoMessage;
            if (isSend) {
                final LIVChatVideoMessage liveVideoMessage = (LIVChatVideoMessage) liveMessageContent;
                // Video views get the thumbnail path and the width and height from the content; as
                // with images, the two directions differ only in time, item type and avatar.
                defaultVideoMessage = new DefaultVideoMessage1(message.getId() != null ? message.getId() : 0, sendStatus, message.getSendTime(),
                        DefaultConfig.ITEM_SEND_VIDEO_NEW,
                        "",
                        liveVideoMessage.getFilePath(),
                        liveVideoMessage.getThumbnailPath(),
                        liveVideoMessage.getWith(),
                        liveVideoMessage.getHeight(),
                        liveVideoMessage.getDuration());
                defaultVideoMessage.setAvatarResources(userAvatar);
            } else {
                final LIVChatVideoMessage liveVideoMessage = (LIVChatVideoMessage) liveMessageContent;
                defaultVideoMessage = new DefaultVideoMessage1(message.getId() != null ? message.getId() : 0, sendStatus, message.getReceivedTime(),
                        DefaultConfig.ITEM_REIVCE_VIDEO_NEW,
                        "",
                        liveVideoMessage.getFilePath(),
                        liveVideoMessage.getThumbnailPath(),
                        liveVideoMessage.getWith(),
                        liveVideoMessage.getHeight(),
                        liveVideoMessage.getDuration());
                defaultVideoMessage.setAvatarResources(operatorAvatar);
            }
            defaultVideoMessage.setMsgId(message.getChatMsgId());
            Long id = message.getId();
            if (id != null && id > 0) {
                defaultVideoMessage.setId(id);
            } else {
                Log.d("TAG", "存在没有id的情况");
            }
            return defaultVideoMessage;
        } else if (liveMessageContent instanceof LIVChatFileMessage) { //文件消息，只能接收
            // Files are always built as received items with the receive time and an empty avatar,
            // whatever the direction, and no chat id or row id is set after construction.
            LIVChatFileMessage liveFileMessage = (LIVChatFileMessage) liveMessageContent;
            // The row's icon codes: 1 excel, 2 word, 3 ppt, 4 pdf, 5 txt, 6 zip, 0 unknown.
            int fileType;
            // FileTypeUitl classifies by the file name alone, so a name that matches none of the
            // six listed types gets the unknown icon.
            switch (FileTypeUitl.getType(liveFileMessage.getName())) {
                case FileTypeUitl.LIV_TYPE_EXCEL:
                    fileType = 1;
                    break;
                case FileTypeUitl.LIV_TYPE_WORD:
                    fileType = 2;
                    break;
                case FileTypeUitl.LIV_TYPE_PPT:
                    fileType = 3;
                    break;
                case FileTypeUitl.LIV_TYPE_PDF:
                    fileType = 4;
                    break;
                case FileTypeUitl.LIV_TYPE_TXT:
                    fileType = 5;
                    break;
                case FileTypeUitl.LIV_TYPE_ZIP:
                    fileType = 6;
                    break;
                default:
                    fileType = 0;
                    break;
            }
            // A null or empty size string becomes 0. Otherwise it is parsed as a long, so "2048"
            // becomes 2048, and a non-numeric size throws NumberFormatException out of this
            // method.
            String fileSize = liveFileMessage.getFileSize();
            return new DefautFileMessage(message.getId() != null ? message.getId() : 0, sendStatus, message.getReceivedTime(),
                    DefaultConfig.ITEM_REIVCE_FILE, "", liveFileMessage.getFilePath(), liveFileMessage.getName(),
                    TextUtils.isEmpty(fileSize) ? 0 : Long.parseLong(fileSize), fileType);
        } else if (liveMessageContent instanceof LIVRobotTextMessage) {  //机器人文本消息
            // Robot text uses the same view class and item types as chat text; setChat(false)
            // below is what sets it apart.
            DefaultTextMessage1 defaultTextMessage;
            if (isSend) {
                defaultTextMessage = new DefaultTextMessage1(
                        message.getId() != null ? message.getId() : 0, sendStatus, message.getSendTime()
                        , userAvatar
                        , emotionModule.getShowContent(((LIVRobotTextMessage) liveMessageContent).getContent()), DefaultConfig.ITEM_SEND_TEXT_NEW);
            } else {
                LIVRobotTextMessage liveMessage = (LIVRobotTextMessage) liveMessageContent;
                // Received robot replies get an empty avatar instead of the operator avatar. They
                // also get evaluation, related questions, hand-over tips and the evaluation code,
                // which apply only in this direction.
                defaultTextMessage = new DefaultTextMessage1(message.getId() != null ? message.getId() : 0, sendStatus, message.getReceivedTime(),
                        "",
                        emotionModule.getShowContent(liveMessage.getContent()),
                        DefaultConfig.ITEM_REIVCE_TEXT_NEW);
                //是否显示评价的UI组件
                if ("1".equals(liveMessage.getNeedEvaluate())) {
                    defaultTextMessage.setEvaluation(true);
                }
                //相关问题
                ArrayList<String> relatedQuestions = liveMessage.getRelatedQuestions();
                // Related questions and tips are set only when non-empty, so an empty list or a
                // blank tip leaves the view's own default.
                if (relatedQuestions != null && relatedQuestions.size() > 0) {
                    defaultTextMessage.setRelatedIssuesData(relatedQuestions);
                }
                String tips = liveMessage.getToOperatorTips();
                if (!TextUtils.isEmpty(tips)) {
                    defaultTextMessage.setToOperatorTips(tips);
                }
                defaultTextMessage.setEvaluationCode(message.getRobotEvaluationCode());
            }
            // Routing info is attached in both directions, serialized by Gson into a JSON string
            // in the view's generic other field.
            LIVRobotTextMessage liveMessage = (LIVRobotTextMessage) liveMessageContent;
            LIVUserInfo.RoutingInfo routingInfoBean = liveMessage.getRoutingInfoBean();//获取routingInfo
            //加入routingInfo
            if (routingInfoBean != null) {
                Gson g = new Gson();
                String json = g.toJson(routingInfoBean);
                defaultTextMessage.setOther(json);
            }
            // setChat(false), the chat id and the related-question tip apply to sent and received
            // robot text alike.
            defaultTextMessage.setChat(false);
            defaultTextMessage.setMsgId(message.getChatMsgId());
            defaultTextMessage.setRelatedQuestionTips(liveMessage.getRelatedQuestionTips()); //加入相关问题的TIP
            Long id = message.getId();
            if (id != null && id > 0) {
                defaultTextMessage.setId(id);
            } else {
                Log.d("TAG", "存在没有id的情况");
            }
            return defaultTextMessage;
        } else if (liveMessageContent instanceof LIVRobotTextAndImageMessage) { //图文消息
            if (isSend) { //图文消息不能发送，只能接收
                return null;
            } else { //图文消息只能接收
                DefaultImageAndTextMessage1 defaultImageAndTextMessage = null;
                DefaultMoreImageAndTextMessage1 defaultMoreImageAndTextMessage = null;
                LIVRobotTextAndImageMessage liveMessage = (LIVRobotTextAndImageMessage) liveMessageContent;
                // The number of news entries picks the layout: one entry gives a single card, more
                // than one gives a headline card plus a list, and zero returns null.
                List<LIVRobotTextAndImageMessage.NewsBean> relatedQuestionsList = liveMessage.getNews();
                int relatedQuestionsListNum = relatedQuestionsList.size();
                if (relatedQuestionsListNum == 1) {
                    LIVRobotTextAndImageMessage.NewsBean liveRobotTextAndImageMessage = relatedQuestionsList.get(0);
                    // The single card passes the fixed status 2 instead of sendStatus. Its entry's
                    // URL serves as the card link and, further down, as the tag URL.
                    defaultImageAndTextMessage = new DefaultImageAndTextMessage1(
                            message.getId() != null ? message.getId() : 0, 2,
                            message.getReceivedTime(), DefaultConfig.ITEM_REIVCE_TEXT_IMAGE_NEW,
                            liveRobotTextAndImageMessage.getUrl(),
                            liveRobotTextAndImageMessage.getPicUrl(),
                            liveRobotTextAndImageMessage.getTitle());
                    LIVUserInfo.RoutingInfo routingInfoBean = liveMessage.getRoutingInfoBean();//获取routingInfo
                    //加入routingInfo
                    if (routingInfoBean != null) {
                        Gson g = new Gson();
                        String json = g.toJson(routingInfoBean);
                        defaultImageAndTextMessage.setOther(json);
                    }

                    //判断是否加入评价的UI组件
                    if ("1".equals(liveMessage.getNeedEvaluate())) {
                        defaultImageAndTextMessage.setEvaluation(true);
                    }
                    //加入相关问题的数据
                    ArrayList<String> relatedQuestions = liveMessage.getRelatedQuestions();
                    if (relatedQuestions != null && relatedQuestions.size() > 0) {
                        defaultImageAndTextMessage.setRelatedIssuesData(relatedQuestions);
                    }
                    //加入转接客服的状态
                    String tips = liveMessage.getToOperatorTips();
                    if (!TextUtils.isEmpty(tips)) {
                        defaultImageAndTextMessage.setToOperatorTips(tips);
                    }
                    defaultImageAndTextMessage.setTagUrl(relatedQuestionsList.get(0).getUrl());//标签字段
                    defaultImageAndTextMessage.setEvaluationCode(message.getRobotEvaluationCode());
                    //加入相关问题的TIP
                    defaultImageAndTextMessage.setRelatedQuestionTips(liveMessage.getRelatedQuestionTips());
                } else if (relatedQuestionsListNum > 1) { //该条消息中有多个新闻
                    // Entries after the first go into the secondary list in order, so three news
                    // items give one headline and two list rows.
                    ArrayList<ImageAndTextBean> imageAndTextBeans = new ArrayList<>();
                    for (int i = 0; i < relatedQuestionsListNum; i++) {
                        if (i != 0) {
                            //list集合中的第一个用于显示
                            LIVRobotTextAndImageMessage.NewsBean newsBean = relatedQuestionsList.get(i);
                            ImageAndTextBean imageAndTextBean = new ImageAndTextBean(newsBean.getPicUrl(), newsBean.getUrl(), newsBean.getTitle());
                            imageAndTextBeans.add(imageAndTextBean);
                        }
                    }
                    // The headline comes from index 0, the entry the loop above skipped.
                    LIVRobotTextAndImageMessage.NewsBean liveRobotTextAndImageMessageFirst = relatedQuestionsList.get(0);
                    // The multi-news card passes the fixed status 1 instead of sendStatus.
                    defaultMoreImageAndTextMessage = new DefaultMoreImageAndTextMessage1(
                            message.getId() != null ? message.getId() : 0,
                            1, message.getReceivedTime(),
                            DefaultConfig.ITEM_REIVCE_TEXT_MORE_IMAGE_NEW,
                            liveRobotTextAndImageMessageFirst.getUrl(),
                            liveRobotTextAndImageMessageFirst.getPicUrl(),
                            liveRobotTextAndImageMessageFirst.getTitle(),
                            imageAndTextBeans);
                    //判断是否加入评价的UI组件
                    String needEvaluate = liveMessage.getNeedEvaluate();
                    // Routing info, evaluation, related questions, tips, evaluation code and the
                    // related-question tip follow the same rules as in the single-card case.
                    LIVUserInfo.RoutingInfo routingInfoBean = liveMessage.getRoutingInfoBean();//获取routingInfo
                    //加入routingInfo
                    if (routingInfoBean != null) {
                        Gson g = new Gson();
                        String json = g.toJson(routingInfoBean);
                        defaultMoreImageAndTextMessage.setOther(json);
                    }

                    if ("1".equals(needEvaluate)) {
                        defaultMoreImageAndTextMessage.setEvaluation(true);
                    }
                    //给相关问题显示
                    ArrayList<String> relatedQuestions = liveMessage.getRelatedQuestions();
                    if (relatedQuestions != null && relatedQuestions.size() > 0) {
                        defaultMoreImageAndTextMessage.setRelatedIssuesData(relatedQuestions);
                    }
                    //转接客服的状态
                    String tips = liveMessage.getToOperatorTips();
                    if (!TextUtils.isEmpty(tips)) {
                        defaultMoreImageAndTextMessage.setToOperatorTips(tips);
                    }
                    defaultMoreImageAndTextMessage.setEvaluationCode(message.getRobotEvaluationCode());
                    //加入相关问题的TIP
                    defaultMoreImageAndTextMessage.setRelatedQuestionTips(liveMessage.getRelatedQuestionTips());
                } else { //资讯消息没有数据则不进行添加
                    return null;
                }
                // Exactly one of the two holders is non-null here, because the zero case has
                // already returned; that one gets the chat id and, when positive, the row id.
                if (defaultImageAndTextMessage != null) {
                    defaultImageAndTextMessage.setMsgId(message.getChatMsgId());
                    Long id = message.getId();
                    if (id != null && id > 0) {
                        defaultImageAndTextMessage.setId(id);
                    } else {
                        Log.d("TAG", "存在没有id的情况");
                    }
                    return defaultImageAndTextMessage;
                } else {
                    defaultMoreImageAndTextMessage.setMsgId(message.getChatMsgId());
                    Long id = message.getId();
                    if (id != null && id > 0) {
                        defaultMoreImageAndTextMessage.setId(id);
                    } else {
                        Log.d("TAG", "存在没有id的情况");
                    }
                    return defaultMoreImageAndTextMessage;
                }
            }
        }
        // Content of any other class ends here with null, so a new content type needs its own
        // branch above.
        return null;
    }

    /**
     * message转换为数据库模型
     */
    public static Message messageConten2Message(LIVMessageContent liveMessageContent, int status, boolean isSend, long time, String operatorId) {
        // Status and time go to the send fields or the receive fields according to isSend, and the
        // other pair is left unset.
        Gson gson = new Gson();
        Message message = new Message();
        int direction;
        if (isSend) { //发送消息
            direction = Message.DIRECTION_VISITOR_TO_OPERATOR;
            message.setSentStatus(status);
            message.setSendTime(time);
        } else { //接收消息
            direction = Message.DIRECTION_OPERATOR_TO_VISITOR;
            message.setReceivedStatus(status);
            message.setReceivedTime(time);
            Operator operator = LIVChaterData.getInstance().getOperator();
            //判断当前消息是否由当前客服发送的
            if (operator != null && !TextUtils.isEmpty(operatorId) && operatorId.equals(operator.getOperatorServerId())) {
                message.setOperatorId(operator.getId());
            }
        }
        message.setDirection(direction);
        // The content is kept both as the object and as its Gson JSON, with the simple class name,
        // such as "LIVChatTextMessage", as the type tag. liveMessageContent must be non-null,
        // because getClass is called on it.
        message.setMessageContent(liveMessageContent);
        message.setContent(gson.toJson(liveMessageContent));
        message.setContentType(liveMessageContent.getClass().getSimpleName());
        // Without a current conversation in the database, the message gets no conversation id.
        Conversation conversationForDB = SQLModule.getInstance().getConversationForDB();
        if (conversationForDB != null) {
            message.setConversationId(conversationForDB.getId());
        }
        // Each call makes a new chat id: the prefix plus the 32 hex digits of a random UUID with
        // its four dashes removed, 40 characters in all.
        message.setChatMsgId("live800_" + UUID.randomUUID().toString().replaceAll("-", ""));
        return message;
    }
}
