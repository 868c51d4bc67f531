package com.lornetec.live800lib.util;

import android.os.Build;

import com.orhanobut.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exception log handling class
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static UncaughtExceptionHandler exceptionHandler;
    private static String crashHead;
    private static int versionCode;
    private static int versionName;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Returns the full stack trace as text, including causes. Closing pw flushes everything into
     * writer.
     */
    public static String getErrorInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }

    /**
     * Synchronized, so concurrent first calls share one instance. crashHead is rebuilt on every
     * call and holds nothing until this runs once.
     */
    public synchronized static UncaughtExceptionHandler getInstance() {
        if (exceptionHandler == null) {
            exceptionHandler = new UncaughtExceptionHandler();
        }

        crashHead =
                "\n************* Crash Log Head ****************"
                        + "\nDevice Manufacturer: " + Build.MANUFACTURER// Mobile phone manufacturer
                        + "\nDevice Model       : " + Build.MODEL // mobile model
                        + "\nAndroid Version    : " + Build.VERSION.RELEASE // Android system version number
                        + "\nAndroid SDK        : " + Build.VERSION.SDK_INT // Android SDK
                        + "\n************* Crash Log Head ****************\n\n";
        return exceptionHandler;
    }

    public void init() {
        // This replaces the process-wide default handler. The handler installed before is kept
        // and called after the crash is logged, so the process still ends as it would have.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        String crashInfo = getErrorInfo(ex);
        // The same header and trace go to Logger first and are then appended to the log file.
        Logger.e("捕获到了异常：" + crashHead + crashInfo);

        // Write exception information
        StatisticsCollectionModel.setLog("引起崩溃的异常", crashHead + crashInfo);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
