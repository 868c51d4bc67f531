/*
 * Supplies a ViewPager with one page for every columns*rows items. Each page is a GridView whose
 * MultipanelAdapter starts at page*perPage. Each grid is tagged with its page number, so the
 * shared click listener can turn a cell position back into an absolute item index. It passes that
 * index to the selection listener unless clicks are turned off with setClick.
 */
package live800.com.multipanellibrary;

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

public class MultipanelPagerAdapter extends PagerAdapter {

    //view pager的宽度
    private int mEmotionLayoutWidth = 0;
    //viwe pager 的高度
    private int mEmotionLayoutHeight = 0;
    private int pageCount = 0;
    private IMultipanelConfig emojiConfig = null;
    private ILoadDraw iLoadDraw = null;
    private boolean isClick = true;
    //每页item数量
    private final int perPage;

    MultipanelSelectedListener listener;

    public MultipanelPagerAdapter(Context context, int measuredWidth, int measuredHeight,
                                  MultipanelSelectedListener listener,
                                  IMultipanelConfig iEmojiConfig, ILoadDraw iLoadDraw) {

        mEmotionLayoutWidth = measuredWidth;
        // Takes 12 dp off the measured height before MultipanelAdapter splits the height into
        // rows.
        mEmotionLayoutHeight = measuredHeight - dp2px(context, 12);
        this.emojiConfig = iEmojiConfig;
        this.listener = listener;
        this.iLoadDraw = iLoadDraw;
        perPage = this.emojiConfig.getColumns() * this.emojiConfig.getRows();
        // Rounds up so that a partial last page still counts: 43 items at 7x3 give ceil(2.05) = 3
        // pages.
        pageCount = (int) Math.ceil((float) this.emojiConfig.getItemCount()
                / (this.emojiConfig.getColumns() * this.emojiConfig.getRows()));
    }

    @Override
    public int getCount() {
        // Reports one page even when there are no items, so the pager always has a page to show.
        return pageCount == 0 ? 1 : pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        final RelativeLayout layout = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER);

        GridView gridView = new GridView(context);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_TOP);
        gridView.setLayoutParams(params);
        gridView.setGravity(Gravity.CENTER);
        // The click listener reads this page number to rebuild the absolute item index.
        gridView.setTag(position);

        gridView.setOnItemClickListener(emojiListener);

        gridView.setAdapter(new MultipanelAdapter(context, mEmotionLayoutWidth, mEmotionLayoutHeight,
                position * perPage, iLoadDraw, emojiConfig));
        gridView.setNumColumns(emojiConfig.getColumns());
        layout.addView(gridView);

        // The same wrapper is added to the container and returned. This lets isViewFromObject
        // match by identity and lets destroyItem remove it.
        container.addView(layout);
        return layout;
    }


    /**
     * One listener is shared by every page. It does nothing while clicks are disabled or no
     * listener is set.
     */
    public AdapterView.OnItemClickListener emojiListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (isClick && listener != null) {
                // On page 1 at 7x3, cell 3 gives 3 + 1*21 = 24.
                int index = position + ((Integer) parent.getTag()) * perPage;
                listener.onMultipanelSelected(index);
            }
        }
    };

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setClick(boolean click) {
        // The flag is read on each click, so a change applies at once to pages already shown.
        isClick = click;
    }
}
