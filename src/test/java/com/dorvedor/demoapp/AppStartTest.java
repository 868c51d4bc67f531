/*
 * Starts the app from its manifest under Robolectric, after the chat server replacement is
 * running. It then checks the first screen: MainActivity with Home selected and Settings not, the
 * "联系客服" contact text, and the product list shown.
 */
package com.dorvedor.demoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dorvedor.demoapp.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * ChatServerHost.server() stores the server's URL in the chat.server.url system property,
     * which the Application reads when it is created. Robolectric creates the Application for each
     * test, so running this once before the class keeps the URL ready for every test.
     */
    @BeforeClass
    public static void startServer() {
        ChatServerHost.server();
    }

    /** The app starts from its manifest (App, then the launcher activity) and shows the Home tab. */
    @Test
    public void startsOnHomeTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // The launch intent comes from the manifest's launcher entry, so the test starts whichever
        // activity the manifest names; the instanceof check below confirms it is MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // The main looper is paused, so work the activity posted during setup (such as fragment
        // transactions) runs only when idled; the selection and visibility checks need it done.
        shadowOf(getMainLooper()).idle();

        assertTrue(main instanceof MainActivity);
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_setting).isSelected());
        assertEquals("联系客服", ((TextView) main.findViewById(R.id.contact_operator_tv)).getText().toString());
        assertTrue(main.findViewById(R.id.home_page_rv).isShown());
    }
}
