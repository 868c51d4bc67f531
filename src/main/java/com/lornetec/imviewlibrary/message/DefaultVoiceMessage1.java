/*
 * Holds one voice message and exposes its remote url and local path through the image-message
 * contract. Besides playback data (a long time, play and read flags), it carries a voice-click
 * listener, a related-question listener, an evaluation listener and a MediaPlay object, so code
 * that holds the message item can reach those callbacks and the player from it. Evaluation and
 * related-question fields mirror the text message. The constructor sets only the core and playback
 * fields; listeners, player, avatar, msgId and tips stay null until their setters run, and
 * getItemType returns messageType to choose the row layout.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.Nullable;

import com.lornetec.imviewlibrary.listener.EvaluationLisitoner;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.listener.VoiceClickListeren;
import com.lornetec.imviewlibrary.util.MediaPlay;

import java.util.ArrayList;

public class DefaultVoiceMessage1 implements IIMageMessage {

    private long id;
    private int messageStatus;
    private long createTime;
    private String avatarResources;
    private int messageType;

    private String url;
    private String path;
    /**
     * A long here, while the video message keeps its time as a String.
     */
    private long time;
    /**
     * Mutable playback flag; setPlay changes it and nothing in this class resets it.
     */
    private boolean isPlay;
    /**
     * Stored per message, so each voice row can carry its own click handler.
     */
    private VoiceClickListeren voiceClickListeren;

    private boolean isForceDisplayTimestamp;
    /**
     * The false initializer is always replaced by the constructor's isRead argument.
     */
    private boolean isRead = false;
    private String msgId;
    /**
     * Starts false; only setEvaluation changes it.
     */
    private boolean isEvaluation = false;  //判断是否显示三个评价的按钮
    /**
     * Null until setRelatedIssuesData is called.
     */
    private ArrayList<String> relatedIssuesData;  //存储对应智能问答的数据
    private RelatedIssuesListener relatedIssuesListener;  //问答提问
    private EvaluationLisitoner evaluationLisitoner;
    /**
     * Null until setMediaPlay is called, so callers must set it before using the getter's result.
     */
    private MediaPlay mediaPlay;

    /**
     * Listeners, mediaPlay, avatar and msgId are not parameters and stay null after construction.
     */
    public DefaultVoiceMessage1(long id, int messageStatus, long createTime, int messageType, String url, String path, long time, boolean isPlay,boolean isRead) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.messageType = messageType;
        this.url = url;
        this.path = path;
        this.time = time;
        this.isPlay = isPlay;
        this.isRead=isRead;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAvatarResources(String avatarResources) {
        this.avatarResources = avatarResources;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }


    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getMessageStatus() {
        return messageStatus;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getAvatarResources() {
        return avatarResources;
    }

    /**
     * Returns messageType, so setMessageType also changes which view type the list uses.
     */
    @Override
    public int getItemType() {
        return messageType;
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public VoiceClickListeren getVoiceClickListeren() {
        return voiceClickListeren;
    }

    public void setVoiceClickListeren(VoiceClickListeren voiceClickListeren) {
        this.voiceClickListeren = voiceClickListeren;
    }

    public boolean isForceDisplayTimestamp() {
        return isForceDisplayTimestamp;
    }

    public void setForceDisplayTimestamp(boolean forceDisplayTimestamp) {
        isForceDisplayTimestamp = forceDisplayTimestamp;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getRelatedIssuesData() {
        return relatedIssuesData;
    }

    public void setRelatedIssuesData(ArrayList<String> relatedIssuesData) {
        this.relatedIssuesData = relatedIssuesData;
    }

    public boolean isEvaluation() {
        return isEvaluation;
    }

    public void setEvaluation(boolean evaluation) {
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

    public MediaPlay getMediaPlay() {
        return mediaPlay;
    }

    public void setMediaPlay(MediaPlay mediaPlay) {
        this.mediaPlay = mediaPlay;
    }

    /**
     * Nullable because the constructor never sets msgId.
     */
    @Nullable
    @Override
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * An ordinary instance field declared after the methods; it is null until
     * setRelatedQuestionTips is called.
     */
    private String relatedQuestionTips;

    public String getRelatedQuestionTips() {
        return relatedQuestionTips;
    }

    public void setRelatedQuestionTips(String relatedQuestionTips) {
        this.relatedQuestionTips = relatedQuestionTips;
    }
}
