package com.lornetec.live800lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread: each Task's run() runs on one worker thread, in the order the
 * tasks were given, and its onComplete(value) then runs on the main thread with run()'s result.
 */
public class AsyncTask {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AsyncTask() {
    }

    public static AsyncTask getInstance() {
        return AsyncTaskInstance.INSTANCE;
    }

    public <T> void doInThread(final Task<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T value = task.run();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onComplete(value);
                    }
                });
            }
        });
    }

    public interface Task<T> {
        /**
         * 在子线程中执行
         */
        T run();

        /**
         * 在主线程中执行, with the value run() returned
         */
        void onComplete(T value);
    }

    private static class AsyncTaskInstance {
        private static final AsyncTask INSTANCE = new AsyncTask();
    }
}
