/*
 * Binds received voice messages into chat rows and plays one clip at a time through a single
 * player, with a three-frame speaker animation on the playing row. A tap starts a clip when
 * nothing is playing and stops the current clip otherwise. onMp3Start and onMp3Stop, the callbacks
 * this holder registers with the player, set the message's play flag and start or stop the
 * animation. The animation runs on a Timer that ticks every 500 ms; its task posts frame numbers
 * to a Handler, which swaps the image's background. On rebind, the play flag decides whether the
 * animation is restored or cleared on a recycled row.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.MediaPlay;
import com.lornetec.imviewlibrary.util.TimeUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Binds a received voice message and receives playback callbacks. Fields track the message whose
 * clip was last started, and the view now showing it, so the callbacks and timer act on that one.
 */
public class DefaultReivceVoiceHolder implements Iholder<DefaultVoiceMessage1>, MediaPlay.mp3Listener {
    /**
     * The player is fetched lazily on the first tap that has a path, and that call registers this
     * holder for the start and stop callbacks.
     */
    private MediaPlay mediaPlay = null;


    /**
     * The handler is bound to the image view animated last. Each playAudioAnimation call replaces
     * it, and sending it 3 puts that view back on its rest frame.
     */
    AudioAnimationHandler audioAnimationHandler = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * The frame counter advances modulo 3 on each tick, so starting from 1 the frames run 2, 0, 1,
     * 2 and so on.
     */
    private int index = 1;

    /**
     * onMp3Start, onMp3Stop and the timer task all read this field, so a playing bind or a tap
     * must set it before any of them runs.
     */
    DefaultVoiceMessage1 defaultVoiceMessage;

