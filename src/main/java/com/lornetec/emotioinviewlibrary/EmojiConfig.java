/*
 * Holds the grid settings, image loader and selection listener that EmotioinView takes through
 * setConfig; each is set once in the constructor and then only read through the getters.
 */
package com.lornetec.emotioinviewlibrary;

public class EmojiConfig {

    private IEmojiConfig iEmojiConfig = null;
    private ILoadDraw iLoadDraw = null;

    public IEmojiConfig getiEmojiConfig() {
        return iEmojiConfig;
    }

    public ILoadDraw getiLoadDraw() {
        return iLoadDraw;
    }

    public IEmotionSelectedListener getiEmotionSelectedListener() {
        return iEmotionSelectedListener;
    }

    private IEmotionSelectedListener iEmotionSelectedListener = null;

    public EmojiConfig(IEmojiConfig iEmojiConfig, ILoadDraw iLoadDraw, IEmotionSelectedListener iEmotionSelectedListener) {
        this.iEmojiConfig = iEmojiConfig;
        this.iLoadDraw = iLoadDraw;
        this.iEmotionSelectedListener = iEmotionSelectedListener;

    }
}
