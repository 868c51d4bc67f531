/*
 * Loads the emoji at an overall index into a grid cell's ImageView.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.widget.ImageView;

public interface ILoadDraw {

    void LoadDisplayFile(Context context, ImageView imageView, int position);
}
