/*
 * Appends timestamped log lines to a text file in a log folder on external storage. setLog formats
 * the line and passes it to writeTxtToFile, which creates the folder and file if needed and
 * appends at the end. The instance methods return, check or delete a path, and getFilePath gives
 * the same file setLog writes. File errors are printed or logged and never reach the caller.
 */
package com.lornetec.live800lib.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log file writing tool class
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class StatisticsCollectionModel {


    /**
     * Generate file
     */
    private static File makeFilePath(String filePath, String fileName) {
        File file = null;
        // mkdir creates only the last folder level; writeTxtToFile falls back to mkdirs when the
        // file is still missing afterwards.
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (! file.exists ()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Generate file directory
     */
    private static void makeRootDirectory(String filePath) {
        File file;
        try {
            file = new File(filePath);
            if (! file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("luo:", ""+e);
        }
    }

    /**
     * Write exception information
     */
    public static void setLog(String title, String content){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("zh","CN"));
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        // Title, timestamp and content are joined with hyphens; the timestamp has the form
        // year-month-day hour:minute:second.
        String paramContent = title + "-" + str + "-" + content;
        writeTxtToFile(paramContent, Environment.getExternalStorageDirectory().getAbsolutePath() + "/live800log/", "log.txt");
    }

    /**
     * Append a line to a text file
     * @param strContent Input content
     * @param filePath filePath
     * @param fileName fileName
     **/
    private static void writeTxtToFile(String strContent, String filePath, String fileName) {
        makeFilePath(filePath, fileName);
        String pathFileName = filePath + fileName;
        // Each entry ends with CRLF so entries stay on separate lines.
        String strContentText = strContent + "\r\n";
        try {
            File file = new File(pathFileName);
            if (! file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            RandomAccessFile raf;
            // Mode "rwd" makes each write reach storage before it returns, and seeking to the
            // current length appends the entry instead of overwriting earlier ones.
            raf = new RandomAccessFile(file, "rwd");
            try {
                raf.seek(file.length());
                raf.write(strContentText.getBytes("UTF-8"));
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            // Writing the failure back into the same file would recurse without end
            e.printStackTrace();
        }
    }


    /**
     * Delete file
     */
    public void deleteFile(String filePath) {
        File file = new File(filePath);
        file.delete();
    }


    /**
     * Get file path
     */
    public String getFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/live800log/log.txt";
    }


    /**
     * Is there an exception log file
     */
    public boolean isExistsLogFile(){
        try {
            String filePath = getFilePath();
            File file = new File(filePath);
            // A missing file and any exception during the check both report false.
            if (! file.exists()){
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
