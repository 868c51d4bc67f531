/*
 * Builds the cells of one emoji grid page: each cell is a new RelativeLayout, one row high and as
 * wide as the grid makes it, holding a centered square ImageView. The last cell is always the
 * delete button. The other cells show the emoji at startIndex plus position through ILoadDraw, and
 * cells past the emoji count stay empty. Cell and icon sizes are worked out once in the
 * constructor from the page size and the IEmojiConfig grid.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 表情网格的适配器
 */
public class EmojiAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context = null;
    /**
     * 表情控件的布局大小
     */
    private int emotionLayoutWidth = 0, emotionLayoutHeight = 0;
    /**
     * 单个表情格子的宽高（父容器GridView均分）
     */
    private float perWidth = 0f, perHeight = 0.0f;
    /**
     * 表情开始下标
     */
    private int startIndex = 0;

    /**
     * Emoji cells per page: columns times rows minus one, because one cell is kept for delete; 7
     * columns and 3 rows give 20.
     */
    final int perPage;

    private final float multiple = 0.6f;

    /**
     * Icon side is 60 percent of the smaller cell side, so a 100 by 120 px cell gets a 60 px icon.
     */
    private final float ivSize;

    IEmojiConfig emojiConfig = null;

    private ILoadDraw iLoadDraw = null;

    /**
     * 构造函数
     *
     * @param context             上下文
     * @param emotionLayoutWidth  父容器（EmotionViewPagerAdapter）的布局宽
     * @param emotionLayoutHeight 父容器（EmotionViewPagerAdapter）的布局高
     * @param startIndex          表情开始下标
     */
    public EmojiAdapter(Context context, int emotionLayoutWidth, int emotionLayoutHeight, int startIndex, ILoadDraw iLoadDraw, IEmojiConfig iEmojiConfig) {
        this.context = context;
        this.startIndex = startIndex;
        this.emotionLayoutWidth = emotionLayoutWidth;
        this.emojiConfig = iEmojiConfig;
        this.iLoadDraw = iLoadDraw;
        this.perPage = emojiConfig.getColumns() * emojiConfig.getRows() - 1;
        this.emotionLayoutHeight = emotionLayoutHeight;
        perWidth = (emotionLayoutWidth * 1.0f / emojiConfig.getColumns());
        perHeight = (emotionLayoutHeight * 1.0f / emojiConfig.getRows());
        ivSize = Math.min(perWidth * multiple, perHeight * multiple);
    }

    @Override
    public int getCount() {
        // One more than perPage so the delete cell is included, even on the last, partly filled
        // page.
        return perPage + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return startIndex + position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) perHeight));

        ImageView iv = new ImageView(context);

        int totalCount = this.emojiConfig.getEmojiCount();

        // With 45 emojis and perPage 20, page 2 starts at 40: positions 0 to 4 load emojis 40 to
        // 44, positions 5 to 19 stay blank, and position 20 is delete.
        int drawableIndex = startIndex + position;
        if (position == perPage) {
            iv.setBackgroundResource(R.mipmap.btn_delete1);
        } else if (drawableIndex < totalCount) {
            iLoadDraw.LoadDisplayFile(context, iv, drawableIndex);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.width = (int) ivSize;
        layoutParams.height = (int) ivSize;
        iv.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.addView(iv);
        return relativeLayout;
    }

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
