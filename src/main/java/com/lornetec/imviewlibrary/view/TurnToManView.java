/*
 * Inflates a text row inside an inner LinearLayout and lets callers set its text, its maximum
 * width in pixels and the inner layout's params. The text view and inner layout are found during
 * construction, before the context field is stored.
 */
package com.lornetec.imviewlibrary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.imviewlibrary.R;

/**
 * 转人工view
 */
public class TurnToManView extends LinearLayout {
    TextView textView;
    private Context context;
    private LinearLayout ll;

    public TurnToManView(Context context) {
        super(context);
        initView(context);
        this.context=context;
    }

    public TurnToManView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context=context;
    }

    public TurnToManView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context=context;
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_message_turn_to_man, this);
        textView = layout.findViewById(R.id.content_tv);
        ll = layout.findViewById(R.id.ll);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Limits only the text view; the inner layout and this view keep their own sizing.
     */
    public void setMax(int maxPixels) {
        textView.setMaxWidth(maxPixels);
    }

    /**
     * Takes LinearLayout params, so it overloads View.setLayoutParams. A call whose argument has
     * that static type sizes the inner layout, while calls through the base signature still size
     * this view.
     */
    public void setLayoutParams(LinearLayout.LayoutParams lp) {
        ll.setLayoutParams(lp);
    }
}
