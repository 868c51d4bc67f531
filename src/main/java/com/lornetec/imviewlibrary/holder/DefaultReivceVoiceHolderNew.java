/*
 * Binds a received voice-message row. It shows the clip length in seconds, sizes the waveform and
 * bubble from measured view widths, and reflects download status, read state and timestamp. A tap
 * starts or stops a MediaPlay kept on the message. While the message reports playing, a Timer
 * sends a frame number every 45 ms to AudioAnimationHandler, which swaps and tints the waveform
 * image. The player, timer, handler, frame index and tap time are fields of this holder, so every
 * row bound through one instance shares them, and starting an animation on one row stops the timer
 * of the previous one.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.listener.VoiceClickListeren;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.DrawableCompatUtil;
import com.lornetec.imviewlibrary.util.MediaPlay;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.EvaluationView;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.RelatedIssuesView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支持新样式的Iholder
 */

public class DefaultReivceVoiceHolderNew implements Iholder<DefaultVoiceMessage1> {
    /**
     * Player last fetched or created by a tap; the timer task stops it once the message no longer
     * reports playing.
     */
    private MediaPlay mediaPlay = null;
    /**
     * Handler of the row that is animating now. Its imageView lets bind tell whether a rebound
     * view is the one being animated.
     */
    AudioAnimationHandler audioAnimationHandler = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Last frame number sent, from 1 to 18. It is kept across animations, so a new one resumes the
     * cycle where the last one stopped.
     */
    private int index = 0;
    /**
     * Time of the last accepted tap in milliseconds, used for the one-second guard on the bubble.
     */
    private long lastTime = 0;

