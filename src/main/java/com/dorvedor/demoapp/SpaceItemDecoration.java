/*
 * Adds a fixed top gap, in pixels, above every RecyclerView item except the one at position 0, so
 * gaps appear only between items and not above the first.
 */
package com.dorvedor.demoapp;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = parent.getChildPosition(view);
        if (itemPosition != 0) {
            outRect.top = spacing;
        }
    }
}
