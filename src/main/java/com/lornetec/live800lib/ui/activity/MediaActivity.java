/*
 * Records a short video from camera 0 into the cache directory, lets the user play it back on the
 * same surface, and returns the video path, a PNG thumbnail, the thumbnail's size and the length
 * in seconds to the caller. The record button drives a three-state machine held in type: READY
 * starts MediaRecorder, RECORDING stops it (a take under one second is discarded) and END toggles
 * MediaPlayer playback. Background Timer tasks count recording and playback time in refreshUITime
 * steps and post messages to two main-thread Handlers, which update the time label and buttons.
 * Cancel deletes the take and returns to READY. The surface callbacks start the preview or release
 * the camera, recorder, player and timers.
 */
package com.lornetec.live800lib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornetec.live800lib.live800sdk.storage.ApiUrls;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.util.FileUtils;
import com.lornetec.live800lib.ui.data.ChatData;
import com.lornetec.live800lib.ui.view.mediaprogressbar.MediaProgressbar;
import com.lornetec.live800sdk.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    /**
     * Message codes for mHandler: refreshtimeuicode shows the recording time from taskTime,
     * playtimeuicode shows the playback time from playTime.
     */
    private static final int refreshtimeuicode = 1;
    private static final int playtimeuicode = 2;
    private SurfaceHolder mSurfaceHolder;
    private MediaRecorder mMediaRecorder;
    private SurfaceView mSurfaceView;
    private Camera mCamera = null;
    private TextView timeTv;
    private ImageView playIv;
    private String filePath;
    /**
     * Playback offset in milliseconds, saved on pause and used to seek when play resumes; -1 means
     * start from the beginning, and back, cancel, success, surfaceCreated and onCompletion all
     * reset it.
     */
    private int position = -1;
    /**
     * Set in initView to 320 and 240; used as the fixed surface buffer size and as the aspect
     * ratio of the preview container.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Screen width and the container height derived from it in initView; startPreView passes them
     * swapped to getBestPreviewSize.
     */
    private int width;
    private int height;
    private MediaProgressbar recordingBtn;
    /**
     * Set only after MediaRecorder.start succeeds and cleared by both stop methods; the click
     * handler reads it to learn whether startRecord worked.
     */
    private boolean isRecording;
    private ImageView cancel = null;
    private ImageView success = null;
    private ImageView back = null;
    private Toast mToast;
    private GestureDetector mDetector;
    /**
     * Tracks the double-tap zoom toggle between levels 20 and 0.
     */
    private boolean isZoomIn = false;
    private FrameLayout fl;
    private String thumbnailPhotoPath;

    private MediaPlayer player;
    public final int READY = 0;
    public final int RECORDING = 1;
    public final int END = 2;
    /**
     * Current screen state, one of READY, RECORDING or END; it is written on the UI thread and
     * also by the recording TimerTask on its own thread.
     */
    public int type = 0;
    /**
     * Tick period in milliseconds for both timers, and the amount added to taskTime or playTime on
     * each tick.
     */
    private long refreshUITime = 1000;//刷新时间
    private Timer timer;
    private Timer playTimer;
    /**
     * Recorded length in milliseconds, grown by the recording timer and capped at
     * timeAnimationMillisecond; it also caps playTime and gives the duration extra on success.
     */
    private long taskTime;//显示时间
    private int playTime;//播放时间
    /**
     * Recording cap: ticks add 1000 while the sum stays under 8100, so after eight ticks taskTime
     * is 8000, and the ninth tick (about nine seconds in) sets it to 8100 and saves the recording.
     */
    private long timeAnimationMillisecond = 8100;//动画一共的时长
    /**
     * A stop click with taskTime under this discards the file; because taskTime only moves in 1000
     * ms steps, this means a click before the first timer tick.
     */
    private long timeAnimationMinMillisecond = 1000;//视频录制的最小时间
    private boolean isPlay = false;//是否正在播放
    /**
     * Works as a 500 ms click guard in the END state: it is set on an accepted play or pause click
     * and cleared by a delayed Runnable, and clicks while it is set are ignored.
     */
    private boolean isPlayed = false;//是否播放过
    private static final String TAG = "MediaActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked to match the 90-degree display orientation and the orientation hint
        // set on the camera and the recorder.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.liv_activity_media);
        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d("MediaActivity", "onStart: ");

    }

    /**
     * Binds the views and their click handlers, sizes the preview container, hooks up the
     * double-tap detector and registers this activity as the surface callback; the camera itself
     * is opened later, in surfaceCreated.
     */
    private void initView() {
        videoWidth = 320;
        videoHeight = 240;
        fl = findViewById(R.id.fl);
        timeTv = findViewById(R.id.timeTv);
        playIv = findViewById(R.id.play_iv);
        mSurfaceView = findViewById(R.id.main_surface_view);
        recordingBtn = findViewById(R.id.liv_recording);
        recordingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "捕捉到了点击事件");
                switch (type) {
                    case RECORDING:
                        // The tick timer is cancelled before taskTime is read, so no later tick
                        // changes the value being tested.
                        resetTimer();
                        Log.d("TAG", "taskTime" + taskTime + "timeAnimationMinMillisecond" + timeAnimationMinMillisecond);
                        // Under the minimum the recording is thrown away and the preview
                        // restarted, leaving the screen in READY.
                        if (taskTime < timeAnimationMinMillisecond) {
                            showToast("时间过短");
                            type = READY;
                            timeTv.setText("00:00");
                            cancel.setVisibility(View.GONE);
                            success.setVisibility(View.GONE);
                            playIv.setBackgroundResource(R.drawable.liv_playback);
                            playIv.setVisibility(View.GONE);
                            recordingBtn.show(MediaProgressbar.RECORDING);
                            stopRecordUnSave();//完成录制
                            Log.d("TAG", "时间过短，删除文件不保存");
                            // stopRecordUnSave released the recorder; startPreView makes a new one
                            // and reuses the camera, which is still open on this path.
                            startPreView(mSurfaceHolder);
                        } else {
//							保存文件
                            type = END;
                            playIv.setVisibility(View.VISIBLE);
                            playIv.setBackgroundResource(R.drawable.liv_playback);
                            cancel.setVisibility(View.VISIBLE);
                            success.setVisibility(View.VISIBLE);
                            recordingBtn.show(MediaProgressbar.END);
                            // The file is kept; stopPreView then releases the camera, so cancel or
                            // surfaceCreated must reopen it through startPreView.
                            stopRecordSave();//完成录制
                            stopPreView();
                            Log.d("TAG", "时间合适，进入end可播放状态");
                        }
                        break;
                    case READY:
//							开始录制
                        type = RECORDING;
                        cancel.setVisibility(View.GONE);
                        success.setVisibility(View.GONE);
                        Log.d("TAG", "开始录制并更新动画");
                        // The count is reset so each take starts from zero.
                        taskTime = 0;
                        // Runs on the Timer thread once per refreshUITime; at the cap it stops and
                        // saves the recording itself and posts TASK_OVER, so handler switches the
                        // buttons on the UI thread.
                        TimerTask recordTask = new TimerTask() {
                            @Override
                            public void run() {
                                if ((taskTime + refreshUITime) >= timeAnimationMillisecond) {
                                    taskTime = timeAnimationMillisecond;
                                    handler.sendMessage(handler.obtainMessage(TASK_OVER));
                                    resetTimer();
                                    type = END;
                                    stopRecordSave();//完成录制
                                    stopPreView();
                                    Log.d("TAG", "时间合适，进入end可播放状态");
                                    Log.d("TAG", "taskTime达到最大值" + taskTime);
                                } else {
                                    taskTime = taskTime + refreshUITime;
                                    Log.d("TAG", "taskTime的实时变化" + taskTime);
                                }
                                // Posted on every tick, the last one too, so the label ends at
                                // 00:08 for the 8100 ms cap.
                                refreshTimeUI();
                            }
                        };
                        // startRecord sets filePath and sets isRecording only when the recorder
                        // actually started.
                        startRecord();
                        // A start that failed (storage not mounted, recorder refusing) leaves the
                        // screen READY.
                        if (!isRecording) {
                            type = READY;
                            break;
                        }
                        recordingBtn.show(MediaProgressbar.READY);
                        timer = new Timer();
                        // First tick after one refreshUITime, then one every refreshUITime.
                        timer.schedule(recordTask, refreshUITime, refreshUITime);
                        break;
                    case END:
//							播放视频时做处理
                        if (!isPlayed) {
                            isPlayed = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isPlayed = false;
                                }
                            }, 500);
                            Log.d("TAG", "是否正在播放" + isPlay);
                            if (!isPlay) {//没在播放，就播放视频
                                // A file that MediaPlayer cannot open or prepare is handled like
                                // cancel: the file is deleted and the screen returns to READY.
                                if (!startPlayer(filePath)) {
                                    showToast("文件异常");
                                    cancel.callOnClick();
                                    return;
                                }
                                isPlay = true;
                                playIv.setVisibility(View.VISIBLE);
                                playIv.setBackgroundResource(R.drawable.liv_pause);
                                Log.d("TAG", "正在播放视频");
                                // When resuming, playTime is raised to the saved position so the
                                // counter does not lag; for example, paused at 3200 ms with
                                // playTime 3000 gives 3200. With no saved position it restarts at
                                // 0.
                                if (position != -1) {
                                    if (playTime <= position) {
                                        playTime = position;
                                    }
                                } else {
                                    playTime = 0;
                                }
                                // Shows the starting time at once, before the first tick.
                                mHandler.sendMessage(mHandler.obtainMessage(playtimeuicode));

                                // Each tick adds refreshUITime to playTime, capped at taskTime,
                                // and updates the label; it does nothing once type has left END.
                                TimerTask playTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (type == END) {
                                            // Example: taskTime 8100 and playTime 8000 give 9000 >
                                            // 8100, so playTime becomes 8100 and stays there.
                                            if ((playTime + refreshUITime) > taskTime) {
                                                playTime = (int) taskTime;
                                                Log.d("TAG", "播放进度超过最大值，直接设置为默认值");
                                            } else {
                                                playTime = (int) (playTime + refreshUITime);
                                                Log.d("TAG", "现在的播放进度" + playTime);
                                            }
                                            mHandler.sendMessage(mHandler.obtainMessage(playtimeuicode));
                                        }
                                    }
                                };

                                Log.d(TAG, "onClick: ");
                                playTimer = new Timer();
                                playTimer.schedule(playTask, refreshUITime, refreshUITime);

                            } else {//暂停播放视频
                                // Pausing saves the position and then releases the player
                                // entirely; the next play click builds a new player and seeks to
                                // that position.
                                restPlayTimer();
                                if (player != null) {
                                    position = player.getCurrentPosition();
                                }
                                Log.d("TAG", "当前位置" + position);
                                stopPlayer();
                                Log.d("TAG", "暂停播放视频");
                                playIv.setVisibility(View.VISIBLE);
                                playIv.setBackgroundResource(R.drawable.liv_playback);
                            }
                        }

                        break;
                }
            }
        });
        // Back finishes without setting a result.
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = -1;
                finish();
            }
        });
        cancel = findViewById(R.id.cancel);
        // Discards the current take: stops playback, restarts the preview (reopening the camera if
        // it was released) and deletes the video file. The END branch and success also call this
        // when the file turns out unreadable.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = -1;
                Log.d("TAG", "取消播放");
                type = READY;
                stopPlayer();
                startPreView(mSurfaceHolder);
                restPlayTimer();
                timeTv.setText("00:00");
                playIv.setBackgroundResource(R.drawable.liv_playback);
                playIv.setVisibility(View.GONE);
                recordingBtn.show(MediaProgressbar.RECORDING);
                cancel.setVisibility(View.GONE);
                success.setVisibility(View.GONE);
                // filePath still names the last take here; after a too-short recording
                // stopRecordUnSave has already deleted it, so the exists check skips it.
                if (!TextUtils.isEmpty(filePath)) {
                    File f = new File(filePath);
                    if (f.exists()) {
                        f.delete();
                    }
                }

            }
        });
        success = findViewById(R.id.ok);
        // Builds the result from the video path, thumbnail PNG path, thumbnail width and height,
        // and length in whole seconds, then finishes with result code 2.
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = -1;
                if (player != null && player.isPlaying()) {
                    stopPlayer();
                }
                Intent data = new Intent();
                // A null thumbnail means the video could not be read, so the take is cancelled
                // instead of returned.
                Bitmap bitmap = getVideoThumbnail(filePath);
                if (bitmap == null) {
                    showToast("文件异常");
                    cancel.callOnClick();
                    return;
                }

                // saveFile sets thumbnailPhotoPath, which the following extras read.
                saveFile(bitmap);

                data.putExtra("SendVideoManager", filePath);
                data.putExtra("SendVideoManagerThumbnail", thumbnailPhotoPath);
                //获取到图片的系数
                int[] imageWidthHeight = getImageWidthHeight(thumbnailPhotoPath);
                data.putExtra("with", imageWidthHeight[0]);
                data.putExtra("height", imageWidthHeight[1]);
                // Whole seconds, at least 1: 8100 ms gives "8", and a value under 1000 would give
                // 0 and be sent as "1".
                int time = (int) (taskTime / 1000);
                data.putExtra("SendVideoManagerTime", "" + (time < 1 ? 1 : time));
                setResult(2, data);
                finish();
            }
        });
        // The container fills the screen width, and its height follows the 320 by 240 ratio,
        // taller than wide: a 1080-pixel-wide screen gives 1080 * 320 / 240 = 1440.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl.getLayoutParams();
        DisplayMetrics dm = getDisplayMetrics(this);
        width = dm.widthPixels;
        params.width = width;
        double i = (1.0 * params.width) * videoWidth / videoHeight;
        height = (int) i;
        params.height = height;
        fl.setLayoutParams(params);
        mDetector = new GestureDetector(this, new ZoomGestureListener());

        // All touches on the preview go to the gesture detector, which reacts only to double taps.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return true;
            }
        });

        mSurfaceHolder = mSurfaceView.getHolder();
        // The surface buffer is fixed at 320 by 240 while the view itself is scaled to the
        // container.
        mSurfaceHolder.setFixedSize(videoWidth, videoHeight);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
        // A recorder exists from the start; each stop releases and nulls it, and startPreView
        // creates a new one.
        mMediaRecorder = new MediaRecorder();

    }

    /**
     * A double tap toggles between zoom level 20 (clamped to the camera maximum) and no zoom; the
     * toggle runs only while a recorder object exists, and setZoom itself needs an open camera.
     */
    class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            super.onDoubleTap(e);
            Log.d("MediaActivity", "onDoubleTap: 双击事件");
            if (mMediaRecorder != null) {
                if (isZoomIn == false) {
                    setZoom(20);
                    isZoomIn = true;
                } else {
                    setZoom(0);
                    isZoomIn = false;
                }
            }
            return true;
        }
    }


    /**
     * Each new surface resets the screen to READY and starts the preview, so a surface recreated
     * after surfaceDestroyed begins a fresh take.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        position = -1;
        Log.d("TAG", "surfaceCreated");
        timeTv.setText("00:00");
        playIv.setBackgroundResource(R.drawable.liv_playback);
        playIv.setVisibility(View.GONE);
        recordingBtn.show(MediaProgressbar.RECORDING);
        type = READY;
        cancel.setVisibility(View.GONE);
        success.setVisibility(View.GONE);
        mSurfaceHolder = holder;

        startPreView(holder);
    }


    /**
     * Only the holder is kept; the preview is not restarted when the size changes.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("TAG", "surfaceChanged");
        mSurfaceHolder = holder;

    }

    /**
     * Releases the camera, discards an unfinished recording (stopRecordUnSave deletes its file),
     * releases the player and cancels both timers; a take already saved in END stays on disk
     * because isRecording is false then.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("TAG", "surfaceDestroyed");
        taskTime = 0;
        if (mCamera != null) {
            Log.d("MediaActivity", "surfaceDestroyed: ");
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        stopRecordUnSave();//完成录制
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        isPlay = false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v("TAG", "video大小发生了改变");
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.v("TAG", "seek操作触发");
    }

    /**
     * Starts playback at the saved position if the player is not already playing, the same steps
     * startPlayer runs after its own prepare.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!player.isPlaying()) {
            if (position != -1) {
                player.seekTo(position);
                Log.d("TAG", "设置当前位置" + position);
            }
            player.start();
            Log.d("TAG", "start后进入的错误状态1");

            isPlay = true;
            Log.d("TAG", "start后进入的错误状态2");
        }
    }

    /**
     * Playback reached the end: the tick timer stops and the next play click starts from 0; type
     * stays END, so the take can be played again or sent.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("TAG", "视频播放完成了,切换成完成待播放状态");
        position = -1;
        isPlay = false;
        if (playTimer != null) {
            playTime = 0;
            playTimer.cancel();
            playTimer = null;
        }
        Log.d("TAG", "视频播放完了取消更新UI");
        playIv.setVisibility(View.VISIBLE);
        playIv.setBackgroundResource(R.drawable.liv_playback);

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * The player is reset and a new one started from filePath, and any exception from that is
     * ignored. startPlayer releases the failed player, which drops its listeners, so onCompletion
     * does not follow; isPlay tells whether the new one plays.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("TAG", "进入了错误状态" + extra);
        try {
            if (mp != null) {
                mp.reset();
            }
            isPlay = startPlayer(filePath);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * One Toast is reused, so a new message replaces the text of the current toast instead of
     * queueing another one.
     */
    public void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared ChatData flag is set on every resume and cleared only in onDestroy, so it
        // stays true across pauses.
        ChatData.getInstance().setRecordingVideo(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatData.getInstance().setRecordingVideo(false);
    }

    /**
     * This releases any player, a paused or finished one too, so the surface is free again. Only a
     * playing player is stopped first.
     */
    private void stopPlayer() {
        if (player != null) {
            Log.d("TAG", "已经暂停播放了");
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
            isPlay = false;

        }
    }


    /**
     * Replaces any existing player with a new one for filePath and wires all listeners and the
     * preview surface. It then stops, prepares again and starts the player, seeking first to
     * position when one is saved. Returns false when MediaPlayer.create gives null or prepare
     * throws IOException, and true otherwise; isPlay is set on success.
     */
    private boolean startPlayer(String filePath) {
        File file = new File(filePath);
        if (player != null) {
            // A finished or reset player cannot be stopped, only a playing one.
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }
        player = MediaPlayer.create(this, Uri.fromFile(file));
        if (player == null) {
            return false;
        }
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        // 把视频画面输出到SurfaceView
        if (player != null && mSurfaceHolder != null) {
            player.setDisplay(mSurfaceHolder);
        }
        // 切换到初始状态
        if (player != null) {
            // MediaPlayer.create returns an already prepared player; stop moves it to the stopped
            // state, from which the prepare below is a legal call.
            player.stop();
        }
        try {
            player.prepare();
            if (!player.isPlaying()) {
                if (position != -1) {
                    player.seekTo(position);
                    Log.d("TAG", "设置当前位置" + position);
                }
                player.start();
                Log.d("TAG", "start后进入的错误状态1");

                isPlay = true;
                Log.d("TAG", "start后进入的错误状态2");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 停止本地录制
     */
    private void stopRecordUnSave() {
        // isRecording is true only after a successful start, so a failed startRecord makes this a
        // no-op. An exception from stop is ignored. The finally block still resets and releases
        // the recorder and drops it, so startPreView builds a new one.
        if (isRecording) {
            if (mMediaRecorder != null) {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {

                } finally {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
            }
            isRecording = false;
            if (!TextUtils.isEmpty(filePath)) {
                File f = new File(filePath);
                if (f.exists()) {
                    f.delete();
                }
            }
        }

    }

    /**
     * 停止本地录制并保存文件
     */
    private synchronized void stopRecordSave() {
        // Same as stopRecordUnSave, but the file is kept. Here too the recorder is released in the
        // finally block.
        if (isRecording) {
            // Default text for the generic catch; the two specific catches overwrite it before
            // logging.
            String exception = "stop异常Exception";
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setPreviewDisplay(null);
            try {
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                exception = "stop异常IllegalStateException";
                Log.d("TAG", exception);
            } catch (RuntimeException e) {
                exception = "stop异常RuntimeException";
                Log.d("TAG", exception);
            } catch (Exception e) {
                Log.d("TAG", exception);
            } finally {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
                isRecording = false;
            }
        }
    }

    /**
     * Reads the metrics of the default display; only widthPixels is used.
     */
    private DisplayMetrics getDisplayMetrics(Context pActivity) {
        WindowManager w = (WindowManager) pActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        w.getDefaultDisplay().getMetrics(d);
        return d;
    }


    /**
     * Picks the supported preview size with the largest area that fits inside the given bounds,
     * and on equal areas the first one listed wins; it returns null when none fits. With bounds
     * 1440 by 1080, 1280x720 beats 640x480, while 1920x1080 is skipped because 1920 > 1440.
     */
    private Camera.Size getBestPreviewSize(int ScreenWidth, int ScreenHeight, Camera.Parameters pParameters) {
        Camera.Size previewSize = null;
        for (int i = 0; i < pParameters.getSupportedPreviewSizes().size(); i++) {
            Camera.Size size = pParameters.getSupportedPreviewSizes().get(i);
            if (size.width <= ScreenWidth && size.height <= ScreenHeight) {
                if (previewSize != null) {
                    if (previewSize.width * previewSize.height >= size.width * size.height) {
                        continue;
                    }
                }
                previewSize = size;
            }
        }
        return previewSize;
    }

    /**
     * Opens camera 0 and a recorder if either was released, rotates the preview 90 degrees, sets
     * the best preview size and continuous video focus when it is listed, then starts the preview.
     * An IOException from setPreviewDisplay is only logged.
     */
    private void startPreView(SurfaceHolder surfaceHolder) {
        Log.d("MediaActivity", "startPreView: ");
        if (mCamera == null) {
            mCamera = Camera.open(0);
        }
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        if (mCamera != null) {
            mCamera.setDisplayOrientation(90);
            try {
                mCamera.setPreviewDisplay(surfaceHolder);
//        每个手机最大的缩放和缩放级别都不同，需要获取相机的参数
                Camera.Parameters parameters = mCamera.getParameters();
                // height and width are swapped because camera sizes are given in landscape while
                // the container is portrait; a 1080 by 1440 container gives bounds 1440 wide and
                // 1080 high.
                Camera.Size previewSize = getBestPreviewSize(height, width, parameters);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                mCamera.setParameters(parameters);
                // Focus mode goes out in a second setParameters call, after the preview size has
                // been applied.
                List<String> arrFocusMode = parameters.getSupportedFocusModes();
                if (arrFocusMode != null) {
                    for (
                            String focusMode : arrFocusMode
                            ) {
                        boolean contains = focusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        if (contains) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                    }
                }
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * synchronized because the recording TimerTask also calls this from its own thread, together
     * with stopRecordSave.
     */
    private synchronized void stopPreView() {
        if (mCamera != null) {
            Log.d("MediaActivity", "surfaceDestroyed: ");
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Leaves isRecording false and returns without notice when external storage is not mounted or
     * any step throws; the caller then stays in READY.
     */
    private void startRecord() {
        if (mMediaRecorder != null) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            try {
                // The camera is unlocked and handed to the recorder; the setters follow
                // MediaRecorder's required order: sources, then output format, then encoders, then
                // output file, prepare and start.
                mCamera.unlock();
                mMediaRecorder.setCamera(mCamera);
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                // 10 * 1024 * 1024 = 10485760 bits per second.
                mMediaRecorder.setVideoEncodingBitRate(10 * 1024 * 1024);
                // Stored as rotation metadata to match the 90-degree preview rotation.
                mMediaRecorder.setOrientationHint(90);
                String cacheDirName = ApiUrls.getCacheDirName(LIVChaterData.getInstance().getContext());
                if (!FileUtils.isFileExist(cacheDirName)) {
                    FileUtils.creatSDDir(cacheDirName);
                }
                long time = System.currentTimeMillis();
                // The name comes from the current time, liv_ plus milliseconds plus .mp4 in the
                // cache directory; an existing file of that name is removed first.
                filePath = cacheDirName + "liv_" + time + ".mp4";
                if (FileUtils.isFileExist(filePath)) {
                    File file = new File(filePath);
                    file.delete();
                }
                // filePath becomes the absolute path of the created file, which playback, the
                // thumbnail and deletion all use later.
                filePath = FileUtils.creatSDFile(filePath).getAbsolutePath();
                Log.d("TAG", "视频存储的路径" + filePath);
                mMediaRecorder.setOutputFile(filePath);
                mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                isRecording = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                isPlay = false;
            }
        }

    }

    /**
     * Called from the timer thread; the message moves the label update onto the UI thread.
     */
    private void refreshTimeUI() {
        mHandler.sendMessage(mHandler.obtainMessage(refreshtimeuicode));
    }

    private void restPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
    }

    private void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }


    /**
     * Built on the main thread, so both codes update timeTv there. The label is "00:0" plus whole
     * seconds, which fits because taskTime and playTime are capped at 8100 ms; 3500 gives "00:03".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case refreshtimeuicode:
                    String time = "00:0" + taskTime / 1000;
                    timeTv.setText(time);
                    break;
                case playtimeuicode:
                    String playTime1 = "00:0" + playTime / 1000;
                    timeTv.setText(playTime1);
                    break;
            }
        }
    };

    /**
     * Returns a small frame from the video, or null if the file cannot be read; success treats
     * null as a bad file.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * Writes the bitmap as a PNG named liv_ plus milliseconds and stores its path in
     * thumbnailPhotoPath before writing; write errors are only logged, and thumbnailPhotoPath
     * stays set.
     */
    public void saveFile(Bitmap bm) {
        String fileName = "liv_";
        String cacheDirName = ApiUrls.getCacheDirName(this);
        if (!FileUtils.isFileExist(cacheDirName)) {
            FileUtils.creatSDDir(cacheDirName);
        }
        fileName = fileName + System.currentTimeMillis();
        fileName = fileName + ".png";
        // Unlike filePath in startRecord, this path is prefixed with FileUtils.getSDPATH().
        thumbnailPhotoPath = FileUtils.getSDPATH() + cacheDirName + fileName;
        File myCaptureFile = new File(thumbnailPhotoPath);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            if (bos == null) {
                cancel.callOnClick();
                return;
            }
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes only the bounds, so no pixel memory is allocated; returns the width followed by the
     * height.
     */
    public static int[] getImageWidthHeight(String strPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只解析图片边沿，获取宽高
        BitmapFactory.decodeFile(strPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        return new int[]{w, h};
    }

    /**
     * Clamps the requested level to the camera maximum, so 20 on a camera whose maximum is 10
     * becomes 10; does nothing without an open camera or zoom support.
     */
    public void setZoom(int zoom) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.isZoomSupported()) {
                int maxZoom = parameters.getMaxZoom();
                if (maxZoom == 0) {
                    return;
                }
                if (zoom > maxZoom) {
                    zoom = maxZoom;
                }
                parameters.setZoom(zoom);
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * Message code for handler, posted by the recording task when the cap is reached.
     */
    private final int TASK_OVER = 0x0;
    /**
     * Switches the buttons to END on the UI thread after the timer-driven stop; the manual stop
     * path does the same work inline in the click handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TASK_OVER) {
//				保存文件
                playIv.setVisibility(View.VISIBLE);
                playIv.setBackgroundResource(R.drawable.liv_playback);
                cancel.setVisibility(View.VISIBLE);
                success.setVisibility(View.VISIBLE);
                recordingBtn.show(MediaProgressbar.END);
            }
        }
    };


}
