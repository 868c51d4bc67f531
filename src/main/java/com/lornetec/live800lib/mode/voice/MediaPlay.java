package com.lornetec.live800lib.mode.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio file at a time through a single MediaPlayer, holding transient audio focus while
 * it plays and reporting each start and stop to the listener.
 */
public class MediaPlay implements AudioManager.OnAudioFocusChangeListener {
    private MediaPlayer mp3;
    private AudioManager audioManager;
    private mp3Listener listener;

    public MediaPlay(Context context,mp3Listener listener) {
        mp3=null;
        audioManager=null;
        this.listener=null;
        audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.listener=listener;
    }

    /**
     * Returns false before the first start and after stopMp3 has released the player.
     */
    public boolean  isPlaying() {
        if (mp3==null) {
            return false;
        }
         return mp3.isPlaying();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                //重新获得焦点,
                // 且符合播放条件,开始播放
                if(!mp3.isPlaying()){
                    mp3.start();
                    listener.onMp3Start();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                //永久丢失焦点,如被其他播放器抢占
                if(!mp3.isPlaying()){
                    return;
                }
                mp3.stop();
                listener.onMp3Stop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //短暂丢失焦点,如来电
                if(!mp3.isPlaying()){
                    return;
                }
                // Paused, not stopped, so the focus gain that follows can start it again.
                mp3.pause();
                listener.onMp3Stop();
                break;
            // Ducking does not pause: playback continues unchanged.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //瞬间丢失焦点,如通知,这种情况一般不需要暂停
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                //短暂性获取焦点
                if(!mp3.isPlaying()){
                    mp3.start();
                    listener.onMp3Start();
                }
                break;
            case AudioManager.AUDIOFOCUS_NONE:
                if(mp3.isPlaying()){
                    mp3.stop();
                    listener.onMp3Stop();
                }
                break;
            default:
                break;

        }
    }

    /**
     * A reused player is stopped if it plays, then reset from whatever state a failed call left, so
     * setDataSource is accepted again, and the focus held for the previous file is given up first.
     * Focus is requested only after start returns. If
     * setting the source, preparing or starting throws, the error is printed and the listener
     * hears no start.
     */
    public void startMp3(String path) {
        if (mp3==null) {
            mp3 = new MediaPlayer();
            mp3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On natural completion, focus is given up and a stop is reported, but the
                    // player is kept for the next startMp3.
                    audioManager.abandonAudioFocus(MediaPlay.this);
                    listener.onMp3Stop();
                }
            });
        }else {
            if (mp3.isPlaying()) {
                mp3.stop();
            }
            mp3.reset();
            audioManager.abandonAudioFocus(this);
        }
        try {
            mp3.setDataSource(path);
            mp3.prepare();
            mp3.start();
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            listener.onMp3Start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while playing. Afterwards mp3 is null, so the next startMp3 builds a new player.
     */
    public void stopMp3() {
        if (mp3!=null&&mp3.isPlaying()) {
            mp3.stop();
            mp3.release();
            mp3=null;
            audioManager.abandonAudioFocus(this);
            listener.onMp3Stop();
        }
    }

    public interface mp3Listener {
        void onMp3Start();
        void onMp3Stop();
    }
}
