package com.lornetec.live800lib.live800sdk.util;

import android.graphics.BitmapFactory;

import com.zhihu.matisse.filter.Filter;

import java.io.File;

/**
 * 图片过滤: leaves out a GIF narrower than minWidth, lower than minHeight or larger than maxSize
 * bytes. Other pictures always pass.
 */
public class GifSizeFilter extends Filter {

    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public boolean filter(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (!"image/gif".equals(options.outMimeType)) {
            return true;
        }
        return options.outWidth >= mMinWidth && options.outHeight >= mMinHeight && new File(path).length() <= mMaxSize;
    }
}
