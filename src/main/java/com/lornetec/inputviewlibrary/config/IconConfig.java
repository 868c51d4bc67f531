/*
 * Holds the settings for one icon: three int values for its normal, pressed and selected looks, a
 * flag for whether it has a selected state, and the click callback. Every field is private and set
 * only by the constructor, and there are no setters, so a built instance does not change.
 */
package com.lornetec.inputviewlibrary.config;

public class IconConfig {
    /**
     * 普通状态图标
     */
    private int normaiRes;

    /**
     * 点击状态的图标
     */
    private int highlightRes;

    /**
     * 选中状态的图标
     */
    private int selectRes;

    /**
     * 是否具有选中状态
     */
    private boolean isHaveSelectStatus;

    /**
     * 图标点击做出的事件
     */
    private IconClickLisitener iconClickLisitener;


    public int getNormaiRes() {
        return normaiRes;
    }

    public int getHighlightRes() {
        return highlightRes;
    }

    public int getSelectRes() {
        return selectRes;
    }

    public boolean isHaveSelectStatus() {
        return isHaveSelectStatus;
    }

    public IconClickLisitener getIconClickLisitener() {
        return iconClickLisitener;
    }



    /**
     * Stores each argument exactly as given, with no checks, so a null callback or zero values are
     * kept and handed back by the getters.
     */
    public IconConfig(int normaiRes, int highlightRes, int selectRes, boolean isHaveSelectStatus, IconClickLisitener iconClickLisitener) {
        this.normaiRes = normaiRes;
        this.highlightRes = highlightRes;
        this.selectRes = selectRes;
        this.isHaveSelectStatus = isHaveSelectStatus;
        this.iconClickLisitener = iconClickLisitener;
    }
}
