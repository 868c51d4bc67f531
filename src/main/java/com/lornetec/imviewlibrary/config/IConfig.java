/*
 * Base configuration shared by the chat adapter and every row holder. Subclasses supply the
 * view-type map and the screen width. This class stores optional callbacks, bubble and voice
 * drawables, and a theme color string set by the host app. IMAdapter passes the config into each
 * holder's bind call, so holders can read these values through the getters. Each callback,
 * drawable and string field stays null until its setter is called. createConfig is read in
 * IMAdapter's constructor, so the map must be ready by then.
 */
package com.lornetec.imviewlibrary.config;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.widget.ImageView;

import com.lornetec.imviewlibrary.holder.Iholder;
import com.lornetec.imviewlibrary.listener.EvaluationLisitoner;
import com.lornetec.imviewlibrary.listener.LinkSynchronizationListener;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage1;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage1;
import com.lornetec.imviewlibrary.message.DefautFileMessage;

import java.util.HashMap;

public abstract class IConfig {
    private loadDisplayListener loadDisplayLisitener;
    private ImageMessageClickListeren imageMessageClickListeren;//点击图片
    private ReMessageListeren reMessageListeren;//重新发送
    private DownFieListener   downFieListener;//下载文件
    private FileClickListeren fileClickListeren;//点击文件的回调
    private VoiceClickListeren   voiceClickListeren;//点击播放音频
    private RelatedIssuesListener relatedIssuesListener;//点击我更关心的问题
    private EvaluationLisitoner   evaluationLisitoner;//点击评价
    private TurnToManListeren turnToManListeren;//点击转人工或询问引导
    private ClickUrlListeren clickUrlListeren;//url回调
    private content2EmoticonContent content2EmoticonContentListeren;//表情接口
    private ClickBlank clickBlank;//空白点击事件
    private VideoMessageClickListeren videoMessageClickListeren;//点击视频
    private LinkSynchronizationListener linkSynchronizationListener;//连接上传
    /**
     * BubbleColour and BubbleColour2 are separate slots with independent setters, and neither has
     * a default drawable.
     */
    private Drawable BubbleColour;
    private Drawable BubbleColour2;
    private Drawable chatPlayWhite;
    private Drawable chatVoiceSuspendB;
    /**
     * Kept as a raw String; nothing here parses or checks it.
     */
    private String themColor;//表头主题颜色
    private ClickProductLinkListeren clickProductLinkListeren;

    public loadDisplayListener getLoadDisplayLisitener() {
        return loadDisplayLisitener;
    }

    public void setLoadDisplayLisitener(loadDisplayListener loadDisplayLisitener) {
        this.loadDisplayLisitener = loadDisplayLisitener;
    }

    /**
     * Hook for loading an image from a path into an ImageView. The host app implements it and
     * installs it with setLoadDisplayLisitener.
     */
    public interface loadDisplayListener{
        /**
         * defaultResId is a drawable resource id, as the annotation requires.
         */
        void LoadDisplayFile(ImageView imageView , String path , @DrawableRes int defaultResId);
    }

    public ImageMessageClickListeren getImageMessageClickListeren() {
        return imageMessageClickListeren;
    }

    public void setImageMessageClickListeren(ImageMessageClickListeren imageMessageClickListeren) {
        this.imageMessageClickListeren = imageMessageClickListeren;
    }

    public interface ImageMessageClickListeren{
        void onImageMessageClick(String imageUrl);
    }

