/*
 * Holds one text chat message for a multi-type list. The constructor fixes id, status, creation
 * time, avatar and styled content, while evaluation flags, related-question data, link entries and
 * tips start at defaults and are filled by setters afterwards. The content is an Android
 * SpannableString, so styling spans travel with the text. getItemType returns messageType, the
 * same integer the field comment ties to left or right placement, so the list adapter picks the
 * row layout from it. A nested bean carries the fields of one link-synchronization entry.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.Nullable;
import android.text.SpannableString;

import java.util.ArrayList;

public class DefaultTextMessage1 implements ITextMessage {

    private long id;
    private int messageStatus;
    private long createTime;
    private String avatarResources;
    private SpannableString messageContent;
    private int messageType;  //根据type区别左右

    private boolean isEvaluation = false;  //判断是否显示三个评价的按钮
    /**
     * Starts true and changes only through setChat.
     */
    private boolean isChat = true;
    /**
     * Null until setToOperatorTips is called.
     */
    private String toOperatorTips;

    private boolean isForceDisplayTimestamp = false;  //是否显示时间
    /**
     * Starts at 1, the value of EVALUATION_VIEW_STATUS_DEFALU; 2 and 3 are the resolved and
     * unresolved constants below, though the setter accepts any int.
     */
    private int  evaluationCode =1; //默认三个选择状态
    /**
     * Created empty here, so the getter returns a list rather than null until
     * setLinkSynchronizationList replaces it; passing null to that setter undoes this.
     */
    private ArrayList<LinkSynchronizationBean> linkSynchronizationList=new ArrayList<>();

    /**
     * Stays null until setRelatedIssuesData is called, so readers must check it before iterating.
     */
    private ArrayList<String> relatedIssuesData;  //存储对应智能问答的数据
    private String msgId;
    private String relatedQuestionTips;
    private String other;

    /**
     * Leaves msgId, the tips, other and the related-question list null, so callers that need them
     * must use the setters.
     */
    public DefaultTextMessage1(long id, int messageStatus, long createTime, String avatarResources, SpannableString messageContent, int messageType) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.avatarResources = avatarResources;
        this.messageContent = messageContent;
        this.messageType = messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
    /**
     * Swaps the whole spannable reference; spans on the old content are not carried over.
     */
    public void setMessageContent(SpannableString messageContent) {
        this.messageContent = messageContent;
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

    @Override
    public SpannableString getMessageContent() {
        return messageContent;
    }

    /**
     * Reuses messageType as the list item type, so calling setMessageType also moves the message
     * to another view type.
     */
    @Override
    public int getItemType() {
        return messageType;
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

    public int getMessageType() {
        return messageType;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show through this message.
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

    public boolean isForceDisplayTimestamp() {
        return isForceDisplayTimestamp;
    }

    public void setForceDisplayTimestamp(boolean forceDisplayTimestamp) {
        isForceDisplayTimestamp = forceDisplayTimestamp;
    }
    public boolean isChat() {
        return isChat;
    }

    public void setChat(boolean chat) {
        isChat = chat;
    }

    public String getToOperatorTips() {
        return toOperatorTips;
    }

    public void setToOperatorTips(String toOperatorTips) {
        this.toOperatorTips = toOperatorTips;
    }

    /**
     * Values for evaluationCode: 1 is the field's starting value, 2 marks resolved and 3 marks
     * unresolved.
     */
    public static final int EVALUATION_VIEW_STATUS_DEFALU=1;
    public static final int EVALUATION_VIEW_STATUS_RESOLVED = 2;
    public static final int EVALUATION_VIEW_STATUS_UNRESOLVED = 3;

    public int getEvaluationCode() {
        return evaluationCode;
    }

    public void setEvaluationCode(int evaluationCode) {
        this.evaluationCode = evaluationCode;
    }

    /**
     * Nullable because the constructor never sets msgId; it stays null until setMsgId.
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
     * Returns the live list, so entries added by the caller become part of this message.
     */
    public ArrayList<LinkSynchronizationBean> getLinkSynchronizationList() {
        return linkSynchronizationList;
    }

    public void setLinkSynchronizationList(ArrayList<LinkSynchronizationBean> linkSynchronizationList) {
        this.linkSynchronizationList = linkSynchronizationList;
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

    /**
     * 链接同步的内容
     */
    public static class LinkSynchronizationBean{
        /**
         * All five strings come from the only constructor, so each entry must be built with every
         * field given; nothing is checked for null.
         */
        private  String  name;
        private  String  price;
        private  String  picUrl;
        private  String  material;
        private  String  pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public LinkSynchronizationBean(String name,String price,String picUrl,String material,String pic){
            this.name=name;
            this.price=price;
            this.picUrl=picUrl;
            this.material=material;
            // pic and picUrl are kept as two separate fields, and setting one does not change the
            // other.
            this.pic=pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }
    }
}
