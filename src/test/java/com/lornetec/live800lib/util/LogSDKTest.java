/*
 * Checks that LogSDK forwards errors, with and without a throwable, to a logging library it finds
 * by class name. withLibrary wraps the application in a context whose class loader answers three
 * library class names with the nested classes here. Log800 records every e call in Log800.calls.
 * The test initialises LogSDK with that context, logs twice, and compares the recorded calls in
 * order. dropLibrary initialises again with the plain application and clears the calls after each
 * test.
 */
package com.lornetec.live800lib.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** LogSDK in front of the logging library, which it finds by name through the context's class loader. */
@RunWith(RobolectricTestRunner.class)
public class LogSDKTest {

    /** Stand-ins for the library's classes, with the methods LogSDK looks up. */
    public static class BaseLogClient {
        /**
         * The bodies are empty; these methods only need to exist with the signatures LogSDK calls.
         */
        public static void setContext(Context context) {
        }
    }

    public static class MultiLogClient extends BaseLogClient {
        public void setLogClientList(List<Object> clients) {
        }
    }

    public static class Log800 {
        /**
         * Static, so it outlives a single test, and dropLibrary clears it after each one.
         */
        static final List<List<Object>> calls = new ArrayList<>();

        public static void init(Context context, int logLevel, BaseLogClient client) {
        }

        public static void e(String tag, String msg) {
            // Each call is kept as its argument list: two items without a throwable, three with
            // one.
            calls.add(Arrays.<Object>asList(tag, msg));
        }

        public static void e(String tag, String msg, Throwable tr) {
            calls.add(Arrays.<Object>asList(tag, msg, tr));
        }
    }

    @After
    public void dropLibrary() {
        // Initialises again with the plain application, whose loader does not map the library
        // names to the classes here, so the next test starts without them.
        LogSDK.init(RuntimeEnvironment.getApplication(), Log.VERBOSE, 1);
        Log800.calls.clear();
    }

    @Test
    public void errorKeepsItsThrowable() {
        LogSDK.init(withLibrary(RuntimeEnvironment.getApplication()), Log.VERBOSE, 1);
        Exception cause = new IllegalStateException("upload failed");
        LogSDK.e("LIVManager", "send", cause);
        LogSDK.e("LIVManager", "closed");

        assertEquals(Arrays.asList(Arrays.<Object>asList("LIVManager", "send", cause),
                Arrays.<Object>asList("LIVManager", "closed")), Log800.calls);
    }

    private static Context withLibrary(Context app) {
        // Overriding loadClass itself answers the three names before any parent lookup. Every
        // other name goes through the usual loading with the app's loader as parent.
        ClassLoader loader = new ClassLoader(app.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                switch (name) {
                    case "com.dorvedor.log800.Log800":
                        return Log800.class;
                    case "com.dorvedor.log800.client.BaseLogClient":
                        return BaseLogClient.class;
                    case "com.dorvedor.log800.client.MultiLogClient":
                        return MultiLogClient.class;
                    default:
                        return super.loadClass(name, resolve);
                }
            }
        };
        // getApplicationContext returns the wrapper too, so the custom loader is reached even if
        // LogSDK asks for the application context.
        return new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
    }
}
