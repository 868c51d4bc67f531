/*
 * Supplies the pages of the emoji ViewPager, each a GridView built on demand with an EmojiAdapter
 * that covers perPage emojis starting at position times perPage. One click listener, shared by
 * every grid, reads the page number from the grid's tag. It turns a cell position back into an
 * emoji index and reports that index, or a delete-cell click, to IEmotionSelectedListener. Pages
 * are created in instantiateItem and removed in destroyItem; none are kept.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

/**
 * EmotionViewPager使用的PagerAdapter
 */
public class EmotionViewPagerAdapter extends PagerAdapter {

    private int mEmotionLayoutWidth = 0;
    private int mEmotionLayoutHeight = 0;
    private int pageCount = 0;
    private IEmojiConfig emojiConfig = null;

    private ILoadDraw iLoadDraw = null;

    final private int perPage;

    IEmotionSelectedListener listener;

    public EmotionViewPagerAdapter(Context context, int mEmotionLayoutWidth, int mEmotionLayoutHeight, IEmotionSelectedListener listener, IEmojiConfig emojiConfig, ILoadDraw iLoadDraw) {

        /**
         * 设定数据
         */
        this.mEmotionLayoutWidth = mEmotionLayoutWidth;
        // The grid gets the page height minus 12 dp; a 600 px view at density 3 leaves 564 px.
        this.mEmotionLayoutHeight = mEmotionLayoutHeight - dp2px(context, 12);

        this.emojiConfig = emojiConfig;
        this.listener = listener;
        this.iLoadDraw = iLoadDraw;
        this.perPage = this.emojiConfig.getColumns() * this.emojiConfig.getRows() - 1;
        this.pageCount = (int) Math.ceil(this.emojiConfig.getEmojiCount() / (float) (this.emojiConfig.getColumns() * this.emojiConfig.getRows() - 1));
    }

    @Override
    public int getCount() {
        // With no emojis there is still one page, holding blank cells and the delete cell.
        return pageCount == 0 ? 1 : pageCount;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 获取 Context
        Context context = container.getContext();
        // 创建父容器（GridView的父亲）
        RelativeLayout parentLayout = new RelativeLayout(context);
        // 设置对齐方式
        parentLayout.setGravity(Gravity.CENTER);
        /**
         *  表情GridView
         */

        GridView mGvEmotion = new GridView(context);
        // A transparent selector stops the grid from highlighting pressed cells.
        mGvEmotion.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 指定 Layoutparams
        RelativeLayout.LayoutParams gvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gvParams.addRule(RelativeLayout.ALIGN_TOP);
        mGvEmotion.setLayoutParams(gvParams);
        // 设置对齐方式
        mGvEmotion.setGravity(Gravity.CENTER);
        // 多标识区分
        mGvEmotion.setTag(position);
        // 设置事件监听
        mGvEmotion.setOnItemClickListener(this.emojiListener);
        // 设置数据源
        mGvEmotion.setAdapter(new EmojiAdapter(context, mEmotionLayoutWidth, mEmotionLayoutHeight, position * perPage, iLoadDraw, this.emojiConfig));
        // 设置列数
        mGvEmotion.setNumColumns(this.emojiConfig.getColumns());
        parentLayout.addView(mGvEmotion);
        container.addView(parentLayout);
        // The returned layout is the page key: isViewFromObject matches it by identity, and
        // destroyItem removes it.
        return parentLayout;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public AdapterView.OnItemClickListener emojiListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener == null) {
                return;
            }
            // The tag is the page index: page 2, cell 3, with perPage 20, gives emoji index 43.
            int selectIndex = (Integer) parent.getTag() * perPage + position;
            int totalCount = emojiConfig.getEmojiCount();
            // The last cell is delete on every page; clicks on blank cells past the emoji count
            // report nothing.
            if (position == perPage) {
                // 删除按钮
                listener.onEmotionDelete();
            } else if (selectIndex < totalCount || position == perPage) {
                // 选中
                listener.onEmotionSelected(selectIndex);
            }
        }
    };

    /**
     * 根据densityDpi 设置px
     *
     * @param context
     * @param dpValue
     * @return
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
