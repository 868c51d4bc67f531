package com.lornetec.live800lib.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over the emoticon pages: each page is one of the given views, added to the pager
 * when shown and removed when it leaves.
 */
public class EmotionPagerAdapter extends PagerAdapter {

    private ArrayList<View> viewList = null;
    private Context context = null;

    public EmotionPagerAdapter(ArrayList<View> viewList, Context context) {
        super();
        this.viewList = viewList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
