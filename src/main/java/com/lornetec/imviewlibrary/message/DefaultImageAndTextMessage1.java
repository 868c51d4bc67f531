/*
 * Mutable holder for one image-and-text message, exposed to the rest of the library through
 * IIMageMessage. The constructor fills the core fields: id, status, time, type, url, path and
 * content. Every other field keeps its default (null, false, or 1 for evaluationCode) until its
 * setter is called. The item type reported to list code is simply messageType, so setMessageType
 * also changes what getItemType returns. The listeners are only stored here and read back through
 * their getters; no method in the class calls them.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.Nullable;

import com.lornetec.imviewlibrary.listener.EvaluationLisitoner;
import com.lornetec.imviewlibrary.listener.ImageMessageClickListeren;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;

import java.util.ArrayList;

/**
 * 此类为图文消息实体
 */

public class DefaultImageAndTextMessage1 implements IIMageMessage {

    /**
     * These are the intended values for evaluationCode, which starts at 1 to match the default
     * status. Neither the field nor its setter limits it to these three values.
     */
    public static final int EVALUATION_VIEW_STATUS_DEFALU = 1;
    public static final int EVALUATION_VIEW_STATUS_RESOLVED = 2;
    public static final int EVALUATION_VIEW_STATUS_UNRESOLVED = 3;

    /**
     * The long id is kept apart from msgId; each has its own getter and setter, and neither is
     * derived from the other.
     */
    private long id; // 消息id
    private int messageStatus; // 消息状态
    private long createTime; // 时间戳
    private int messageType; // 消息类型
    private String url;
    private String path;
    private String content; // 内容
    private ImageMessageClickListeren imageMessageClickListeren;
    /**
     * Defaults to false; only setForceDisplayTimestamp changes it.
     */
    private boolean isForceDisplayTimestamp = false;
    private String avatarResources;
    /**
     * Holds the list reference handed to setRelatedIssuesData and stays null until that call.
     * Changes made to the list by the caller or by a getter user are visible on both sides.
     */
    private ArrayList<String> relatedIssuesData;
    /**
     * Starts at 1, equal to EVALUATION_VIEW_STATUS_DEFALU, so a new message reports the default
     * evaluation status.
     */
    private int evaluationCode = 1;
    private boolean isEvaluation = false;
    private RelatedIssuesListener relatedIssuesListener;
    private EvaluationLisitoner evaluationLisitoner;
    private String toOperatorTips; // 转人工tips
    private String tagUrl; // 标签url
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
     */
    public DefaultImageAndTextMessage1(long id, int messageStatus, long createTime, int messageType, String url, String path, String content) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.messageType = messageType;
        this.url = url;
        this.path = path;
        this.content = content;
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
        // Returns the same field as getItemType, so both always agree.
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
     * 获取消息id
     * @return
     */
    @Nullable
    @Override
    public String getMsgId() {
        return msgId;
    }

    /**
     * 获取消息类型
     * @return
     */
    @Override
    public int getItemType() {
        // The adapter-facing item type is messageType itself. For example, after setMessageType(4)
        // this returns 4.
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
        // The listener is stored only; this class never invokes it, so callers must fetch it
        // through the getter and fire it themselves.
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
        // Keeps the given reference without copying it; passing null clears the data.
        this.relatedIssuesData = relatedIssuesData;
    }

    public boolean isEvaluation() {
        return isEvaluation;
    }

    public void setEvaluation(boolean evaluation) {
        // isEvaluation and evaluationCode are independent: setting one never changes the other.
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
        this.evaluationLisitoner = evaluationLisitoner;
    }

    public String getToOperatorTips() {
        return toOperatorTips;
    }

    public void setToOperatorTips(String toOperatorTips) {
        this.toOperatorTips = toOperatorTips;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public int getEvaluationCode() {
        return evaluationCode;
    }

    public void setEvaluationCode(int evaluationCode) {
        // No range check is made. A value such as 7 is stored and returned unchanged, even though
        // it is not one of the three status constants.
        this.evaluationCode = evaluationCode;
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