    @Override
    public void bind(BaseViewHolder helper, DefaultVoiceMessage1 defaultVoiceMessage, final IConfig iConfig, List<IMessage> iMessages) {
        final ImageView audioFrequencyIv = helper.getView(R.id.audioFrequencyIv);
        ImageView playIv = helper.getView(R.id.play_iv);
        final View contentView = helper.getView(R.id.voice_rl);
        // Integer division, so 4,999 ms shows as 4'.
        final long time = defaultVoiceMessage.getTime() / 1000;
        TextView time_tv = helper.getView(R.id.time_tv_1);
        time_tv.setText(time + "'");

        // The listener receives time_tv's width as 'with'. The waveform gets what is left of a
        // bubble capped at 60% of the screen, after 33 dp and that width.
        SizeUtils.forceGetViewSize(time_tv, new SizeUtils.onGetSizeListener() {
            @Override
            public void onGetSize(int with, int height) {
                //设置气泡宽度(总宽度变长，就意味着序列图标也会变长)
                int maxContentWidth = (int) (iConfig.getScreenWidth() / 100.0 * 60);
                //序列图标的长度
                int maxWaveWidth = maxContentWidth - (SizeUtils.dp2px(contentView.getContext(), 33) + with);
                //获取设置的最小长度
                int miniContentWidth = SizeUtils.dp2px(contentView.getContext(), 52);
                // 序列图标
                ImageView audioFrequencyIv = helper.getView(R.id.audioFrequencyIv);
                ViewGroup.LayoutParams layoutParams = audioFrequencyIv.getLayoutParams();
                // Below 60 the width grows linearly from the minimum toward maxWaveWidth; from 60 up
                // it is maxWaveWidth. With maxWaveWidth = 400, minimum 150 and time 30: step
                // (int)(250 / 60.0) = 4, width 30 * 4 + 150 = 270. The step is truncated before
                // multiplying, so 59 gives 386, not 400.
                layoutParams.width = time < 60 ? (int) (time * (int) ((maxWaveWidth - miniContentWidth) / 60.0)) + miniContentWidth : maxWaveWidth;
                Log.d("TAG", "序列图标的长度" + layoutParams.width);
                audioFrequencyIv.setLayoutParams(layoutParams);
                // Tints the current waveform frame with themeColor2, which is read from resources
                // and passed through its hex form.
                audioFrequencyIv.setImageDrawable(DrawableCompatUtil.tintDrawable(audioFrequencyIv.getDrawable(), ColorStateList.valueOf(Color.parseColor("#"+Integer.toHexString(audioFrequencyIv.getContext().getResources().getColor(R.color.themeColor2))))).mutate());

                /**
                 * 评价控件
                 * Evaluation:是否启用
                 */
                boolean evaluationIsUse = defaultVoiceMessage.isEvaluation();
                EvaluationView evaluationview = helper.getView(R.id.evaluationview);
                // Visibility is set in both branches, so a recycled row does not keep the previous
                // message's evaluation state.
                if (evaluationIsUse) {
                    evaluationview.setVisibility(View.VISIBLE);
                } else {
                    evaluationview.setVisibility(View.GONE);
                }

                //监听事件
                if (defaultVoiceMessage.getEvaluationLisitoner() != null) {
                    evaluationview.setEvaluationLisitoner(defaultVoiceMessage.getEvaluationLisitoner());
                }

                //选择相关问题
                ArrayList<String> relatedIssuesData = defaultVoiceMessage.getRelatedIssuesData();
                RelatedIssuesView related_issues_view = helper.getView(R.id.related_issues_view);
                RelatedIssuesListener relatedIssuesListener = defaultVoiceMessage.getRelatedIssuesListener();
                // Both the data and the listener are needed; with either null the list is hidden.
                // The maximum bubble width is passed so the list keeps to the same limit.
                if (relatedIssuesData != null && relatedIssuesListener != null) {
                    //带入要设置的气泡最大宽度
                    related_issues_view.initRelatedIssuesAdapter(relatedIssuesData, relatedIssuesListener, defaultVoiceMessage.getRelatedQuestionTips(), maxContentWidth);
                } else {
                    related_issues_view.setVisibility(View.GONE);
                }
                // Nested so content_view is measured after the waveform width and the
                // related-issues list are set. The bubble and content_rl are then made 22 dp wider
                // and 24 dp taller than that content.
                SizeUtils.forceGetViewSize(helper.getView(R.id.content_view), new SizeUtils.onGetSizeListener() {
                    @Override
                    public void onGetSize(int with, int height) {
                        Log.d("TAG", "语音消息实际内容的大小with:" + with + "height:" + height);
                        ConstraintLayout bubble_view = helper.getView(R.id.constraintLayout);
                        ViewGroup.LayoutParams layoutParams = bubble_view.getLayoutParams();
                        layoutParams.width = with + SizeUtils.dp2px(bubble_view.getContext(), 22);
                        layoutParams.height = height + SizeUtils.dp2px(bubble_view.getContext(), 24);
                        bubble_view.setLayoutParams(layoutParams);

                        RelativeLayout content_rl = helper.getView(R.id.content_rl);
                        ViewGroup.LayoutParams rlParams = content_rl.getLayoutParams();
                        rlParams.width = with + SizeUtils.dp2px(content_rl.getContext(), 22);
                        rlParams.height = height + SizeUtils.dp2px(content_rl.getContext(), 24);
                        content_rl.setLayoutParams(rlParams);
                    }
                });


            }
        });

        // Taps within one second of the last accepted tap are ignored. With taps at 5,000, 5,800
        // and 6,100 ms, the first and third are handled, since 6,100 - 5,000 = 1,100 > 1,000.
        helper.setOnClickListener(R.id.bubble_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - lastTime > 1000) {
                    lastTime = time;
                    // The message is marked read and the listener told even when the path is empty
                    // and nothing plays.
                    defaultVoiceMessage.setRead(true);
                    helper.setVisible(R.id.red_dot, false);
                    IConfig.VoiceClickListeren voiceClickListeren = iConfig.getVoiceClickListeren();
                    if (voiceClickListeren != null) {
                        voiceClickListeren.onVoiceMessageClick(defaultVoiceMessage.getId());
                    }
                    String path = defaultVoiceMessage.getPath();
                    if (TextUtils.isEmpty(path)) return;
                    // The player is stored on the message, so a tap that stops it reaches it. Its
                    // callbacks keep the views of the bind that made it, so a tap that starts the
                    // clip makes a new one for the views it shows on now.
                    mediaPlay = defaultVoiceMessage.getMediaPlay();
                    if (mediaPlay == null || !mediaPlay.isPlaying()) {
                        mediaPlay = MediaPlay.getInstance(v.getContext(), new MediaPlay.mp3Listener() {
                            @Override
                            public void onMp3Stop() {
                                //播放完成,改变播放语音消息的状态
                                ImageView imageView = helper.getView(R.id.play_iv);
                                // On stop the play icon comes back and the flag is cleared. The
                                // timer task then sees isPlay false on its next tick, stops the
                                // player and cancels itself.
                                imageView.setImageDrawable(iConfig.getChatPlayWhite());
                                defaultVoiceMessage.setPlay(false);
                            }

                            @Override
                            public void onMp3Start() {
                                ImageView imageView = helper.getView(R.id.play_iv);
                                imageView.setImageDrawable(iConfig.getChatVoiceSuspendB());
                                defaultVoiceMessage.setPlay(true);
                                playAudioAnimation(audioFrequencyIv, defaultVoiceMessage);
                            }
                        });
                        defaultVoiceMessage.setMediaPlay(mediaPlay);
                    }
                    // The same tap toggles: an idle player starts the path, a playing one is
                    // stopped.
                    if (!mediaPlay.isPlaying()) {
                        // Set before startMp3 so that the timer's first tick, which runs at once,
                        // finds the message playing instead of stopping it.
                        defaultVoiceMessage.setPlay(true);
                        mediaPlay.startMp3(path);
                        ImageView audioFrequencyIv = helper.getView(R.id.audioFrequencyIv);
                        playAudioAnimation(audioFrequencyIv, defaultVoiceMessage);
                    } else {
                        defaultVoiceMessage.setPlay(false);
                        mediaPlay.stopMp3();
                    }
                }

            }
        });

        // Each of the four received states sets both the progress bar and the resend icon. Any
        // other status leaves the recycled row's indicators as they were.
        int status = defaultVoiceMessage.getMessageStatus();
        if (status == IMessage.RECEIVED_STATUS_SUCCESS) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_ERROE) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
        } else if (status == IMessage.RECEIVED_STATUS_READY) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
        } else if (status == IMessage.RECEIVED_STATUS_DOWNLOAD) {
            helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
        }

        // When a row whose message is still playing is rebound, as after scrolling, the animation
        // restarts on the row's current view.
        if (defaultVoiceMessage.isPlay()) {
            // 播放中
            playAudioAnimation(audioFrequencyIv, defaultVoiceMessage);
            ImageView imageView = helper.getView(R.id.play_iv);
            imageView.setImageDrawable(iConfig.getChatVoiceSuspendB());
        } else {
            // 没有播放，暂停
            ImageView imageView = helper.getView(R.id.play_iv);
            imageView.setImageDrawable(iConfig.getChatPlayWhite());
            // Stops the animation this holder was driving if it ran on this row's view, and resets
            // the waveform to its first frame.
            if (audioAnimationHandler != null && audioAnimationHandler.imageView == audioFrequencyIv) {
                stopTimer();
            }
            helper.setImageResource(R.id.audioFrequencyIv, R.drawable.audio_playing_1_1);
        }

        // Shown on the first row, when this message is more than 60,000 ms after the one before it
        // in iMessages, or when forced. With the previous message at 0 and this one at 90,000 ms
        // it shows; at 60,000 ms it does not. The adapter position indexes iMessages, so the list
        // must follow the adapter order.
        int position = helper.getAdapterPosition();
        MessageTimeView time_view = helper.getView(R.id.time_view);
        if (position == 0 || defaultVoiceMessage.getCreateTime() - iMessages.get(position - 1).getCreateTime() > 1 * 60 * 1000 || defaultVoiceMessage.isForceDisplayTimestamp()) {
            time_view.setVisibility(View.VISIBLE);
            time_view.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultVoiceMessage.getCreateTime()));
        } else {
            time_view.setVisibility(View.GONE);
        }


        // The red dot follows the read flag, which a tap sets.
        if (defaultVoiceMessage.isRead()) {
            helper.setVisible(R.id.red_dot, false);
        } else {
            helper.setVisible(R.id.red_dot, true);
        }
        IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();
        if (loadDisplayLisitener != null) {
            ImageView imageView = helper.getView(R.id.photo_iv);
            // The avatar loads through the configured listener, with chat_head_service passed as
            // the default drawable.
            loadDisplayLisitener.LoadDisplayFile(imageView, defaultVoiceMessage.getAvatarResources(), R.drawable.chat_head_service);
        }
        final IConfig.ClickBlank clickBlank = iConfig.getClickBlank();
        if (clickBlank != null) {
            // A tap on the row's root goes to the configured blank-click callback.
            View view = helper.getView(R.id.root);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBlank.onClickBlank();
                }
            });
        }
    }

    /**
     * 播放语音动画
     */
    private void playAudioAnimation(final ImageView imageView, final DefaultVoiceMessage1 defaultVoiceMessage) {
        // Stops any earlier timer first, which also resets the previous view to frame 1. The
        // earlier handler is then replaced by one for imageView.
        stopTimer();
        mTimer = new Timer();
        if (audioAnimationHandler != null) {
            Message message = new Message();
            message.what = 3;
            audioAnimationHandler.sendMessage(message);
        }
        audioAnimationHandler = new AudioAnimationHandler(imageView);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (defaultVoiceMessage.isPlay()) {
                    // 播放语音
                    index = index % 18 + 1;
                    Message message = new Message();
                    message.what = index;
                    // The task runs on the Timer's thread. The Handler delivers the frame to the
                    // thread whose Looper it was created on, and the view is changed there.
                    audioAnimationHandler.sendMessage(message);
                } else {
                    // 没有播放，停止播放器
                    defaultVoiceMessage.setPlay(false);
                    mediaPlay.stopMp3();
                    stopTimer();
                }
            }
        };


        // First tick at once, then every 45 ms.
        mTimer.schedule(mTimerTask, 0, 45);
    }

    /**
     * Sends frame 0 so the animated view shows its first frame, then cancels and drops the timer
     * and task. The handler stays, so a later stop or rebind can still reach it. When the timer
     * and task are already null, only the frame message is sent.
     */
    private void stopTimer() {
        if (audioAnimationHandler != null) {
            Message message = new Message();
            message.what = 0;
            audioAnimationHandler.sendMessage(message);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Turns frame numbers into waveform images on the one ImageView given at construction.
     */
    class AudioAnimationHandler extends Handler {
        ImageView imageView;

        public AudioAnimationHandler(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0, 1 and any number outside 2 to 18 show frame 1_1.
            switch (msg.what) {
                case 0:
                    imageView.setImageResource(R.drawable.audio_playing_1_1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.audio_playing_1_1);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.audio_playing_1_2);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.audio_playing_1_3);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.audio_playing_1_4);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.audio_playing_1_5);
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.audio_playing_1_6);
                    break;
                case 7:
                    imageView.setImageResource(R.drawable.audio_playing_1_7);
                    break;
                case 8:
                    imageView.setImageResource(R.drawable.audio_playing_1_8);
                    break;
                case 9:
                    imageView.setImageResource(R.drawable.audio_playing_1_9);
                    break;
                case 10:
                    imageView.setImageResource(R.drawable.audio_playing_1_10);
                    break;
                case 11:
                    imageView.setImageResource(R.drawable.audio_playing_1_11);
                    break;
                case 12:
                    imageView.setImageResource(R.drawable.audio_playing_1_12);
                    break;
                case 13:
                    imageView.setImageResource(R.drawable.audio_playing_1_13);
                    break;
                case 14:
                    imageView.setImageResource(R.drawable.audio_playing_1_14);
                    break;
                case 15:
                    imageView.setImageResource(R.drawable.audio_playing_1_15);
                    break;
                case 16:
                    imageView.setImageResource(R.drawable.audio_playing_1_16);
                    break;
                case 17:
                    imageView.setImageResource(R.drawable.audio_playing_1_17);
                    break;
                case 18:
                    imageView.setImageResource(R.drawable.audio_playing_1_18);
                    break;
                default:
                    imageView.setImageResource(R.drawable.audio_playing_1_1);
                    break;
            }
            // Each frame set by setImageResource comes untinted, so it is tinted with themeColor2
            // after every change, matching the tint applied in bind.
            Drawable drawable = imageView.getDrawable();
            imageView.setImageDrawable(DrawableCompatUtil.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor("#" + Integer.toHexString(imageView.getContext().getResources().getColor(R.color.themeColor2))))).mutate());
        }
    }


}
