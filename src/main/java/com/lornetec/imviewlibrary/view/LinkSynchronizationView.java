/*
 * Wraps a vertical RecyclerView so a text message can list its link rows below its text. Each
 * constructor runs initView, which builds the list once. initLinkSynchronizationAdapter must come
 * after construction and can be called again when the view is rebound; each call fixes the list
 * width and swaps in a fresh adapter.
 */
package com.lornetec.imviewlibrary.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.LinkSynchronizationListener;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;

import java.util.ArrayList;

/**
 * 链接同步view: lists the product links of a text message under its text, one row per link.
 */
public class LinkSynchronizationView extends LinearLayout {

	private RecyclerView recyclerView;

	public LinkSynchronizationView(Context context) {
		super(context);
		initView(context);
	}

	public LinkSynchronizationView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LinkSynchronizationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * The list is added with layout params here, so getLayoutParams later returns a non-null
	 * object whose width can be overwritten.
	 */
	private void initView(Context context) {
		setOrientation(VERTICAL);
		recyclerView = new RecyclerView(context);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// WRAP_CONTENT height lets the view grow with the number of link rows instead of filling
		// the bubble.
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setBackgroundRes(@DrawableRes int resId) {
		setBackgroundResource(resId);
	}

	/**
	 * Each call sets a new adapter. The list takes maxPixels as its width, the width of the
	 * bubble above it.
	 */
	public void initLinkSynchronizationAdapter(ArrayList<DefaultTextMessage1.LinkSynchronizationBean> data,
											   LinkSynchronizationListener linkSynchronizationListener,
											   int maxPixels,
											   IConfig iConfig) {
		recyclerView.getLayoutParams().width = maxPixels;
		// Changing the params object alone does not remeasure; requestLayout makes the new width
		// take effect.
		recyclerView.requestLayout();
		recyclerView.setAdapter(new LinkSynchronizationAdapter(data, linkSynchronizationListener, maxPixels, iConfig));
	}
}
