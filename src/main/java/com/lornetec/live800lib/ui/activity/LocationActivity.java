/*
 * Shows a shared location under a title bar: Glide loads a map image from the "imageUrl" extra,
 * and two text lines show the place name and a "country · province · city" line, all taken from
 * intent extras.
 */
package com.lornetec.live800lib.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornetec.live800lib.ui.view.actionbar.ActionbarView;
import com.lornetec.live800sdk.R;

public class LocationActivity extends BaseActivity {
	private LinearLayout ll = null;
	private TextView tv1 = null, tv2 = null;
	private String country = "";
	private String province = "";
	private String city = "";
	private String poi = "";
	private ImageView mImageView;
	private String imageUrl = null;
	private ActionbarView actionbarView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.liv_activity_location_image_view);
		ll = findViewById(R.id.liv_ll);
		tv1 = findViewById(R.id.liv_tv1);
		tv2 = findViewById(R.id.liv_tv2);
		actionbarView = new ActionbarView(this);
		actionbarView.titleTv.setText("位置信息");
		actionbarView.userBtn.setVisibility(View.GONE);

		mImageView = findViewById(R.id.liv_image);
		// Index 0 places the title bar above the layout's other children.
		ll.addView(actionbarView, 0);
		imageUrl = getIntent().getStringExtra("imageUrl");
		// Must come after mImageView is looked up, because setBitmap loads straight into it.
		setBitmap(imageUrl);
		// For example, country "A", province "B" and no city extra give the second line "A · B ·
		// ".
		country = getIntent().getStringExtra("country") == null ? "" : getIntent().getStringExtra("country");
		province = getIntent().getStringExtra("province") == null ? "" : getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city") == null ? "" : getIntent().getStringExtra("city");
		// Unlike the three extras above, poi keeps null when absent, and a TextView shows null
		// text as empty.
		poi = getIntent().getStringExtra("poi");
		tv1.setText(poi);
		// A missing extra stays empty instead of printing "null".
		tv2.setText(country + " · " + province + " · " + city);

	}

	/**
	 * 设置图片
	 * 
	 */
	public void setBitmap(String imageUrl) {
		// Glide loads asynchronously into mImageView and ties the request to this activity's
		// lifecycle.
		Glide.with(this)
				.load(imageUrl)
				.into(mImageView);
	}
}
