package com.lornetec.live800lib.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornetec.inputviewlibrary.InputView1;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800sdk.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the chat screen the way the app does (LIVManager.startService from a screen, then the
 * intent it starts) for a visitor of its own, and reads what the screen shows.
 */
final class ChatDriver {

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private ChatDriver() {
    }

    static LIVUserInfo visitor(String userId) {
        LIVUserInfo user = new LIVUserInfo();
        user.setUserId(userId + "-" + System.nanoTime());
        user.setNickname("visitor " + userId);
        user.setTrustUser(true);
        return user;
    }

    /**
     * Starts the chat for the visitor and waits until the connect has been answered. Listeners of
     * screens that earlier tests left open are dropped first: the SDK's receiver outlives them.
     */
    static LIVChatActivity open(LIVUserInfo user) {
        LIVReceiver.getInstance().cleanReceiverListener();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LIVManager.getInstance().startService(host, user);
        LIVChatActivity chat = start(LIVChatActivity.class, shadowOf(host).getNextStartedActivity());
        Dialog connecting = ShadowDialog.getLatestDialog();
        Loop.until("the connect reply", () -> !connecting.isShowing());
        return chat;
    }

    /** Starts the screen from the intent; closeAll() destroys it. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Destroys the screens the test started, as leaving them would (polling stops). */
    static void closeAll() {
        List<ActivityController<?>> started = new ArrayList<>(STARTED);
        STARTED.clear();
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /** Lets the main looper's clock run on by a second, for work the screen posts delayed. */
    static boolean later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return true;
    }

    static RecyclerView list(Activity chat) {
        return chat.findViewById(R.id.liv_chat_lv);
    }

    static InputView1 input(Activity chat) {
        return chat.findViewById(R.id.input_view);
    }

    /** The texts of the shown views under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lays the whole list out and tells whether one of its rows shows the text. */
    static boolean shows(Activity chat, String text) {
        RecyclerView list = list(chat);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getWidth(), list.getMeasuredHeight());
        return texts(list).contains(text);
    }

    /** The row of the list that shows the text (after shows() has laid it out), or null. */
    static View row(Activity chat, String text) {
        RecyclerView list = list(chat);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown page's grid of the emoji panel, or null before the panel is laid out. */
    static GridView grid(View panel) {
        ViewPager pager = panel.findViewById(R.id.vpEmotioin);
        return pager == null || pager.getChildCount() == 0 ? null : (GridView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
    }

    /** A loopback URL where nothing listens: a port just freed. */
    static String deadUrl() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/sdk";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the shown text's nearest clickable view, as a finger on the text would. */
    static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next intent the screen started for that screen class, or null when it started none. */
    static Intent started(Activity screen, Class<? extends Activity> target) {
        for (Intent intent = shadowOf(screen).getNextStartedActivity(); intent != null; intent = shadowOf(screen).getNextStartedActivity()) {
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The first entry of this kind in the visitor's conversation on the server, or null. */
    static JsonObject entry(String userId, String from, String kind) {
        for (JsonElement e : ChatServerHost.server().conversationOf(userId)) {
            JsonObject o = e.getAsJsonObject();
            if (from.equals(o.get("from").getAsString()) && kind.equals(o.get("kind").getAsString())) {
                return o;
            }
        }
        return null;
    }

    static int count(String userId, String from, String kind) {
        int n = 0;
        for (JsonElement e : ChatServerHost.server().conversationOf(userId)) {
            JsonObject o = e.getAsJsonObject();
            n += from.equals(o.get("from").getAsString()) && kind.equals(o.get("kind").getAsString()) ? 1 : 0;
        }
        return n;
    }
}
