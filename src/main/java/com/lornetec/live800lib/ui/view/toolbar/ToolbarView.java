/*
 * Inflates the chat toolbar layout into this LinearLayout and exposes its voice, camera, media,
 * emotion and more icons as public fields, so callers can attach their own click handling.
 */
package com.lornetec.live800lib.ui.view.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornetec.live800sdk.R;

/**
 * 工具栏的自定义view
 */
public class ToolbarView extends LinearLayout {
    public ImageView voice_iv = null; //语音标志
    public ImageView camera_iv = null; //照相标志
    public ImageView library_iv = null; //媒体文件标志
    public ImageView emotion_iv = null; //表情标志
    public ImageView more_iv = null; //更多标志

    /**
     * toolbarview
     */
    public ToolbarView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * initview
     */
    private void initView(Context context) {
        // Attaching to this layout makes the lookups below search the inflated children; a field
        // stays null if the layout lacks that id.
        View view = LayoutInflater.from(context).inflate(R.layout.liv_view_toolbar, this, true);
        camera_iv = view.findViewById(R.id.liv_camera_iv);
        voice_iv = view.findViewById(R.id.liv_voice_iv);
        library_iv = view.findViewById(R.id.liv_library_iv);
        emotion_iv = view.findViewById(R.id.liv_emotion_iv);
        more_iv = view.findViewById(R.id.liv_more_iv);
    }
}
