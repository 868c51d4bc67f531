/*
 * A paged emoji panel: once the view has a size, it inflates the pager layout, fills a ViewPager
 * with EmotionViewPagerAdapter pages sized from the measured width and height, and shows one dot
 * per page in a row. setConfig must be called before the first size change, because init reads the
 * EmojiConfig and throws when it is missing. Scrolling the pager selects the dot of the page at
 * the left edge.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EmotioinView extends ConstraintLayout {

    private ViewPager mVpEmotioin;
    private LinearLayout mLlPageNumber;
    private int pageCount;
    private int mMeasuredWidth = 0;
    private int mMeasuredHeight = 0;
    private EmojiConfig config;

    public EmotioinView(Context context) {
        super(context);
    }

    public EmotioinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotioinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // A later size change reuses the pager and dot row and only sizes a new adapter.
        if (mVpEmotioin == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_emotioin, this);
        }
        mVpEmotioin = findViewById(R.id.vpEmotioin);
        mLlPageNumber = findViewById(R.id.llPageNumber);
        if (config == null) {
            throw new RuntimeException("ILoadDraw!=null&&IEmojiConfig!=null&&IEmotionSelectedListener!=null");
        }
        // Same page count as the pager adapter: 45 emojis on a 7 by 3 grid give ceil(45 / 20) = 3
        // pages.
        pageCount = (int) Math.ceil(config.getiEmojiConfig().getEmojiCount() / (float) (config.getiEmojiConfig().getColumns() * config.getiEmojiConfig().getRows() - 1));
        EmotionViewPagerAdapter emotionViewPagerAdapter = new EmotionViewPagerAdapter(getContext(), mMeasuredWidth, mMeasuredHeight, config.getiEmotionSelectedListener(), config.getiEmojiConfig(), config.getiLoadDraw());
        mVpEmotioin.setAdapter(emotionViewPagerAdapter);
        // Selects the first dot before any scroll has happened.
        setCurPage(0, pageCount);
        // Removes the listener added by an earlier init so that size changes do not stack
        // listeners.
        mVpEmotioin.clearOnPageChangeListeners();
        mVpEmotioin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging, position is the page at the left edge, so the dot follows the
                // swipe itself.
                setCurPage(position, pageCount);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the new size for the adapter; init runs on every size change, so a resize
        // rebuilds the pages.
        mMeasuredWidth = getMeasuredWidth();
        mMeasuredHeight = getMeasuredHeight();
        init();

    }

    /**
     * 设置当前选中页
     * param select
     */
    private void setCurPage(int select, int count) {
        // Dots are reused across calls: with 5 existing and count 3, dots 3 and 4 are hidden; with
        // 2 existing and count 3, one dot is added. Each shown dot is made visible and is selected
        // only at index select.
        int oldCount = mLlPageNumber.getChildCount();
        int maxCount = Math.max(oldCount, count);
        for (int i = 0; i < maxCount; i++) {
            ImageView iv;
            if (count <= oldCount) {
                if (i >= count) {
                    mLlPageNumber.getChildAt(i).setVisibility(GONE);
                    continue;
                }
                iv = (ImageView) mLlPageNumber.getChildAt(i);
            } else {
                if (i < oldCount) {
                    iv = (ImageView) mLlPageNumber.getChildAt(i);
                } else {
                    Context context = getContext();
                    iv = new ImageView(context);
                    // New dots are 8 dp square with 3 dp on each side; the selector drawable shows
                    // which dot is selected.
                    iv.setBackgroundResource(R.drawable.selector_view_pager_indicator);

                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                            dp2px(context, 8), dp2px(context, 8));
                    params.leftMargin = dp2px(context, 3);
                    params.rightMargin = dp2px(context, 3);

                    iv.setLayoutParams(params);

                    mLlPageNumber.addView(iv);
                }
            }
            iv.setId(i);
            iv.setSelected(i == select);
            iv.setVisibility(VISIBLE);
        }
    }


    /**
     * 根据densityDpi 设置px
     * param context
     * param dpValue
     * return
     */
    private int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22.0 + 0.5, which becomes 22.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setConfig(EmojiConfig config) {
        this.config = config;
    }
}
