/*
 * Shows a single image full screen: reads the "imageUrl" extra, adds a title bar with its user
 * button hidden, and has Glide download and decode the image into a Bitmap that is placed on a
 * zoomable PhotoView.
 */
package com.lornetec.live800lib.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.chrisbanes.photoview.PhotoView;
import com.lornetec.live800lib.ui.view.actionbar.ActionbarView1;
import com.lornetec.live800sdk.R;

public class ImageViewActivity extends BaseActivity {
	/**
	 * The intent extras field name of image urls.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private LinearLayout ll = null;
	private ActionbarView1 actionbarView = null;
	private PhotoView mImageView;
	private String imageUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liv_activity_common_image_view);
		Intent mIntent = getIntent();
		// Read under the key "imageUrl"; a missing extra leaves null, which is passed to Glide
		// unchanged.
		imageUrl = mIntent.getStringExtra("imageUrl");
		Log.d("TAG", "photoUrl" + imageUrl);
		ll = findViewById(R.id.liv_ll);
		actionbarView = new ActionbarView1(this);
		actionbarView.titleTv.setText("图片详情");
		actionbarView.userBtn.setVisibility(View.GONE);
		// Index 0 puts the title bar above the layout's other children.
		ll.addView(actionbarView, 0);
		mImageView = findViewById(R.id.liv_image);
		// asBitmap with a SimpleTarget delivers the decoded Bitmap to onResourceReady instead of
		// binding Glide to the view, and that method sets it on the PhotoView.
		Glide.with(this)
				.load(imageUrl)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						mImageView.setImageBitmap(resource);
					}
				});
	}
}
