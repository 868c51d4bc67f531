/*
 * Runs the customer-chat screen. It connects through LIVManager, fills uIMessagelist with stored
 * history for the IMAdapter-backed list, sends text, image, voice and video, and reacts to pushed
 * messages through a registered LIVReceiverListener. Most branches switch on the current service
 * status kept on the shared LIVConnectResponse: "0" or no response means no service, "1" robot
 * mode and "2" a human session. The code moves that status to "2" after a transfer and to "1" or
 * "0" after an end message. onCreate must run initInputView and viewInit before LIVManageInit,
 * because the connect and receive callbacks touch inputView, actionbarView and adapter. Each send
 * goes through a sendX method that reconnects when there is no service, then a sendX1 method that
 * appends a placeholder row and lets updateMessageForPostion swap in the row built from each
 * callback's Message.
 */
package com.lornetec.live800lib.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lornetec.emotioinviewlibrary.EmojiConfig;
import com.lornetec.emotioinviewlibrary.IEmojiConfig;
import com.lornetec.emotioinviewlibrary.IEmotionSelectedListener;
import com.lornetec.imviewlibrary.adapter.IMAdapter;
import com.lornetec.imviewlibrary.config.DefaultConfig;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.EvaluationLisitoner;
import com.lornetec.imviewlibrary.listener.LinkSynchronizationListener;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.message.DefaultImageMessage1;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage1;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.inputviewlibrary.InputView1;
import com.lornetec.inputviewlibrary.config.EmoticonConfig;
import com.lornetec.inputviewlibrary.config.IconClickLisitener;
import com.lornetec.inputviewlibrary.config.IconConfig;
import com.lornetec.inputviewlibrary.config.InputViewConfig;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.MessageSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVCloseChattingListener;
import com.lornetec.live800lib.live800sdk.listener.LIVConnecttListener;
import com.lornetec.live800lib.live800sdk.listener.LIVMediaFileListener;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatStatusMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatWebMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVProductAnalyseMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVCSRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotBeginMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVMediaUtil;
import com.lornetec.live800lib.live800sdk.request.LIVRobotBeginRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.live800sdk.util.GifSizeFilter;
import com.lornetec.live800lib.live800sdk.util.MessageConversionUtil;
import com.lornetec.live800lib.mode.EmotionManager.EmotionModule;
import com.lornetec.live800lib.mode.voice.MediaRecord;
import com.lornetec.live800lib.ui.data.ChatData;
import com.lornetec.live800lib.ui.view.VoiceInfoView;
import com.lornetec.live800lib.ui.view.actionbar.ActionbarView;
import com.lornetec.live800lib.ui.view.closeviewdialog.CloseViewDialog;
import com.lornetec.live800lib.ui.view.color.LIVColor;
import com.lornetec.live800lib.ui.view.loadingdialog.LoadingDialog;
import com.lornetec.live800lib.util.AsyncTask;
import com.lornetec.live800lib.util.ImageUtils;
import com.lornetec.live800lib.util.PermissionUtil;
import com.lornetec.live800sdk.R;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import live800.com.multipanellibrary.ILoadDraw;
import live800.com.multipanellibrary.IMultipanelConfig;
import live800.com.multipanellibrary.MultipanelConfig;
import live800.com.multipanellibrary.MultipanelSelectedListener;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * The fields below are shared by the connection, recording, sending and receiving callbacks.
 * uIMessagelist and adapter together decide what the chat list shows, so once the adapter exists,
 * changes to the list are followed by a notify call on it.
 */
public class LIVChatActivity extends BaseActivity {


    /**
     * Request code for the Matisse image picker. onActivityResult matches it with RESULT_OK and
     * compresses and sends every returned path.
     */
    public static final int REQUEST_CODE_CHOOSE = 101;
    public static final int LIV_MEID_ACTIVITY = 2;
    /**
     * Absolute path of the file made by createTakePhotoFile for the camera app to write into.
     * onActivityResult reads it for request code 1 with RESULT_OK and hands it to photoProcessing.
     */
    private String camearPath;
    /**
     * Set to the current time when a connect lands in robot mode. transferOfArtificialService
     * sends it as the robot chat's start time, with the transfer moment as the end time.
     */
    private Long robotStartTime = 0L;
    /**
     * Guards showWebMessage so the product-link row is added at most once per activity instance.
     * It turns true only after a UI row was actually appended.
     */
    private boolean isShowWebMessage = false;
    //父布局控件
    private LinearLayout chatView = null;
    //Actionbar控件
    private ActionbarView actionbarView = null;
    //显示聊天数据的列表
    private RecyclerView chatListView = null;

    private Button newMessagebtn;
    private RelativeLayout relativeLayout;
    /**
     * Loading dialog shared by LIVManageInit, reLIVManageInit and transferOfArtificialService.
     * Each of them replaces the reference, and closeDialog, the connect callbacks and onDestroy
     * dismiss whichever one is current.
     */
    private Dialog connectDialog = null;
    private Dialog reConnectDialog = null;
    //关闭窗口提示dialog
    private Dialog closeDialog = null;
    private Dialog lacitonDialog = null;
    //用户信息
    private LIVUserInfo userInfo = null;

    /**
     * Overlay shown while holding the voice button. setCode(0) is the normal recording state and
     * setCode(1) the swiped-up state in which releasing does not send.
     */
    private VoiceInfoView voiceInfoView;
    /**
     * Drives the 16 ms recording tick started in VoiceTouch.onUp. It is cancelled on release, on
     * gesture cancel and when the 60 s limit is hit.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Becomes true when the timer itself stopped and sent a recording at the 60 s limit. ACTION_UP
     * then skips stopping and sending, so the same file is not sent twice.
     */
    private boolean isLongVoice = false;
    /**
     * Recorder for the current press. It is created in onUp, left null when starting fails, and
     * checked for null before stop calls.
     */
    public MediaRecord record = null;
    /**
     * Swipe state of the current recording. When it is true at release, the file is not sent.
     */
    public boolean isCancel = false;
    /**
     * Whole seconds recorded so far, derived from voiceTimeLong by the timer. It is sent as the
     * voice message duration and must be at least 1 for a release to send.
     */
    private int voidceTimeInt = 0;
    /**
     * Recording length in milliseconds, counted as 16 per timer tick rather than read from a
     * clock. It is reset to 0 at each start.
     */
    private Long voiceTimeLong = 0L;
    /**
     * True while idle and ready to record; false while a recording runs. onUp starts a recording
     * only when it is true, and move handling reacts only when it is false.
     */
    private boolean isVoice = true;
    /**
     * Y position of the touch inside the button when recording started. ACTION_MOVE compares it
     * with the current Y to decide between cancel and send.
     */
    public float downY = 0.0f;
    private String content = "";
    /**
     * Time of the last accepted ACTION_DOWN. A new press within 1000 ms of it is swallowed.
     */
    private long lastTime = 0;
    /**
     * Robot question and answer pairs collected from successful robot text replies. They are sent
     * with a transfer request and cleared after a successful transfer or an end message.
     */
    private ArrayList<LIVRobotBeginRequest.RobotInfoBean.QaListBean> qaList = new ArrayList<>();
    /**
     * Created in viewInit over uIMessagelist. The connect, send and receive callbacks call it
     * directly, so viewInit has to run before any of them can fire.
     */
    IMAdapter adapter = null;
    DefaultConfig defaultConfig = null;
    /**
     * Rows in display order, oldest first. History loads are inserted at the front from index 0
     * upward, and new messages are appended at the end.
     */
    private ArrayList<IMessage> uIMessagelist = new ArrayList<>();
    /**
     * Emoji panel setup built in initInputView and handed to the input view through
     * InputViewConfig.
     */
    private EmojiConfig emojiConfig;
    /**
     * Keys in panel order. The emoji panel maps a cell position to a key here, then looks up the
     * image source for that key in emoticonMap.
     */
    private ArrayList<String> emoticonList;
    private HashMap<String, String> emoticonMap;

    /**
     * Needed for taking a photo. It is requested with code 1002, whose grant starts takePhoto.
     */
    private static final String[] CAMERA =
            {Manifest.permission.CAMERA};
    /**
     * Needed for recording video. It is requested with code 1001, whose grant opens MediaActivity.
     */
    private static final String[] MANDATORY_PERMISSIONS =
            {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final String[] STATE =
            {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Storage permission requested in onCreate with code 1004. onRequestPermissionsResult has no
     * branch for that code, so setup goes on whatever the answer.
     */
    private static final String[] STATE_FILE =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created during construction, so its delayed posts run on the main thread. It is used for the
     * pull-to-refresh load and for the scroll after the input gains focus.
     */
    private Handler handler = new Handler();

    /**
     * Pull-to-refresh wrapper; pulling loads an older batch of stored messages into the top of the
     * list.
     */
    SwipeRefreshLayout swipeLy;
    private Dialog dialog;
    /**
     * Chooses the input view layout in initInputView: the chat layout when true, the robot layout
     * otherwise.
     */
    private boolean isChat = true;


    private InputView1 inputView;
    /**
     * Kept so onDestroy can unregister the same instance that setReceiverListener gave to
     * LIVManager.
     */
    private LIVReceiverListener listener;


    /**
     * 初始化livmanage
     */
    private void LIVManageInit() {
        // Shows a loading dialog and connects with the userInfo parsed in viewInit; both callbacks
        // dismiss the dialog. The status passed to onConnectSuccess picks the layout, and the
        // receiver listener is registered right after the request starts, without waiting for its
        // result.
        connectDialog = LoadingDialog.createLoadingDialog(this, "等待加载");
        connectDialog.show();
        LIVManager.getInstance().connect(userInfo, new LIVConnecttListener() {

            @Override
            public void onConnectSuccess(int status) {
                // Runs on every successful connect, before the mode handling. isShowWebMessage
                // keeps later connects from adding the product row again.
                showWebMessage();  //显示产品信息消息
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                // Human session: start the receiver service, hide the switch-to-human bar and show
                // the first two input icons.
                if (status == LIVManager.CHAT) {
                    LIVManager.getInstance().startReceiverService();
                    actionbarView.setlivInfoRl(View.GONE);
                    setInputViewVisibility(View.VISIBLE);
                } else if (status == LIVManager.ROBOT) { //机器人
                    setInputViewVisibility(View.GONE);
                    robotStartTime = System.currentTimeMillis();
                    LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
                    if (livConnectResponse != null) {
                        String switchHumanButton = livConnectResponse.getContent().getSwitchHumanButton();
                        if ("0".equals(switchHumanButton)) {
                            actionbarView.setlivInfoRl(View.GONE);
                            setInputViewVisibility(View.VISIBLE);
                        } else {
                            actionbarView.setlivInfoRl(View.VISIBLE);
                            setInputViewVisibility(View.GONE);
                        }
                    }
                    if (livConnectResponse != null) {
                        String robotWelcome = livConnectResponse.getContent().getRobotWelcome();
                        if (!TextUtils.isEmpty(robotWelcome)) {
                            // The welcome text becomes a received robot text message with success
                            // status, stamped now. It is then turned into a UI row the same way
                            // stored history is.
                            final Message message = MessageConversionUtil.messageConten2Message(new LIVRobotTextMessage(robotWelcome), Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
                            final IMessage iMessage = MessageConversionUtil.message2UIMessage(LIVChatActivity.this, message);
                            /**
                             * 插入本地
                             */
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (iMessage != null) {
                                        SQLModule.getmInstance().getMessageSQLModule().savedata(message);
                                        uIMessagelist.add(iMessage);
                                        adapter.notifyDataSetChanged();
                                    }

                                    // The scroll runs 1000 ms later and reads the item count at
                                    // that moment, so it lands on the last row even if more rows
                                    // arrived meanwhile.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            int itemCount = adapter.getItemCount();
                                            if (itemCount > 0) {
                                                chatListView.smoothScrollToPosition(itemCount - 1);
                                            }
                                        }
                                    }, 1000);
                                }
                            });
                        }
                    }
                }

            }

