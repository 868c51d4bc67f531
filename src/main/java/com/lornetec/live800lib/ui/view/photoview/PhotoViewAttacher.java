package com.lornetec.live800lib.ui.view.photoview;

import android.widget.ImageView;

/**
 * 图片缩放的附着器. photoview 1.2.4's attacher gives what DefaultOnDoubleTapListener reads: the
 * minimum, medium and maximum scales, setScale at a point, the display rect and the tap listeners.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
