/*
 * Sets up the process at start: multidex is installed in attachBaseContext, then onCreate stores
 * the application as a static context, configures the chat SDK through DemoSdkHelper and, only in
 * the main process, starts Baidu statistics. The context must be stored first, because PrefsHelper
 * and ServerKeys read it through getAppContext.
 */
package com.dorvedor.demoapp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mobstat.StatService;
import com.dorvedor.demoapp.util.ServerKeys;

public class App extends Application {
    /**
     * Null until onCreate runs, so anything calling getAppContext earlier gets null.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // SDK初始化，使用固定服务地址
        DemoSdkHelper.init2(this);

        //baidu--Only the task of the main process is initialized
        String processName = getProcessName(getApplicationContext());
        // A null process name fails this check, so statistics stay off whenever the name cannot be
        // found.
        if (getPackageName().equals(processName)) {
            initStatistics();
        }
    }

    private void initStatistics() {
        // ServerKeys throws when the build level is neither dev nor online, which aborts onCreate
        // at this point.
        StatService.setAppKey(ServerKeys.getAppKey()); // App Key of the Baidu statistics application
        StatService.setOn(getApplicationContext(), 1);
        StatService.autoTrace(getApplicationContext());
        StatService.start(this);
    }

    private String getProcessName(Context context){
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) return null;
        // Finds this process by its own pid among the running app processes; null is returned when
        // none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Enable Multidex
        MultiDex.install(this);
    }

}