    /**
     * 重新发送
     */
    public void setReMessageListeren(ReMessageListeren reMessageListeren){
        this.reMessageListeren = reMessageListeren;
    }
    public ReMessageListeren getReMessageListeren(){
        return  reMessageListeren;
    }
    /**
     * There is one resend method per kind (text, voice, video and image). Each receives the
     * message id, the content or media fields for that kind, and the original message object.
     */
    public interface ReMessageListeren{
        void reSendTextMessage(long messageId, String content, DefaultTextMessage1 message);
        void reSendVoiceMessage(long messageId, String voice,long voiceTime,DefaultVoiceMessage1 message);
        /**
         * Video duration arrives as a String, whereas voice length in reSendVoiceMessage is a
         * long.
         */
        void reSendVideoMessage(long messageId, String videoPath,String thumbnailPath,String duration,int width,int height,DefaultVideoMessage1 message);
        void reSendImageMessage(long messageId, String imagePath,DefaultImageMessage1 message);
    }
    //  文件下载
    public interface DownFieListener{
        /**
         * Receives the whole file message object, unlike FileClickListeren, which gets only a
         * String.
         */
        public void downFile(DefautFileMessage defautFileMessage);
    }

    public DownFieListener getDownFieListener() {
        return downFieListener;
    }

    public void setDownFieListener(DownFieListener downFieListener) {
        this.downFieListener = downFieListener;
    }
    //文件点击事件
    public interface FileClickListeren{
        public void onFileMessageClick(String fileUrl);
    }
    public FileClickListeren getFileClickListeren() {
        return fileClickListeren;
    }
    public void setFileClickListeren(FileClickListeren fileClickListeren) {
        this.fileClickListeren = fileClickListeren;
    }
    //语音播放事件
    public interface VoiceClickListeren{
        /**
         * Only the message id is passed, so the host must locate the voice data from that id.
         */
        public void onVoiceMessageClick(long messageId);
    }
    public VoiceClickListeren getVoiceClickListeren() {
        return voiceClickListeren;
    }
    public void setVoiceClickListeren(VoiceClickListeren voiceClickListeren) {
        this.voiceClickListeren = voiceClickListeren;
    }
    //点击我更关心的问题
    public RelatedIssuesListener getRelatedIssuesListener() {
        return relatedIssuesListener;
    }
    public void setRelatedIssuesListener(RelatedIssuesListener relatedIssuesListener) {
        this.relatedIssuesListener = relatedIssuesListener;
    }
    //点击回复中评价按钮
    public EvaluationLisitoner getEvaluationLisitoner() {
        return evaluationLisitoner;
    }

    public void setEvaluationLisitoner(EvaluationLisitoner evaluationLisitoner) {
        this.evaluationLisitoner = evaluationLisitoner;
    }
//    tag接口
    public interface TurnToManListeren{
        public void onTurnToManListeren(String content);
    }
    public TurnToManListeren getTurnToManListeren() {
        return turnToManListeren;
    }
    public void setTurnToManListeren(TurnToManListeren turnToManListeren) {
        this.turnToManListeren = turnToManListeren;
    }

    //url接口
    public interface ClickUrlListeren{
        /**
         * Receives both the URL and a title string.
         */
        public void onClickUrlListeren(String url,String title);
    }
    public ClickUrlListeren getClickUrlListeren() {
        return clickUrlListeren;
    }
    public void setClickUrlListeren(ClickUrlListeren clickUrlListeren) {
        this.clickUrlListeren = clickUrlListeren;
    }

    //    表情接口
    public interface content2EmoticonContent{
        /**
         * Host-supplied conversion from a raw content String to a SpannableString.
         */
        public SpannableString oncontent2EmoticonContentListeren(String  content);
    }
    public content2EmoticonContent getContent2EmoticonContentListeren() {
        return content2EmoticonContentListeren;
    }
    public void setContent2EmoticonContentListeren(content2EmoticonContent content2EmoticonContentListeren) {
        this.content2EmoticonContentListeren = content2EmoticonContentListeren;
    }
    //空白处点击事件
    public interface ClickBlank{
        public void onClickBlank();
    }
    public ClickBlank getClickBlank() {
        return clickBlank;
    }
    /**
     * Writes the same clickBlank field as setClickBlank below, so either setter installs the
     * blank-area callback and the later call wins.
     */
    public void setClickBack(ClickBlank clickBlank) {
        this.clickBlank = clickBlank;
    }
    //视频点击事件
    public interface VideoMessageClickListeren{
        /**
         * Gets the video path with its width and height, the same size fields the video resend
         * method carries.
         */
        public void onVideoMessageClickListeren(String path,int width,int height);
    }
    public VideoMessageClickListeren getVideoMessageClickListeren() {
        return videoMessageClickListeren;
    }

