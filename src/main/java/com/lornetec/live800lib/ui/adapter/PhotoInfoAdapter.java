/*
 * Shows thumbnails of local image files, each one fifth of the screen width and square, with a
 * check icon that reflects the entry's getIsHave flag. No holder is used: every getView call looks
 * up both image views and reapplies their sizes and contents, so new and recycled rows go through
 * the same path. Images load through Glide from a file URI built from the entry's path.
 */
package com.lornetec.live800lib.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lornetec.live800lib.ui.entily.PhotoEntity;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;

public class PhotoInfoAdapter extends BaseAdapter {

	private ArrayList<PhotoEntity> list ;
	/**
	 * Divisor for the thumbnail side; for example, 1080 px / 5 gives 216 px.
	 */
	private int item = 5;
	Context context ;

	public PhotoInfoAdapter(ArrayList<PhotoEntity> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	private int getScreenWidth( Context context )
	{
		WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
		DisplayMetrics outMetrics = new DisplayMetrics( );
		wm.getDefaultDisplay().getMetrics( outMetrics );
		return outMetrics.widthPixels;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String path = list.get(position).getPath();

		if (convertView==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.liv_activity_photo_info_item,null);
		}
		ImageView iv  = convertView.findViewById(R.id.liv_iv);
		ImageView checkIv  = convertView.findViewById(R.id.liv_pitch_on_iv);
		// Both views get the same square size, recomputed from the display on every bind.
		ViewGroup.LayoutParams params = checkIv.getLayoutParams();
		params.width = getScreenWidth(context)/item;
		params.height = getScreenWidth(context)/item;
		checkIv.setLayoutParams(params);
		// Both branches set an icon so that a recycled row always shows the current entry's state.
		if (!list.get(position).getIsHave()){
			checkIv.setImageResource(R.drawable.liv_icon_nocheck);
		}else {
			checkIv.setImageResource(R.drawable.liv_icon_check);
		}
		ViewGroup.LayoutParams params1 = iv.getLayoutParams();
		params1.width = getScreenWidth(context)/item;
		params1.height = getScreenWidth(context)/item;
		iv.setLayoutParams(params1);
		// The tag is set on every bind, so a recycled view always carries its current row's path.
		iv.setTag(path);
		Glide.with(context).load("file://"+list.get(position).getPath()).into(iv);
		return convertView;
	}
}
