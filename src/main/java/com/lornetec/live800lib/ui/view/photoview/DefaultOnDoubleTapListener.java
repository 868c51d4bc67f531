/*
 * Handles taps on an image through a PhotoViewAttacher: it reads the current scale and
 * displayed-image rectangle from it and writes new scales back. A double tap steps the zoom from
 * below medium to medium, from medium to maximum, and from maximum back to minimum, animated
 * around the tap point. A confirmed single tap on the image is reported as a photo tap in
 * fractions of the image; any other single tap goes to the view-tap listener. While no attacher is
 * set, both handlers return false and do nothing.
 */
package com.lornetec.live800lib.ui.view.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 双击图片的监听
 */
public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    /**
     * Replaced through setPhotoViewAttacher; a null value turns both tap handlers into no-ops.
     */
    private PhotoViewAttacher photoViewAttacher;//本质就是监听PhotoView

    public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        setPhotoViewAttacher(photoViewAttacher);
    }

    /**
     * 双击了，点过快也认为是双击
     */
    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (photoViewAttacher == null) {
            return false;
        }

        try {
            //获取当前的缩放参数
            float scale = photoViewAttacher.getScale();
            //拿到当前的x y 坐标
            float x = ev.getX();
            float y = ev.getY();

            // With medium 2 and maximum 3, for example, scale 1 goes to 2, scale 2.5 goes to 3,
            // and scale 3 falls through to the minimum, so repeated double taps cycle.
            if (scale < photoViewAttacher.getMediumScale()) {//当前缩放比例<中等缩放比例，则双击后放大到中等缩放比例
                photoViewAttacher.setScale(photoViewAttacher.getMediumScale(), x, y, true);
            } else if (scale >= photoViewAttacher.getMediumScale() && scale < photoViewAttacher.getMaximumScale()) { //当前缩放比例>=中等缩放比例 且<最大缩放比例，则双击后放大到最大比例
                photoViewAttacher.setScale(photoViewAttacher.getMaximumScale(), x, y, true);
            } else {//否则就是最小缩放比例
                photoViewAttacher.setScale(photoViewAttacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored, the double tap still counts as handled
        }

        // Returned even when the exception above was swallowed, so the double tap is always
        // treated as consumed.
        return true;
    }

    /**
     * 双击事件
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
        return false;
        // Wait for the confirmed onDoubleTap() instead
    }

    /**
     * 单击事件
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        if (photoViewAttacher == null) {
            return false;
        }

        ImageView imageView = photoViewAttacher.getImageView();

        if (photoViewAttacher.getOnPhotoTapListener() != null) {
            RectF displayRect = photoViewAttacher.getDisplayRect();
            if (null != displayRect) {
                float x = ev.getX(), y = ev.getY();
                if (displayRect.contains(x, y)) {

                    // Converts the tap to a 0..1 fraction of the shown image: with left 100, width
                    // 400 and x 300, the result is (300-100)/400 = 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();

                    photoViewAttacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    // A photo tap consumes the event, so the view-tap listener is not also called.
                    return true;
                }
            }
        }

        // Reached when there is no photo-tap listener, no display rectangle, or the tap falls
        // outside the image; the method still returns false after notifying.
        if (photoViewAttacher.getOnViewTapListener() != null) {
            photoViewAttacher.getOnViewTapListener().onViewTap(imageView, ev.getX(), ev.getY());
        }

        return false;
    }

    public void setPhotoViewAttacher(PhotoViewAttacher photoViewAttacher) {
        this.photoViewAttacher = photoViewAttacher;
    }
}
