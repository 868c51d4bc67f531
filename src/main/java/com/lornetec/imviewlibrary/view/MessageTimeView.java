/*
 * Inflates a one-line time label into this layout and exposes a setter for its text. The text view
 * is looked up once during construction, so setTime can be called any time after the view is
 * built.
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
 * 消息时间的view
 */
public class MessageTimeView extends LinearLayout {
    private TextView timeTv;

    public MessageTimeView(Context context) {
        super(context);
        initView(context);
    }

    public MessageTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as parent attaches the layout's children directly to it, so
        // time_tv is found inside this view.
        View layout = inflater.inflate(R.layout.item_message_time, this);
        timeTv = layout.findViewById(R.id.time_tv);
    }

    /**
     * 设置时间
     *
     * @param msg
     */
    public void setTime(String msg) {
        timeTv.setText(msg);
    }
}
