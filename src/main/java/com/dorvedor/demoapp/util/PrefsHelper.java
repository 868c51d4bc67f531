/*
 * Wraps SharedPreferences for string values and keeps one helper per preferences name in a static
 * map. Each instance opens its file through App.getAppContext, so it can only be created after
 * App.onCreate has stored the context. getDefault is the only public way in and always uses the
 * same name, so every caller shares one file.
 */
package com.dorvedor.demoapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorvedor.demoapp.App;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences辅助类
 */
public class PrefsHelper {

    /**
     * 按名称缓存的实例
     */
    private static final Map<String, PrefsHelper> instances = new ConcurrentHashMap<>(1);
    private SharedPreferences prefs;

    @NonNull
    private static Context getAppContext() {
        return App.getAppContext().getApplicationContext();
    }

    private PrefsHelper(@NonNull String prefsName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static PrefsHelper getDefault() {
        /* 目前仅1个Prefs实例 */
        return getPrefs("sp_data");
    }

    /**
     * 获取指定"prefsName"的 PrefsHelper
     */
    @NonNull
    private static PrefsHelper getPrefs(String prefsName) {
        if (TextUtils.isEmpty(prefsName)) {
            throw new RuntimeException("name is empty");
        }
        // A helper is created on the first request for a name and reused on every later one.
        PrefsHelper helper = instances.get(prefsName);
        if (helper == null) {
            helper = new PrefsHelper(prefsName);
            instances.put(prefsName, helper);
        }
        return helper;
    }

    /**
     * Writes a string value asynchronously
     */
    public void put(@NonNull String key, String value) {
        putValue(key, value, false);
    }



    @SuppressLint("ApplySharedPref")
    private boolean putValue(@NonNull String key, String value, boolean multiWrite) {
        if (TextUtils.isEmpty(key)) {
            throw new RuntimeException("key is empty.");
        }
        //noinspection ConstantConditions
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // With multiWrite false, apply queues the write and the method returns false without
        // knowing the outcome; commit writes at once and returns its result.
        if (multiWrite) {
            return editor.commit();
        } else {
            editor.apply(); // 异步化
            return false;
        }
    }

    public String getValue(@NonNull String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            throw new RuntimeException("key is empty.");
        }
        return prefs.getString(key, defValue);
    }

    public String get(@NonNull String key) {
        // A missing key reads as an empty string, which callers test with TextUtils.isEmpty.
        return getValue(key, "");
    }

}
