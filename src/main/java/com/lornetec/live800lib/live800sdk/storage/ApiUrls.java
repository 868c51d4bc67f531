/*
 * Builds the request URLs for the service, plus the name of the cache directory. A static block
 * fills the public initInfoUrl and appKey fields once, when the class is first used. Each URL
 * getter reads initInfoUrl at the moment it is called, so assigning a new value to that field
 * changes every URL built afterwards.
 */
package com.lornetec.live800lib.live800sdk.storage;

import android.content.Context;
import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;

/**
 * 用于配置请求的server地址，以及存储文件的地址。
 */
public class ApiUrls {

    public static String initInfoUrl = "";
    public static String appKey = "";

    static {
        initInfoUrl = resolveBaseUrl(LIVChaterData.getInstance().getContext());
        appKey = resolveAppKey(LIVChaterData.getInstance().getContext());
    }
    public static String resolveBaseUrl(Context context) {
        String baseAddress = "";
        if(!TextUtils.isEmpty("")){
            baseAddress = "";
        }
        return baseAddress;
    }

    public static String resolveAppKey(Context context) {
        String key =  "";
        if(!TextUtils.isEmpty("")){
            key = "";
        }
        return key;
    }

    /**
     * 缓存文件在系统里的路径
     */
    public static String getCacheDirName(Context context) {
        String dirName = "live800Cache/";
        if(!TextUtils.isEmpty("")){
            dirName = "";
        }
        return dirName;
    }

    /**
     * 获取初始化信息的请求地址
     */
    public static String getInitInfoUrl(){
        // Each getter adds a path that starts with a slash. For example, a base of "base" gives
        // "base/init/getInfo", so the base should not end in a slash.
        return initInfoUrl +"/init/getInfo";
    }

    /**
     * 接入智能客服的请求地址
     */
    public static String getRobotSendMsgUrl(){
        return initInfoUrl +"/robot/sendMsg";
    }

    /**
     * 给智能客服评价的请求地址
     */
    public static String getRobotEvaluateUrl(){
        return initInfoUrl +"/robot/evaluate";
    }

    /**
     * 智能客服猜测问题的请求地址
     */
    public static String getRobotPredictionUrl(){
        return initInfoUrl +"/robot/prediction";
    }

    /**
     * 发送消息给人工客服的请求地址
     */
    public static String getOperatorSendMsgUrl(){
        return initInfoUrl +"/operator/sendMsg";
    }

    /**
     * 从服务器获取消息列表的请求地址。
     */
    public static String getOperatorGetMsgUrl() {
        return initInfoUrl + "/operator/getMsg";
    }


}
