/*
 * Checks that once the crash logger's init is installed, an uncaught exception still reaches the
 * default handler that was in place before, exactly once.
 */
package com.lornetec.live800lib.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The crash logger installed as the process's default handler. */
@RunWith(RobolectricTestRunner.class)
public class UncaughtExceptionHandlerTest {

    @Test
    public void crashGoesOnToTheHandlerInstalledBefore() throws InterruptedException {
        // Saved so the finally block can put it back; otherwise the recording lambda would stay
        // the process default for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seen = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen.add(ex));
        try {
            UncaughtExceptionHandler.getInstance().init();
            RuntimeException crash = new RuntimeException("crash");
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            // The handler runs on the worker before it dies, so after join the list holds every
            // exception it received.
            worker.join();

            assertEquals(Collections.singletonList(crash), seen);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
