/*
 * Binds a sent voice message row in a chat list. It sizes the waveform image from the clip's
 * length in seconds, tints the waveform and the bubble, shows send status, timestamp and avatar,
 * and wires taps for playback and resend. Playback goes through a MediaPlay kept on the message,
 * whose start and stop callbacks swap the play icon and set the message's play flag.
 * playAudioAnimation then runs a Timer every 45 ms that posts frame numbers to an
 * AudioAnimationHandler, which sets and tints each frame on its own Looper thread. The timer,
 * task, handler, frame index and tap time are fields of one holder instance, so all rows bound
 * through it share a single running animation and one tap window.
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

public class DefaultSendVoiceHolderNew implements Iholder<DefaultVoiceMessage1> {
    /**
     * Bubble layout of the row being bound. It is a field rather than a local, so the size
     * callbacks and the final tint in bind all read whatever row this shared holder bound last.
     */
    private ConstraintLayout cl;
    /**
     * Time in ms of the last accepted play tap. It is shared by every row bound through this
     * holder, so a tap on any row within 1000 ms of the previous accepted tap is ignored.
     */
    private long lastTime = 0;

    /**
     * Handler for the running animation. playAudioAnimation replaces it each time, and bind
     * compares its imageView with the row's view to learn whether the timer drives that row.
     */
    AudioAnimationHandler audioAnimationHandler = null;
    /**
     * Timer and task for the frame animation. stopTimer cancels and nulls both, and
     * playAudioAnimation calls stopTimer before making new ones, so a new animation replaces the
     * old one.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * Current animation frame. It carries over between animations and cycles 1..18.
     */
    private int index = 0;

    /**
     * Player found or created by the last tap; setMediaPlay also stores it on the message so that
     * later taps find it.
     */
    private MediaPlay mediaPlay;

    /**
     * Turns frame numbers posted from the timer thread into image changes on the Looper of the
     * thread that built it, and tints each new frame with the auxiliaryColorWhite colour.
     */
    class AudioAnimationHandler extends Handler {

        /**
         * Waveform view this handler animates; bind uses it to tell which row the running
         * animation belongs to.
         */
        ImageView imageView;

        public AudioAnimationHandler(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what is a frame number. The timer sends 1..18, stopTimer sends 0, and
            // playAudioAnimation sends 3. Cases 0, 1 and anything unmatched all show frame 1_1.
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
            // The tint is applied again after each setImageResource so every new frame gets the
            // colour. For an opaque colour, toHexString yields eight digits, so parseColor reads
            // the string as #AARRGGBB.
            Drawable drawable = imageView.getDrawable();
            imageView.setImageDrawable(DrawableCompatUtil.tintDrawable(drawable, ColorStateList
                    .valueOf(Color.parseColor
                            ("#" + Integer.toHexString(imageView.getContext().getResources()
                                    .getColor(R.color.auxiliaryColorWhite))))).mutate());
        }
    }

    /**
     * Layout sizing and tinting wait in forceGetViewSize callbacks until the time text has a
     * measured size, while status, animation, timestamp, avatar and click handlers are set
     * directly during this call.
     */
    @Override
    public void bind(final BaseViewHolder helper, final DefaultVoiceMessage1 defaultVoiceMessage, final IConfig iConfig, final List<IMessage> data) {
        final ImageView iv = helper.getView(R.id.audioFrequencyIv);
        final ImageView playIv = helper.getView(R.id.play_iv);
        cl = helper.getView(R.id.constraintLayout);

        Log.d("TAG", "defaultVoiceMessage" + defaultVoiceMessage.toString());
        final View contentView = helper.getView(R.id.voice_rl);
        // Clip length in whole seconds; integer division drops the remainder, so 5999 ms shows as
        // 5'.
        final long time = defaultVoiceMessage.getTime() / 1000;

        final TextView timeTv = helper.getView(R.id.time_tv_1);
        timeTv.setText(time + "'");
        //获取控件的大小
        SizeUtils.forceGetViewSize(timeTv, new SizeUtils.onGetSizeListener() {
            @Override
            public void onGetSize(int width, int height) {
                /**
                 *  1, 设置的控件宽度,设置为屏幕总宽度60%，一点点这个粉红框边的大小33
                 *  2,控件序列的Icon的宽度为52（52为初始（1,2,3,4,5秒）总宽度）
                 *  3,序列框根据百分比动态调整宽度
                 */
                int screenWidth = iConfig.getScreenWidth();
                // The bubble may take 60% of the screen width, e.g. 1080 px gives 648.0. The 33dp
                // border and the measured time text are subtracted from that to leave the widest
                // waveform, and 52dp of it is the minimum icon width.
                double maxLength = screenWidth / 100.0 * 60.0; //计算边框的最大宽度


                int borderWidth =SizeUtils.dp2px(contentView.getContext(), 33); //设置的小边框的大小
                int maxWaveWidth = (int)maxLength - (borderWidth + width);
                int minIconWidth = SizeUtils.dp2px(contentView.getContext(), 52);
                int spreadWidth = maxWaveWidth -minIconWidth;  //调整序列图的长度
                int timeCount = 60;  //大于60等于60
                ImageView iv = helper.getView(R.id.audioFrequencyIv);
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                // Clips of 60 s or longer take the full maxWaveWidth. Shorter clips get the 52dp
                // minimum plus a per-second share, so 59 s stays below maxWaveWidth.
                if(time<timeCount){
                    // Example at density 3: a 648 px limit minus a 99 px border and 60 px of text
                    // leaves maxWaveWidth 489. With minIconWidth 156, spreadWidth is 333 and
                    // widthPerSecond is 333/60 = 5 after integer division, so a 10 s clip gets 156
                    // + 50 = 206 px.
                    int widthPerSecond = spreadWidth /timeCount;  //一秒占的宽度长
                    lp.width = minIconWidth + (int)(time * widthPerSecond);  //调整语音序列图的宽度
                }else {
                    lp.width =maxWaveWidth;
                }
                Log.d("TAG", "序列图标的长度"+lp.width);
                iv.setLayoutParams(lp);

                //序列图标更改颜色
                iv.setImageDrawable(DrawableCompatUtil.tintDrawable(iv.getDrawable(), ColorStateList.valueOf(Color.parseColor("#" + Integer.toHexString(iv.getContext().getResources().getColor(R.color.auxiliaryColorWhite))))).mutate());
                //获取评价显示设置
                boolean evaluation = defaultVoiceMessage.isEvaluation();
                EvaluationView evaluationView = helper.getView(R.id.evaluationview);
                if (evaluation) {
                    evaluationView.setVisibility(View.VISIBLE);
                } else {
                    evaluationView.setVisibility(View.GONE);
                }


                // A null listener leaves in place whatever listener the view kept from an earlier
                // bind.
                if (defaultVoiceMessage.getEvaluationLisitoner() != null) {

                    //设置评价监听器
                    evaluationView.setEvaluationLisitoner(defaultVoiceMessage.getEvaluationLisitoner());
                }

                //相关问题
                ArrayList<String> relatedIssuesData = defaultVoiceMessage.getRelatedIssuesData();
                RelatedIssuesView relatedIssuesView = helper.getView(R.id.related_issues_view);
                RelatedIssuesListener relatedIssuesListener = defaultVoiceMessage.getRelatedIssuesListener();
                // Related issues are filled only when both the list and the listener are present.
                // maxLength, truncated to int, is passed as the width limit.
                if (relatedIssuesData != null && relatedIssuesListener != null) {
                    relatedIssuesView.initRelatedIssuesAdapter(relatedIssuesData, relatedIssuesListener,defaultVoiceMessage.getRelatedQuestionTips(),(int)maxLength);

                } else {
                    relatedIssuesView.setVisibility(View.GONE);
                }

                // A second measurement of the whole content view is requested after the views
                // above were resized. It sets the constraint layout and content_rl to that size
                // plus 22dp across and 24dp down, e.g. 300x120 px at density 3 becomes 366x192.
                SizeUtils.forceGetViewSize(helper.getView(R.id.content_view), new SizeUtils.onGetSizeListener() {
                    @Override
                    public void onGetSize(int width, int height) {
                        Log.d("TAG", "语音消息实际内容的大小" + "with:" + width + "height:" + height);
                        cl = helper.getView(R.id.constraintLayout);
                        ViewGroup.LayoutParams layoutParams = cl.getLayoutParams();
                        layoutParams.width = width + SizeUtils.dp2px(cl.getContext(), 22);
                        layoutParams.height = height + SizeUtils.dp2px(cl.getContext(), 24);
                        cl.setLayoutParams(layoutParams);


                        RelativeLayout content_rl = helper.getView(R.id.content_rl);

                        ViewGroup.LayoutParams cont_rl = content_rl.getLayoutParams();
                        cont_rl.width = width + SizeUtils.dp2px(content_rl.getContext(), 22);
                        cont_rl.height = height + SizeUtils.dp2px(content_rl.getContext(), 24);
                        content_rl.setLayoutParams(cont_rl);
                    }
                });
                //设置背景颜色
                Drawable background = cl.getBackground();
                // The theme colour string must be something Color.parseColor accepts, such as
                // #RRGGBB; otherwise parseColor throws IllegalArgumentException.
                DrawableCompatUtil.tintDrawable(background, ColorStateList.valueOf(Color.parseColor(iConfig.getThemColor()))).mutate();
                cl.setBackground(background);
            }
        });


        //设置标签为id为{@link R.id.bubble_view}的控件点击监听事件
        helper.setOnClickListener(R.id.bubble_view, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //防止连续点击1秒钟语音变多个

                long now = System.currentTimeMillis();
                if (now - lastTime > 1000) {
                    lastTime = now;
                    Log.d("tag", "点击播放" + String.valueOf(defaultVoiceMessage));
                    // The message is marked read, the red dot hidden and the click listener told
                    // before the path check, so a message with no path still counts as read.
                    defaultVoiceMessage.setRead(true);
                    helper.setVisible(R.id.red_dot, false);
                    //已读点击消息回调
                    IConfig.VoiceClickListeren voiceClickListeren = iConfig.getVoiceClickListeren();
                    if (voiceClickListeren != null) {
                        voiceClickListeren.onVoiceMessageClick(defaultVoiceMessage.getId());
                    }
                    final String path = defaultVoiceMessage.getPath();
                    // A null or empty path ends the tap here without creating a player.
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    Log.d("TAG", "创建mediaPlay");
                    // The player is cached on the message, so a tap that stops it reaches it. Its
                    // listener keeps the helper and iv from the bind that created it, so a tap that
                    // starts the clip makes a new one for the views it shows on now.
                    mediaPlay = defaultVoiceMessage.getMediaPlay();
                    if (mediaPlay == null || !mediaPlay.isPlaying()) {
                        mediaPlay = MediaPlay.getInstance(v.getContext(), new MediaPlay.mp3Listener() {
                            @Override
                            public void onMp3Stop() {

                                ((ImageView) helper.getView(R.id.play_iv)).setImageResource(R.drawable.chat_voice_play);
                                Log.d("tag", "结束回调,秒数:" + String.valueOf(defaultVoiceMessage));
                                // On stop, the icon and waveform return to the first frame and the
                                // flag clears, which the timer task notices on its next tick.
                                helper.setImageResource(R.id.audioFrequencyIv, R.drawable.audio_playing_1_1);
                                defaultVoiceMessage.setPlay(false);
                            }
                            @Override
                            public void onMp3Start() {

                                ((ImageView) helper.getView(R.id.play_iv)).setImageResource(R.drawable.chat_voice_suspend);
                                Log.d("tag", "开始回调,秒数:" + String.valueOf(defaultVoiceMessage));
                                defaultVoiceMessage.setPlay(true);
                                //开始播放动画
                                playAudioAnimation(iv, defaultVoiceMessage);
                            }
                        });
                        defaultVoiceMessage.setMediaPlay(mediaPlay);
                    }

                    Log.d("tag", "是否在播放" + mediaPlay.isPlaying() + String.valueOf(defaultVoiceMessage));
                    // This check picks the action: a new or idle player starts the path, and a
                    // playing one is stopped.
                    if (!mediaPlay.isPlaying()) {
                        defaultVoiceMessage.setPlay(true);
                        Log.d("tag", "开始播放音乐1,秒数:" + String.valueOf(defaultVoiceMessage));
                        mediaPlay.startMp3(path);
                        Log.d("tag", "开始播放音乐2,秒数:" + String.valueOf(defaultVoiceMessage));
                    } else {
                        Log.d("tag", "停止播放音乐1，秒数:" + String.valueOf(defaultVoiceMessage));
                        // Clearing the flag before stopMp3 also ends the animation, because the
                        // timer task checks isPlay every 45 ms and calls stopTimer once it is
                        // false.
                        defaultVoiceMessage.setPlay(false);
                        Log.d("tag", "停止播放音乐2，秒数:" + String.valueOf(defaultVoiceMessage));
                        mediaPlay.stopMp3();
                    }
                }
            }
        });

        helper.getView(R.id.rounded_corners).setBackground(iConfig.getBubbleColour2());

        int messageStatus = defaultVoiceMessage.getMessageStatus();
        if (messageStatus == IMessage.SEND_STATUS_SUCCESS) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);
        }
        // Only an upload shows the spinner and only an error shows resend; success and ready hide
        // both. Any other status leaves both views as a reused row had them.
        if (messageStatus == IMessage.SEND_STATUS_SUCCESS) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);
        } else if (messageStatus == IMessage.SEND_STATUS_ERROE) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, true);
        } else if (messageStatus == IMessage.SEND_STATUS_UPLOAD) {
            helper.setVisible(R.id.progressBar, true)
                    .setVisible(R.id.resend_iv, false);
        } else if (messageStatus == IMessage.SEND_STATUS_READY) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);
        }

        // On rebind the message's play flag restores the animation. A row that is not playing
        // cancels this instance's single timer only if it drives this row's view.
        if (defaultVoiceMessage.isPlay()) {
            playAudioAnimation(iv, defaultVoiceMessage);
            playIv.setImageResource(R.drawable.chat_voice_suspend);
        } else {
            Log.d("tag", "结束动画2:" + String.valueOf(defaultVoiceMessage));
            if (audioAnimationHandler != null && audioAnimationHandler.imageView == iv) {
                stopTimer();
            }
            helper.setImageResource(R.id.audioFrequencyIv, R.drawable.audio_playing_1_1);
            playIv.setImageResource(R.drawable.chat_voice_play);
        }

        //设置发送时间
        int position = helper.getAdapterPosition();
        MessageTimeView messageTimeView = helper.getView(R.id.time_view);
        // The time shows on the first row, when the previous item in data was created more than
        // 60000 ms earlier, or when the message forces it: 90 s after shows, 45 s after hides. The
        // adapter position is used as a direct index into data.
        if (position != 0) {
            if (defaultVoiceMessage.getCreateTime() - data.get(position - 1).getCreateTime() > 60000 || defaultVoiceMessage.isForceDisplayTimestamp()) {
                messageTimeView.setVisibility(View.VISIBLE);
                messageTimeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultVoiceMessage.getCreateTime()));
            } else {
                messageTimeView.setVisibility(View.GONE);
            }
        } else {
            messageTimeView.setVisibility(View.VISIBLE);
            messageTimeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(defaultVoiceMessage.getCreateTime()));
        }

        //设置已读未读
        if (defaultVoiceMessage.isRead()) {
            helper.setVisible(R.id.red_dot, false);
        } else {
            helper.setVisible(R.id.red_dot, false);
        }

        //头像加载器
        IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();
        if (loadDisplayLisitener != null) {
            // With no loader, photo_iv is left as an earlier bind set it.
            loadDisplayLisitener.LoadDisplayFile(helper.getView(R.id.photo_iv), defaultVoiceMessage.getAvatarResources(), R.drawable.chat_head_vistor);

        }

        //点击空白处的事件
        final IConfig.ClickBlank clickBlank = iConfig.getClickBlank();
        // Without a ClickBlank listener, no click listener is set on root, so a reused row keeps
        // any listener from an earlier bind.
        if (clickBlank != null) {
            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickBlank.onClickBlank();
                }
            });
        }


        helper.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IConfig.ReMessageListeren reMessageListeren = iConfig.getReMessageListeren();
                if (reMessageListeren != null) {
                    // List.remove(Object) matches by equals. The adapter is not notified here; the
                    // callback gets the id, path, length in seconds and the message.
                    data.remove(defaultVoiceMessage);
                    reMessageListeren.reSendVoiceMessage(defaultVoiceMessage.getId(), defaultVoiceMessage.getPath(), time,defaultVoiceMessage);
                }
            }
        });
        //设置背景颜色
        Drawable background = cl.getBackground();
        // This tint runs now, while the tint inside the size callback runs whenever that
        // measurement arrives.
        DrawableCompatUtil.tintDrawable(background, ColorStateList.valueOf(Color.parseColor(iConfig.getThemColor()))).mutate();
        cl.setBackground(background);
    }

    /***
     * 定义播放动画
     *
     * @param imageView
     */
    private void playAudioAnimation(final ImageView imageView, final DefaultVoiceMessage1 defaultVoiceMessage) {

        Log.d("tag", "开始播放动画:" + defaultVoiceMessage);
        // stopTimer cancels any earlier timer and posts frame 0 to the old handler. The old
        // handler then also gets frame 3, and the two messages run in order, so the old view ends
        // on frame 1_3.
        stopTimer();
        /********开始每隔45毫秒进行出发**********/
        mTimer = new Timer();
        if (audioAnimationHandler != null) {
            Message msg = new Message();
            msg.what = 3;//可根据一个int类型的变量进行设置
            audioAnimationHandler.sendMessage(msg);
        }
        // The Handler is built on the calling thread, so playAudioAnimation must run on a thread
        // with a Looper, such as the main thread; otherwise the constructor throws.
        audioAnimationHandler = new AudioAnimationHandler(imageView);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread and only posts frame numbers, never
                // touching the view itself.
                if (defaultVoiceMessage.isPlay()) {
                    Log.d("tag", "切换动画:" + String.valueOf(defaultVoiceMessage));
                    // The frame index wraps at 18, e.g. 18 goes to 1, so it stays within 1..18.
                    index = index % 18 + 1;
                    Message msg = new Message();
                    msg.what = index;//可根据一个int类型的变量进行设置
                    audioAnimationHandler.sendMessage(msg);
                } else {
                    defaultVoiceMessage.setPlay(false);
                    Log.d("tag", "结束动画4:" + String.valueOf(defaultVoiceMessage));

                    // Once the message stops playing, the task cancels its own timer through
                    // stopTimer, which also posts frame 0 to reset the image.
                    stopTimer();
                }
            }
        };
        // The first tick comes at once, then one every 45 ms, so the 18 frames loop every 810 ms.
        mTimer.schedule(mTimerTask, 0, 45);

    }

    /***
     * 停止播放动画
     */
    private void stopTimer() {
        // With no timer running, this still resets the current handler's view to frame 1_1. It is
        // called both from the UI side and from the timer thread.
        if (audioAnimationHandler != null) {
            Message msg = new Message();
            msg.what = 0;//可根据一个int类型的变量进行设置
            audioAnimationHandler.sendMessage(msg);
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
}
