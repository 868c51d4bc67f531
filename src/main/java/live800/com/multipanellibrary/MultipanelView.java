/*
 * Hosts the paged panel and its row of page dots. Each size change records the measured size and
 * rebuilds the pager adapter from the MultipanelConfig. For this reason, setConfig must be called
 * before the first layout, or init throws. setClick reaches only the current adapter, and an
 * adapter built on a later resize starts with clicks enabled.
 */
package live800.com.multipanellibrary;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MultipanelView extends ConstraintLayout {
    private ViewPager mVpEmotioin;
    private LinearLayout mLlPageNumber;

    private MultipanelPagerAdapter adapter;
    private int mMeasuredWidth = 0;
    private int mMeasuredHeight = 0;
    private MultipanelConfig config;
    /**
     * Computed the same way as the pager's page count, and shared by the dot row and the scroll
     * listener.
     */
    private int pageCount;

    public MultipanelView(Context context) {
        super(context);
    }

    public MultipanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConfig(MultipanelConfig emotionConfig) {
        this.config = emotionConfig;
    }

    public void setClick(boolean isClick) {
        // Before the first size change there is no adapter, so the call has no effect.
        if (adapter != null) {
            adapter.setClick(isClick);
        }
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // A later size change reuses the pager and dot row and only sizes a new adapter.
        if (mVpEmotioin == null) {
            inflater.inflate(R.layout.view_multipanel, this);
        }

        mVpEmotioin = findViewById(R.id.vpEmotioin);
        mLlPageNumber = findViewById(R.id.llPageNumber);

        // Only the config object itself is checked here, not the three objects it holds.
        if (config == null)
            throw new RuntimeException("ILoadDraw!=null&&IMultipanelConfig!=null&&MultipanelSelectedListener!=null");

        // Rounded up over columns*rows cells as the pager counts pages, e.g. 22 items at 7x3 give
        // ceil(22/21) = 2.
        pageCount =
                (int) Math.ceil((float) config.getMultipanelConfig().getItemCount()
                        / (config.getMultipanelConfig().getColumns() * config.getMultipanelConfig().getRows()));

        adapter = new MultipanelPagerAdapter(getContext(), mMeasuredWidth, mMeasuredHeight,
                config.getiEmotionSelectedListener(), config.getMultipanelConfig(), config.getiLoadDraw());
        mVpEmotioin.setAdapter(adapter);

        // Selects the first dot for the newly set adapter.
        setCurPage(0, pageCount);

        // With a single page the dot row is hidden rather than showing one dot.
        if (pageCount == 1) {
            mLlPageNumber.setVisibility(GONE);
        }
        // Clearing the listeners first stops repeated init calls from stacking scroll listeners.
        mVpEmotioin.clearOnPageChangeListeners();
        mVpEmotioin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll step. ViewPager passes the first page currently displayed,
                // so during a forward swipe the old page's dot stays selected until that page
                // leaves the screen.
                setCurPage(position, pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the measured size before init runs, so the new adapter sizes its cells from it.
        mMeasuredWidth = getMeasuredWidth();
        mMeasuredHeight = getMeasuredHeight();
        init();
    }

    private void setCurPage(int curPage, int pageCount) {

        // Reuses existing dots, hides surplus ones and creates only the missing ones. With 3 dots
        // and 2 pages, the third dot is hidden; with 1 dot and 3 pages, two dots are added.
        final int childCount = mLlPageNumber.getChildCount();
        ImageView img;

        final int max = Math.max(childCount, pageCount);
        for (int i = 0; i < max; i++) {

            if (pageCount <= childCount) {
                if (i >= pageCount) {
                    mLlPageNumber.getChildAt(i).setVisibility(GONE);
                    continue;
                }
                img = (ImageView) mLlPageNumber.getChildAt(i);
            } else {
                if (i < childCount) {
                    img = (ImageView) mLlPageNumber.getChildAt(i);
                } else {
                    final Context context = getContext();
                    img = new ImageView(context);
                    img.setBackgroundResource(R.drawable.selector_view_pager_indicator);
                    // Each new dot is an 8 dp square with 3 dp margins on each side, and the
                    // margins are set before addView.
                    final ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(dp2px(context, 8),
                            dp2px(context, 8));
                    img.setLayoutParams(params);
                    params.leftMargin = dp2px(context, 3);
                    params.rightMargin = dp2px(context, 3);
                    mLlPageNumber.addView(img);
                }
            }
            // The id is the dot's page number. Only the current page's dot is selected, so the
            // selector drawable can mark it.
            img.setId(i);
            img.setSelected(i == curPage);
            img.setVisibility(VISIBLE);
        }
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
