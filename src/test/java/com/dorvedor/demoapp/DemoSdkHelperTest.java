package com.dorvedor.demoapp;

import com.dorvedor.demoapp.util.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DemoSdkHelperTest {

    @BeforeClass
    public static void startServer() {
        ChatServerHost.server();
    }

    /** Without a stored id, one is made from the time, stored, and given to every later user info. */
    @Test
    public void userIdIsMadeOnceAndReused() {
        PrefsHelper.getDefault().put("user_id", "");
        String id = DemoSdkHelper.createUserInfo().getUserId();
        assertTrue(id, id.matches("SDK_TrialApp_Android_Trust_\\d\\d_\\d\\d_\\d\\d_\\d\\d"));
        assertEquals(id, PrefsHelper.getDefault().get("user_id"));
        assertEquals(id, DemoSdkHelper.createUserInfo().getUserId());
    }
}
