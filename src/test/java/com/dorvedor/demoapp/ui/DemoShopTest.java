/*
 * Drives the demo shop through its real activities and adapters under Robolectric, with the chat
 * server replacement started once for the class. startMain() launches MainActivity from the
 * manifest's launch intent and idles the main looper so the tabs and product list are laid out.
 * Tests that reach the SDK store a distinct user_id first, so createUserInfo builds the user they
 * expect. Activities started by clicks are only recorded by the shadow, so a test builds the next
 * activity itself from the recorded intent.
 */
package com.dorvedor.demoapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.DemoSdkHelper;
import com.dorvedor.demoapp.Loop;
import com.dorvedor.demoapp.R;
import com.dorvedor.demoapp.model.Product;
import com.dorvedor.demoapp.util.PrefsHelper;
import com.google.gson.Gson;
import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVConnecttListener;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.ui.activity.LIVChatActivity;
import com.lornetec.live800lib.ui.data.ChatData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The demo shop's jobs, through its own screens started as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoShopTest {

    /**
     * Puts the server's URL into the system property before any Application is created, since the
     * app reads its server setting from there.
     */
    @BeforeClass
    public static void startServer() {
        ChatServerHost.server();
    }

    /**
     * Builds MainActivity with the launch intent, as the launcher would, then idles so posted
     * fragment work is done before callers look up views.
     */
    private static MainActivity startMain() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * does not exist under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** App points the SDK at the setting's server with the app key and the FileProvider, and starts statistics. */
    @Test
    public void appInitialisesSdkAndStatistics() {
        // The FileProvider must be registered under the exact authority ChatData reports, or the
        // SDK could not share files through it.
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getPackageManager().resolveContentProvider(ChatData.getInstance().getAuthorities(), 0));
        // Statistics state is read by reflection from StatService's static fields: the key App
        // passed and the flag saying the service was started.
        assertEquals("YOUR_BAIDU_DEV_APP_KEY", ReflectionHelpers.getStaticField(StatService.class, "appKey"));
        assertTrue((Boolean) ReflectionHelpers.getStaticField(StatService.class, "started"));

        // createUserInfo takes the stored user_id when there is one (see DemoSdkHelperTest), so
        // this fixes the user that connect() signs in.
        PrefsHelper.getDefault().put("user_id", "demoshop_init");
        assertTrue("connects to the setting's server with the app key", connect());
    }

    /** Connects the demo user through the SDK; true once the server has accepted it. */
    private static boolean connect() {
        // A one-element array lets the anonymous listener write the outcome: -1 means no reply
        // yet, -2 an error, anything else the mode given on success.
        final int[] result = {-1};
        LIVManager.getInstance().connect(DemoSdkHelper.createUserInfo(), new LIVConnecttListener() {
            @Override
            public void onConnectSuccess(int mode) {
                result[0] = mode;
            }

            @Override
            public void onConnectError(LIVError error) {
                result[0] = -2;
            }
        });
        // The connect reply arrives on another thread and is handed to the main thread, so
        // Loop.until keeps idling the main looper until the listener has run or 15 s pass.
        Loop.until("connect", () -> result[0] != -1);
        return result[0] != -2;
    }

    /** The tabs switch between Home and Settings. */
    @Test
    public void tabsSwitchBetweenHomeAndSettings() {
        MainActivity main = startMain();
        // The click only posts the fragment switch; the idle applies it before the tab and
        // visibility asserts.
        main.findViewById(R.id.main_tab_setting).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.main_tab_setting).isSelected());
        assertTrue(main.findViewById(R.id.setting_about_cl).isShown());
        assertFalse(main.findViewById(R.id.home_page_rv).isShown());

        main.findViewById(R.id.main_tab_home).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertTrue(main.findViewById(R.id.home_page_rv).isShown());
        assertFalse(main.findViewById(R.id.setting_about_cl).isShown());
    }

    /** Recreated (as on rotation), the activity takes back the restored tab fragments: one Home list, Settings hidden. */
    @Test
    public void recreatedMainKeepsOneFragmentPerTab() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        shadowOf(getMainLooper()).idle();
        // Settings is selected before recreation so that both tab fragments exist in the saved
        // state that recreate() restores.
        controller.get().findViewById(R.id.main_tab_setting).performClick();
        shadowOf(getMainLooper()).idle();

        // recreate() destroys the activity and builds a new one from its saved state, as after a
        // rotation.
        MainActivity main = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        // Exactly two fragments means the restored Home and Settings fragments were taken back;
        // adding new ones on top would make four.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        // After recreation Home is the tab shown, even though Settings was selected before.
        assertTrue(main.findViewById(R.id.home_page_rv).isShown());
        assertFalse(main.findViewById(R.id.setting_about_cl).isShown());
        main.findViewById(R.id.main_tab_setting).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.setting_about_cl).isShown());
        assertFalse(main.findViewById(R.id.home_page_rv).isShown());
    }

    /** Home lists the six products: the product's picture redrawn rounded, description, price and tag. */
    @Test
    public void homeListsSixProducts() {
        // startMain has idled once, so the adapter and its item count are ready; item views are
        // bound only as they scroll into place.
        RecyclerView list = startMain().findViewById(R.id.home_page_rv);
        List<String> prices = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        HashSet<String> descriptions = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a position not laid out, so each
            // item is scrolled into view and the looper idled before its holder is read.
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            prices.add(text(item, R.id.goods_item_price_tv));
            tags.add(text(item, R.id.goods_item_tag_tv));
            descriptions.add(text(item, R.id.goods_item_description_tv));
            // Throws ClassCastException unless the adapter set a BitmapDrawable. The description
            // below must name goods_ic_(i+1): item 0 shows goods_ic_1, item 5 shows goods_ic_6.
            Bitmap pic = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.goods_item_pic_iv)).getDrawable()).getBitmap();
            // A new bitmap that the product's own picture was drawn into (through the round mask).
            assertEquals("Bitmap (120 x 120)\nBitmap for resource:com.dorvedor.demoapp:mipmap/goods_ic_" + (i + 1),
                    shadowOf(pic).getDescription());
        }
        // Prices and tags are collected in adapter order, so each entry belongs to the product at
        // that position: item 0 shows ￥5890.00 and "减200".
        assertEquals(Arrays.asList("￥5890.00", "￥14980.00", "￥3980.00", "￥2198.00", "￥12880.00", "￥2998.00"), prices);
        assertEquals(Arrays.asList("减200", "早鸟优惠", "减50", "减50", "减300", "金卡96折"), tags);
        // Descriptions go into a HashSet, so a size of 6 means no two products share a
        // description.
        assertEquals(6, descriptions.size());
    }

    /** The price shows "￥", the integer part and two decimals, cut (not rounded). */
    @Test
    public void priceKeepsTwoDecimalsCut() {
        // 7.05f cannot be held exactly by a float, so this checks that the cut to two decimals
        // still keeps the last cent.
        assertEquals("￥7.05", boundPrice(7.05f));
        // 9.999 rounded would show ￥10.00; cut after two decimals it shows ￥9.99.
        assertEquals("￥9.99", boundPrice(9.999f));
    }

    /**
     * Binds one product through a real GoodsAdapter with no activity or layout pass, and returns
     * the price text the holder was given.
     */
    private static String boundPrice(float price) {
        Product product = new Product();
        // The product gets a real icon resource because binding loads its picture.
        product.setIcon(R.mipmap.goods_ic_1);
        product.setPrice(price);
        // A RecyclerView with a layout manager serves as the parent that item inflation needs.
        GoodsAdapter adapter = new GoodsAdapter(Collections.singletonList(product));
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public entry points,
        // which call the adapter's onCreateViewHolder and onBindViewHolder.
        GoodsAdapter.GoodsViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        return holder.priceText.getText().toString();
    }

    /** Tapping a product opens its details; an empty tag is hidden; back closes the page. */
    @Test
    public void productOpensItsDetails() {
        MainActivity main = startMain();
        // The first product's holder exists because startMain idled the looper, so the list is
        // laid out.
        View first = ((RecyclerView) main.findViewById(R.id.home_page_rv)).findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        // Under Robolectric the click only records the details intent; building
        // GoodsDetailsActivity from that recorded intent checks what the intent carries.
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View page = details.getWindow().getDecorView();

        // The details page must show the same description as the tapped list item, so both sides
        // come from the same product.
        assertEquals(text(first, R.id.goods_item_description_tv), text(page, R.id.goods_details_description_tv));
        assertEquals("￥5890.00", text(page, R.id.goods_details_price_tv));
        assertEquals(R.mipmap.goods_details_pic_1,
                shadowOf(((ImageView) details.findViewById(R.id.goods_details_iv)).getDrawable()).getCreatedFromResId());
        // The first product has one tag; its second tag is empty, which is why the second tag view
        // is GONE rather than blank.
        assertEquals("24小时客服服务", text(page, R.id.goods_details_tag1_tv));
        assertEquals(View.VISIBLE, details.findViewById(R.id.goods_details_tag1_tv).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.goods_details_tag2_tv).getVisibility());

        // The back arrow finishes the activity, so isFinishing turns true with no looper idle.
        details.findViewById(R.id.goods_details_back_iv).performClick();
        assertTrue(details.isFinishing());
    }

    /** "Contact" on Home and on a product's details opens the chat for the demo user. */
    @Test
    public void contactOpensChatFromHomeAndDetails() {
        // Stored before any click, because the contact buttons build the user info from this id
        // and assertOpensChat expects "demoshop_contact".
        PrefsHelper.getDefault().put("user_id", "demoshop_contact");
        MainActivity main = startMain();
        main.findViewById(R.id.contact_operator_tv).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so the next call
        // returns the details intent.
        assertOpensChat(shadowOf(main).getNextStartedActivity());

        ((RecyclerView) main.findViewById(R.id.home_page_rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second product (position 1) is used, so the details contact button is tried on a
        // product other than the first.
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.goods_details_contact_operator).performClick();
        assertOpensChat(shadowOf(details).getNextStartedActivity());
    }

    /**
     * Checks that the intent names LIVChatActivity and carries the user as JSON under the
     * "userInfo" extra.
     */
    private static void assertOpensChat(Intent intent) {
        assertEquals(LIVChatActivity.class.getName(), intent.getComponent().getClassName());
        // Gson parses the extra back into a LIVUserInfo, so the check depends on the JSON field
        // names matching LIVUserInfo's fields.
        LIVUserInfo user = new Gson().fromJson(intent.getStringExtra("userInfo"), LIVUserInfo.class);
        assertEquals("demoshop_contact", user.getUserId());
    }

    /**
     * Starts MainActivity and switches to Settings, idling so the Settings fragment is shown
     * before its rows are clicked.
     */
    private static MainActivity startSettings() {
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_setting).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Settings shows the server URL and app key, and the app's version. */
    @Test
    public void settingsShowServerAndVersion() {
        MainActivity main = startSettings();
        // The dialog text is "ServerUrl:", two spaces, the URL ChatServerHost stored, a newline,
        // then "AppKey:", two spaces and the key.
        main.findViewById(R.id.setting_bound_app_key_cl).performClick();
        assertEquals("ServerUrl:  " + System.getProperty("chat.server.url") + "\nAppKey:  YOUR_APP_KEY",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        main.findViewById(R.id.setting_about_cl).performClick();
        // The About row shows the app's version name.
        assertEquals("1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Settings deletes the demo user's account, conversation and messages and says "删除成功". */
    @Test
    public void settingsClearTheDemoUsersHistory() {
        PrefsHelper.getDefault().put("user_id", "demoshop_clear");
        // Connecting first makes the SDK store the account and its conversation for demoshop_clear
        // in its local database, which gives the clear something to delete.
        assertTrue(connect());
        SQLModule sql = SQLModule.getInstance();
        // Throws NullPointerException if connect() did not store the account.
        Account account = sql.getAccountSQLModule().queryDataForUserAccount("demoshop_clear");
        Conversation conversation = sql.getConversationSQLModule().queryDataForAccount(account.getId());
        // The saved text message is tied to the current user's conversation, as the next assert
        // checks, so the clear must remove it as well.
        long messageId = sql.getMessageSQLModule().savedata(LIVManager.getInstance().getTextMessage("你好"));
        assertEquals(conversation.getId(), sql.getMessageSQLModule().queryDataById(messageId).getConversationId());

        MainActivity main = startSettings();
        // The click starts the deletion; the idle lets its result reach the screen before the
        // checks.
        main.findViewById(R.id.setting_clear_history_cl).performClick();
        shadowOf(getMainLooper()).idle();

        // Searches MainActivity's whole window for a shown "删除成功" text.
        assertTrue(showsText(main.getWindow().getDecorView(), "删除成功"));
        // Account, conversation and message are each checked gone, so a clear that left any of the
        // three fails.
        assertNull(sql.getAccountSQLModule().queryDataForUserAccount("demoshop_clear"));
        assertNull(sql.getConversationSQLModule().queryDataById(conversation.getId()));
        assertNull(sql.getMessageSQLModule().queryDataById(messageId));
    }

    /**
     * Searches the view tree depth first and returns true if any TextView whose text equals the
     * given text is shown; a match that is not shown does not end the search.
     */
    private static boolean showsText(View view, String text) {
        // A match returns its own isShown(); a hidden one gives false, and the parent's loop goes
        // on to its next child.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        // Only ViewGroups are descended into; any other view that is not a matching TextView gives
        // false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
