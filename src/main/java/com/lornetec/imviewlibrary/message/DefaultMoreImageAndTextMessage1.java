/*
 * Mutable holder for a message that carries a list of image-and-text entries (ImageAndTextBean)
 * together with its own url, path and content, exposed through IIMageMessage. The constructor sets
 * the core fields and the entry list. Evaluation state, related questions, tips, listeners and
 * msgId keep their defaults until set: evaluationCode 1, isEvaluation false, the rest null.
 * getItemType returns messageType, so the item type follows setMessageType. The listeners are only
 * stored and returned; no method in the class calls them.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.Nullable;

import com.lornetec.imviewlibrary.data.ImageAndTextBean;
import com.lornetec.imviewlibrary.listener.EvaluationLisitoner;
import com.lornetec.imviewlibrary.listener.ImageMessageClickListeren;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;

import java.util.ArrayList;

/**
 * 此类为多个图文消息实体
 */

public class DefaultMoreImageAndTextMessage1 implements IIMageMessage {

    /**
     * These are the intended values for evaluationCode, which starts at 1, the default status. The
     * setter does not enforce this set.
     */
    public static final int EVALUATION_VIEW_STATUS_DEFALU = 1;
    public static final int EVALUATION_VIEW_STATUS_RESOLVED = 2;
    public static final int EVALUATION_VIEW_STATUS_UNRESOLVED = 3;

    private long id; // 消息id
    private int messageStatus; // 消息状态
    private long createTime; // 时间戳
    private int messageType; // 消息类型
    private String url;
    private String path;
    private String content; // 内容
    /**
     * Keeps the list reference passed to the constructor or setter, with no copy. Edits to that
     * list are seen through getImageAndTextData, and null is stored as given.
     */
    private ArrayList<ImageAndTextBean> imageAndTextData; // 显示的图文数据

    private ImageMessageClickListeren imageMessageClickListeren;
    private boolean isForceDisplayTimestamp = false;
    private String avatarResources;
    /**
     * Null until setRelatedIssuesData is called, and stored by reference like imageAndTextData.
     */
    private ArrayList<String> relatedIssuesData;
    /**
     * Starts at 1, matching EVALUATION_VIEW_STATUS_DEFALU.
     */
    private int evaluationCode = 1;
    private boolean isEvaluation = false;
    private RelatedIssuesListener relatedIssuesListener;
    private EvaluationLisitoner evaluationLisitoner;
    private String toOperatorTips; // 转人工tips
    private String msgId;

    private String relatedQuestionTips; // 相关问题提示
    private String other;

