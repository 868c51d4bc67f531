/*
 * Shows one product's detail page, reached from GoodsAdapter with the Product under the "goods"
 * extra. onCreate reads that extra, wires the back button to finish and the contact button to open
 * a chat through LIVManager with the visitor profile from DemoSdkHelper, then bindGoodsData copies
 * the product's fields into the views. Extending SwipeBackActivity from the swipe-back library
 * lets the page also be closed by a swipe.
 */
package com.dorvedor.demoapp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.dorvedor.demoapp.DemoSdkHelper;
import com.dorvedor.demoapp.R;
import com.dorvedor.demoapp.model.Product;

import java.util.Locale;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 商品详情页面
 */
public class GoodsDetailsActivity extends SwipeBackActivity {

    private Product goods;
    private NestedScrollView picScrollView;
    private NestedScrollView detailsScrollView;
    private int scrollThreshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);

        // The activity needs this extra: bindGoodsData calls getters on it with no null check.
        goods = (Product) getIntent().getSerializableExtra("goods");

        ImageView backImage = findViewById(R.id.goods_details_back_iv);
        picScrollView  = findViewById(R.id.goods_details_pic_sv);
        detailsScrollView  = findViewById(R.id.goods_details_sv);

        // 400 dp converted to pixels for the current screen density.
        scrollThreshold = dpToPx(this, 400);
        detailsScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.goods_details_contact_operator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap calls createUserInfo, which reloads the saved visitor id and name
                // before the SDK opens the chat with them.
                LIVManager.getInstance().startService(GoodsDetailsActivity.this, DemoSdkHelper.createUserInfo());
            }
        });

        bindGoodsData();
    }

    private void bindGoodsData() {
        ImageView detailsPic = findViewById(R.id.goods_details_iv);
        TextView descriptionText = findViewById(R.id.goods_details_description_tv);
        TextView priceText = findViewById(R.id.goods_details_price_tv);
        TextView tag1Text = findViewById(R.id.goods_details_tag1_tv);
        TextView tag2Text = findViewById(R.id.goods_details_tag2_tv);
        TextView couponTagText = findViewById(R.id.goods_details_coupon_tag_tv);
        TextView commentText = findViewById(R.id.goods_details_comment_content_tv);
        TextView commentNumberText = findViewById(R.id.goods_details_comment_number_tv);
        TextView chooseContentText = findViewById(R.id.goods_details_choose_content_tv);
        TextView chooseDateText = findViewById(R.id.goods_details_choose_date_tv);
        TextView serviceContentText = findViewById(R.id.goods_details_service_content_tv);

        detailsPic.setImageResource(goods.getPic());
        descriptionText.setText(goods.getDescription());
        priceText.setText(formatPrice(goods.getPrice()));

        // Each detail tag is hidden when its text is empty and shown otherwise, so an empty tag
        // leaves no blank space in the layout.
        if (TextUtils.isEmpty(goods.getDetailsTag1())) {
            tag1Text.setVisibility(View.GONE);
        } else {
            tag1Text.setText(goods.getDetailsTag1());
            tag1Text.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(goods.getDetailsTag2())) {
            tag2Text.setVisibility(View.GONE);
        } else {
            tag2Text.setText(goods.getDetailsTag2());
            tag2Text.setVisibility(View.VISIBLE);
        }
        // The remaining fields are set as given, with no empty check.
        couponTagText.setText(goods.getCouponTag());
        commentText.setText(goods.getComment());
        commentNumberText.setText(goods.getCommentNumber());
        chooseContentText.setText(goods.getChooseContent());
        chooseDateText.setText(goods.getChooseDate());
        serviceContentText.setText(goods.getServiceContent());
    }

    /**
     * Same layout as the list price in GoodsAdapter, but with a larger 63 px integer part; for
     * 12.25 the result is ￥12.25, with the cents truncated from 100 × price.
     */
    private SpannableStringBuilder formatPrice(float price) {
        SpannableStringBuilder price2 = new SpannableStringBuilder();
        // ￥43.
        SpannableString span1 = new SpannableString("￥");
        span1.setSpan(new AbsoluteSizeSpan(35), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 43
        String intPart = "" + (int) price;
        SpannableString span2 = new SpannableString(intPart);
        span2.setSpan(new AbsoluteSizeSpan(63), 0, intPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // .00
        int decimal = ((int) (100 * price) % 100);
        SpannableString span3 = new SpannableString(String.format(Locale.CHINA, ".%02d", decimal));
        span3.setSpan(new AbsoluteSizeSpan(35), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append
        price2.append(span1);
        price2.append(span2);
        price2.append(span3);
        price2.setSpan(new StyleSpan(Typeface.BOLD), 0, price2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return price2;
    }

    /**
     * dp转px
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating; at density
        // 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5 pixels rather than 4.
        return (int) (dp * density + 0.5f);
    }
}
