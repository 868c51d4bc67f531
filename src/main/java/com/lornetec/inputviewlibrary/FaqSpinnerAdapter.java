/*
 * A list adapter for suggestion strings that shows each item in content_tv and, when a key is set,
 * colours that key's first match with #FF5151.
 */
package com.lornetec.inputviewlibrary;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FaqSpinnerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    List<String> data;

    public FaqSpinnerAdapter(List<String> data) {
        super(R.layout.item_view_faq_spinner_popup_window, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (!TextUtils.isEmpty(key)){
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(item);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF5151"));
            // Only the first match is coloured, and matching is case-sensitive: for key "pay" in
            // "how to pay", indexOf gives 7 and the span covers 7 to 10.
            int keyIndex = item.indexOf(key);
            if (keyIndex != -1) {
                stringBuilder.setSpan(span, keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                helper.setText(R.id.content_tv,stringBuilder);
            }else {
                helper.setText(R.id.content_tv,item);
            }
        }else {
            helper.setText(R.id.content_tv,item);
        }

    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * A null or empty key shows the items plain; setKey alone does not redraw rows already bound.
     */
    private  String key;
}