            // On failure the switch bar is hidden and the input icons shown. Typing stays
            // possible, and a later send finds no service and reconnects through reLIVManageInit.
            @Override
            public void onConnectError(LIVError e) {
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }

                actionbarView.setlivInfoRl(View.GONE);
                setInputViewVisibility(View.VISIBLE);

                // The SDK's error text is shown only when present. A null error or an empty text
                // shows nothing.
                if (e != null && !TextUtils.isEmpty(e.getContent())) {
                    showToast(e.getContent());
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int itemCount = adapter.getItemCount();
                        if (itemCount > 0) {
                            chatListView.smoothScrollToPosition(itemCount - 1);
                        }
                    }
                }, 1000);
            }
        });
        setReceiverListener();
    }

    /**
     * 显示产品信息消息（只显示一次）
     */
    private void showWebMessage() {
        // Everything runs on the main thread. It returns early when the row was already shown,
        // when there is no connect response or content, or when the product URL is empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowWebMessage) {
                    return;
                }
                LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
                if (livConnectResponse == null) {
                    return;
                }
                LIVConnectResponse.ContentBean content = livConnectResponse.getContent();
                if (content == null) {
                    return;
                }
                String productInfoUrl = content.getProductInfoUrl();
                if (!TextUtils.isEmpty(productInfoUrl)) {
                    // The web message is saved to the database before the UI row is built, so the
                    // stored record exists even when conversion returns null.
                    Message message = MessageConversionUtil.messageConten2Message(new LIVChatWebMessage(productInfoUrl), Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
                    SQLModule.getmInstance().getMessageSQLModule().savedata(message);
                    IMessage iMessage = MessageConversionUtil.message2UIMessage(LIVChatActivity.this, message);
                    if (iMessage != null) {
                        uIMessagelist.add(iMessage);
                        adapter.notifyDataSetChanged();
                        int itemCount = adapter.getItemCount();
                        if (itemCount > 0) {
                            chatListView.smoothScrollToPosition(itemCount - 1);
                        }
                        isShowWebMessage = true;
                    }
                }
            }
        });
    }

    /**
     * Touch handler for the hold-to-talk button. A press checks the audio permission and starts
     * recording through onUp, moves toggle the cancel state, release stops the recording and sends
     * it when it lasted at least one second and was not cancelled, and a cancel event stops it
     * without sending.
     */
    class VoiceTouch implements View.OnTouchListener {

        /**
         * Always returns true so the button keeps receiving the rest of the gesture after
         * ACTION_DOWN. Without that, the move and up events that drive cancel and send would not
         * arrive.
         */
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Debounce: if the last accepted press was at 4500 ms and this one at 5000 ms,
                    // the gap of 500 is under 1000, so the press is swallowed and lastTime stays
                    // 4500.
                    long currentTime = System.currentTimeMillis();
                    //防止用户快速递交数据
                    if (currentTime - lastTime < 1000) {
                        return true;
                    }
                    lastTime = currentTime;
                    Log.d("TAG", "手指按下了");
                    // Request code 1326 is passed to PermissionUtil. Its onSuccess starts the
                    // recording through onUp, reusing this same down event for the starting Y
                    // position.
                    PermissionUtil.setPermissonListener(LIVChatActivity.this, Manifest.permission.RECORD_AUDIO, 1326, new PermissionUtil.onPermissonListener() {
                        @Override
                        public void onSuccess() {
                            onUp(event, v);
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(LIVChatActivity.this, "请检查权限", Toast.LENGTH_SHORT).show();
                        }
                    });

                    break;
                case MotionEvent.ACTION_UP:
                    Log.d("TAG", "手指抬起了");
                    // Clears the shared recording flag that the evaluate-message handler checks
                    // before deferring its prompt.
                    ChatData.getInstance().setRecordingAudio(false);
                    // The recording ends with the press, and so does its timer.
                    if (timer != null) {
                        timer.cancel();
                    }
                    voiceInfoView.setVisibility(View.GONE);  //隐藏Ui
                    // Skipped when the 60 s timer already stopped and sent the file, or when
                    // starting failed and record is null.
                    if (!isLongVoice && record != null) {
                        boolean isSuccess = record.stopRecord();
                        Log.d("TAG", "隐藏UI");
                        // A failed stop and a cancelled swipe are treated alike: isCancel is set
                        // and nothing is sent.
                        if (isSuccess && !isCancel) {
                            // voidceTimeInt is whole seconds from the 16 ms tick count. A release
                            // after 62 ticks gives 992 ms, so it is 0 and the recording is
                            // rejected as too short.
                            if (voidceTimeInt < 1) {
                                Log.d("TAG", "语音发送处2" + voidceTimeInt);

                                showToast("录音时间过短");
                                    /*
                                      防止点击过快，录音过短导致的异常
                                     */
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        isVoice = true;

                                    }
                                });
                                // This early return skips the isVoice reset below, so the reset
                                // posted just above is the one that makes the button ready again.
                                return true;
                            }
                            Log.d("TAG", "语音发送处1" + voidceTimeInt);
                            // The duration passed on is in whole seconds, so 2.9 s of ticks is
                            // sent as 2.
                            sendVoiceMessage(new File(record.getFilePath()), voidceTimeInt);
                        } else {
                            isCancel = true;
                        }
                        isVoice = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d("TAG", "手指移动了");
                    float moveY = event.getY();
                    // Reacts only during an active, not auto-finished recording. With downY 800, a
                    // move to 550 (difference 250, over 200) enters the cancel state with code 1,
                    // and a move back to 770 (difference 30, under 50) returns to code 0.
                    // Differences from 50 to 200 leave the state unchanged.
                    if (!isLongVoice && !isVoice) {
                        if ((downY - moveY) > 200) {
                            isCancel = true;
                            voiceInfoView.setVisibility(View.VISIBLE);
                            voiceInfoView.setCode(1);
                            Log.d("TAG", "松开手指，取消发送");

                        }

                        if (((downY - moveY) < 50)) {
                            isCancel = false;
                            voiceInfoView.setVisibility(View.VISIBLE);
                            voiceInfoView.setCode(0);
                            Log.d("TAG", "显示手指上滑，取消发送");
                        }
                    }
                    break;


                // The gesture was taken away from the button. The recorder and timer stop, nothing
                // is sent, and isVoice is reset so the next press can record.
                case MotionEvent.ACTION_CANCEL:
                    Log.d("TAG", "权限取消了");
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (record != null) {
                        record.stopRecord();
                    }
                    isVoice = true;
                    voiceInfoView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return true;
        }


        /**
         * Starts a recording on the main thread. A leftover timer is cancelled first, and a start
         * is attempted only when isVoice is true, so a second start during a recording does
         * nothing. If the recorder throws, record is cleared, a toast asks for the recording
         * permission and no timer is started.
         */
        public void onUp(final MotionEvent event, final View v) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (isVoice) {
                        try {
                            /*初始化录音类*/
                            record = new MediaRecord();
                            // Counters and flags are reset only after startRecording returns, so a
                            // throwing start leaves the previous values and isVoice still true.
                            record.startRecording(LIVChatActivity.this);
                            isLongVoice = false;
                            isVoice = false;
                            /*提示用户*/
                            voiceInfoView.setVisibility(View.GONE);
                            /*初始化音频长度*/

                            voiceTimeLong = 0L;
                            voidceTimeInt = 0;
                            /*保存用户点击的位置*/

                            downY = event.getY();

                        } catch (Exception e) {
                            e.printStackTrace();
                            record = null;
                            Toast.makeText(v.getContext(), "请开启录音权限", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        voiceInfoView.setVisibility(View.VISIBLE);
                        voiceInfoView.setCode(0);
                        /*开启录音计时器*/
                        task = new TimerTask() {
                            // The timer thread only posts to voiceInfoView, so counting, the 60 s
                            // check and sending all happen on the main thread, alongside the touch
                            // handling that reads the same fields.
                            public void run() {
                                voiceInfoView.post(new Runnable() {
                                    public void run() {
                                        /*录音时长达到60s*/
                                        if (voiceTimeLong >= 60 * 1000) {
                                            // At 60 000 ms the recording ends itself. isLongVoice
                                            // tells the later ACTION_UP to skip, the timer is
                                            // disposed, and the file is sent only if stopRecord
                                            // reports success.
                                            isLongVoice = true;
                                            isVoice = true;
                                            timer.cancel();
                                            timer.purge();
                                            timer = null;
                                            voiceInfoView.setVisibility(View.GONE);
                                            if (!record.stopRecord()) {
                                                return;
                                            }
                                            sendVoiceMessage(new File(record.getFilePath()), voidceTimeInt);
                                        } else {
                                            if (isVoice == false) {
                                                // Each tick adds 16 ms whatever time really passed.
                                                // 63 ticks make 1008 ms, the first full second, and
                                                // the 60 s limit is reached after 3750 ticks.
                                                voiceTimeLong = voiceTimeLong + 16;
                                                int voiceSeconds = (int) (voiceTimeLong / 1000);
                                                // The whole-second count only grows, so it never
                                                // drops while the recording goes on.
                                                if (voiceSeconds > voidceTimeInt) {
                                                    voidceTimeInt = voiceSeconds;
                                                }

                                            }
                                        }
                                    }
                                });
                            }
                        };
/*开始*/
                        timer = new Timer(true);
                        // A daemon timer whose first run is 16 ms after scheduling, then every 16
                        // ms.
                        timer.schedule(task, 16, 16);

                    }
                }
            });

        }
    }

    private void goToAppSetting() { //跳转到设置界面
        // Opens this app's system details page so the user can grant permissions there. It uses
        // request code 123, which onActivityResult has no branch for.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    /**
     * The three icon setups built in initInputView and returned by the InputViewConfig getters.
     */
    private IconConfig firstConfig;
    private IconConfig secondConfig;
    private IconConfig thirdConfig;
    private MultipanelConfig multipanelConfig;

    /**
     * 显示聊天数据
     */
    private void showMessage() {
        // Loads the first batch with id -1, the same value the refresh uses when no row id is
        // known. Rows are inserted from index 0 upward, keeping the returned order ahead of
        // anything already in the list.
        MessageSQLModule messageSQLModule = SQLModule.getInstance().getMessageSQLModule();

        List<Message> messages = messageSQLModule.query20MessagesById(-1);
        if (messages != null && messages.size() > 0) {
            int index = 0;

            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                // A visitor message still marked as uploading is shown as failed, so its resend
                // action is offered. Other messages with direction 2 and send status 1 get a
                // received-error status instead.
                if (message.getDirection() == Message.DIRECTION_VISITOR_TO_OPERATOR && message.getSentStatus() == Message.SEND_STATUS_UPLOAD) {
                    message.setSentStatus(Message.SEND_STATUS_ERROE);
                } else if (message.getDirection() == 2 && message.getSentStatus() == 1) {
                    message.setReceivedStatus(Message.RECEIVED_STATUS_ERROE);
                }

                IMessage uiMessage = MessageConversionUtil.message2UIMessage(this, message);

                // Messages that cannot be converted are logged and left out, so the list can hold
                // fewer rows than the query returned.
                if (uiMessage != null) {
                    uIMessagelist.add(index, uiMessage);
                    index++;
                } else {
                    Log.d("TAG", "有不对的地方");
                }
            }

        }

    }

    /**
     * Called on back press so a pending toast from this screen does not outlive it.
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }


    /**
     * One toast is reused by showToast, so a new text replaces the shown one instead of queuing
     * behind it.
     */
    private Toast mToast;

    /**
     * 初始化
     */
    private void viewInit() {
        // Reads the user info JSON from the intent, stores it both here and in LIVChaterData,
        // builds the action bar and the list, and wires every IMAdapter callback into
        // DefaultConfig. History is loaded by showMessage before the adapter is created, so the
        // first bind already holds it.
        Gson gson = new Gson();
        String userInfoJson = getIntent().getStringExtra("userInfo");
        /**
         * 解析json数据
         */
        LIVUserInfo userInfo = gson.fromJson(userInfoJson, LIVUserInfo.class);
        this.userInfo = userInfo;
        LIVChaterData.getInstance().setLivUserInfo(userInfo);
        chatView = findViewById(R.id.liv_chat_view);

        //加入自己的ActionBar
        actionbarView = new ActionbarView(this);
        String chatTitle = getResources().getString(R.string.liv_chat_title);
        // Falls back to a built-in title when the string resource is empty.
        if (TextUtils.isEmpty(chatTitle)) {
            chatTitle = "在线客服";
        }
        actionbarView.titleTv.setText(chatTitle);
        actionbarView.userBtn.setVisibility(View.GONE);

        actionbarView.setListener(new BackClick());
        //转人工的监听
        actionbarView.setSwitchListener(new ActionbarView.SwitchListener() {
            @Override
            public void onSwitch() {
                transferOfArtificialService(null);

                inputView.setAutoFaqRlGone();
            }
        });

        // Index 0 puts the action bar above the list inside the parent layout.
        chatView.addView(actionbarView, 0);

        chatListView = findViewById(R.id.liv_chat_lv);
        newMessagebtn = findViewById(R.id.liv_chat_lv_new_message_button);
        newMessagebtn.setTextColor(Color.parseColor(LIVColor.getThemeColor(this)));
        newMessagebtn.setBackground(LIVColor.getNewMessageColor(this));
        // Jumps to the last row and hides the button itself.
        newMessagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessagebtn.setVisibility(View.GONE);
                int itemCount = adapter.getItemCount();
                if (itemCount > 0) {
                    chatListView.smoothScrollToPosition(itemCount - 1);
                }

            }
        });
        showMessage();
        defaultConfig = new DefaultConfig(this);
        defaultConfig.setBubbleColour(LIVColor.getBubbleColour(this));
        defaultConfig.setThemColor(LIVColor.getThemeColor(this));
        defaultConfig.setBubbleColour2(LIVColor.getBubbleColour2(this));
        defaultConfig.setChatPlayWhite(LIVColor.getChatPlayWhite(this));
        defaultConfig.setChatVoiceSuspendB(LIVColor.getChatVoiceSuspendB(this));
        // A message's transfer action carries routing JSON. Empty JSON leads to a transfer with
        // null routing, which transferOfArtificialService then leaves off the request.
        defaultConfig.setTurnToManListeren(new IConfig.TurnToManListeren() {
            @Override
            public void onTurnToManListeren(String json) {
                LIVUserInfo.RoutingInfo routingInfo = null;
                if (!TextUtils.isEmpty(json)) {
                    routingInfo = new Gson().fromJson(json, LIVUserInfo.RoutingInfo.class);
                }
                transferOfArtificialService(routingInfo);   //开始转人工
                inputView.setAutoFaqRlGone();
            }
        });
        // Forwards the current user info and product URL to the host app's registered listener.
        // Nothing happens when there is no connect response, no content, or no listener.
        defaultConfig.setClickProductLinkListeren(new IConfig.ClickProductLinkListeren() {
            @Override
            public void onClick() {

                LIVUserInfo livUserInfo = LIVChaterData.getInstance().getLivUserInfo();
                LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
                if (livConnectResponse == null) {
                    return;
                }
                LIVConnectResponse.ContentBean content = livConnectResponse.getContent();
                if (content == null) {
                    return;
                }
                String productInfoUrl = content.getProductInfoUrl();
                LIVManager.ClickProductLinkListeren clickProductLinkListeren = LIVChaterData.getInstance().getClickProductLinkListeren();
                if (clickProductLinkListeren != null) {
                    clickProductLinkListeren.onClick(LIVChatActivity.this, livUserInfo, productInfoUrl);
                }
            }
        });
        // Opens a link from a message in WebActivity, passing the path and the page title.
        defaultConfig.setClickUrlListeren(new IConfig.ClickUrlListeren() {
            @Override
            public void onClickUrlListeren(String path, String title) {
                Intent intent = new Intent(LIVChatActivity.this, WebActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        // Opens a synchronized link in WebActivity without a title. Empty items are ignored.
        defaultConfig.setLinkSynchronizationListener(new LinkSynchronizationListener() {
            @Override
            public void onClickItem(String item) {
                if (!TextUtils.isEmpty(item)) {
                    Intent intent = new Intent(LIVChatActivity.this, WebActivity.class);
                    intent.putExtra("path", item);
                    startActivity(intent);
                }
            }
        });
        /**
         * 设置点击重发监听
         */
        defaultConfig.setReMessageListeren(new IConfig.ReMessageListeren() {
            @Override
            public void reSendImageMessage(long id, String path, DefaultImageMessage1 defaultTextMessage) {
                if (!isNoService()) {
                    SQLModule.getInstance().getMessageSQLModule().deleteDataById(id);
                    uIMessagelist.remove(defaultTextMessage);
                    adapter.notifyDataSetChanged();
                }

                sendImageMessage(new File(path));

            }

            @Override
            public void reSendTextMessage(long id, String text, DefaultTextMessage1 defaultTextMessage) {
                // Text resends always drop the old row and record before sending again.
                SQLModule.getInstance().getMessageSQLModule().deleteDataById(id);
                uIMessagelist.remove(defaultTextMessage);
                adapter.notifyDataSetChanged();
                sendTextMessage(text);

            }

            @Override
            public void reSendVideoMessage(long id, String path, String thumbnailFilePath, String duration, int with, int height, DefaultVideoMessage1 defaultTextMessage) {
                if (!isNoService()) {
                    SQLModule.getInstance().getMessageSQLModule().deleteDataById(id);
                    uIMessagelist.remove(defaultTextMessage);
                    adapter.notifyDataSetChanged();
                }


                sendVideoMessage(path, thumbnailFilePath, duration, with, height);

            }

            @Override
            public void reSendVoiceMessage(long id, String path, long voiceLength, DefaultVoiceMessage1 defaultTextMessage) {
                if (!isNoService()) {
                    SQLModule.getInstance().getMessageSQLModule().deleteDataById(id);
                    uIMessagelist.remove(defaultTextMessage);
                    adapter.notifyDataSetChanged();
                }

                // The stored voice length is narrowed to int, matching the whole-second duration
                // used when sending.
                sendVoiceMessage(new File(path), (int) voiceLength);
            }
        });
        defaultConfig.setVoiceClickListeren(new IConfig.VoiceClickListeren() {
            @Override
            public void onVoiceMessageClick(long id) {
                MessageSQLModule messageSQLModule = SQLModule.getInstance().getMessageSQLModule();
                Message message = messageSQLModule.queryDataById(id);
                LIVMessageContent messageContent = message.getMessageContent();
                if (messageContent instanceof LIVChatVoiceMessage) {
                    LIVChatVoiceMessage liv_chatVoiceMessage = ((LIVChatVoiceMessage) messageContent);
                    liv_chatVoiceMessage.setRead(true);
                    message.setContent(new Gson().toJson(liv_chatVoiceMessage));
                    messageSQLModule.savedata(message);

                }
            }
        });
        defaultConfig.setVideoMessageClickListeren(new IConfig.VideoMessageClickListeren() {


            @Override
            public void onVideoMessageClickListeren(String path, int with, int height) {
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(LIVChatActivity.this, ShowVideoActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("with", with);
                    intent.putExtra("height", height);
                    startActivity(intent);
                }
            }
        });

        // A tap on empty list space collapses the input panels back to the default layout.
        defaultConfig.setClickBack(new IConfig.ClickBlank() {
            @Override
            public void onClickBlank() {
                inputView.setViewVisibilityForType(InputView1.DEFAULT_TYPE);
            }
        });

        defaultConfig.setContent2EmoticonContentListeren(new IConfig.content2EmoticonContent() {
            @Override
            public SpannableString oncontent2EmoticonContentListeren(String mContent) {
                // Turns message text into a span with emoticon images, the same conversion the
                // input box uses.
                return EmotionModule.getInstance().getShowContent(mContent);
            }
        });

        //评价
        defaultConfig.setEvaluationLisitoner(new EvaluationLisitoner() {
            // Builds the resolved feedback for a robot answer. The message's other field is parsed
            // as JSON and its solved value, default empty, is sent; if it is not JSON the raw
            // string is sent instead. Content that is not a robot answer returns before the
            // refresh, while a missing record still reaches the row refresh.
            @Override
            public void onResolved(long msgId) {
                Message message = SQLModule.getInstance().getMessageSQLModule().queryDataById(msgId);
                if (message != null) {
                    LIVMessageContent messageContent = message.getMessageContent();

                    if (messageContent != null) {
                        if (messageContent instanceof LIVRobotTextMessage) {
                            String other = ((LIVRobotTextMessage) messageContent).getOther();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(other);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                other = jsonObject.optString("solved", "");
                            }
                            evaluate(other, Message.EVALUATION_VIEW_STATUS_RESOLVED, message);

                        } else if (messageContent instanceof LIVRobotTextAndImageMessage) {
                            String other = ((LIVRobotTextAndImageMessage) messageContent).getOther();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(other);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                other = jsonObject.optString("solved", "");
                            }
                            evaluate(other, Message.EVALUATION_VIEW_STATUS_RESOLVED, message);

                        } else {
                            return;
                        }
                    }
                }

                // Only the evaluated row is rebound, found again by its local id. An id not in the
                // list skips the refresh.
                int index = getMessageIndexByMessageId(msgId);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);   //局部刷新
                }

            }

            // Same flow as onResolved, but it reads the unsolved value and records the unresolved
            // status.
            @Override
            public void onUnresolved(long msgId) {
                Message message = SQLModule.getInstance().getMessageSQLModule().queryDataById(msgId);
                if (message != null) {
                    LIVMessageContent messageContent = message.getMessageContent();
                    if (messageContent != null) {
                        if (messageContent instanceof LIVRobotTextMessage) {
                            String other = ((LIVRobotTextMessage) messageContent).getOther();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(other);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                other = jsonObject.optString("unsolved", "");
                            }
                            evaluate(other, Message.EVALUATION_VIEW_STATUS_UNRESOLVED, message);
                        } else if (messageContent instanceof LIVRobotTextAndImageMessage) {
                            String other = ((LIVRobotTextAndImageMessage) messageContent).getOther();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(other);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                other = jsonObject.optString("unsolved", "");
                            }
                            evaluate(other, Message.EVALUATION_VIEW_STATUS_UNRESOLVED, message);
                        } else {
                            return;
                        }
                    }
                }

                int index = getMessageIndexByMessageId(msgId);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
            }
        });

        defaultConfig.setLoadDisplayLisitener(new IConfig.loadDisplayListener() {
            @Override
            public void LoadDisplayFile(ImageView imageView, String url, @DrawableRes int placeholderImageResId) {
                // The placeholder is shown while loading and also stays when loading fails.
                Glide.with(LIVChatActivity.this)
                        .load(url)
                        .placeholder(placeholderImageResId)
                        .error(placeholderImageResId)
                        .into(imageView);
            }
        });
        // Tapping a related question sends it as if the user had typed it, including the
        // robot-mode checks.
        defaultConfig.setRelatedIssuesListener(new RelatedIssuesListener() {
            @Override
            public void onClickItem(String item) {
                sendTextMessage(item);
            }
        });

        defaultConfig.setImageMessageClickListeren(new IConfig.ImageMessageClickListeren() {
            @Override
            public void onImageMessageClick(String imagePath) {
                // Opens the full-screen image viewer with the image path.
                Intent intent = new Intent(LIVChatActivity.this, ImageViewActivity.class);
                intent.putExtra("imageUrl", imagePath);
                startActivity(intent);
            }
        });
        // The adapter shares uIMessagelist rather than holding its own copy of it, so every later
        // change to that list needs an adapter notify call.
        adapter = new IMAdapter(uIMessagelist, defaultConfig);
        chatListView.setLayoutManager(new LinearLayoutManager(this));
        chatListView.setAdapter(adapter);
        // The first scroll to the newest row waits 500 ms after the adapter is attached.
        chatListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int itemCount = adapter.getItemCount();
                if (itemCount > 0) {
                    chatListView.smoothScrollToPosition(itemCount - 1);
                }
            }
        }, 500);

        // Any touch on the list collapses the input panels. Returning false lets the list still
        // scroll.
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputView.setViewVisibilityForType(InputView1.DEFAULT_TYPE);
                return false;
            }
        });
    }

    /**
     * 评价机器人回答
     *
     * @param flag 评价附带的信息
     * @param code 2 已解决 3 未解决
     * @param msg  被评价的消息
     */
    public void evaluate(String flag, int code, Message msg) {
        // Stores the verdict on the message, saves it and refreshes the list, then tells the
        // robot. The value is "0" for resolved and "1" for anything else; detail and answer ids
        // come from robot text or text-and-image content and stay empty for other content. On
        // success the robot's reply is appended on the main thread; on error the loading dialog is
        // dismissed and a failure toast is shown.
        msg.setRobotEvaluationCode(code);
        SQLModule.getInstance().getMessageSQLModule().savedata(msg);  //更新本地数据库
        adapter.notifyDataSetChanged();
        LIVRobotEvaluateMessage robotEvaluateMessage = new LIVRobotEvaluateMessage();
        robotEvaluateMessage.setOther(flag);
        LIVMessageContent msgContent = msg.getMessageContent();
        String robotChatDetailId = "";
        String answerId = "";
        String value = "";
        if (code == Message.EVALUATION_VIEW_STATUS_RESOLVED) {
            value = "0";
        } else {
            value = "1";
        }
        if (msgContent instanceof LIVRobotTextMessage) {
            LIVRobotTextMessage robotTextMessage = (LIVRobotTextMessage) msgContent;
            robotChatDetailId = robotTextMessage.getRobotChatDetailId();
            answerId = robotTextMessage.getAnswerId();
        } else if (msgContent instanceof LIVRobotTextAndImageMessage) {
            LIVRobotTextAndImageMessage robotTextAndImageMessage = (LIVRobotTextAndImageMessage) msgContent;
            robotChatDetailId = robotTextAndImageMessage.getRobotChatDetailId();
            answerId = robotTextAndImageMessage.getAnswerId();
        }
        robotEvaluateMessage.setRobotChatDetailId(robotChatDetailId);
        robotEvaluateMessage.setValue(value);
        robotEvaluateMessage.setAnswerId(answerId);
        Message message = MessageConversionUtil.messageConten2Message(robotEvaluateMessage, Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
        LIVManager.getInstance().sendRobotMessage(message, new LIVSendRobotMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {
            }

            @Override
            public void onSendMessageError(Message message, LIVError error) {
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                Toast.makeText(LIVChatActivity.this, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSendMessageSuccess(Message message, final Message robotMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply row is added only when conversion succeeds, so a reply type
                        // that cannot be shown adds nothing.
                        IMessage iMessage = MessageConversionUtil.message2UIMessage(LIVChatActivity.this, robotMessage);
                        if (iMessage == null) {
                            return;
                        }
                        uIMessagelist.add(iMessage);
                        adapter.notifyDataSetChanged();
                        chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                });
            }
        });
    }

    /**
     * 根据消息id查找在列表中的位置
     */
    private int getMessageIndexByMessageId(long msgId) {
        // Linear search by local database id. It returns the first matching index, or -1 when the
        // list is null or has no match.
        if (uIMessagelist == null) {
            return -1;
        }
        for (int i = 0; i < uIMessagelist.size(); i++) {
            if (msgId == uIMessagelist.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the three icon setups, the more panel, the emoji panel and the InputViewConfig, then
     * hands them to the input view and attaches VoiceTouch to its hold-to-talk button. isChat
     * picks the layout type.
     */
    private void initInputView() {
        inputView = findViewById(R.id.input_view);
        /**
         * 设置类型
         */
        int mInputViewType;
        if (isChat) {
            mInputViewType = InputView1.INPUTVIEW_CONFIG_SDK_CHAT;
        } else {
            mInputViewType = InputView1.INPUTVIEW_CONFIG_SDK_ROBOT;
        }

        // The first icon toggles between voice and keyboard input, based on the mode the input
        // view reports now.
        firstConfig = new IconConfig(R.drawable.panel_but_voice_un, R.drawable.panel_but_keyboard, R.drawable.panel_but_keyboard, false, new IconClickLisitener() {
            @Override
            public void onClick() {
                if (inputView.isVoice()) {
                    inputView.setViewVisibilityForType(InputView1.EDIT_NOVICE_VOICE);
                } else {
                    inputView.setViewVisibilityForType(InputView1.EDIT_VOICE);
                }
            }
        });

        // The second icon opens the emoticon panel.
        secondConfig = new IconConfig(R.drawable.panel_but_expression_un, R.drawable.panel_but_expression_n, R.drawable.panel_but_expression_n, true, new IconClickLisitener() {
            @Override
            public void onClick() {
                inputView.setViewVisibilityForType(InputView1.EMOTION_TYPE);
            }
        });

        // The third icon is send in robot input or whenever text is present, and opens the more
        // panel otherwise. 501 characters are refused with a toast and the text kept; 20
        // characters are sent and the box cleared. In robot input with an empty box, nothing
        // happens.
        thirdConfig = new IconConfig(R.drawable.panel_but_add_un, R.drawable.panel_but_add_n, R.drawable.panel_but_add_n, false, new IconClickLisitener() {
            @Override
            public void onClick() {
                String inputViewContent = inputView.getInputViewContent();

                if (inputView.isRobot() || (!TextUtils.isEmpty(inputViewContent))) {
                    if (!TextUtils.isEmpty(inputViewContent)) {
                        if (inputViewContent.length() > 500) {
                            showToast("一条消息最多支持500字");
                            return;
                        }
                        sendTextMessage(inputViewContent);
                        inputView.setContent("");
                    }


                } else {
                    inputView.setViewVisibilityForType(InputView1.MORE_TYPE);
                }
            }
        });
        // Parallel arrays by panel position: 0 picture, 1 camera, 2 video. onMultipanelSelected
        // uses the same positions.
        final int[] ImageRes = new int[]{R.drawable.function_picture, R.drawable.function_photograph, R.drawable.function_video};
        final int[] titleRse = new int[]{R.string.picture__more_collection_cell_title, R.string.camera__more_collection_cell_title, R.string.video__more_collection_cell_title};
        // A four-by-two grid holding three items; the load callback skips any position beyond the
        // arrays.
        multipanelConfig = new MultipanelConfig(new IMultipanelConfig() {
            @Override
            public int getColumns() {
                return 4;
            }

            @Override
            public int getRows() {
                return 2;
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        }, new ILoadDraw() {
            @Override
            public void LoadDisplayFile(Context context, ImageView imageView, TextView textView, int position) {
                if (position >= ImageRes.length) {
                    return;
                }
                if (position >= titleRse.length) {
                    return;
                }
                imageView.setBackgroundResource(ImageRes[position]);
                textView.setText(titleRse[position]);
            }
        }, new MultipanelSelectedListener() {


            @Override
            public void onMultipanelSelected(int position) {
                switch (position) {
                    case 0:
                        // The shared counter goes up before another screen is launched.
                        // onActivityResult decrements it for every result.
                        ChatData.getInstance().addCount();
                        // Up to nine JPEG, PNG or GIF images, filtered by GifSizeFilter with 320,
                        // 320 and 5 MB limits. The result comes back under REQUEST_CODE_CHOOSE.
                        Matisse.from(LIVChatActivity.this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))         // 选择 mime 的类型
                                .countable(true)                        // true:选中后显示数字;false:选中后显示对号
                                .maxSelectable(9)                 // 可选的最大数
                                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))  // 图片过滤
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))  //首选的缩略图尺寸
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)   // 屏幕的方向
                                .thumbnailScale(0.5f)                   // 缩略图缩放比例
                                .imageEngine(new GlideEngine())         // 图片加载引擎
                                .theme(R.style.Matisse_Dracula)
                                .forResult(REQUEST_CODE_CHOOSE);        // 结果回调
                        break;
                    case 1:
                        boolean isPermission;
                        // Runtime permissions exist only from Android 6.0 on; below it they were
                        // granted at install time.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            isPermission = isPermission(CAMERA);
                        } else {
                            isPermission = true;
                        }

                        if (!isPermission) {
                            // Request code 1002 is answered in onRequestPermissionsResult, which
                            // calls takePhoto when every permission was granted.
                            ActivityCompat.requestPermissions(LIVChatActivity.this,
                                    CAMERA, 1002);
                        } else {
                            takePhoto();
                        }
                        break;
                    case 2:
                        /**
                         * 视频
                         */
                        boolean isPermission1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            isPermission1 = isPermission(MANDATORY_PERMISSIONS);
                        } else {
                            isPermission1 = true;  // 6.0以下无需动态申请
                        }
                        if (!isPermission1) {
                            // Request code 1001 is answered in onRequestPermissionsResult, which
                            // opens MediaActivity when both permissions were granted.
                            ActivityCompat.requestPermissions(LIVChatActivity.this,
                                    MANDATORY_PERMISSIONS, 1001
                            );
                        } else {
                            // MediaActivity uses request code 1. onActivityResult treats result
                            // code 2 with data as a recorded video, kept apart from the camera's
                            // RESULT_OK.
                            Intent intent = new Intent(LIVChatActivity.this, MediaActivity.class);
                            startActivityForResult(intent, 1);

                        }
                        break;
                }
            }
        });


        EmotionModule emotionModule = EmotionModule.getInstance();
        emoticonList = emotionModule.getEmoticonList();
        emoticonMap = emotionModule.getEmoticonMap();

        // A six-by-three emoji grid whose cell count follows the map size. Each cell loads the
        // image for the key at its position in emoticonList.
        emojiConfig = new EmojiConfig(new IEmojiConfig() {
            @Override
            public int getColumns() {
                return 6;
            }

            @Override
            public int getRows() {
                return 3;
            }

            @Override
            public int getEmojiCount() {
                return emoticonMap.size();
            }
        }, new com.lornetec.emotioinviewlibrary.ILoadDraw() {
            @Override
            public void LoadDisplayFile(Context context, ImageView imageView, int position) {
                Glide.with(context).load(emoticonMap.get(emoticonList.get(position))).into(imageView);
            }
        }, new IEmotionSelectedListener() {
            @Override
            public void onEmotionSelected(int i) {
                // Inserts the chosen emoticon into the edit box; onEmotionDelete removes one from
                // it.
                EmotionModule.getInstance().addEmoticon(inputView.getInputEditView(), i);
            }

            @Override
            public void onEmotionDelete() {
                EditText inputEditView = inputView.getInputEditView();
                EmotionModule.getInstance().deleteEmoticon(inputEditView);
            }
        });
        InputViewConfig inputViewConfig = new InputViewConfig() {
            @Override
            public IconConfig getFirstIconConfig() {
                return firstConfig;
            }

            @Override
            public IconConfig getSecondIconConfig() {
                return secondConfig;
            }

            @Override
            public IconConfig getThirdIconConfig() {
                return thirdConfig;
            }

            @Override
            public MultipanelConfig getMultipanelConfig() {
                return multipanelConfig;
            }

            @Override
            public EmoticonConfig getEmoticonConfig() {

                return new EmoticonConfig() {
                    @Override
                    public SpannableString onContent2Emoticon(String conten) {
                        return EmotionModule.getInstance().getShowContent(conten);
                    }
                };
            }

            @Override
            public EmojiConfig getEmojiConfig() {
                return emojiConfig;
            }

            @Override
            public void onTextChange(String text) {
                // Suggestions are requested only in robot mode ("1") with suggest switched on
                // ("1") and non-empty text. The reply opens the auto-FAQ panel only when the box
                // still holds exactly the queried text: typing "ab" and then "abc" drops the late
                // reply for "ab".
                LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
                if (livConnectResponse != null && "1".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(livConnectResponse.getContent().getIsOpenSuggest()) && livConnectResponse.getContent().getIsOpenSuggest().equals("1")) {  //机器人对话
                        LIVRobotPredictionMessage content = new LIVRobotPredictionMessage(text);
                        final Message message = MessageConversionUtil.messageConten2Message(content, Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
                        LIVManager.getInstance().sendRobotMessage(message, new LIVSendRobotMessageListener() {
                            @Override
                            public void onSendMessageStart(Message message) {

                            }

                            @Override
                            public void onSendMessageError(Message message, LIVError error) {

                            }

                            @Override
                            public void onSendMessageSuccess(final Message message, Message robotMessage) {
                                if (robotMessage == null) {
                                    return;
                                }
                                LIVMessageContent robotMsgContent = robotMessage.getMessageContent();

                                // Only a prediction reply with a non-null list opens the panel;
                                // other reply types and send errors are ignored.
                                if (robotMsgContent instanceof LIVCSRobotPredictionMessage) {
                                    final ArrayList predictions = ((LIVCSRobotPredictionMessage) robotMsgContent).getPredictions();
                                    if (predictions == null) {
                                        return;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String keywords = ((LIVRobotPredictionMessage) message.getMessageContent()).getKeywords();
                                            String inputViewContent = inputView.getInputViewContent();
                                            if (TextUtils.isEmpty(inputViewContent)) {
                                                return;
                                            }
                                            if (keywords.equals(inputViewContent)) {
                                                inputView.openAutoFaq(predictions, keywords);
                                            }
                                        }
                                    });

                                }
                            }
                        });
                    }
                }
                // Clearing the box hides the auto-FAQ panel in every mode.
                if (TextUtils.isEmpty(text)) {
                    inputView.setAutoFaqRlGone();
                }
            }

            @Override
            public void onInputViewGetfocus() {
                // Waits 500 ms after focus, then scrolls to the last row.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int itemCount = adapter.getItemCount();
                        if (itemCount > 0 && chatListView != null) {

                            chatListView.smoothScrollToPosition(itemCount - 1);
                        }
                    }
                }, 500);
            }
        };
        inputView.setConfig(inputViewConfig, mInputViewType);
        // Connects the hold-to-talk gesture; VoiceTouch does all recording and sending.
        inputView.getInputButton().setOnTouchListener(new VoiceTouch());   //按住说话的触摸监听
    }


    /**
     * 是否有服务
     *
     * @return
     */
    public boolean isNoService() {
        // True when there is no connect response or its status is "0". Robot ("1"), human ("2")
        // and any other value count as service.
        LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
        if (livConnectResponse == null) {         //null 没有服务
            return true;
        }
        boolean isNoService;
        if (livConnectResponse != null) {
            isNoService = "0".equals(livConnectResponse.getContent().getCurrentServiceStatus());
            if (isNoService) {

                return true;
            }
        }

        return false;
    }


    //内部类点击事件
    class BackClick implements ActionbarView.BackListener {

        /**
         * The close dialog is offered only in a human session ("2") whose stored conversation has
         * a message id. Otherwise the screen just finishes. onKeyDown applies the same rule to the
         * back key.
         */
        @Override
        public void onBack() {

            LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
            Conversation conversationForDB = SQLModule.getInstance().getConversationForDB();

            //在会话链接状态时才出现提示页面
            if (livConnectResponse != null && livConnectResponse.getContent() != null && "2".equals(livConnectResponse.getContent().getCurrentServiceStatus()) && conversationForDB != null && !TextUtils.isEmpty(conversationForDB.getMsgId())) {
                creatCloseView();
            } else {
                finish();
            }

        }
    }

    private void creatCloseView() {

        // Builds the dialog offering to leave or to end the chat. Ending asks the SDK to close the
        // chat, whose result only shows a toast on success, then dismisses the dialog and either
        // finishes or opens an evaluation screen.
        closeDialog = LoadingDialog.createColseViewDialog(LIVChatActivity.this, new CloseViewDialog.CloseViewDialogListener() {
            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onClose() {
                LIVManager.getInstance().closeChatting(new LIVCloseChattingListener() {
                    @Override
                    public void onCloseChattingSuccess() {
                        Toast.makeText(LIVChaterData.getInstance().getContext(), "结束对话成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCloseChattingError(LIVError error) {

                    }
                });
                if (closeDialog != null && closeDialog.isShowing()) {
                    closeDialog.dismiss();
                }
                LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
                Conversation conversationForDB = SQLModule.getInstance().getConversationForDB();

                // Finishes without evaluation unless the session is human, the conversation
                // exists, is not yet evaluated, has sent messages and has a message id, and the
                // SDK has evaluation options. These values are read right after the close request,
                // without waiting for its callback.
                if (livConnectResponse == null || !"2".equals(livConnectResponse.getContent().getCurrentServiceStatus()) || conversationForDB == null || conversationForDB.getHasEvaluated() || !conversationForDB.getHasSendMsg() || TextUtils.isEmpty(conversationForDB.getMsgId()) || LIVManager.getInstance().getEvaluateList() == null || LIVManager.getInstance().getEvaluateList().size() <= 0) {
                    finish();
                    return;
                }

                Intent intent = new Intent();
                // The web evaluation screen needs no URL; the native one is opened only when the
                // response carries a URL, and otherwise nothing more happens.
                if (LIVManager.getInstance().isWebEvaluate()) {
                    intent.setClass(LIVChatActivity.this, EvaluateWebActivity.class);
                    intent.putExtra("type", EvaluateActivity.CHAT_ACTIVITY);
                } else {
                    if (TextUtils.isEmpty(livConnectResponse.getContent().getUrl())) {
                        return;
                    }
                    intent.putExtra("type", EvaluateActivity.CHAT_ACTIVITY);
                    intent.setClass(LIVChatActivity.this, EvaluateActivity.class);
                }
                startActivity(intent);

            }
        });
        closeDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liv_activity_live800_chat);
        voiceInfoView = findViewById(R.id.voiceInfoView);

        initInputView();
        swipeLy = findViewById(R.id.swipe_ly);
        swipeLy.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeLy.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimaryDark);

        swipeLy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The older batch loads 1000 ms after the pull, and the spinner stops after the
                // load whether or not anything was found.
                swipeLy.setRefreshing(true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int msgId;
                        // The oldest row's id, cast to int, marks where the older batch should
                        // start. With no positive id, -1 is used.
                        if (uIMessagelist != null && uIMessagelist.size() > 0 && uIMessagelist.get(0) != null && uIMessagelist.get(0).getId() > 0) {
                            msgId = (int) uIMessagelist.get(0).getId();
                        } else {
                            Log.d("TAG", "没有获取到id");
                            msgId = -1;
                        }
                        Log.d("TAG", "拉取消息的msgId" + msgId);
                        List<Message> messages = SQLModule.getInstance().getMessageSQLModule().query20MessagesById(msgId);


                        if (messages != null && messages.size() > 0) {
                            int index = 0;

                            for (int i = 0; i < messages.size(); i++) {
                                Message message = messages.get(i);
                                // Unlike the first load, every older message is shown as
                                // successfully sent or received, so no resend action is offered on
                                // them.
                                if (message.getDirection() == Message.DIRECTION_VISITOR_TO_OPERATOR) {
                                    message.setSentStatus(Message.SEND_STATUS_SUCCESS);
                                } else {
                                    message.setReceivedStatus(Message.RECEIVED_STATUS_SUCCESS);
                                }
                                IMessage messageIChat = MessageConversionUtil.message2UIMessage(LIVChatActivity.this, message);
                                if (messageIChat != null) {
                                    // Rows go in from index 0 upward, so the batch keeps its order
                                    // above the existing rows. The list then scrolls to the top to
                                    // show them.
                                    uIMessagelist.add(index, messageIChat);
                                    index++;
                                }

                            }
                            adapter.notifyDataSetChanged();
                            chatListView.smoothScrollToPosition(0);
                        }

                        swipeLy.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        // 初始化头布局
        viewInit();
        // Storage access is requested only when missing on Android 6.0 and above.
        boolean isPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isPermission = isPermission(STATE_FILE);
        } else {
            isPermission = true;  // 6.0以下无需动态申请
        }
        if (!isPermission) {
            ActivityCompat.requestPermissions(LIVChatActivity.this,
                    STATE_FILE, 1004);
        }
        //初始化livmanage
        LIVManageInit();

    }

    @NonNull
    private File createTakePhotoFile() {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "take_photo");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(file, UUID.randomUUID().toString() + ".jpg");
        camearPath = file1.getPath();
        return file1;
    }

    public void takePhoto() {
        // Without a FileProvider authority from ChatData no content URI can be made, so the method
        // returns without doing anything.
        String authorities = ChatData.getInstance().getAuthorities();
        if (TextUtils.isEmpty(authorities)) {
            return;
        }

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only when some app can handle the capture intent; otherwise nothing happens and
        // the counter is not touched.
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createTakePhotoFile();
            Uri uri = FileProvider.getUriForFile(this, authorities, photoFile);


            // 授予相机应用写入该文件的权限
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePhotoIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Every app that can answer the capture intent gets write permission on the content
            // URI, since the output file belongs to this app.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            }

            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Request code 1 with RESULT_OK sends camearPath through photoProcessing. The counter
            // is raised after the launch to pair with the decrement in onActivityResult.
            startActivityForResult(takePhotoIntent, 1);
            ChatData.getInstance().addCount();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 申请权限后的状态
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only the camera code 1002 and the video code 1001. Either one continues the
        // action once every permission is granted. Otherwise the settings prompt is shown only
        // when the system would show no rationale for the first permission, which is the case
        // after the user chose not to be asked again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }

            if (isAllGranted) {
                takePhoto();
            } else {
                //弹出引导是否跳转到设置页面的提示框
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showDialogTipUserGoToAppSettting();
                }
            }

        }
        if (requestCode == 1001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }

            if (isAllGranted) {
                Intent intent = new Intent(LIVChatActivity.this, MediaActivity.class);
                startActivityForResult(intent, 1);
            } else {
                //弹出引导是否跳转到设置页面的提示框
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showDialogTipUserGoToAppSettting();
                }
            }
        }
    }

    /**
     * 提示用户
     */
    private void showDialogTipUserGoToAppSettting() {
        // The dialog cannot be dismissed with the back key. Its positive button opens the app
        // settings page and its negative button just closes it.
        new AlertDialog.Builder(this)
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允许本应用使用相关权限来保存和读取您的数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)// 设置是否可以通过点击 Back 键取消
                .show();
    }

    @Override
    protected void onResume() {
        // Polling restarts only in a human session. The screen is marked as shown and the keyboard
        // is hidden.
        super.onResume();
        //开启循环推送

        LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
        if (livConnectResponse != null && livConnectResponse.getContent() != null && "2".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            LIVManager.getInstance().startReceiverService();

        }
        LIVManager.getInstance().setShowChatActivity(true);
        inputView.concealKeyboard();
        // An evaluation that arrived during a recording was deferred by setting this flag. One
        // second after returning, the flag is cleared and the matching evaluation screen opens
        // with the evaluate type.
        if (ChatData.getInstance().isShouldDelayPush()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatData.getInstance().setShouldDelayPush(false);
                    Intent intent;
                    if (LIVManager.getInstance().isWebEvaluate()) {
                        intent = new Intent(LIVChatActivity.this, EvaluateWebActivity.class);
                    } else {
                        intent = new Intent(LIVChatActivity.this, EvaluateActivity.class);
                    }
                    intent.putExtra("type", EvaluateActivity.EVELUATE);
                    startActivity(intent);
                }
            }, 1000);

        }
    }

    // 拍照 图片选择 小视频 返回结果的监听
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Decremented for every result, including codes this method ignores.
        ChatData.getInstance().removerCount();
        // A camera result needs both RESULT_OK and a recorded target path; the compressed photo is
        // sent from a background compression.
        if ((requestCode == 1 && resultCode == RESULT_OK) && ((!TextUtils.isEmpty(camearPath)))) {
            if (!TextUtils.isEmpty(camearPath)) {
                photoProcessing(camearPath);
            }
        }
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainPathResult(data);
            // Every picked image is compressed and sent on its own, so each one becomes a separate
            // message.
            for (int i = 0; i < mSelected.size(); i++) {
                photoProcessing(mSelected.get(i));
            }

        }
        /*判断视频录制成功*/
        if ((requestCode == 1 && resultCode == 2) && data != null) {
            String filePathVideo = data.getStringExtra("SendVideoManager");
            String filePathThumbnail = data.getStringExtra("SendVideoManagerThumbnail");
            String duration = data.getStringExtra("SendVideoManagerTime");
            int with = data.getIntExtra("with", 0);
            int high = data.getIntExtra("height", 0);

            if (TextUtils.isEmpty(filePathVideo) || TextUtils.isEmpty(filePathThumbnail) || (TextUtils.isEmpty(duration))) {
                return;
            }

            sendVideoMessage(filePathVideo, filePathThumbnail, duration, with, high);

        }
    }

    /**
     * Paths returned by the last Matisse pick.
     */
    List<String> mSelected;


    /**
     * 发送图片异步处理
     *
     * @param imagePath
     */
    public void photoProcessing(final String imagePath) {
        // Compresses with Luban off the main thread. An IOException yields null and nothing is
        // sent; otherwise the compressed file goes to sendImageMessage.
        AsyncTask.getInstance().doInThread(new AsyncTask.Task<File>() {
            @Override
            public File run() {
                try {
                    return Luban.with(LIVChatActivity.this).load(new File(imagePath)).get();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onComplete(File value) {
                if (value != null) {
                    sendImageMessage(value);
                }
            }
        });
    }

    /**
     * Callback that reLIVManageInit runs after a successful reconnect, so a pending send can
     * continue.
     */
    public interface reMeesageLivManagerInit {
        void onSuccess();
    }

    private void reLIVManageInit(final reMeesageLivManagerInit reMeesageLivManagerInit) {
        // Same connect and layout handling as LIVManageInit, without the product row or the
        // error-state layout. onSuccess runs after any successful status, so the pending send
        // re-checks the status itself. On error it is never called and the pending send is
        // dropped.
        connectDialog = LoadingDialog.createLoadingDialog(this, "等待加载");
        connectDialog.show();
        LIVManager.getInstance().connect(userInfo, new LIVConnecttListener() {
            @Override
            public void onConnectSuccess(int status) {
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                if (status == LIVManager.CHAT) {
                    LIVManager.getInstance().startReceiverService();
                    actionbarView.setlivInfoRl(View.GONE);
                    setInputViewVisibility(View.VISIBLE);
                } else if (status == LIVManager.ROBOT) { //机器人
                    setInputViewVisibility(View.GONE);
                    robotStartTime = System.currentTimeMillis();
                    LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
                    if (livConnectResponse != null) {
                        String switchHumanButton = livConnectResponse.getContent().getSwitchHumanButton();
                        if ("0".equals(switchHumanButton)) {
                            actionbarView.setlivInfoRl(View.GONE);
                            setInputViewVisibility(View.VISIBLE);
                        } else {
                            actionbarView.setlivInfoRl(View.VISIBLE);
                            setInputViewVisibility(View.GONE);
                        }
                    }
                    if (livConnectResponse != null) {
                        String robotWelcome = livConnectResponse.getContent().getRobotWelcome();
                        if (!TextUtils.isEmpty(robotWelcome)) {
                            final Message message = MessageConversionUtil.messageConten2Message(new LIVRobotTextMessage(robotWelcome), Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
                            final IMessage iMessage = MessageConversionUtil.message2UIMessage(LIVChatActivity.this, message);
                            /**
                             * 插入本地
                             */
                            if (iMessage != null) {
                                // The welcome row is saved and appended 500 ms later through the
                                // list view's queue.
                                chatListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SQLModule.getmInstance().getMessageSQLModule().savedata(message);
                                        uIMessagelist.add(iMessage);
                                        adapter.notifyDataSetChanged();
                                        int itemCount = adapter.getItemCount();
                                        if (itemCount > 0) {
                                            chatListView.smoothScrollToPosition(itemCount - 1);
                                        }
                                    }
                                }, 500);

                            }
                        }
                    }
                }
                reMeesageLivManagerInit.onSuccess();
            }

            @Override
            public void onConnectError(LIVError e) {
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                if (e != null && !TextUtils.isEmpty(e.getContent())) {
                    showToast(e.getContent());
                }
            }
        });


    }

    private void sendImage1(final File file) {
        Message noticeMessage;
        // Chooses by service status: none or "0" adds a local no-service notice, "1" adds a notice
        // that images cannot be sent to the robot, "2" sends the image, and any other value does
        // nothing.
        LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
        //判斷是機器人 還是 人工
        if (livConnectResponse == null || "0".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {   //当前无服务
            noticeMessage = MessageConversionUtil.messageConten2Message(new LIVChatSystemMessage("当前无服务，你不能发送消息"), Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
        } else if ("1".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            noticeMessage = MessageConversionUtil.messageConten2Message(new LIVChatSystemMessage("当前为机器人模式，你不能发送图片消息"), Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
        } else if ("2".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            LIVChatImageMessage liv_chatImageMessage = new LIVChatImageMessage(file.getAbsolutePath());
            // The thumbnail size sent with the message is the full bitmap size of the compressed
            // file.
            ImageUtils.Size bitmapSize = ImageUtils.getBitmapSize(file);
            liv_chatImageMessage.setThumbnailWith(bitmapSize.getWith());
            liv_chatImageMessage.setThumbnailHight(bitmapSize.getHeight());

            final Message newMessage = MessageConversionUtil.messageConten2Message(liv_chatImageMessage, Message.SEND_STATUS_READY, true, System.currentTimeMillis(), "");

            final IMessage iMessage = MessageConversionUtil.message2UIMessage(this, newMessage);
            uIMessagelist.add(iMessage);
            adapter.notifyDataSetChanged();
            // Index of the placeholder just appended. Each send callback passes it to
            // updateMessageForPostion, which searches onward from it by message id.
            final int postion = uIMessagelist.size() - 1;
            LIVManager.getInstance().sendMediaMessage(newMessage, new LIVSendMediaMessageListener() {
                @Override
                public void onSendMessageStart(Message message) {
                    updateMessageForPostion(message, postion);
                    chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }

                @Override
                public void onSendMessageProgress(Message message, int progress) {

                }

                @Override
                public void onSendMessageError(Message message, LIVError error) {

                    updateMessageForPostion(message, postion);
                }

                @Override
                public void onSendMessageSuccess(final Message message) {
                    updateMessageForPostion(message, postion);

                }
            });
            return;
        } else {
            return;
        }
        final IMessage uiMessage = MessageConversionUtil.message2UIMessage(this, noticeMessage);
        uIMessagelist.add(uiMessage);
        adapter.notifyDataSetChanged();
        chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    private void sendImageMessage(final File file) {
        // Sends right away when a connect response exists and its status is not "0". With no
        // response or status "0", it reconnects first and sends from the success callback.
        LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
        if (livConnectResponse != null) {
            if (livConnectResponse == null || (!"0".equals(livConnectResponse.getContent().getCurrentServiceStatus()))) {
                sendImage1(file);
                return;
            }
        }
        reLIVManageInit(new reMeesageLivManagerInit() {
            @Override
            public void onSuccess() {
                sendImage1(file);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LIVManager.getInstance().stopReceiverService();
        Log.d("TAG", "停止轮训");
        LIVManager.getInstance().removeReceiverListener(listener);
        final Message message = MessageConversionUtil.messageConten2Message(new LIVChatStatusMessage(), Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
        LIVManager.getInstance().sendMessage(message, new LIVSendMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {
            }

            @Override
            public void onSendMessageError(Message message, LIVError error) {
                Log.d("TAG", "通知服务器状态失败");
            }

            @Override
            public void onSendMessageSuccess(Message message) {
                Log.d("TAG", "通知服务器状态成功");
            }
        });

        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
            connectDialog = null;
        }
        if (reConnectDialog != null && reConnectDialog.isShowing()) {
            reConnectDialog.dismiss();
            reConnectDialog = null;
        }
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.dismiss();
            closeDialog = null;
        }
        if (lacitonDialog != null && lacitonDialog.isShowing()) {
            lacitonDialog.dismiss();
            lacitonDialog = null;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        LIVManager.getInstance().setShowChatActivity(false);
        Log.d("TAG", "进入onPause");
        LIVManager.getInstance().stopReceiverService();
        final Message message = MessageConversionUtil.messageConten2Message(new LIVChatStatusMessage(), Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
        LIVManager.getInstance().sendMessage(message, new LIVSendMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {
            }

            @Override
            public void onSendMessageError(Message message, LIVError error) {
                Log.d("TAG", "通知服务器失败");
            }

            @Override
            public void onSendMessageSuccess(Message message) {
                Log.d("TAG", "通知服务器成功");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hides a pending toast before the default back handling finishes the screen.
        cancelToast();
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: it opens the close dialog in a human session with a
        // stored message id, and finishes otherwise. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
            Conversation conversationForDB = SQLModule.getInstance().getConversationForDB();
            //在会话链接状态时才出现提示页面
            if (livConnectResponse != null && livConnectResponse.getContent() != null && "2".equals(livConnectResponse.getContent().getCurrentServiceStatus()) && conversationForDB != null && !TextUtils.isEmpty(conversationForDB.getMsgId())) {
                creatCloseView();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Swaps the entry for a fresh UI message built from the callback's Message. The swap is posted
     * so the list and adapter change only on the main thread. The index was taken right after the
     * placeholder was appended; older history pulled in above it since moves the row down, so the
     * row is found again by its message id from that index on.
     */
    private void updateMessageForPostion(final Message message, final int postion) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IMessage ichatUI = MessageConversionUtil.message2UIMessage(LIVChatActivity.this, message);
                int index = postion;
                // If no row from the saved index onward has the callback's chat message id, or
                // that id is null, the saved index itself is replaced. Example: a placeholder
                // appended at 10, with 20 older rows loaded since, is found at 30 by its id.
                for (int i = postion; i < uIMessagelist.size(); i++) {
                    if (message.getChatMsgId() != null && message.getChatMsgId().equals(uIMessagelist.get(i).getMsgId())) {
                        index = i;
                        break;
                    }
                }
                uIMessagelist.remove(index);
                uIMessagelist.add(index, ichatUI);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 发送视频消息
    private void sendVideoMessage(final String filePathVideo, final String filePathThumbnail, final String duration, final int with, final int height) {
        // Sends right away when a connect response exists and its status is not "0"; otherwise it
        // reconnects first and sends from the success callback.
        LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
        if (livConnectResponse != null) {
            if (livConnectResponse == null || (!"0".equals(livConnectResponse.getContent().getCurrentServiceStatus()))) {
                sendVideoMessage1(filePathVideo, filePathThumbnail, duration, with, height);
                return;
            }
        }
        reLIVManageInit(new reMeesageLivManagerInit() {
            @Override
            public void onSuccess() {
                sendVideoMessage1(filePathVideo, filePathThumbnail, duration, with, height);
            }
        });
    }

    private void sendVideoMessage1(String filePathVideo, String filePathThumbnail, String duration, int with, int height) {
        LIVConnectResponse livConnectResponse;
        // None or "0" adds a no-service notice, "1" a notice that robot mode cannot take the
        // video, and "2" sends it. Any other status does nothing.
        livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
        if (livConnectResponse == null || "0".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            showSystemMessage("当前无服务，你不能发送消息");
            return;
        }

        //判斷是機器人 還是 人工
        if ("1".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            showSystemMessage("当前机器人服务，你不能发送消息");
            return;
        } else if ("2".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            LIVChatVideoMessage liv_chatVideoMessage = new LIVChatVideoMessage(filePathVideo, filePathThumbnail);
            liv_chatVideoMessage.setDuration(duration);
            liv_chatVideoMessage.setWith(with);
            liv_chatVideoMessage.setHeight(height);


            // The video placeholder is created in ready-to-send state with the path, thumbnail,
            // duration text and size from MediaActivity.
            final Message newMessage = MessageConversionUtil.messageConten2Message(liv_chatVideoMessage, Message.SEND_STATUS_READY, true, System.currentTimeMillis(), "");

            final IMessage iMessage = MessageConversionUtil.message2UIMessage(this, newMessage);
            uIMessagelist.add(iMessage);
            adapter.notifyDataSetChanged();
            final int postion = uIMessagelist.size() - 1;
            LIVManager.getInstance().sendMediaMessage(newMessage, new LIVSendMediaMessageListener() {
                @Override
                public void onSendMessageStart(Message message) {
                    updateMessageForPostion(message, postion);
                    chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }

                @Override
                public void onSendMessageProgress(Message message, int progress) {

                }

                @Override
                public void onSendMessageError(Message message, LIVError error) {

                    updateMessageForPostion(message, postion);
                }

                @Override
                public void onSendMessageSuccess(final Message message) {

                    updateMessageForPostion(message, postion);
                }
            });
        }
    }


    private void sendVoiceMessage(final File file, final int duration) {
        // Sends right away when a connect response exists and its status is not "0"; otherwise it
        // reconnects first and sends from the success callback.
        LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
        if (livConnectResponse != null) {
            if (livConnectResponse == null || (!"0".equals(livConnectResponse.getContent().getCurrentServiceStatus()))) {
                sendVoiceMessage1(file, duration);
                return;
            }
        }
        reLIVManageInit(new reMeesageLivManagerInit() {
            @Override
            public void onSuccess() {
                sendVoiceMessage1(file, duration);
            }
        });
    }

    private void sendVoiceMessage1(final File file, final int duration) {
        LIVConnectResponse livConnectResponse;
        // Only status "2" sends. None or "0" and "1" pick a notice text that the shared tail
        // appends, while any other value returns without a notice.
        livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
        Message noticeMessage;
        String liv_text;   //系统提示文本
        //判斷是機器人 還是 人工
        if (livConnectResponse == null || "0".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            liv_text = "当前无服务，你不能发送消息";
        } else if ("1".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            liv_text = "当前为机器人模式，你不能发送语音消息";
        } else if ("2".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            // Duration is in whole seconds, as counted by the recording timer or read back on a
            // resend.
            LIVChatVoiceMessage voiceMessage = new LIVChatVoiceMessage(file.getAbsolutePath(), duration);
            final Message newMessage = MessageConversionUtil.messageConten2Message(voiceMessage, Message.SEND_STATUS_READY, true, System.currentTimeMillis(), "");
            final IMessage iMessage = MessageConversionUtil.message2UIMessage(this, newMessage);
            uIMessagelist.add(iMessage);
            adapter.notifyDataSetChanged();
            final int postion = uIMessagelist.size() - 1;
            LIVManager.getInstance().sendMediaMessage(newMessage, new LIVSendMediaMessageListener() {
                @Override
                public void onSendMessageStart(Message message) {
                    updateMessageForPostion(message, postion);
                    chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }

                @Override
                public void onSendMessageProgress(Message message, int progress) {

                }

                @Override
                public void onSendMessageError(Message message, LIVError error) {

                    updateMessageForPostion(message, postion);
                }

                @Override
                public void onSendMessageSuccess(final Message message) {

                    updateMessageForPostion(message, postion);
                }
            });
            return;
        } else {
            return;
        }
        // The notice is a received system message shown only in the list; it is not written to the
        // message database here.
        noticeMessage = MessageConversionUtil.messageConten2Message(new LIVChatSystemMessage(liv_text), Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
        IMessage message = MessageConversionUtil.message2UIMessage(this, noticeMessage);
        uIMessagelist.add(message);
        adapter.notifyDataSetChanged();
        chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 发送文字消息（此时可能没有会话）
     *
     * @param text
     */
    private void sendTextMessage(final String text) {
        // Entry point for typed text, related questions and text resends. With a response whose
        // status is not "0" it sends right away; otherwise it reconnects first and sends from the
        // success callback.
        LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();

        if (livConnectResponse != null) {
            if (livConnectResponse == null || (!"0".equals(livConnectResponse.getContent().getCurrentServiceStatus()))) {
                sendTextMessage1(text);
                return;
            }
        }
        reLIVManageInit(new reMeesageLivManagerInit() {
            @Override
            public void onSuccess() {
                sendTextMessage1(text);
            }
        });

    }

    /**
     * 对话成功
     * 发送文本消息
     *
     * @param text
     */
    private void sendTextMessage1(String text) {


        // None or "0" adds a notice. In robot mode text goes to the robot and its reply is handled
        // here; in a human session it is sent as chat text.
        Message newMessage;
        LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
        if (livConnectResponse == null || "0".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            showSystemMessage("当前无服务，你不能发送消息");
            return;
        }
        //判斷是機器人 還是 人工
        if ("1".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {   //机器人对话
            boolean sendState;
            int sateType;
            // In robot mode, text of 200 characters or more is replaced by a local length-limit
            // notice, marked as received rather than sent, shown and never sent. 250 characters
            // give that notice; 199 are sent.
            int length = text.length();
            if (length >= 200) {
                text = "您好！问题的长度超过了最大限制，请简化一下再提交。";
                sateType = Message.RECEIVED_STATUS_READY;
                sendState = false;
            } else {
                sateType = Message.SEND_STATUS_READY;
                sendState = true;
            }

            final Message message = MessageConversionUtil.messageConten2Message(new LIVRobotTextMessage(text), sateType, sendState, System.currentTimeMillis(), "");
            final IMessage iMessage = MessageConversionUtil.message2UIMessage(this, message);
            uIMessagelist.add(iMessage);
            adapter.notifyDataSetChanged();
            final int postion = uIMessagelist.size() - 1;



            if (length >= 200) {
                chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
                return;
            }

            LIVManager.getInstance().sendRobotMessage(message, new LIVSendRobotMessageListener() {
                @Override
                public void onSendMessageStart(Message message) {
                    updateMessageForPostion(message, postion);
                    chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);


                }

                @Override
                public void onSendMessageError(Message message, LIVError error) {
                    updateMessageForPostion(message, postion);
                }

                @Override
                public void onSendMessageSuccess(final Message message, final Message robotMessage) {

                    // The sent placeholder is replaced first. A switch-to-operator reply starts a
                    // transfer with its routing information and adds no row.
                    updateMessageForPostion(message, postion);
                    final LIVMessageContent robotMsgContent = robotMessage != null ? robotMessage.getMessageContent() : null;

                    if (robotMsgContent != null && robotMsgContent instanceof LIVRobotSwitchToOperatorMessage) { //转人工
                        LIVUserInfo.RoutingInfo routingInfo = ((LIVRobotSwitchToOperatorMessage) robotMsgContent).getRoutingInfoBean();
                        transferOfArtificialService(routingInfo);   //开始转人工
                        inputView.setAutoFaqRlGone();
                        return;
                    }

                    final IMessage finalIChatMessage = MessageConversionUtil.message2UIMessage(LIVChatActivity.this, robotMessage);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalIChatMessage == null)
                                return;
                            uIMessagelist.add(finalIChatMessage);
                            adapter.notifyDataSetChanged();
                            chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);


                            // Only a text question answered by a robot text is kept, stamped with
                            // the current time, for the next transfer request.
                            LIVMessageContent sendMessage = message.getMessageContent();
                            LIVMessageContent receiveMessage = robotMessage.getMessageContent();
                            if (sendMessage instanceof LIVRobotTextMessage && receiveMessage instanceof LIVRobotTextMessage) {
                                if (message == null || robotMessage == null) {
                                    return;
                                }
                                String question = ((LIVRobotTextMessage) sendMessage).getContent();
                                String answers = ((LIVRobotTextMessage) receiveMessage).getContent();
                                qaList.add(new LIVRobotBeginRequest.RobotInfoBean.QaListBean(question, answers, Long.toString(System.currentTimeMillis())));

                            }
                        }
                    });

                }
            });
            return;
        }

        /**
         * 人工对话
         */
        else if ("2".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {

            // In a human session the text goes through the plain chat send, with no robot reply to
            // handle.
            LIVChatTextMessage liv_chatTextMessage = new LIVChatTextMessage(text);
            newMessage = MessageConversionUtil.messageConten2Message(liv_chatTextMessage, Message.SEND_STATUS_READY, true, System.currentTimeMillis(), "");
            IMessage iMessage = MessageConversionUtil.message2UIMessage(this, newMessage);
            uIMessagelist.add(iMessage);
            adapter.notifyDataSetChanged();

            final int postion = uIMessagelist.size() - 1;

            LIVManager.getInstance().sendMessage(newMessage, new LIVSendMessageListener() {
                @Override
                public void onSendMessageStart(Message message) {
                    updateMessageForPostion(message, postion);
                    chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }

                @Override
                public void onSendMessageError(Message message, LIVError error) {
                    updateMessageForPostion(message, postion);


                }

                @Override
                public void onSendMessageSuccess(Message message) {

                    updateMessageForPostion(message, postion);

                }
            });
        }
    }

    private void showSystemMessage(final String msg) {
        // Adds a local system notice on the main thread and scrolls to it; the notice is not
        // written to the message database here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = MessageConversionUtil.messageConten2Message(new LIVChatSystemMessage(msg), Message.RECEIVED_STATUS_SUCCESS, false, System.currentTimeMillis(), "");
                final IMessage uiMessage = MessageConversionUtil.message2UIMessage(LIVChatActivity.this, message);
                uIMessagelist.add(uiMessage);
                adapter.notifyDataSetChanged();
                chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        });

    }

    public void showToast(String text) {

        // The first call creates the shared toast; later calls reuse it with the new text and a
        // short duration.
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void setReceiverListener() {

        // Registers one listener with LIVManager for pushed messages. Messages with no content are
        // dropped. Media messages are downloaded and persisted, end messages reset the mode and
        // may open an evaluation, evaluate messages open the evaluation screen, and
        // product-analysis messages attach product cards to matching text rows.
        listener = new LIVReceiverListener() {

            @Override
            public void onReceiver(final Message message) {
                if (message == null) {
                    return;
                }

                if (message.getMessageContent() == null) {
                    return;
                }
                LIVMessageContent messageContent = message.getMessageContent();


                // Text, system and file messages are appended and shown at once; the list scrolls
                // to them 1000 ms later.
                if (messageContent instanceof LIVChatTextMessage || messageContent instanceof LIVChatSystemMessage || messageContent instanceof LIVChatFileMessage
                ) {

                    IMessage uiMessage = MessageConversionUtil.message2UIMessage(LIVChatActivity.this, message);
                    uIMessagelist.add(uiMessage);
                    adapter.notifyDataSetChanged();
                    chatListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        }
                    }, 1000);
                } else if (messageContent instanceof LIVChatImageMessage || messageContent instanceof LIVChatVoiceMessage || messageContent instanceof LIVChatVideoMessage) {
                    // Media rows appear at once, then the file is fetched. Each download callback
                    // replaces the row by its saved index and writes the message content back to
                    // the database as JSON, so the stored record follows the download state.
                    final Gson gson = new Gson();
                    IMessage uiMessage = MessageConversionUtil.message2UIMessage(LIVChatActivity.this, message);
                    uIMessagelist.add(uiMessage);
                    adapter.notifyDataSetChanged();
                    final int postion = uIMessagelist.size() - 1;
                    final MessageSQLModule messageSQLModule = SQLModule.getInstance().getMessageSQLModule();

                    LIVMediaUtil.getMediaFile(message, new LIVMediaFileListener() {
                        @Override
                        public void onDownloadFileStart(Message message) {
                            updateMessageForPostion(message, postion);
                            chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);

                            message.setContent(gson.toJson(message.getMessageContent()));
                            messageSQLModule.savedata(message);

                        }

                        @Override
                        public void onDownloadFileProgress(Message message, int progress) {
                        }

                        @Override
                        public void onDownloadFileError(Message message, LIVError error) {

                            updateMessageForPostion(message, postion);

                            message.setContent(gson.toJson(message.getMessageContent()));
                            messageSQLModule.savedata(message);
                        }

                        @Override
                        public void onDownloadFileSuccess(Message message) {
                            updateMessageForPostion(message, postion);

                            message.setContent(gson.toJson(message.getMessageContent()));
                            messageSQLModule.savedata(message);
                        }
                    }, LIVChaterData.getInstance().getContext());


                } else if (messageContent instanceof LIVChatEndMessage) {
                    // Collected Q&A pairs belong to the ended chat, so they are dropped.
                    qaList.clear();
                    LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
                    Conversation conversationForDB = SQLModule.getInstance().getConversationForDB();


                    Log.d("LIVChat", "livConnectResponse.getContent().getCurrentServiceStatus" + livConnectResponse.getContent().getCurrentServiceStatus());
                    /**
                     * 已链接服务状态才展示评价
                     */
                    if (livConnectResponse != null && "2".equals(livConnectResponse.getContent().getCurrentServiceStatus()) && conversationForDB != null && !conversationForDB.getHasEvaluated() && conversationForDB.getHasSendMsg() && !TextUtils.isEmpty(conversationForDB.getMsgId())) {
                        Intent intent = new Intent();
                        if (LIVManager.getInstance().isWebEvaluate()) {
                            intent.setClass(LIVChatActivity.this, EvaluateWebActivity.class);
                            intent.putExtra("type", EvaluateActivity.END_MESSAGE);

                            startActivity(intent);
                        } else {
                            Log.d("LIVChat", "livConnectResponse.getContent().getUrl()" + livConnectResponse.getContent().getUrl());
                            if (!TextUtils.isEmpty(livConnectResponse.getContent().getUrl())) {
                                intent.putExtra("type", EvaluateActivity.END_MESSAGE);
                                intent.setClass(LIVChatActivity.this, EvaluateActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    if (livConnectResponse != null) {
                        String serviceStatus = livConnectResponse.getContent().getServiceStatus();

                        // A service status of "3" or "1" puts the session back in robot mode with
                        // text-and-voice input; any other value means no service.
                        if ("3".equals(serviceStatus) || "1".equals(serviceStatus)) {
                            livConnectResponse.getContent().setCurrentServiceStatus("1");
                            inputView.setViewVisibilityForType(InputView1.EDIT_NOVICE_VOICE);
                        } else {
                            livConnectResponse.getContent().setCurrentServiceStatus("0");
                        }
                        String switchHumanButton = livConnectResponse.getContent().getSwitchHumanButton();
                        //机器人   换人工按钮隐藏
                        if ("2".equals(serviceStatus) || livConnectResponse.getContent().getCurrentServiceStatus().equals("0") || "0".equals(switchHumanButton)) {
                            actionbarView.setlivInfoRl(View.GONE);
                            setInputViewVisibility(View.VISIBLE);
                        } else {
                            actionbarView.setlivInfoRl(View.VISIBLE);
                            setInputViewVisibility(View.GONE);

                        }
                    }
                    // Polling stops with the session; a transfer or a human connect starts it
                    // again.
                    LIVManager.getInstance().stopReceiverService();


                } else if (messageContent instanceof LIVChatEvaluateMessage) {


                    Conversation conversationForDB = SQLModule.getInstance().getConversationForDB();
                    if (conversationForDB != null && !TextUtils.isEmpty(conversationForDB.getMsgId())) {
                        Intent intent = null;

                        // The web evaluation screen opens at once. The native one is deferred
                        // while audio or video is being recorded, and onResume opens it later
                        // through the shared flag.
                        if (LIVManager.getInstance().isWebEvaluate()) {
                            intent = new Intent(LIVChatActivity.this, EvaluateWebActivity.class);
                            startActivity(intent);
                        } else {
                            if (ChatData.getInstance().isRecordingAudio() || ChatData.getInstance().isRecordingVideo()) { //正在录音或录像时延迟弹出评价
                                ChatData.getInstance().setShouldDelayPush(true);
                                return;
                            }

                            if (LIVManager.getInstance().isWebEvaluate()) {
                                intent = new Intent(LIVChatActivity.this, EvaluateWebActivity.class);
                                intent.putExtra("type", EvaluateActivity.END_MESSAGE);
                                return;
                            } else {
                                intent = new Intent(LIVChatActivity.this, EvaluateActivity.class);
                                intent.putExtra("type", EvaluateActivity.EVELUATE);
                            }


                            startActivity(intent);
                        }
                    }

                } else if (messageContent instanceof LIVProductAnalyseMessage) {
                    LIVProductAnalyseMessage productMessage = (LIVProductAnalyseMessage) messageContent;
                    // Matches by server message id against text rows only. Every matching row gets
                    // the product card, both on the UI row and in the stored text message, which
                    // is then saved back as JSON.
                    String chatMsgId = productMessage.getChatMsgId();  //拿到服务器推送的id
                    for (int i = 0; i < uIMessagelist.size(); i++) {
                        IMessage iMessage = uIMessagelist.get(i);
                        if (iMessage instanceof DefaultTextMessage1) {
                            if (TextUtils.isEmpty(iMessage.getMsgId()) || TextUtils.isEmpty(chatMsgId)) {
                                continue;
                            }
                            if (iMessage.getMsgId().equals(chatMsgId)) {
                                DefaultTextMessage1 defaultTextMessage = (DefaultTextMessage1) iMessage;
                                ArrayList<DefaultTextMessage1.LinkSynchronizationBean> linkList = defaultTextMessage.getLinkSynchronizationList();
                                DefaultTextMessage1.LinkSynchronizationBean linkBean = new DefaultTextMessage1.LinkSynchronizationBean(productMessage.getIntro(), productMessage.getPrice(), productMessage.getUrl(), productMessage.getCategory(), productMessage.getPic());
                                linkList.add(linkBean);
                                defaultTextMessage.setLinkSynchronizationList(linkList);


                                MessageSQLModule messageSQLModule = SQLModule.getInstance().getMessageSQLModule();
                                Message storedMessage = messageSQLModule.queryDataById(iMessage.getId());   //查找对应的本地消息
                                if (storedMessage != null) {
                                    LIVMessageContent storedContent = storedMessage.getMessageContent();
                                    if (storedContent instanceof LIVChatTextMessage) {
                                        ArrayList<LIVChatTextMessage.LinkSynchronizationBean> list = ((LIVChatTextMessage) storedContent).getList();
                                        list.add(new LIVChatTextMessage.LinkSynchronizationBean(productMessage.getIntro(), productMessage.getPrice(), productMessage.getUrl(), productMessage.getCategory(), productMessage.getPic()));
                                    }
                                    storedMessage.setContent(new Gson().toJson(storedContent));
                                    messageSQLModule.savedata(storedMessage);
                                }


                                adapter.notifyDataSetChanged();
                                chatListView.smoothScrollToPosition(adapter.getItemCount() - 1);
                            }

                        }
                    }
                }
            }
        };
        LIVManager.getInstance().setReceiverListener(listener);
    }


    /**
     * 转人工  请求
     */
    public void transferOfArtificialService(final LIVUserInfo.RoutingInfo routingInfo) {
        // Status none or "0" adds a no-service notice, and "2" a notice that a human session is
        // already running. In robot mode it sends a begin message with the robot chat's start and
        // end times, the collected Q&A pairs when any exist, and the routing information when
        // given. On success the status becomes "2", polling starts and the input is switched to
        // chat; on failure a notice is added. The loading dialog is dismissed in both cases.
        final LIVConnectResponse livConnectResponse = LIVChaterData.getInstance().getLIVConnectResponse();
        if (livConnectResponse == null || "0".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            showSystemMessage("当前无服务，你不能转人工");
            return;
        }
        if ("1".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {

            connectDialog = LoadingDialog.createLoadingDialog(this, "等待加载");
            connectDialog.show();

            final LIVRobotBeginMessage robotBeginMessage = new LIVRobotBeginMessage();
            LIVRobotBeginRequest.RobotInfoBean robotInfo = new LIVRobotBeginRequest.RobotInfoBean();

            robotInfo.setChatStartTime(robotStartTime);
            robotInfo.setChatEndTime(System.currentTimeMillis());
            if (qaList != null && qaList.size() > 0) {
                robotInfo.setQaList(qaList);
            }
            robotBeginMessage.setRobotInfo(robotInfo);
            if (routingInfo != null) {
                robotBeginMessage.setRoutingInfoBean(routingInfo);
            }
            Message message = MessageConversionUtil.messageConten2Message(robotBeginMessage, Message.SEND_STATUS_READY, true, System.currentTimeMillis(), "");

            LIVManager.getInstance().sendMessage(message, new LIVSendMessageListener() {
                @Override
                public void onSendMessageStart(Message message) {

                }

                @Override
                public void onSendMessageError(Message message, LIVError error) {

                    showSystemMessage("转人工失败");
                    closeDialog();
                }

                @Override
                public void onSendMessageSuccess(Message message) {
                    qaList.clear();
                    livConnectResponse.getContent().setCurrentServiceStatus("2");
                    LIVManager.getInstance().startReceiverService();
                    closeDialog();
                    actionbarView.setlivInfoRl(View.GONE);
                    setInputViewVisibility(View.VISIBLE);

                }
            });
            return;
        } else if ("2".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            showSystemMessage("你已经处在人工模式，不能再次转人工");
        }

    }

    private void closeDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses on the main thread, because send callbacks call this method as well.
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
            }
        });
    }


    /**
     * 设置显示转人工按钮或者 输入框
     *
     * @param visibility
     */
    private void setInputViewVisibility(int visibility) {
        // Visible means chat input: the robot flag is cleared and the first two icons are shown.
        // Any other value sets the robot flag and hides them, leaving only the third icon, which
        // then acts purely as send.
        ImageView secondView;
        ImageView firstView;
        if (visibility == View.VISIBLE) {
            inputView.setRobot(false);
        } else {
            inputView.setRobot(true);

        }
        secondView = inputView.getSecondView();
        firstView = inputView.getFirstView();

        if (firstView != null) {
            firstView.setVisibility(visibility);
        }
        if (secondView != null) {
            secondView.setVisibility(visibility);
        }
    }

    /**
     * Counts the permissions this process already holds and returns true only when the count
     * equals the array length. An empty array therefore returns true.
     */
    private boolean isPermission(String[] permissions) {
        int count = 0;
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            if (checkCallingOrSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                count++;
            }

        }
        if (count == permissions.length) {
            return true;
        } else {
            return false;
        }
    }
}
