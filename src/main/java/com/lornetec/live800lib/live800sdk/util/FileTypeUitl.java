/*
 * Helpers for handling a file by its name: getType sorts a name into one of seven int codes by its
 * last dot-separated part, openFile hands a path to another app through an ACTION_VIEW Intent, and
 * convertFileSize formats a byte count for display. The three methods share no state.
 */
package com.lornetec.live800lib.live800sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class FileTypeUitl {


    public static final int LIV_TYPE_EXCEL = 991;
    public static final int LIV_TYPE_WORD = 469;
    public static final int LIV_TYPE_PPT = 11;
    public static final int LIV_TYPE_PDF = 24;
    public static final int LIV_TYPE_TXT = 227;
    public static final int LIV_TYPE_ZIP = 620;
    public static final int LIV_TYPE_UNKNOWN = 493;

    //按文件后缀判断常用类别
    public static int getType(String fileName) {
        // Overwritten on every path below. Extensions are matched ignoring case, and anything not
        // listed falls through to LIV_TYPE_UNKNOWN.
        int type = 0;
        //文件后缀
        String extension = getExtension(fileName);
        if(!TextUtils.isEmpty(extension)) {
            if (extension.equalsIgnoreCase(".xlsx") || extension.equalsIgnoreCase(".xls")) {
                type = LIV_TYPE_EXCEL;
            } else if (extension.equalsIgnoreCase(".docx") || extension.equalsIgnoreCase(".doc")) {
                type = LIV_TYPE_WORD;
            } else if (extension.equalsIgnoreCase(".pptx") || extension.equalsIgnoreCase(".ppt")) {
                type = LIV_TYPE_PPT;
            } else if (extension.equalsIgnoreCase(".pdf")) {
                type = LIV_TYPE_PDF;
            } else if (extension.equalsIgnoreCase(".txt")) {
                type = LIV_TYPE_TXT;
            } else if (extension.equalsIgnoreCase(".zip") || extension.equalsIgnoreCase(".rar")) {
                type = LIV_TYPE_ZIP;
            }else {
                type =LIV_TYPE_UNKNOWN;
            }
        }else {
            type =LIV_TYPE_UNKNOWN;
        }
        return type;
    }

    //用.分割文件名，取最后一段作为后缀
    public static String getExtension(String fileName){
        // split takes a regex, so the dot is escaped. "report.final.PDF" gives ".PDF", which
        // getType maps to LIV_TYPE_PDF. A name with no dot such as "readme" gives ".readme", which
        // maps to LIV_TYPE_UNKNOWN.
        String[] strings = fileName.split("\\.");
        String suffix = strings[strings.length - 1];
        return "." + suffix;
    }

    //打开其他文件
    public static void openFile(String f, Context context) {
        //文件后缀
        String suf = f.lastIndexOf('.') < 0 ? "" : f.substring(f.lastIndexOf('.'))
                .toLowerCase(Locale.US);
        // suf keeps its leading dot and is lowercased with Locale.US, and substring(1) drops the
        // dot because MimeTypeMap expects a bare extension. A path with no dot gives an empty suf,
        // so substring(1) throws, and the catch below handles that like any other failure.
        try {
            //获取MimeTypeMap的单例对象
            MimeTypeMap map = MimeTypeMap.getSingleton();
            //根据后缀获取MIME类型
            String type = map.getMimeTypeFromExtension(suf.substring(1));
            Intent intent = new Intent();
            //设置Intent的action为ACTION_VIEW
            intent.setAction(Intent.ACTION_VIEW);
            //设置Intent的data和Type属性
            intent.setDataAndType(Uri.fromFile(new File(f)), type);
            //跳转
            context.startActivity(intent);
        } catch (Exception e) {
            // Every exception in the try lands here, including a start with no app to handle the
            // Intent, and it ends in a toast, not a crash.
            e.printStackTrace();
            Toast.makeText(context, "无法打开后缀名为." + suf + "的文件！",
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 转换文件大小单位(b/kb/mb/gb)
     */
    public static String convertFileSize(long size) {
        // Units step by 1024. 1536 gives "1.5 KB" and 157286400 gives "150 MB", because values
        // above 100 drop the decimal; GB always keeps one. String.format uses the default locale,
        // so the decimal separator can differ.
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }
}
