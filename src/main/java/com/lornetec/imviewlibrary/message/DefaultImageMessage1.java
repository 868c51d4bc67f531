/*
 * Mutable holder for one plain image message, exposed through IIMageMessage. The constructor sets
 * the core fields, plus the image width and height and the LoadDisplayListener that is handed an
 * ImageView and a path. The other fields keep their defaults until set: isChat true,
 * isForceDisplayTimestamp false, listeners and strings null. getItemType returns messageType, so
 * the item type follows setMessageType. Listeners are only stored and returned here; callers read
 * them and invoke them.
 */
package com.lornetec.imviewlibrary.message;

import android.support.annotation.Nullable;

import com.lornetec.imviewlibrary.listener.ImageMessageClickListeren;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;
import com.lornetec.imviewlibrary.listener.ReMessageListeren;

/**
 * 此类为默认的图片消息实体
 */

public class DefaultImageMessage1 implements IIMageMessage {

    private long id; // 消息id
    private int messageStatus; // 消息状态
    private long createTime; // 时间戳
    private int messageType; // 消息类型
    private String url;
    private String path;
    private ImageMessageClickListeren imageMessageClickListeren;
    private ReMessageListeren reMessageListeren;
    private boolean isForceDisplayTimestamp = false;
    private String avatarResources;
    /**
     * Defaults to true, unlike the timestamp flag, which defaults to false; only setChat changes
     * it.
     */
    private boolean isChat = true;
    private String msgId;
    /**
     * Width and height are stored exactly as given, with no check for zero or negative values.
     * Zero is also what they hold if 0 is passed to the constructor.
     */
    private int with;
    private int height;

    /**
     * Set by the constructor and replaceable through setLoadDisplayListener. It can be null if
     * null was passed, so code that fetches it should check before calling it.
     */
    private LoadDisplayListener loadDisplayListener;

    public int getWith() {
        return with;
    }

    public void setWith(int with) {
        this.with = with;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The image and text variant takes content instead; this one takes width, height and the
     * display listener. The click and resend listeners, avatar and msgId are still null after
     * construction.
     */
    public DefaultImageMessage1(long id, int messageStatus, long createTime, int messageType, String url, String path, int with, int height, LoadDisplayListener loadDisplayListener) {
        this.id = id;
        this.messageStatus = messageStatus;
        this.createTime = createTime;
        this.messageType = messageType;
        this.url = url;
        this.path = path;
        this.with = with;
        this.height = height;
        this.loadDisplayListener = loadDisplayListener;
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
     * 获取图片消息id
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
        // Returns messageType, the same value as getMessageType.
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
     * 设置图片加载显示监听
     * @param loadDisplayListener
     */
    public void setLoadDisplayListener(LoadDisplayListener loadDisplayListener) {
        // Replaces the listener given to the constructor; a later call overwrites the earlier one.
        this.loadDisplayListener = loadDisplayListener;
    }

    public LoadDisplayListener getLoadDisplayListener() {
        return loadDisplayListener;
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
        this.imageMessageClickListeren = imageMessageClickListeren;
    }

    // 获取重新发送消息监听
    public ReMessageListeren getReMessageListeren() {
        return reMessageListeren;
    }

    // 设置重新发送消息监听
    public void setReMessageListeren(ReMessageListeren reMessageListeren) {
        // Stored only; this class never invokes it. The caller is expected to pass the message's
        // long id to reSendImageMessage.
        this.reMessageListeren = reMessageListeren;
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

    public boolean isChat() {
        return isChat;
    }

    public void setChat(boolean chat) {
        isChat = chat;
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
     * The String id is independent of the long id and is null until this setter runs.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
