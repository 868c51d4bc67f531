/*
 * Builds file paths under a base directory held in SDPATH. Every public method first calls
 * initSdPath, which moves SDPATH to the app's external "fileCache" directory whenever a Context is
 * available.
 */
package com.lornetec.live800lib.live800sdk.util;

import android.content.Context;
import android.os.Environment;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;

import java.io.File;
import java.io.IOException;

/**
 * 用于获取手机的sd卡的文件目录
 */
public class FileUtils {
	/**
	 * Starts as the external storage root. It is only replaced, and once replaced it stays,
	 * because initSdPath returns early without resetting it.
	 */
	private static String SDPATH = Environment.getExternalStorageDirectory()+ "/" ;

	public static File creatSDDir(String dirName) {
		initSdPath();
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}

	public static File creatSDFile(String fileName) throws IOException {
		initSdPath();
		File file = new File(SDPATH + fileName);
		if(!file.exists()){
			file.createNewFile();
		}
		return file;
	}
	
	public static String getSDPATH() {
		initSdPath();
		return SDPATH;
	}

	/**
	 * 有Context时改用应用专属外部目录 fileCache
	 */
	private static void initSdPath(){
		Context context  = LIVChaterData.getInstance().getContext();
		if(context == null){
			return;
		}
		File filesDir = context.getExternalFilesDir("fileCache");
		if(filesDir == null){
			return;
		}
		// Removes a plain file that sits at the cache path so that mkdirs can create the directory
		// there.
		if(!filesDir.isDirectory()){
			filesDir.delete();
		}
		if(!filesDir.exists()){
			filesDir.mkdirs();
		}
		SDPATH = filesDir.getPath() + "/";
	}
	
	public static boolean isFileExist(String fileName){
		initSdPath();
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

}
