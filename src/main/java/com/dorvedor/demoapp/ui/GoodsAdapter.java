/*
 * Binds a list of Product objects to home list rows and opens the detail screen on tap.
 * onBindViewHolder sets each row's margins by position, draws the product icon with rounded
 * corners, formats the price as styled text, and puts the tapped Product into the intent under the
 * key "goods", which GoodsDetailsActivity reads back as a Serializable extra.
 */
package com.dorvedor.demoapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvedor.demoapp.R;
import com.dorvedor.demoapp.model.Product;

import java.util.List;
import java.util.Locale;

/**
 * 首页 商品列表 适配器
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    /**
     * The adapter keeps the caller's list itself; getItemCount and every bind read it directly.
     */
    private List<Product> goods;

    public GoodsAdapter(List<Product> goods) {
        this.goods = goods;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_goods_list_item, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GoodsViewHolder holder, int position) {
        // layout_margin默认值
        RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams());
        // Margins are set in all three branches because holders are recycled; without the reset in
        // the else branch a middle row could keep the margin of a row it showed before. With a
        // single item only this first branch runs, giving a top margin and no bottom margin.
        if (position == 0) {
            layoutParams.topMargin = holder.rootLayout.getResources().getDimensionPixelSize(R.dimen.list_space);
            layoutParams.bottomMargin = 0;
        } else if (position == goods.size() - 1){
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = holder.rootLayout.getResources().getDimensionPixelSize(R.dimen.list_space);
        } else {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        // requestLayout makes the changed margins take effect on the reused view.
        holder.rootLayout.requestLayout();

        Product item = goods.get(position);
        // The icon is decoded from its resource and rounded on every bind, with a corner radius of
        // 20 pixels.
        holder.picImage.setImageBitmap(roundBitmap(holder.picImage.getContext(), item.getIcon(), 20));
        holder.descriptionText.setText(item.getDescription());
        holder.priceText.setText(formatPrice(item.getPrice()));
        holder.tagText.setText(item.getTag());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holder.itemView.getContext(), GoodsDetailsActivity.class);
                // getAdapterPosition is read at click time, so the item sent is the one at the
                // row's current position even if positions shifted after binding.
                intent.putExtra("goods", goods.get(holder.getAdapterPosition()));
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Builds the currency sign, integer part and two decimals as one bold text, with sign and
     * decimals at 35 px and the integer part at 58 px. For 12.25 the integer part is "12", 100 ×
     * 12.25 = 1225 and 1225 % 100 = 25, giving ￥12.25; the cents are truncated, not rounded.
     */
    private SpannableStringBuilder formatPrice(float price) {
        SpannableStringBuilder price2 = new SpannableStringBuilder();
        // ￥43.
        SpannableString span1 = new SpannableString("￥");
        span1.setSpan(new AbsoluteSizeSpan(35), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 43
        String intPart = "" + (int) price;
        SpannableString span2 = new SpannableString(intPart);
        span2.setSpan(new AbsoluteSizeSpan(58), 0, intPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // .00
        int decimal = ((int) (100 * price) % 100);
        SpannableString span3 = new SpannableString(String.format(Locale.CHINA, ".%02d", decimal));
        // ".%02d" gives exactly three characters for cents 0 to 99, which matches the span end of
        // 3.
        span3.setSpan(new AbsoluteSizeSpan(35), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append
        price2.append(span1);
        price2.append(span2);
        price2.append(span3);
        price2.setSpan(new StyleSpan(Typeface.BOLD), 0, price2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return price2;
    }

    /**
     * 将普通的矩形图片转化为带圆角的图片
     *
     * @param context   Context
     * @param srcId     pic resourceId
     * @param pixels    圆角的半径
     */
    private Bitmap roundBitmap(Context context, int srcId, int pixels) {
        // 取得bitmap
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), srcId);
        // 得到一个大小一样的空白bitmap
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        // 用得到的bitmap去创建canvas
        Canvas canvas = new Canvas(output);
        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        RectF rectF = new RectF(rect);
        // The output bitmap starts fully transparent; the rounded rectangle drawn here acts as a
        // mask, and SRC_IN then keeps source pixels only where the mask is opaque, so the cut
        // corners stay transparent.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return output;
    }



    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so binds don't search the
     * layout again.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        ImageView picImage;
        TextView descriptionText;
        TextView priceText;
        TextView tagText;

        GoodsViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.goods_item_root_cl);
            picImage = itemView.findViewById(R.id.goods_item_pic_iv);
            descriptionText = itemView.findViewById(R.id.goods_item_description_tv);
            priceText = itemView.findViewById(R.id.goods_item_price_tv);
            tagText = itemView.findViewById(R.id.goods_item_tag_tv);
        }
    }

}
