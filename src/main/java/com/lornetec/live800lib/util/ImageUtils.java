/*
 * Reads an image file's pixel width and height from its header, without decoding the pixels, and
 * returns them as a Size.
 */
package com.lornetec.live800lib.util;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 获取图片的宽高，只读取图片头部信息，不解码像素。无法解码时宽高为-1
     */
    public static Size getBitmapSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and builds no
        // bitmap, so even a large file costs almost no memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new Size(options.outWidth, options.outHeight);
    }

    /* 图片的宽高*/
    public static class Size {

        private int with;
        private int height;

        public Size(int with, int height) {
            this.with = with;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWith() {
            return with;
        }
    }
}
