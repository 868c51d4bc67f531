/*
 * Runs a camera preview tied to a SurfaceHolder's lifecycle, as the shared base for recorders.
 * Callers pass a holder to setSurfaceHolder. surfaceCreated then opens the camera, sets 20 fps,
 * the supported size nearest 320x240 and a 90-degree rotation, queues three frame buffers and
 * starts the preview. Each frame buffer is returned to the camera at once. surfaceDestroyed
 * releases the camera and clears the state, so a later surface can start again.
 */
package com.lornetec.live800lib.mode.media;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 音视频录像抽象基类
 * 封装了一些 音视频录制的公共方法等
 */

public abstract class MediaRecorderBase implements Camera.PreviewCallback, SurfaceHolder.Callback, IMediaRecorder {


    /**
     * Set before the camera is opened, so it stays true after a failed open. No retry happens
     * until release resets it.
     */
    private boolean mStartPreview = false;
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * 0 uses Camera.open(), which opens the first back-facing camera. Any other value opens that
     * camera id.
     */
    private int mCameraId = 0;

    private Camera camera = null;


    /**
     * The supported FPS ranges are only logged. The frame rate is fixed at 20, the preview at the
     * supported size nearest 320x240, and the display is rotated 90 degrees. The camera field must
     * already be open.
     */
    private void prepareCameraParaments(Camera.Parameters parameters) {

        List<int[]> fpsList = parameters.getSupportedPreviewFpsRange();
        for (int i = 0; i < fpsList.size(); ++i) {
            int[] data = fpsList.get(i);
            for (int j = 0; j < data.length; ++j) {
                Log.d("TAG", "第" + (i + 1) + "组FPS的值为" + data[j]);
            }
        }

        parameters.setPreviewFrameRate(20);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        // 320x240 where the camera offers it, else the offered size nearest to it in area, since
        // setParameters rejects a size the camera does not list.
        int width = 320, height = 240;
        for (int i = 0; sizes != null && i < sizes.size(); ++i) {
            Camera.Size size = sizes.get(i);
            // For example, with 640x480, 352x288 and 176x144 offered and a target area of 76800,
            // the gaps are 230400, 24576 and 51456, so 352x288 wins.
            if (i == 0 || Math.abs(size.width * size.height - 320 * 240) < Math.abs(width * height - 320 * 240)) {
                width = size.width;
                height = size.height;
            }
        }
        parameters.setPreviewSize(width, height);

        camera.setDisplayOrientation(90);
    }

    /**
     * Hands the buffer straight back to the camera. Without this the three buffers run out and
     * later frames are dropped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        camera.addCallbackBuffer(data);

    }

    /**
     * The size comes from the parameters object already changed by prepareCameraParaments, so it
     * is the chosen size. For example, 352x288 at 12 bits per pixel (NV21) needs 152064 bytes per
     * buffer.
     */
    private void setPreviewCallback(Camera.Parameters parameters) {
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            PixelFormat pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(parameters.getPreviewFormat(), pixelFormat);
            int bufSize = size.width * size.height * pixelFormat.bitsPerPixel / 8;
            try {

                camera.addCallbackBuffer(new byte[bufSize]);
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.addCallbackBuffer(new byte[bufSize]);

                camera.setPreviewCallbackWithBuffer(this);

            } catch (OutOfMemoryError e) {

                // If allocation fails, no preview callback is registered at all.
                Log.e(" ", "startPreview...setPreviewCallback...", e);
            }
        } else {
            // With no preview size, it falls back to the callback that allocates a new array for
            // each frame.
            camera.setPreviewCallback(this);
        }
    }


    /**
     * A null holder is ignored. Registering this object as the callback is what makes
     * surfaceCreated start the preview.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (holder != null) {
            holder.addCallback(this);

            if (Build.VERSION.SDK_INT != 11) {
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only stores the holder. Size or format changes do not restart the preview.
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (!mStartPreview) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    /**
     * Stops the preview and clears the callback before releasing, then resets the flag so the next
     * surfaceCreated can reopen the camera.
     */
    private void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

        mSurfaceHolder = null;
        mStartPreview = false;
    }


    private void startPreview() {
        if (!mStartPreview) {
            // Without a surface there is nothing to draw on, so it returns without setting the
            // flag.
            if (mSurfaceHolder == null) {
                return;
            }
            mStartPreview = true;

            try {
                if (mCameraId == 0) {
                    camera = Camera.open();
                } else {
                    camera = Camera.open(mCameraId);
                }

                try {
                    // A failure here is only logged, and setup continues.
                    camera.setPreviewDisplay(mSurfaceHolder);
                } catch (IOException e) {
                    Log.d("TAG", "发生异常");
                }
                Camera.Parameters parameters = camera.getParameters();

                prepareCameraParaments(parameters);

                this.setPreviewCallback(parameters);

                // All parameter changes are applied in one call before the preview starts. Any
                // exception from opening or configuring is logged and swallowed.
                camera.setParameters(parameters);
                camera.startPreview();

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("TAG", "startPreview: 进入了异常。");
                Log.e(" ", "startPreview fail :" + e.getMessage());
            }
        }
    }

}
