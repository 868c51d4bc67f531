package live800.com.multipanellibrary;

/**
 * index counts across all pages, not within the current one.
 */
public interface MultipanelSelectedListener {
    void onMultipanelSelected(int index);
}
