/*
 * No-argument callback that an IconConfig carries for its icon's click.
 */
package com.lornetec.inputviewlibrary.config;

public interface IconClickLisitener {
    /**
     * 图标点击回调
     */
    void onClick();
}
