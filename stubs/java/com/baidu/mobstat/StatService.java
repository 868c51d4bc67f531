/*
 * Replacement written for this project, because the statistics library (com.baidu.mobstat) is not
 * served by any package registry. It holds only the calls App makes, as a plain stand-in: it keeps
 * what it is given and sends nothing anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private static String appKey;
    private static Context context;
    private static int on;
    private static boolean autoTrace;
    private static boolean started;

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * Keeps the context and the switches asked for (an int of flags).
     */
    public static void setOn(Context ctx, int flags) {
        context = ctx.getApplicationContext();
        on = flags;
    }

    public static void autoTrace(Context ctx) {
        context = ctx.getApplicationContext();
        autoTrace = true;
    }

    public static void start(Context ctx) {
        context = ctx.getApplicationContext();
        started = true;
    }
}
