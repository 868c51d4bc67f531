/*
 * Configures the chat SDK singleton and builds the visitor profile handed to it when a chat
 * starts. The visitor id and name are generated once, saved through PrefsHelper and read back on
 * later calls, so a visitor keeps the same identity across launches. init2 must run first, which
 * App.onCreate does.
 */
package com.dorvedor.demoapp;

import android.content.Context;
import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.dorvedor.demoapp.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * 初始化与登录
 */
public class DemoSdkHelper {

    private static LIVUserInfo userInfo;


    /**
     * LIVSDK的初始化2
     */
    public static void init2(final Context context) {
        // 必需
        LIVManager.getInstance().init(context.getApplicationContext());
        // The server URL can be overridden with the chat.server.url system property; otherwise the
        // built-in default is used.
        LIVManager.getInstance().setServerUrl(getServerUrl());
        LIVManager.getInstance().setAppKey(getAppKey());
        LIVManager.getInstance().setAuthorities("live800.com.saas_sdk_demo.fileprovider");
    }




    /**
     * Returns the same static LIVUserInfo on every call and refills its fields each time, so any
     * reference kept from an earlier call sees the new values.
     */
    public static LIVUserInfo createUserInfo() {
        if (null == userInfo) {
            userInfo = new LIVUserInfo();
        }
        // 用户ID
        userInfo.setUserId(obtainUserId());
        // 用户昵称
        userInfo.setNickname(obtainUserName());
        // 用户真实姓名
        userInfo.setName(obtainUserName());
        // 可信任用户
        userInfo.setTrustUser(true);
        // 用户等级
        userInfo.setGrade("1");

        // 用户头像地址
        String userPhotoWebUrl = "http://g.hiphotos.baidu.com/zhidao/pic/item/c8177f3e6709c93d3ed256fd9c3df8dcd1005493.jpg";
        userInfo.setUserPhotoWebUrl(userPhotoWebUrl);


        // 请求数据
        LIVUserInfo.RequestInfo requestInfo = new LIVUserInfo.RequestInfo();
        // 该访客进入的url来源
        requestInfo.setEnterUrl("SDK_TrialApp Android端");
        // 该访客来源
        requestInfo.setReferrer("SDK-Demo试用APP Android端");

        userInfo.setRequestInfo(requestInfo);


        return userInfo;
    }

    private static String obtainUserId() {
        String userId = PrefsHelper.getDefault().get("user_id");
        if (TextUtils.isEmpty(userId)) {
            // The suffix is day, hour, minute and second; for example the 5th at 14:03:09 gives
            // 05_14_03_09. put saves it asynchronously.
            userId = "SDK_TrialApp_Android_Trust_"
                    + new SimpleDateFormat("dd_HH_mm_ss", Locale.CHINA).format(Calendar.getInstance().getTime());
            PrefsHelper.getDefault().put("user_id", userId);
        }
        return userId;
    }

    private static String obtainUserName() {
        String userName = PrefsHelper.getDefault().get("user_name");
        if (TextUtils.isEmpty(userName)) {
            // nextInt(99) yields 0 to 98, so the number is 1 to 99, and %02d pads it to two
            // digits, so 7 becomes 07.
            int number = new Random().nextInt(99) + 1;
            userName = String.format(Locale.CHINA, "Demo访客%02d", number);
            PrefsHelper.getDefault().put("user_name", userName);
        }
        return userName;
    }

    public static String getServerUrl() {
        return System.getProperty("chat.server.url", "https://sdk.chatdemo.example/sdk");
    }

    public static String getAppKey() {
        return "YOUR_APP_KEY";
    }
}
