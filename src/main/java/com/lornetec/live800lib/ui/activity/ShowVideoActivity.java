/*
 * Plays a local video file, named by the "path" extra, on a SurfaceView stretched to the screen
 * width, with a height that keeps the ratio of the "with" and "height" extras. Playback starts
 * when the surface is created. On completion a fresh player restarts the file, so the clip loops,
 * and the player is released when the surface is destroyed. One player field is shared by these
 * callbacks, and each start releases any previous player first. Touching the video closes the
 * activity.
 */
package com.lornetec.live800lib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.ui.view.actionbar.ActionbarView1;
import com.lornetec.live800sdk.R;

import java.io.File;

public class ShowVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener {
	private SurfaceView surView;
	private LinearLayout ll;
	private MediaPlayer player;
	private SurfaceHolder mSurfaceHolder;
	private ActionbarView1 actionbarView = null;
	/**
	 * onCreate overwrites both defaults with the extras, which give 0 when absent.
	 */
	private int videoWidth = 240;
	private int videoHeight = 320;
	/**
	 * Set true in onPrepared and false in stopPlayer.
	 */
	private boolean isPlay = false;
	String path;

	/**
	 * Reads the default display's pixel size through WindowManager; only its width is used, to
	 * size the surface.
	 */
	private DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics result = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(result);
		return result;
	}

	/**
	 * 播放文件
	 *
	 * @param path
	 * @return true：播放成功；false：播放失败
	 */
	private boolean startPlayer(String path) {
		File vFile = new File(path);
		if (player != null) {
			// A finished or reset player cannot be stopped, only a playing one.
			if (player.isPlaying()) {
				player.stop();
			}
			player.reset();
			player.release();
			player = null;
		}
		// MediaPlayer.create returns null when the file can't be opened, in which case startPlayer
		// returns false.
		player = MediaPlayer.create(ShowVideoActivity.this, Uri.fromFile(vFile));
		if (player == null) {
			return false;
		}
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		// Attaches the surface so video frames have somewhere to render.
		if (player != null && mSurfaceHolder != null) {
			player.setDisplay(mSurfaceHolder);
		}
		if (player != null) {
			player.stop();
		}
		// Prepares asynchronously; onPrepared then starts playback.
		player.prepareAsync();
		return true;
	}

	/**
	 * 停止播放
	 */
	private void stopPlayer() {
		// Only a player that is currently playing is released here; a paused or finished one is
		// left as it is.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.reset();
			player.release();
			player = null;
			isPlay = false;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Restarts the same path with a new player, so the video loops until the activity closes.
		startPlayer(path);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent mIntent = getIntent();
		path = mIntent.getStringExtra("path");
		// The width is read under the key "with".
		videoWidth = mIntent.getIntExtra("with", 0);
		videoHeight = mIntent.getIntExtra("height", 0);
		setContentView(R.layout.liv_activity_show_video);
		actionbarView = new ActionbarView1(this);
		actionbarView.titleTv.setText("小视频");
		actionbarView.userBtn.setVisibility(View.GONE);
		ll = findViewById(R.id.ll);
		ll.addView(actionbarView, 0);
		surView = findViewById(R.id.surview);

		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) surView.getLayoutParams();
		para.width = getDisplayMetrics(this).widthPixels;
		// For example, a screen width of 1080 and extras 480x640 give 640 * 1080 / 480 = 1440. If
		// "with" is 0, dividing by 0.0 gives Infinity, which the int cast turns into
		// Integer.MAX_VALUE.
		para.height = (int) ((videoHeight * 1.0 * para.width) / videoWidth);
		surView.setLayoutParams(para);

		surView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch event, including the first down event, finishes the activity.
				finish();
				return true;
			}
		});

		mSurfaceHolder = surView.getHolder();
		// The buffer follows the video's own size and is scaled to the view's layout size.
		mSurfaceHolder.setFixedSize(videoWidth, videoHeight);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registering this callback is what starts playback, through surfaceCreated.
		mSurfaceHolder.addCallback(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d("TAG", "进入了错误状态" + extra);
		if (mp != null) {
			try {
				// reset returns the player to its idle state. Returning false makes MediaPlayer
				// also call onCompletion, which starts the file again with a new player.
				mp.reset();
			} catch (Exception e) {
				Log.w("TAG", "stopRecord", e);
			}
		}
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Uses the field rather than mp; they are the same object because only one player exists
		// at a time.
		player.start();
		isPlay = true;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.v("TAG", "seek操作触发");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.v("TAG", "video大小发生了改变");

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.mSurfaceHolder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.mSurfaceHolder = holder;
		// Each time the surface is created, playback starts from the beginning with a new player.
		startPlayer(path);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("TAG", "surfaceDestroyed");
		// Releases the player together with the surface, so it never keeps a display that no
		// longer exists.
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.reset();
			player.release();
			player = null;
		}
	}
}
