/*
 * Checks MediaPlay's handling of voice playback on Robolectric's shadow media player. Every player
 * created is set to throw when it is called in a state that forbids the call, so a wrong call
 * order fails the test. One test drops and regains audio focus through the listener that startMp3
 * registered with the AudioManager. The other starts a file whose data source throws first, then
 * starts a playable file.
 */
package com.lornetec.live800lib.mode.voice;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing a voice file: a call that takes the sound away for a while, and a start after one that failed. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayTest {

    /**
     * Registered in setUp with a 5000 ms duration and no preparation delay, so it can start at
     * once.
     */
    private static final String VOICE = "/sdcard/live800/voice.mp3";
    private MediaPlay play;

    @Before
    public void setUp() {
        // As on a device, a player called in a state that forbids the call throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The listener does nothing; the tests check isPlaying instead.
        play = new MediaPlay(RuntimeEnvironment.getApplication(), new MediaPlay.mp3Listener() {
            @Override
            public void onMp3Start() {
            }

            @Override
            public void onMp3Stop() {
            }
        });
    }

    @Test
    public void playsOnAfterAnIncomingCall() {
        play.startMp3(VOICE);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // startMp3 must have requested audio focus for this listener to exist.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

        // A transient loss, as during an incoming call, must pause playback, and regaining focus
        // must resume it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(play.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(play.isPlaying());
    }

    @Test
    public void playsAfterAFileThatCouldNotBeOpened() {
        String missing = "/sdcard/live800/missing.mp3";
        // setDataSource on this path throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
        play.startMp3(missing);
        assertFalse(play.isPlaying());

        // With the ASSERT behaviour, this succeeds only if the failed start left the player in a
        // state that allows a new data source.
        play.startMp3(VOICE);
        assertTrue(play.isPlaying());
    }
}
