/*
 * Receives the chosen emoji's overall index, or a delete-cell click.
 */
package com.lornetec.emotioinviewlibrary;

/**
 * 表情 item 点击监听
 */
public interface IEmotionSelectedListener {
    void onEmotionSelected(int position);
    void onEmotionDelete();
}