    public void setVideoMessageClickListeren(VideoMessageClickListeren videoMessageClickListeren) {
        this.videoMessageClickListeren = videoMessageClickListeren;
    }
    //连接上传界面
    public LinkSynchronizationListener getLinkSynchronizationListener() {
        return linkSynchronizationListener;
    }

    public void setLinkSynchronizationListener(LinkSynchronizationListener linkSynchronizationListener) {
        this.linkSynchronizationListener = linkSynchronizationListener;
    }
//   气泡颜色
    public Drawable getBubbleColour() {
        return BubbleColour;
    }

    public void setBubbleColour(Drawable bubbleColour) {
        BubbleColour = bubbleColour;
    }

    public Drawable getBubbleColour2() {
        return BubbleColour2;
    }

    public void setBubbleColour2(Drawable bubbleColour2) {
        BubbleColour2 = bubbleColour2;
    }
    // 语音播放暂停背景图
    public Drawable getChatPlayWhite() {
        return chatPlayWhite;
    }

    public void setChatPlayWhite(Drawable chatPlayWhite) {
        this.chatPlayWhite = chatPlayWhite;
    }

    public Drawable getChatVoiceSuspendB() {
        return chatVoiceSuspendB;
    }

    public void setChatVoiceSuspendB(Drawable chatVoiceSuspendB) {
        this.chatVoiceSuspendB = chatVoiceSuspendB;
    }

    public String getThemColor() {
        return themColor;
    }

    public void setThemColor(String themColor) {
        this.themColor = themColor;
    }

    /**
     * Interchangeable with setClickBack; both assign clickBlank.
     */
    public void setClickBlank(ClickBlank clickBlank) {
        this.clickBlank = clickBlank;
    }

    public ClickProductLinkListeren getClickProductLinkListeren() {
        return clickProductLinkListeren;
    }

    public void setClickProductLinkListeren(ClickProductLinkListeren clickProductLinkListeren) {
        this.clickProductLinkListeren = clickProductLinkListeren;
    }

    /**
     * Takes no arguments, so the callback alone cannot tell which product link was tapped.
     */
    public interface ClickProductLinkListeren{
        public void onClick();
    }
//分类

    private final int CODE_CHAT = 0;// 应用内的分类
    private final int CODE_ROBOT = 1;//机器人

    /**
     * The annotation is only a hint, so IMAdapter also checks for null and throws a
     * RuntimeException when the map is missing.
     */
    @NonNull
    public abstract HashMap<Integer, Resources> createConfig();

    /**
     * Supplied by subclasses; DefaultConfig returns a width measured once from a Context.
     */
    public abstract int getScreenWidth();

    /**
     * Inner rather than static nested, so each Resources keeps a reference to its enclosing
     * IConfig. It can only be created through an IConfig instance, as DefaultConfig does inside
     * createConfig.
     */
    public class Resources {

        /**
         * IMAdapter copies this into its type registry when it is constructed, so changing it
         * later does not affect an adapter that already exists.
         */
        private int layoutResId;

        /**
         * IMAdapter reads this on every bind, so a holder set later through setIholder is used for
         * rows bound afterwards. A null holder makes IMAdapter throw.
         */
        private Iholder iholder;

        public Resources(int layoutId, Iholder iholder){
            this.layoutResId = layoutId;
            this.iholder = iholder;
        }

        public int getLayoutResId() {
            return layoutResId;
        }

        public void setLayoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
        }

        public Iholder getIholder() {
            return iholder;
        }

        public void setIholder(Iholder iholder) {
            this.iholder = iholder;
        }
    }

}
