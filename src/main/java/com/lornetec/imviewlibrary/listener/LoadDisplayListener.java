/*
 * Declares a callback that receives an ImageView and a String path, which DefaultImageMessage1
 * keeps.
 */
package com.lornetec.imviewlibrary.listener;

import android.widget.ImageView;

public interface LoadDisplayListener {
    void LoadDisplayFile(ImageView imageView, String path);
}
