/*
 * Records microphone audio as AMR narrowband at 8000 Hz into a new file in the app's cache
 * directory. startRecording creates that directory if needed, builds the file, replaces any
 * existing recorder, then configures and starts it. isSuccess turns true only once start returns.
 * stopRecord releases the recorder and reports that flag, and getAmplitude reads the recorder's
 * peak level.
 */
package com.lornetec.live800lib.mode.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.storage.ApiUrls;
import com.lornetec.live800lib.live800sdk.util.FileUtils;

import java.io.IOException;

public class MediaRecord {
	private static final int SAMPLE_RATE_IN_HZ = 8000;
	private MediaRecorder recorder;
	private Uri mUri;
	private String filePath;
	private boolean isSuccess;

	public MediaRecord() {
		recorder=null;
		mUri=null;
		filePath="";
		isSuccess=false;
	}

	/**
	 * Returns the peak amplitude MediaRecorder saw since the last call, or 0 whenever no recorder
	 * exists, which is before the first start and after stopRecord.
	 */
	public double getAmplitude() {
		if (recorder != null)
			return  (recorder.getMaxAmplitude());
		else
			return 0;

	}

	public String getFilePath() {
		return filePath;
	}


	public boolean isSuccess() {
		return isSuccess;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setSuccess(boolean success) {
		isSuccess = success;
	}

	public void startRecording(Context context) throws IOException {
		// Cleared first, so if any later step throws IOException, stopRecord reports false.
		isSuccess=false;
		if(!FileUtils.isFileExist(ApiUrls.getCacheDirName(context)))
			FileUtils.creatSDDir(ApiUrls.getCacheDirName(context));
		// File name is the cache directory, "liv_", the chat data's time value and ".amr"; the
		// created file's absolute path replaces it.
		filePath = ApiUrls.getCacheDirName(context)+ "liv_"+ LIVChaterData.getInstance().getTime()+".amr";
		filePath=FileUtils.creatSDFile(filePath).getAbsolutePath();
		if (recorder == null)
			recorder = new MediaRecorder();
		else {
			// An existing recorder is torn down and a fresh one made, so the set calls below
			// always run on a newly constructed recorder.
			recorder.stop();
			recorder.reset();
			recorder.release();
			recorder = null;
			recorder = new MediaRecorder();
		}
		// MediaRecorder needs this order: source, output format, encoder, then sampling rate and
		// output file, all before prepare and start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
		recorder.setOutputFile(filePath);

		recorder.prepare();
		recorder.start();
		isSuccess=true;
	}

	public boolean stopRecord() {
		if (recorder != null) {
			recorder.setOnErrorListener(null);
			recorder.setPreviewDisplay(null);
			// MediaRecorder.stop throws a RuntimeException when no valid audio was captured; it is
			// swallowed so release still runs.
			try {
				recorder.stop();
			} catch (Exception e) {
			}
			recorder.release();
			recorder = null;
		}
		return isSuccess;
	}
}
