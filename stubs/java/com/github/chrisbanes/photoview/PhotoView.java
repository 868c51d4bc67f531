/*
 * Replacement written for this project, because PhotoView 2.x (com.github.chrisbanes.photoview) is
 * not served by any package registry. It hands everything on to uk.co.senab.photoview.PhotoView of
 * PhotoView 1.2.4, which is served, and adds only the constructor that layout inflation calls.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
