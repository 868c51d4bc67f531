/*
 * Shows a list of bitmaps in square cells, sized so that six fit across the screen, with each
 * image drawn at half the cell's side. When a row view is first inflated, its size is set and a
 * ViewHolder is stored as the view's tag. A recycled view returns its holder from the tag, so
 * getView then only swaps the bitmap.
 */
package com.lornetec.live800lib.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornetec.live800sdk.R;

import java.util.List;

public class EmotionAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount, getItem and getView all read this same list.
     */
    private List<Bitmap> list  = null;
    private Context      context=null;
    /**
     * Shared across calls and overwritten by every getView, so it only ever refers to the row
     * being bound at that moment.
     */
    private ViewHolder viewHolder = null;
    /**
     * Divides the screen width into cell sides; for example, 1080 px / 6 gives 180 px cells and 90
     * px images.
     */
    private int columnsNumber = 6;

    public EmotionAdapter(List<Bitmap> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    /**
     *
     * 获取屏幕宽度
     */
    private int getScreenWidth( Context context )
    {
        // Queries the default display on each call and returns its current width in pixels.
        WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        DisplayMetrics outMetrics = new DisplayMetrics( );
        wm.getDefaultDisplay().getMetrics( outMetrics );
        return outMetrics.widthPixels;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem( int position ) {
        return list.get(position);
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        // Sizing happens only on inflation; a recycled view keeps the sizes it was given when
        // first built.
        if( convertView == null )
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.liv_emtion_gridview_item,null);
            // Integer division truncates, so 1081 px / 6 still gives 180.
            int width = getScreenWidth( context ) / columnsNumber;

            viewHolder.rl = convertView.findViewById(R.id.liv_rl);
            // The cast requires liv_rl's parent in the item layout to be a LinearLayout; any other
            // parent throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.rl.getLayoutParams();
            params.width =width;
            params.height = width;
            viewHolder.rl.setLayoutParams(params);

            viewHolder.iv = convertView.findViewById(R.id.liv_iv);
            // The same rule applies here: liv_iv must sit directly inside a RelativeLayout.
            RelativeLayout.LayoutParams iv_params = (RelativeLayout.LayoutParams) viewHolder.iv.getLayoutParams();

            //将图片的宽度和高度设定成父控件的一半
            iv_params.width = width/2;
            iv_params.height = width/2;
            viewHolder.iv.setLayoutParams(iv_params);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The bitmap is set for new and recycled rows alike, so a reused cell never keeps the
        // previous row's image.
        Bitmap bitmap = list.get(position);
        viewHolder.iv.setImageBitmap(bitmap);

        return convertView;
    }
    class ViewHolder{
        ImageView iv;
        RelativeLayout rl;
    }
}
