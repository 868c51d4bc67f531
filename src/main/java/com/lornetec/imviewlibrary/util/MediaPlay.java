/*
 * Plays one audio file at a time from a path and ties playback to transient audio focus, reporting
 * starts and stops to the listener given at creation. startMp3 creates a single MediaPlayer on
 * first use and reuses it for later paths. stopMp3 releases that player and clears the field, and
 * the focus callback pauses, stops or resumes the same player. Focus is abandoned on completion,
 * on stop and before a new path is loaded, and it is requested again after each successful start.
 */
package com.lornetec.imviewlibrary.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlay implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Null until the first startMp3 and again after stopMp3 releases it; isPlaying relies on that
     * null to report false.
     */
    private MediaPlayer mp3 = null;
    private AudioManager audioManager = null;
    private mp3Listener listener = null;

    private MediaPlay(Context context, mp3Listener listener) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    /**
     * Each call builds a separate instance, so two callers do not share a player or focus state.
     */
    public static MediaPlay getInstance(Context context, mp3Listener listener) {
        return new MediaPlay(context, listener);
    }

    /**
     * 开始播放
     *
     * @param path
     */
    public void startMp3(String path) {
        if (mp3 == null) {
            mp3 = new MediaPlayer();
            mp3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When a file ends on its own, focus is given back and the listener is told
                    // playback stopped; the player is kept for the next path.
                    audioManager.abandonAudioFocus(MediaPlay.this);
                    listener.onMp3Stop();
                }
            });
        } else {
            // Stopping and resetting puts the reused player back in its idle state, which
            // setDataSource needs before a new path can be loaded.
            mp3.stop();
            mp3.reset();
            audioManager.abandonAudioFocus(MediaPlay.this);
        }
        try {
            mp3.setDataSource(path);
            // prepare loads the file synchronously on the calling thread before start.
            mp3.prepare();
            mp3.start();
            // Transient focus is requested after start, so the focus callback can later pause and
            // resume this player.
            audioManager.requestAudioFocus(MediaPlay.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            listener.onMp3Start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            // On any of these failures the listener is not notified and focus is not requested.
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stopMp3() {
        try {
            // Acts only while audio is playing; a paused player or one whose file has ended is
            // neither released nor reported.
            if (mp3 != null && mp3.isPlaying()) {
                mp3.stop();
                mp3.release();
                mp3 = null;
                audioManager.abandonAudioFocus(MediaPlay.this);
                listener.onMp3Stop();
            }
        } catch (IllegalStateException e) {
            mp3 = new MediaPlayer();
            mp3.stop();
            mp3.release();
            mp3 = null;
            audioManager.abandonAudioFocus(MediaPlay.this);
            listener.onMp3Stop();
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        if (mp3 == null) return false;
        return mp3.isPlaying();
    }

    /**
     * 请求音频焦点回调
     *
     * @param focusChange
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Each branch checks isPlaying first, so repeated focus events do not restart playback or
        // report it twice.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            //短暂性获得焦点
            if (!mp3.isPlaying()) {
                mp3.start();
                listener.onMp3Start();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            //永久丢失焦点，如被其他播放器抢占
            if (mp3.isPlaying()) {
                mp3.stop();
                listener.onMp3Stop();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            //短暂性丢失焦点，如来电时
            // Paused, not stopped, so the regain below can start it again.
            if (mp3.isPlaying()) {
                mp3.pause();
                listener.onMp3Stop();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            //长时间获得焦点
            if (!mp3.isPlaying()) {
                mp3.start();
                listener.onMp3Start();
            }
        } else if (focusChange == 0) {
            if (mp3.isPlaying()) {
                mp3.stop();
                listener.onMp3Stop();
            }
        }
    }

    public interface mp3Listener {
        void onMp3Start();

        void onMp3Stop();
    }
}
