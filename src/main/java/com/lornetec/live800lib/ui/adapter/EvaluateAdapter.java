/*
 * Shows a list of text options, each with a selected or unchecked background that follows the
 * entry's isIsclick flag. A divider-like view1 appears only under the last row. Row views are
 * reused through a ViewHolder kept in the view's tag, so the selection state lives in the entries,
 * not in the views.
 */
package com.lornetec.live800lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetec.live800lib.ui.entily.EvaluateEntily;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;

public class EvaluateAdapter extends BaseAdapter {


	/**
	 * The list is kept by reference, and getView reads each entry's flag fresh on every bind.
	 */
	private ArrayList<EvaluateEntily> list = null;
	private Context context =null;
	/**
	 * Overwritten on every getView, so it only describes the row currently being bound.
	 */
	private ViewHolder viewHolder = null;

	public EvaluateAdapter(ArrayList<EvaluateEntily> list, Context context) {
		super();
		this.list = list;
		this.context = context;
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
		if (convertView==null){
			viewHolder =new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.liv_adapter_evaluate_item,null);
			viewHolder.iv= convertView.findViewById(R.id.liv_iv);
			viewHolder.tv= convertView.findViewById(R.id.liv_tv);
			viewHolder.view1= convertView.findViewById(R.id.liv_view1);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		EvaluateEntily entily = list.get(position);
		viewHolder.tv.setText(entily.getContent());
		// Both branches set visibility because a recycled view may carry the other state; with 4
		// items, only position 3 shows view1.
		if (position == list.size()-1) {
			viewHolder.view1.setVisibility(View.VISIBLE);
		}else {
			viewHolder.view1.setVisibility(View.GONE);
		}

		// Reset on every bind for the same reason: a reused row would otherwise keep the previous
		// entry's selection background.
		if (entily.isIsclick()) {
			viewHolder.iv.setBackgroundResource(R.drawable.liv_selected);
		}else {
			viewHolder.iv.setBackgroundResource(R.drawable.liv_unchecked);
		}
		return convertView;
	}

	class  ViewHolder{
		public TextView tv = null;
		public ImageView iv = null;
		public View view1 = null;
	}
}
