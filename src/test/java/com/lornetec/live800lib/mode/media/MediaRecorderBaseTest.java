/*
 * Checks that MediaRecorderSystem gets its camera preview running on a camera that offers no
 * 320x240 preview size. The shadow camera advertises only two preview sizes and, like a device,
 * throws from setParameters when asked for a size outside that list. The test attaches a
 * SurfaceView's holder to the recorder and fires surfaceCreated by hand. It then reads the camera
 * held by MediaRecorderBase and expects it to be previewing.
 */
package com.lornetec.live800lib.mode.media;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera preview behind the recorder's surface. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaRecorderBaseTest.ShadowCameraWithoutQvga.class)
public class MediaRecorderBaseTest {

    /** A camera that offers no 320x240 preview and, as a device does, refuses a size it does not offer. */
    @Implements(Camera.class)
    public static class ShadowCameraWithoutQvga extends ShadowCamera {
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            // Replaces the advertised list so getSupportedPreviewSizes yields only 640x480 and
            // 1280x720.
            Camera.Parameters parameters = super.getParameters();
            parameters.set("preview-size-values", "640x480,1280x720");
            return parameters;
        }

        @Implementation
        @Override
        protected void setParameters(Camera.Parameters parameters) {
            // Rejects any preview size that is not in the advertised list, so the recorder must
            // pick one from that list.
            if (!parameters.getSupportedPreviewSizes().contains(parameters.getPreviewSize())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }
    }

    @Test
    public void previewStartsOnACameraWithoutQvga() throws ReflectiveOperationException {
        MediaRecorderSystem recorder = new MediaRecorderSystem();
        SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
        // Attaching the holder lets the recorder register its callbacks on the fake surface
        // holder.
        recorder.setSurfaceHolder(surface.getHolder());
        // Robolectric's fake holder does not fire its callbacks by itself, so surfaceCreated is
        // called on every registered callback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }

        // MediaRecorderSystem has a field of the same name; the camera is the base class's.
        Field camera = MediaRecorderBase.class.getDeclaredField("camera");
        // Needed so the reflective read works whatever access the base class gives the field.
        camera.setAccessible(true);
        // isPreviewing is true only if startPreview ran on that camera.
        assertTrue(shadowOf((Camera) camera.get(recorder)).isPreviewing());
    }
}
