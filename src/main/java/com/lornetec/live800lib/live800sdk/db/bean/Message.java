package com.lornetec.live800lib.live800sdk.db.bean;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.dao.ConversationDao;
import com.lornetec.live800lib.live800sdk.db.dao.DaoSession;
import com.lornetec.live800lib.live800sdk.db.dao.MessageDao;
import com.lornetec.live800lib.live800sdk.db.dao.OperatorDao;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 消息实体类
 */
@Entity(nameInDb = "MESSAGE")
public class Message {
    @Id
    private Long id; //本地自增主键
    /*
     * 此字段代表当前用户从哪一个接待组来的
     * */
    @Property(nameInDb = "JOINOPERATORID")
    private String joinOperatorId;

    @Property(nameInDb = "VISITOR_ID")
    private Long visitorId; //访客id

    /**
     * 客户服务咨询中的类型 , 人工服务还是机器人服务 ( -1 未设置 , 0 chat 服务, 1 robot 服务 )
     */
    public static final int CHAT_TYPE_VISITOR = 0;
    /**
     * 聊天类型 -1 - 未设置,0 - chat ,1 - robot
     */
    @Property(nameInDb = "CHAT_TYPE")
    private int ChatType = -1;

    @IntDef({EVALUATION_VIEW_STATUS_DEFALU, EVALUATION_VIEW_STATUS_RESOLVED, EVALUATION_VIEW_STATUS_UNRESOLVED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageStatus {
    }

    public static final int EVALUATION_VIEW_STATUS_DEFALU = 1; //机器人还未选中时的状态，但此时会判断客服消息是否消失
    public static final int EVALUATION_VIEW_STATUS_RESOLVED = 2; //已解决
    public static final int EVALUATION_VIEW_STATUS_UNRESOLVED = 3; //未解决

    @Property(nameInDb = "ROBOT_EVALUATION_CODE")
    private int robotEvaluationCode = Message.EVALUATION_VIEW_STATUS_DEFALU; //是否选了机器人的未解决或已解决。默认为未选择

    public static final int DIRECTION_OPERATOR_TO_VISITOR = 0;
    public static final int DIRECTION_VISITOR_TO_OPERATOR = 1;
    @Property(nameInDb = "DIRECTION")
    private int direction = -1; //单项消息传递 0：操作员-->访客 ,1：访客-->操作员

    private Long operatorId = -1L;
    /**
     * 消息的发送状态分为 4：未发送（将要发送，或正在发送中），5：上传中，6：已发送，7：发送失败
     **/

    public static final int SEND_STATUS_READY = 4;
    public static final int SEND_STATUS_UPLOAD = 5;
    public static final int SEND_STATUS_SUCCESS = 6;
    public static final int SEND_STATUS_ERROE = 7;
    @Property(nameInDb = "SEND_STATUS")
    private int sentStatus = -1; //消息已发的状态

    /**
     * 消息的接收图片状态分为 0 初始状态 (用于区分是文本消息还是图片消息)，1：开始下载，2：下载完成，3：下载失败
     **/
    public static final int RECEIVED_STATUS_READY = 0;
    public static final int RECEIVED_STATUS_DOWNLOAD = 1;
    public static final int RECEIVED_STATUS_SUCCESS = 2;
    public static final int RECEIVED_STATUS_ERROE = 3;
    @Property(nameInDb = "RECEIVED_STATUS")
    private int receivedStatus = -1; //接收文件的状态

    @Property(nameInDb = "SEND_TIME")
    private long sendTime = -1L; //发送时间

    @Property(nameInDb = "RECEIVED_TIME")
    private long receivedTime = -1L; //接收时间

    @Transient
    private String chatMsgId; //消息的id，可关联请求的信息。

    @Property(nameInDb = "CONTENT")
    private String content = ""; //json格式的文件传输，需要解析

    @Property(nameInDb = "CONTENT_TYPE")
    private String contentType = ""; // 文本消息、表情消息等

    @Property(nameInDb = "PROGRESS")
    private int progress = -1; //消息进度，为文件下载时的进度

    @Property(nameInDb = "SHOW_STATE")
    private int showState = -1; // -1 为未设置状态，隐藏状态为 0，显示状态为 1 (删除消息时作为解决方案，并不会真正删除)

    @Property(nameInDb = "FORCE_DISPLAY_TIMESTAMP")
    private boolean forceDisplayTimestamp;// 是否强行显示时间，在列表中的第一个item一定要显示

    @Transient
    private transient LIVMessageContent messageContent; // 暂态消息体

    public LIVMessageContent getMessageContent() {
        if (messageContent == null) {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            Gson gson = new Gson();
            if (LIVChatTextMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gson.fromJson(content, LIVChatTextMessage.class);
            } else if (LIVChatImageMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gson.fromJson(content, LIVChatImageMessage.class);
            } else if (LIVChatVoiceMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gson.fromJson(content, LIVChatVoiceMessage.class);
            } else if (LIVChatSystemMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gson.fromJson(content, LIVChatSystemMessage.class);
            } else if (LIVChatFileMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gson.fromJson(content, LIVChatFileMessage.class);
            } else if (LIVRobotTextMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gson.fromJson(content, LIVRobotTextMessage.class);
            } else if (LIVRobotTextAndImageMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gson.fromJson(content, LIVRobotTextAndImageMessage.class);
            } else if (LIVChatVideoMessage.class.getSimpleName().equals(contentType)) {
                messageContent = gson.fromJson(content, LIVChatVideoMessage.class);
            } else {
                Logger.d("还有未处理的消息类型");
                return null;
            }
        }
        return messageContent;
    }

    public void setMessageContent(LIVMessageContent messageContent) {
        this.messageContent = messageContent;
    }

    @Generated(hash = 906143655)
    private transient DaoSession daoSession;

    @Generated(hash = 218313369)
    private transient MessageDao myDao;

    @ToOne(joinProperty = "operatorId")
    private Operator operator;

    @ToOne(joinProperty = "conversationId")
    private Conversation conversation;

    @Property(nameInDb = "CONVERSATION_ID")
    private Long conversationId; //会话id

    @Generated(hash = 1241888992)
    private transient Long operator__resolvedKey;

    @Generated(hash = 499335567)
    private transient Long conversation__resolvedKey;

    @Generated(hash = 1636036538)
    public Message(Long id, Long visitorId, int ChatType, String joinOperatorId, int robotEvaluationCode,
                   int direction, int sentStatus, int receivedStatus, long sendTime, long receivedTime, String content,
                   String contentType, int progress, int showState, boolean forceDisplayTimestamp, Long conversationId,
                   Long operatorId) {
        this.id = id;
        this.visitorId = visitorId;
        this.ChatType = ChatType;
        this.joinOperatorId = joinOperatorId;
        this.robotEvaluationCode = robotEvaluationCode;
        this.direction = direction;
        this.sentStatus = sentStatus;
        this.receivedStatus = receivedStatus;
        this.sendTime = sendTime;
        this.receivedTime = receivedTime;
        this.content = content;
        this.contentType = contentType;
        this.progress = progress;
        this.showState = showState;
        this.forceDisplayTimestamp = forceDisplayTimestamp;
        this.conversationId = conversationId;
        this.operatorId = operatorId;
    }

    @Generated(hash = 637306882)
    public Message() {
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJoinOperatorId() {
        return this.joinOperatorId;
    }

    public void setJoinOperatorId(String joinOperatorId) {
        this.joinOperatorId = joinOperatorId;
    }

    public Long getVisitorId() {
        return this.visitorId;
    }

    public void setVisitorId(Long visitorId) {
        this.visitorId = visitorId;
    }

    public int getChatType() {
        return this.ChatType;
    }

    public void setChatType(int ChatType) {
        this.ChatType = ChatType;
    }

    public int getRobotEvaluationCode() {
        return this.robotEvaluationCode;
    }

    public void setRobotEvaluationCode(int robotEvaluationCode) {
        this.robotEvaluationCode = robotEvaluationCode;
    }

    public int getDirection() {
        return this.direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getSentStatus() {
        return this.sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public int getReceivedStatus() {
        return this.receivedStatus;
    }

    public void setReceivedStatus(int receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getReceivedTime() {
        return this.receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 1929280829)
    public Operator getOperator() {
        Long __key = this.operatorId;
        if (operator__resolvedKey == null
                || !operator__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OperatorDao targetDao = daoSession.getOperatorDao();
            Operator operatorNew = targetDao.load(__key);
            synchronized (this) {
                operator = operatorNew;
                operator__resolvedKey = __key;
            }
        }
        return operator;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1484417801)
    public void setOperator(Operator operator) {
        synchronized (this) {
            this.operator = operator;
            operatorId = operator == null ? null : operator.getId();
            operator__resolvedKey = operatorId;
        }
    }

    public Long getOperatorId() {
        return this.operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public int getShowState() {
        return this.showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    @Keep
    public Long getConversationId() {
        return this.conversationId;
    }

    @Keep
    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public boolean getForceDisplayTimestamp() {
        return this.forceDisplayTimestamp;
    }

    public void setForceDisplayTimestamp(boolean forceDisplayTimestamp) {
        this.forceDisplayTimestamp = forceDisplayTimestamp;
    }

    public String getChatMsgId() {
        return this.chatMsgId;
    }

    public void setChatMsgId(String chatMsgId) {
        this.chatMsgId = chatMsgId;
    }


    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 45310963)
    public Conversation getConversation() {
        Long __key = this.conversationId;
        if (conversation__resolvedKey == null
                || !conversation__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConversationDao targetDao = daoSession.getConversationDao();
            Conversation conversationNew = targetDao.load(__key);
            synchronized (this) {
                conversation = conversationNew;
                conversation__resolvedKey = __key;
            }
        }
        return conversation;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 551942031)
    public void setConversation(Conversation conversation) {
        synchronized (this) {
            this.conversation = conversation;
            conversationId = conversation == null ? null : conversation.getId();
            conversation__resolvedKey = conversationId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 118351071)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }
}
