/*
 * Backs one GridView page of the panel. It shows up to columns*rows items starting at startIndex,
 * sizes each cell from the measured pager area, and hands each cell's image and text to ILoadDraw.
 * A position within the page becomes an absolute index by adding startIndex, both in getView and
 * in getItemId.
 */
package live800.com.multipanellibrary;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultipanelAdapter extends BaseAdapter {
    private Context context = null;
    //每个表情的宽度
    private float perWidth = 0;
    //每个表情的高度
    private float perHeight = 0;
    private final float ivSize;
    private final float multiple = 1f;
    //第一个表示在所有表情中的位置
    private int startIndex = 0;

    IMultipanelConfig emojiConfig = null;
    final int perPage;
    private ILoadDraw iLoadDraw = null;

    public MultipanelAdapter(Context context, int measuredWidth, int measuredHeight,
                             int startIndex, ILoadDraw iLoadDraw, IMultipanelConfig emojiConfig) {
        this.context = context;
        this.startIndex = startIndex;
        this.emojiConfig = emojiConfig;
        this.iLoadDraw = iLoadDraw;
        // Holds one less than the cells per page. getCount adds the one back, so a 7x3 grid still
        // shows 21 cells.
        perPage = this.emojiConfig.getColumns() * this.emojiConfig.getRows() - 1;
        perWidth = measuredWidth * multiple / this.emojiConfig.getColumns();
        perHeight = measuredHeight * multiple / this.emojiConfig.getRows();
        // Icons are square and take the smaller cell side: a 720x300 area at 7 columns and 3 rows
        // gives cells of about 102.9x100 and a 100 px icon.
        ivSize = Math.min(perWidth * multiple, perHeight * multiple);
    }

    @Override
    public int getCount() {
        // Caps the count at a full page, and the last page shows only the items left. For example,
        // 22 items with startIndex 21 give min(1, 21) = 1.
        return Math.min(emojiConfig.getItemCount() - startIndex, perPage + 1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Absolute item index, the same value the loader receives for this cell.
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call builds a new wrapper and inflates a new item view, and convertView is not
        // reused. The wrapper takes the full row height, so the rows split the page height evenly.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (perHeight));
        relativeLayout.setLayoutParams(params);

        int index = startIndex + position;
        View root = LayoutInflater.from(context).inflate(R.layout.item_icon, null);
        ImageView imageView = root.findViewById(R.id.iv);
        TextView display = root.findViewById(R.id.tv);
        iLoadDraw.LoadDisplayFile(context, imageView, display, index);

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.width = (int) ivSize;
        layoutParams.height = (int) ivSize;
        root.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.addView(root);
        return relativeLayout;
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
