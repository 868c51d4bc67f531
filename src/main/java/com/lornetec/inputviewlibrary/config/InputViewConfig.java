/*
 * Supplies everything an input view needs through one object: three icon setups, the emoji and
 * multi-panel configurations, and the converter from content to emoticons. It also takes two
 * callbacks from the view, one when the edit field gains focus and one with the new text on each
 * change.
 */
package com.lornetec.inputviewlibrary.config;

import com.lornetec.emotioinviewlibrary.EmojiConfig;

import live800.com.multipanellibrary.MultipanelConfig;

public interface InputViewConfig {
    /**
     * 获取第一个图标配置
     */
    IconConfig getFirstIconConfig();

    /**
     * 获取第二个图标配置
     */
    IconConfig getSecondIconConfig();

    /**
     * 获取第三个图标配置
     */
    IconConfig getThirdIconConfig();

    /**
     * 获取表情配置
     */
    EmojiConfig getEmojiConfig();

    /**
     * 获取多功能面板配置
     */
    MultipanelConfig getMultipanelConfig();

    /**
     * 获取表情内容转成表情的配置
     */
    EmoticonConfig getEmoticonConfig();

    /**
     * edittext获取焦点后的回调配置
     */
    void onInputViewGetfocus();

    /**
     * 文本变化监听
     */
    void onTextChange(String str);
}