    @Override
    public void bind(BaseViewHolder helper, DefaultVoiceMessage1 defaultVoiceMessage, IConfig iConfig, List<IMessage> messageList) {
        // Only a playing message takes the fields here, so a row bound while another plays leaves
        // them to that one.
        if (defaultVoiceMessage.isPlay()) {
            this.defaultVoiceMessage = defaultVoiceMessage;
            this.view = helper.getView(R.id.content_iv);
        }
        View view = helper.getView(R.id.constraintLayout);

        IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();

        long time = defaultVoiceMessage.getTime();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int minWidth = dp2px(view.getContext(), 94);
        int height = layoutParams.height;
        if (time > 0) {
            // The width grows by 1 dp per unit of duration over a 94 dp minimum. At density 2, a
            // time of 10 gives 188 + 2 × 10 = 208 px. A zero or negative time keeps the width the
            // layout or an earlier bind gave it.
            int width = (int) (minWidth + dp2px(view.getContext(), 1) * time);
            layoutParams.width = width;
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read state, the red dot and the listener's notice all happen even when the
                // path is empty and nothing plays.
                defaultVoiceMessage.setRead(true);
                helper.setVisible(R.id.red_dot, false);
                IConfig.VoiceClickListeren voiceClickListeren = iConfig.getVoiceClickListeren();
                if (voiceClickListeren != null) {
                    voiceClickListeren.onVoiceMessageClick(defaultVoiceMessage.getId());
                }
                String path = defaultVoiceMessage.getPath();
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                // One player serves every row, so a later tap can stop what it plays.
                if (mediaPlay == null) {
                    mediaPlay = MediaPlay.getInstance(v.getContext(), DefaultReivceVoiceHolder.this);
                }

                // When nothing is playing, this row claims the fields, sets its flag and starts
                // playback. Otherwise the tap clears the flag of the message held in the field,
                // which may belong to another row, and stops the player without starting the
                // tapped clip.
                if (!mediaPlay.isPlaying()) {
                    DefaultReivceVoiceHolder.this.defaultVoiceMessage = defaultVoiceMessage;
                    DefaultReivceVoiceHolder.this.view = helper.getView(R.id.content_iv);
                    DefaultReivceVoiceHolder.this.defaultVoiceMessage.setPlay(true);
                    mediaPlay.startMp3(path);
                    playAudioAnimation(helper.getView(R.id.content_iv));
                } else {
                    DefaultReivceVoiceHolder.this.defaultVoiceMessage.setPlay(false);
                    mediaPlay.stopMp3();

                }


            }
        });

        int status = defaultVoiceMessage.getMessageStatus();
        // Here READY (0) shows the progress bar, unlike the video row, and only SUCCESS shows the
        // duration.
        if (status == IMessage.RECEIVED_STATUS_SUCCESS) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false)
                    .setVisible(R.id.time_tv, true)
                    .setText(R.id.time_tv, time + "''");
            if (loadDisplayLisitener != null) {
                loadDisplayLisitener.LoadDisplayFile(helper.getView(R.id.photo_iv), defaultVoiceMessage.getAvatarResources(), R.drawable.chat_head_service);
            }
        } else if (status == IMessage.RECEIVED_STATUS_ERROE) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, true)
                    .setVisible(R.id.time_tv, false);
        } else if (status == IMessage.RECEIVED_STATUS_READY) {
            helper.setVisible(R.id.progressBar, true)
                    .setVisible(R.id.resend_iv, false)
                    .setVisible(R.id.time_tv, false);

        }

        // Rebinding restores the animation from the message's play flag; a row that is not
        // playing stops the animation only if it was running on this row's view.
        if (defaultVoiceMessage.isPlay()) {
            // The playing branch at the top has just pointed this.view at this row's image, so the
            // animation resumes on the rebound view.
            playAudioAnimation((ImageView) this.view);
        } else {
            // This is an identity check on the view object: a recycled view that was animated for
            // another message stops animating here.
            if (this.view == helper.getView(R.id.content_iv)) {
                stopTimer();
            }
            helper.setBackgroundRes(R.id.content_iv, R.drawable.audio_playing_1_1);
        }
        int position = helper.getAdapterPosition();
        if (position == 0) {
            helper.setVisible(R.id.message_time_tv, true)
                    .setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultVoiceMessage.getCreateTime()));
        } else {
            if (defaultVoiceMessage.getCreateTime() - messageList.get(position - 1).getCreateTime() <= 60 * 1000) {
                helper.setVisible(R.id.message_time_tv, false);
            } else {
                helper.setVisible(R.id.message_time_tv, true)
                        .setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultVoiceMessage.getCreateTime()));
            }

        }
        if (defaultVoiceMessage.isRead()) {
            helper.setVisible(R.id.red_dot, false);

        } else {
            helper.setVisible(R.id.red_dot, true);
        }


    }


    private void playAudioAnimation(ImageView imageView) {
        // The old timer is cancelled first, since a cancelled Timer cannot be rescheduled and two
        // live timers would both post frames. The previous view also gets its rest frame.
        stopTimer();
        mTimer = new Timer();
        if (audioAnimationHandler != null) {
            Message message = new Message();
            message.what = 3;
            audioAnimationHandler.sendMessage(message);
        }

        // A Handler built without a looper argument uses the current thread's looper, so this must
        // run on a thread that has one, normally the UI thread, where the view changes must
        // happen.
        audioAnimationHandler = new AudioAnimationHandler(imageView);
        mTimerTask = new TimerTask() {
            public void run() {

                // This runs on the timer's own thread and only posts messages. Once the flag is
                // cleared, by a tap or by onMp3Stop, the next tick stops the player and the timer.
                if (defaultVoiceMessage.isPlay()) {
                    index = (1 + index) % 3;
                    Message msg = new Message();
                    msg.what = index;
                    audioAnimationHandler.sendMessage(msg);
                } else {
                    defaultVoiceMessage.setPlay(false);
                    mediaPlay.stopMp3();
                    stopTimer();
                }
            }
        };
        // The first frame is posted at once, then one every 500 ms.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 94 dp at
        // density 1.5 is 141 + 0.5 = 141.5, which becomes 141.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onMp3Stop() {
        // Clearing the flag lets a later rebind show the idle drawable, while stopTimer puts the
        // view on its rest frame right away.
        defaultVoiceMessage.setPlay(false);
        stopTimer();

    }

    /**
     * This is the image view of the row tied to defaultVoiceMessage. It is cast to ImageView when
     * animated, so content_iv must be an ImageView in the layout.
     */
    private View view;

    @Override
    public void onMp3Start() {

        // The animation restarts on the stored view, replacing any timer already running.
        defaultVoiceMessage.setPlay(true);
        playAudioAnimation((ImageView) view);
    }

    class AudioAnimationHandler extends Handler {
        ImageView imageView;

        public AudioAnimationHandler(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Values 0 to 2 select the three frames. The value 3, sent on stop, and any other
            // value fall through to the last frame.
            switch (msg.what) {
                case 0:
                    imageView.setBackgroundResource(R.mipmap.liv_chatto_voice_playing_he_f1);
                    break;
                case 1:
                    imageView.setBackgroundResource(R.mipmap.liv_chatto_voice_playing_he_f2);
                    break;
                case 2:
                    imageView.setBackgroundResource(R.mipmap.liv_chatto_voice_playing_he_f3);
                    break;
                default:
                    imageView.setBackgroundResource(R.mipmap.liv_chatto_voice_playing_he_f3);
                    break;
            }
        }
    }

    private void stopTimer() {
        if (audioAnimationHandler != null) {
            Message message = new Message();
            message.what = 3;
            audioAnimationHandler.sendMessage(message);
        }
        if (mTimer != null) {
            // The fields are nulled so that these null checks, and a later playAudioAnimation, see
            // no live timer.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }


    }

}