    /**
     * 构造方法
     * @param id 消息id
     * @param messageStatus 消息状态
     * @param createTime 时间戳
     * @param messageType 消息类型
     * @param url
     * @param path
     * @param content 内容
     * @param imageAndTextData 显示的图文数据
     */
    public DefaultMoreImageAndTextMessage1(long id, int messageStatus, long createTime, int messageType, String url, String path, String content, ArrayList<ImageAndTextBean> imageAndTextData) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.messageType = messageType;
        this.url = url;
        this.path = path;
        this.content = content;
        this.imageAndTextData = imageAndTextData;
    }

    /**
     * 设置id
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 设置消息状态
     * @param messageStatus
     */
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    /**
     * 设置时间戳
     * @param createTime
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置用户头像资源
     * @param avatarResources
     */
    public void setAvatarResources(String avatarResources) {
        this.avatarResources = avatarResources;
    }

    /**
     * 获取消息类型
     * @return
     */
    public int getMessageType() {
        return messageType;
    }

    /**
     * 设置消息类型
     * @param messageType
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * 获取图文消息id
     * @return
     */
    @Override
    public long getId() {
        return id;
    }

    /**
     * 获取消息状态
     * @return
     */
    @Override
    public int getMessageStatus() {
        return messageStatus;
    }

    /**
     * 获取时间戳
     * @return
     */
    @Override
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 获取头像资源
     * @return
     */
    @Override
    public String getAvatarResources() {
        return avatarResources;
    }

    /**
     * 获取消息类型
     * @return
     */
    @Override
    public int getItemType() {
        // Returns messageType, the same value as getMessageType. For example, after
        // setMessageType(6) both return 6.
        return messageType;
    }

    /**
     * 获取图片的url
     * @return
     */
    @Override
    public String getUrl() {
        return url;
    }

    /**
     * 获取图片的路径
     * @return
     */
    @Override
    public String getPath() {
        return path;
    }

    /**
     * 设置图片的url
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置图片的路径
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 获取图片消息点击监听
     * @return
     */
    public ImageMessageClickListeren getImageMessageClickListeren() {
        return imageMessageClickListeren;
    }

    /**
     * 设置图片消息点击监听
     * @param imageMessageClickListeren
     */
    public void setImageMessageClickListeren(ImageMessageClickListeren imageMessageClickListeren) {
        // The listener is stored only; this class never invokes it, so the caller must fetch it
        // and call onImageMessageClick.
        this.imageMessageClickListeren = imageMessageClickListeren;
    }

    /**
     * 判断是否强制显示时间戳
     * @return
     */
    public boolean isForceDisplayTimestamp() {
        return isForceDisplayTimestamp;
    }

    /**
     * 设置是否强制显示时间戳
     * @param forceDisplayTimestamp
     */
    public void setForceDisplayTimestamp(boolean forceDisplayTimestamp) {
        isForceDisplayTimestamp = forceDisplayTimestamp;
    }

    /**
     * 获取文本内容
     * @return
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置文本内容
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取相关问题数据
     * @return
     */
    public ArrayList<String> getRelatedIssuesData() {
        return relatedIssuesData;
    }

    /**
     * 设置相关问题数据
     * @param relatedIssuesData
     */
    public void setRelatedIssuesData(ArrayList<String> relatedIssuesData) {
        this.relatedIssuesData = relatedIssuesData;
    }

    public boolean isEvaluation() {
        return isEvaluation;
    }

    public void setEvaluation(boolean evaluation) {
        // Changing this flag leaves evaluationCode untouched; the two are tracked separately.
        isEvaluation = evaluation;
    }

    public RelatedIssuesListener getRelatedIssuesListener() {
        return relatedIssuesListener;
    }

    public void setRelatedIssuesListener(RelatedIssuesListener relatedIssuesListener) {
        this.relatedIssuesListener = relatedIssuesListener;
    }

    public EvaluationLisitoner getEvaluationLisitoner() {
        return evaluationLisitoner;
    }

    public void setEvaluationLisitoner(EvaluationLisitoner evaluationLisitoner) {
        // The listener is stored only. Callers retrieve it and pass the message id to onResolved
        // or onUnresolved.
        this.evaluationLisitoner = evaluationLisitoner;
    }

    public ArrayList<ImageAndTextBean> getImageAndTextData() {
        return imageAndTextData;
    }

    public void setImageAndTextData(ArrayList<ImageAndTextBean> imageAndTextData) {
        // Replaces the whole list reference; a null argument leaves the message with no entry
        // list.
        this.imageAndTextData = imageAndTextData;
    }

    public String getToOperatorTips() {
        return toOperatorTips;
    }

    public void setToOperatorTips(String toOperatorTips) {
        this.toOperatorTips = toOperatorTips;
    }

    public int getEvaluationCode() {
        return evaluationCode;
    }

    public void setEvaluationCode(int evaluationCode) {
        // No range check is made, so values outside 1 to 3 are stored and returned unchanged.
        this.evaluationCode = evaluationCode;
    }

    /**
     * 获取消息id
     * @return
     */
    @Nullable
    @Override
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getRelatedQuestionTips() {
        return relatedQuestionTips;
    }

    public void setRelatedQuestionTips(String relatedQuestionTips) {
        this.relatedQuestionTips = relatedQuestionTips;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
