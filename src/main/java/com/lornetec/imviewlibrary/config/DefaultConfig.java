/*
 * Supplies the library's built-in message row types: nineteen int constants from 0 to 18, each
 * mapped by createConfig to a layout resource and a freshly built holder. The screen width is
 * measured once from the Context at construction, and getScreenWidth returns that value. IMAdapter
 * calls createConfig in its own constructor and uses the returned map two ways: to register
 * layouts and to pick the holder that binds each row.
 */
package com.lornetec.imviewlibrary.config;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.holder.DefaultFileMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultReivceImageHolder;
import com.lornetec.imviewlibrary.holder.DefaultReivceImageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultReivceTextAndImageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultReivceTextAndMoreImageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultReivceTextMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultReivceTextMessageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultReivceVideoHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultReivceVoiceHolder;
import com.lornetec.imviewlibrary.holder.DefaultReivceVoiceHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultSendImageHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendImageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultSendLinkMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendTextMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendTextMessageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultSendVideoHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultSendVoiceHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultSystemMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultWebMessageHolder;
import com.lornetec.imviewlibrary.util.SizeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class DefaultConfig extends IConfig {
    /**
     * Created empty in the constructor and filled only by createConfig. That same map object is
     * returned to the caller, so changing the returned map changes this field too.
     */
    private final HashMap<Integer, Resources> itemMap;
    /**
     * Set only in the constructor, so it keeps the width measured when the config was built.
     */
    private int screenWidth;

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    public DefaultConfig(Context context){
        itemMap = new HashMap<>();
        screenWidth = SizeUtils.getwidth(context);
    }

    /**
     * Every call puts all nineteen entries again with new holder instances, replacing the earlier
     * ones under the same keys. Calling it twice therefore leaves 19 entries but swaps every
     * holder. Resources is an inner class of IConfig, so each entry created here is tied to this
     * config instance. If two type constants shared a value, the later put would overwrite the
     * earlier entry.
     */
    @NonNull
    @Override
    public HashMap<Integer, Resources> createConfig() {

        // Example: a row whose view type is 0 is inflated from item_text_send_message_type and
        // bound by a DefaultSendTextMessageHolder.
        itemMap.put(ITEM_SEND_TEXT, new Resources(R.layout.item_text_send_message_type,
                new DefaultSendTextMessageHolder()));
        itemMap.put(ITEM_REIVCE_TEXT, new Resources(R.layout.item_text_reivce_message_type   ,new DefaultReivceTextMessageHolder()));
        itemMap.put(ITEM_SEND_IMAGE, new Resources(R.layout.item_image_send_message_type    ,new DefaultSendImageHolder()));
        itemMap.put(ITEM_REIVCE_IMAGE, new Resources(R.layout.item_image_recivce_message_type ,new DefaultReivceImageHolder()));
        itemMap.put(ITEM_REIVCE_VOICE, new Resources(R.layout.item_voice_recivce_message_type  ,new DefaultReivceVoiceHolder()));
        itemMap.put(ITEM_SYSTEM, new Resources(R.layout.item_system_message_type,new DefaultSystemMessageHolder()));
        itemMap.put(ITEM_REIVCE_FILE, new Resources(R.layout.item_file_recivce_message_type,new DefaultFileMessageHolder()));
        itemMap.put(ITEM_SEND_LINK, new Resources(R.layout.item_link_send_message_type,new DefaultSendLinkMessageHolder()));
        //文本
        itemMap.put(ITEM_SEND_TEXT_NEW, new Resources(R.layout.item_text_send_message_type_sdk,new DefaultSendTextMessageHolderNew()));
        itemMap.put(ITEM_REIVCE_TEXT_NEW, new Resources(R.layout.item_text_reivce_message_type_sdk,new DefaultReivceTextMessageHolderNew()));
        //图片
        itemMap.put(ITEM_SEND_IMAGE_NEW, new Resources(R.layout.item_image_send_message_type_sdk,new DefaultSendImageHolderNew()));
        itemMap.put(ITEM_REIVCE_IMAGE_NEW, new Resources(R.layout.item_image_recivce_message_type_sdk,new DefaultReivceImageHolderNew()));
        //文本加图片
        itemMap.put(ITEM_REIVCE_TEXT_IMAGE_NEW, new Resources(R.layout.item_image_and_text_recivce_message_type_sdk,new DefaultReivceTextAndImageHolderNew()));
        itemMap.put(ITEM_REIVCE_TEXT_MORE_IMAGE_NEW, new Resources(R.layout.item_more_image_and_text_recivce_message_type_sdk,new DefaultReivceTextAndMoreImageHolderNew()));

        //语音
        itemMap.put(ITEM_SEND_VOICE_NEW, new Resources(R.layout.item_voice_send_message_type_sdk,new DefaultSendVoiceHolderNew()));
        itemMap.put(ITEM_REIVCE_VOICE_NEW, new Resources(R.layout.item_voice_reivce_message_type_sdk,new DefaultReivceVoiceHolderNew()));
        //视频
        itemMap.put(ITEM_SEND_VIDEO_NEW, new Resources(R.layout.item_send_video_message_type_sdk,new DefaultSendVideoHolderNew()));
        itemMap.put(ITEM_REIVCE_VIDEO_NEW, new Resources(R.layout.item_video_recivce_message_type_sdk,new DefaultReivceVideoHolderNew()));
        //web
        itemMap.put(ITEM_WEB_NEW, new Resources(R.layout.item_web_message_type,new DefaultWebMessageHolder()));

        return itemMap;
    }

    //信息类型
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ITEM_SEND_TEXT, ITEM_REIVCE_TEXT, ITEM_SEND_IMAGE, ITEM_REIVCE_IMAGE, ITEM_REIVCE_VOICE, ITEM_SYSTEM, ITEM_REIVCE_FILE, ITEM_SEND_LINK, ITEM_SEND_TEXT_NEW, ITEM_REIVCE_TEXT_NEW, ITEM_SEND_IMAGE_NEW, ITEM_REIVCE_IMAGE_NEW,ITEM_REIVCE_TEXT_IMAGE_NEW,ITEM_REIVCE_TEXT_MORE_IMAGE_NEW,ITEM_REIVCE_VOICE_NEW ,ITEM_SEND_VOICE_NEW, ITEM_SEND_VIDEO_NEW, ITEM_REIVCE_VIDEO_NEW, ITEM_WEB_NEW})
    public @interface MessageType {

    }
    /**
     * Values run contiguously from 0 to 18 and serve both as adapter view types and as the keys of
     * createConfig's map. A new type needs an unused value, an entry in createConfig and a place
     * in the MessageType IntDef list. That list has source retention, so only lint checks it.
     */
    public static final int ITEM_SEND_TEXT = 0;//发文本
    public static final int ITEM_REIVCE_TEXT = 1;//接受文本
    public static final int ITEM_SEND_IMAGE = 2;//发送图片
    public static final int ITEM_REIVCE_IMAGE = 3;//接受图片
    public static final int ITEM_REIVCE_VOICE = 4;//接受语音
    public static final int ITEM_SYSTEM = 5;//系统消息
    public static final int ITEM_REIVCE_FILE = 6;//接收文件信息
    public static final int ITEM_SEND_LINK = 7;//发送连接
    public static final int ITEM_SEND_TEXT_NEW = 8;//发文本（Sdk）
    public static final int ITEM_REIVCE_TEXT_NEW = 9;//接受文本 (Sdk)
    public static final int ITEM_SEND_IMAGE_NEW = 10;//发送图片（Sdk）
    public static final int ITEM_REIVCE_IMAGE_NEW = 11;//接受图片 (Sdk)
    public static final int ITEM_REIVCE_TEXT_IMAGE_NEW = 12;//文本加单张图片
    public static final int ITEM_REIVCE_TEXT_MORE_IMAGE_NEW = 13;//文本加多张图片
    public static final int ITEM_REIVCE_VOICE_NEW = 14;//接受语音 (Sdk)
    public static final int ITEM_SEND_VOICE_NEW = 15;//发送语音（Sdk）
    public static final int ITEM_SEND_VIDEO_NEW = 16;//发送视频（Sdk）
    public static final int ITEM_REIVCE_VIDEO_NEW = 17;//接受视频（Sdk）
    /**
     * There is no non-SDK send voice or send video constant; voice is sent as 15 and video as 16.
     */
    public static final int ITEM_WEB_NEW = 18;//网页消息

}
