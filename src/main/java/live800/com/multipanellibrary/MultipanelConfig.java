/*
 * Bundles the grid config, the cell loader and the selection listener, all set once through the
 * constructor. MultipanelView reads them through the getters when it builds its pager.
 */
package live800.com.multipanellibrary;

public class MultipanelConfig {
    private IMultipanelConfig iEmojiConfig;
    private ILoadDraw iLoadDraw;
    private MultipanelSelectedListener iEmotionSelectedListener;

    public IMultipanelConfig getMultipanelConfig() {
        return iEmojiConfig;
    }

    public ILoadDraw getiLoadDraw() {
        return iLoadDraw;
    }

    public MultipanelSelectedListener getiEmotionSelectedListener() {
        return iEmotionSelectedListener;
    }

    public MultipanelConfig(IMultipanelConfig iEmojiConfig, ILoadDraw iLoadDraw,
                            MultipanelSelectedListener iEmotionSelectedListener) {
        this.iEmojiConfig = iEmojiConfig;
        this.iLoadDraw = iLoadDraw;
        this.iEmotionSelectedListener = iEmotionSelectedListener;
    }
}
