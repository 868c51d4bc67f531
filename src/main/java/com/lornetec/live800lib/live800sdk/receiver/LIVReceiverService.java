/*
 * Polls a chat server for new messages from a bound Android service. The binder's statrtTimerTask
 * sets the static isOpenRun flag and schedules a one-shot TimerTask, which posts to mHandler. The
 * handler builds a URL from the connect token and the last message time, and sends it through
 * NetworkManager with this service as both listeners. Every outcome (reply, empty body, JSON error
 * or network error) calls startTimer again, so the next request is scheduled only after the
 * previous one ends. stopTimerTask and onDestroy clear the flag, so a reply still arriving
 * schedules nothing.
 */
package com.lornetec.live800lib.live800sdk.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetec.live800lib.live800sdk.storage.ApiUrls;
import com.lornetec.live800lib.live800sdk.message.MessageHandlerFactory;
import com.lornetec.live800lib.live800sdk.message.MessageHandler;
import com.lornetec.live800lib.live800sdk.network.NetworkManager;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverServiceListener;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LIVReceiverService extends Service implements Response.ErrorListener, Response.Listener<String> {

    /**
     * Static, so every instance and every binder share one running state. startTimer checks it,
     * and that check is how stopping cuts the reply-driven loop.
     */
    private static Boolean isOpenRun = false;
    /**
     * Poll interval in milliseconds: 2000 means 2 seconds between a reply and the next request.
     * startTimer overwrites it with its argument, so the delay given to statrtTimerTask stays.
     */
    private Long delay = 2000L;//定时器的周期

    /**
     * Made on first use. stopTimer nulls it because a cancelled Timer cannot schedule again, so
     * the next start must make a new one.
     */
    private Timer mTimer;
    /**
     * At most one task is pending; each round cancels and replaces it.
     */
    private TimerTask mTimerTask;

    /**
     * onBind makes a new binder for each bind, and all of them drive the same static flag.
     */
    public class ServiceBinder extends Binder implements LIVReceiverServiceListener {

        @Override
        public void statrtTimerTask(Long delay) {
            // A second call while polling is already on does nothing. Polling uses the delay
            // passed in.
            if (isOpenRun == false) {
                isOpenRun = true;
                startTimer(delay);
            }
        }

        @Override
        public void stopTimerTask() {
            // The flag is cleared before cancelling, so a request already in flight still gets its
            // reply, but that reply's startTimer call returns without scheduling.
            isOpenRun = false;
            stopTimer();
        }
    }

    /**
     * Schedules one request after the delay. It runs once, not at a fixed rate, so the cycle is
     * reply time plus delay: 2000 ms plus a 500 ms reply gives about 2.5 s between requests. The
     * delay is saved even when polling is off.
     */
    private void startTimer(Long delay) {
        this.delay = delay;
        if (!isOpenRun) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread; posting to mHandler moves the request
                // onto the thread whose Looper the handler was bound to.
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        };

        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOpenRun = false;
        stopTimer();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request is retried after the same delay, with no limit on retries.
        startTimer(delay);
    }

    @Override
    public void onResponse(String response) {
        Log.d("TAG", "response:" + response);
        try {
            if (TextUtils.isEmpty(response)) {
                // An empty reply carries nothing, and the poll goes on.
                startTimer(delay);
                return;
            } else {
                JSONObject mJson = new JSONObject(response);
                // A missing code becomes an empty string, which matches neither branch, so such a
                // reply is dropped and polling goes on.
                String code = mJson.optString("code", "");
                if (code.equals("0")) {
                    // If content is missing or is not an array, this throws JSONException, which
                    // the catch below handles by polling again.
                    JSONArray content = mJson.getJSONArray("content");
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject item = (JSONObject) content.get(i);

                        Log.d("收到的消息", item.toString());
                        String msgType = item.optString("msgType", "");

                        // Event items are routed by their eventType, so the factory gets the
                        // event's own type rather than "event".
                        if (msgType.equals("event")) {
                            msgType = item.optString("eventType", "");
                        }

                        // Each item's trimmed time overwrites the stored last time in turn, so
                        // after the loop it holds the last item's time, which the next poll sends
                        // as lastMsgTime. An empty time is stored as "0".
                        String msgTime = item.optString("msgTime", "").trim();
                        Conversation conversationforDB = SQLModule.getInstance().getConversationForDB();
                        //更新当前最后一条消息的时间戳
                        LIVChaterData.getInstance().setLastMsgTime(TextUtils.isEmpty(msgTime) ? "0" : msgTime);
                        // Without a stored conversation the item is still handled; there is just
                        // no conversation to save.
                        if (conversationforDB != null) {
                            //保存与客服的会话
                            SQLModule.getInstance().getConversationSQLModule().savedata(conversationforDB);
                        }

                        // An unknown type gives no handler; the item is logged and skipped, and
                        // the rest of the batch is still handled.
                        MessageHandler handler = MessageHandlerFactory.createHandler(msgType);
                        if (handler != null) {
                            handler.handle(item);
                        } else {
                            Log.d("Tag", "未获取到相关实现类！");
                        }
                    }
                } else if (code.equals("20043")) {
                    // Code 20043 carries no items. Instead, a chat-end message is built locally,
                    // stamped with the current time, marked as received and handed to LIVReceiver.
                    Message message = MessageConversionUtil.messageConten2Message(new LIVChatEndMessage(), Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
                    LIVReceiver.getInstance().setMessage(message);
                }
                startTimer(delay);
            }
        } catch (JSONException e) {
            Log.e("Tag", "解析json出错！");
            startTimer(delay);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            //请求消息
            String token = "";
            String lastMsgTime = "";
            // Without a connect response or its content, the token stays empty and the request
            // still goes out.
            if (LIVChaterData.getInstance().getLIVConnectResponse() != null && LIVChaterData.getInstance().getLIVConnectResponse().getContent() != null) {
                token = LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken();
            }
            lastMsgTime = LIVChaterData.getInstance().getLastMsgTime();
            if (TextUtils.isEmpty(lastMsgTime)) {
                lastMsgTime = "0";
            }

            String baseUrl = ApiUrls.getOperatorGetMsgUrl();
            // For example, token abc and last time 0 give baseUrl?token=abc&lastMsgTime=0.
            String url = baseUrl + "?token=" + token + "&lastMsgTime=" + lastMsgTime;
            // the token is masked in the log
            Log.d("TAG", "==========" + baseUrl + "?token=***&lastMsgTime=" + lastMsgTime);
            NetworkManager.getInstance().sendStringRequest(url, LIVReceiverService.this, LIVReceiverService.this);
        }
    };
}
