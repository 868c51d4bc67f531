/*
 * Builds a downscaled PNG copy of an image file for use as a thumbnail. getThumbnailInfo first
 * reads only the image bounds and picks a power-of-two sampling factor that fits the limits. It
 * then decodes at that factor and writes the result into the app cache directory, returning the
 * scaled size and the new file path, or null on failure.
 */
package com.lornetec.live800lib.live800sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.storage.ApiUrls;
import com.lornetec.live800lib.ui.entily.ThumbnailInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThumbnailUtils {

    /**
     * 压缩图片大小
     *
     * @param filePath  文件路径
     * @param maxWidth  压缩图片的最大宽度
     * @param maxHeight 压缩图片的最大高度
     * @return 缩略图信息，失败时返回null
     */
    public static ThumbnailInfo getThumbnailInfo(String filePath, //源图片路径
                                                 int maxWidth, //最大宽度
                                                 int maxHeight,//压缩图片的最高高度
                                                 Context context
                                                 ) {
        ThumbnailInfo mediaBean = new ThumbnailInfo();
        //截取原图片名称
        int slashIndex = filePath.lastIndexOf("/");
        String imageName = filePath.substring(slashIndex + 1, filePath.length());
        //截取.png(.jpg)部分
        String[] arr = imageName.split("\\.");
        //图片名称去除.png
        String smallName = arr[0]; //不带.png
        String smallType = arr.length > 1 ? arr[1] : "";

        Bitmap bitmap;
        java.io.FileOutputStream out = null;
        InputStream inputStream = null;
        try {
            // Opening the stream first makes a missing or unreadable source fail at once with an
            // IOException, which returns null.
            inputStream = new java.io.FileInputStream(filePath);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // allocates no pixels.
            opt.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(filePath, opt);

            int inSampleSize = 1;
            int imageHeight = opt.outHeight;
            int imageWidth = opt.outWidth;
            // The factor doubles until both sides fit. For a 4000x3000 image with limits of
            // 800x600 it goes 1, 2, 4, 8, giving a recorded size of 500x375.
            while (imageHeight / inSampleSize > maxHeight || imageWidth / inSampleSize > maxWidth) {
                inSampleSize = inSampleSize * 2;
            }
            mediaBean.setWith(imageWidth / inSampleSize);
            mediaBean.setHight(imageHeight / inSampleSize);
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeFile(filePath, opt);
            // A file that is no picture decodes to null, and gives no thumbnail.
            if (bitmap == null) {
                return null;
            }
            //新建文件夹
            if(!FileUtils.isFileExist(ApiUrls.getCacheDirName(context))){
                FileUtils.creatSDDir(ApiUrls.getCacheDirName(context));
            }
            // Each thumbnail gets its own file in the cache directory, named from LIVChaterData's
            // time value with a .png suffix, whatever the source format.
            File miniPicFile = FileUtils.creatSDFile(
                    ApiUrls.getCacheDirName(context) + "liv_" +  LIVChaterData.getInstance().getTime() + ".png");
            out = new java.io.FileOutputStream(miniPicFile);
            //按PNG格式压缩
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // The bitmap is recycled once written, so only the file and the recorded size reach
            // the caller.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            mediaBean.setThumbnailFilePath(miniPicFile.getAbsolutePath());
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                //关闭失败时一律返回null
                return null;
            }
        }
        return mediaBean;
    }
}
