/*
 * Helpers shared by the media and viewer tests. open sets the server's mode, opens a trusted
 * visitor's chat through ChatDriver, and checks the service status reached. tapMoreItem opens the
 * input bar's more panel and clicks one of its grid items. rows and lastRow read the chat's
 * message list by reflection, and tapLastRow scrolls the list so the last row has a view holder
 * before clicking into it. visitorItem polls the server for a visitor's entry, and writePng writes
 * a solid red PNG for tests to send or show.
 */
package com.lornetec.live800lib.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorvedor.demoapp.ChatServerHost;
import com.dorvedor.demoapp.Loop;
import com.google.gson.JsonObject;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.inputviewlibrary.InputView1;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800sdk.R;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Opens the chat screen as the app does and works it for the media and viewer tests. */
final class MediaChat {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private MediaChat() {
    }

    /** The chat of a new visitor, opened through LIVManager.startService, once connected. */
    static LIVChatActivity open(String userId, boolean operatorMode) {
        // The mode is set before opening, so the first connection already sees it.
        ChatServerHost.server().setOperatorMode(operatorMode);
        LIVUserInfo info = new LIVUserInfo();
        info.setUserId(userId);
        info.setTrustUser(true);
        LIVChatActivity chat = ChatDriver.open(info);
        // Fails early if the connection did not reach the status expected for the mode asked for.
        assertEquals(operatorMode ? "2" : "1", LIVManager.getInstance().getCurrentServiceStatus());
        return chat;
    }

    /** Opens the more panel and taps its item: 0 picture, 1 camera, 2 video. */
    static void tapMoreItem(LIVChatActivity chat, int position) {
        View panel = chat.findViewById(com.lornetec.inputviewlibrary.R.id.multipanelview);
        // The third view is clicked only when the panel is not already shown.
        if (!panel.isShown()) {
            ((InputView1) chat.findViewById(R.id.input_view)).getThirdView().performClick();
        }
        Loop.until("more panel", () -> panel.isShown() && grid(panel) != null);
        GridView grid = grid(panel);
        // The position also serves as the item id in performItemClick.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * A depth-first search for the first shown GridView at or under v. It returns null when none
     * is shown, which keeps the callers' waits polling.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView && v.isShown()) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView grid = grid(((ViewGroup) v).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    static List<IMessage> rows(LIVChatActivity chat) {
        // Reads the activity's private uIMessagelist field by reflection.
        return ReflectionHelpers.getField(chat, "uIMessagelist");
    }

    static IMessage lastRow(LIVChatActivity chat) {
        List<IMessage> rows = rows(chat);
        // Returns null for an empty list, so instanceof checks in the callers' waits simply fail.
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** Taps the view with this id in the last row of the chat list. */
    static void tapLastRow(LIVChatActivity chat, int viewId) {
        RecyclerView list = chat.findViewById(R.id.liv_chat_lv);
        int last = rows(chat).size() - 1;
        // Scrolls first because the RecyclerView only has view holders for rows it has laid out.
        // The wait ends once the last row has one.
        list.scrollToPosition(last);
        Loop.until("last row shown", () -> list.findViewHolderForAdapterPosition(last) != null);
        list.findViewHolderForAdapterPosition(last).itemView.findViewById(viewId).performClick();
    }

    /** The first item of this kind the visitor sent, as the server stored it. */
    static JsonObject visitorItem(String userId, String kind) {
        // Polls until the entry exists, then reads it once more to return it.
        Loop.until("visitor's " + kind, () -> ChatDriver.entry(userId, "visitor", kind) != null);
        return ChatDriver.entry(userId, "visitor", kind);
    }

    static File writePng(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
