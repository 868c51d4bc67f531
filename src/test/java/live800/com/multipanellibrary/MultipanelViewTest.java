/*
 * Checks how MultipanelView splits items into pages, using a fixed 4-column by 2-row configuration
 * inside a Robolectric activity. The panel helper records each position that the loader callback
 * is asked to draw. The page helper then polls until the ViewPager has laid out the grid for the
 * requested page.
 */
package live800.com.multipanellibrary;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorvedor.demoapp.Loop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The more panel as the chat's input bar holds it: 4 columns by 2 rows, 200dp high.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipanelViewTest {

    /** Every index the panel asked the loader to draw. */
    private final List<Integer> drawn = new ArrayList<>();

    private MultipanelView panel(int items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultipanelView view = new MultipanelView(activity);
        view.setConfig(new MultipanelConfig(new IMultipanelConfig() {
            @Override
            public int getColumns() {
                return 4;
            }

            @Override
            public int getRows() {
                return 2;
            }

            @Override
            public int getItemCount() {
                return items;
            }
        }, (context, imageView, textView, position) -> drawn.add(position), position -> {
        }));
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        return view;
    }

    /** The grid of page {@code page}, once it is laid out. */
    private static GridView page(MultipanelView view, int page) {
        // This is a one-element array so that the lambda, which can only read effectively final
        // locals, can hand the found grid back.
        GridView[] grid = new GridView[1];
        Loop.until("page " + page + " laid out", () -> {
            ViewPager pager = view.findViewById(R.id.vpEmotioin);
            // The pager is null until the layout exists, and each pager child is assumed to be a
            // container whose first child is a page's grid.
            for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
                View g = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
                // The tag holds the page index. A grid with no children is not laid out yet, so
                // polling continues.
                if (g.getTag().equals(page) && ((GridView) g).getChildCount() > 0) {
                    grid[0] = (GridView) g;
                }
            }
            return grid[0] != null;
        });
        return grid[0];
    }

    @Test
    public void lastPageHoldsOnlyTheItemsLeft() {
        // 10 items at 8 a page: the second page holds items 8 and 9 only.
        GridView last = page(panel(10), 1);
        assertEquals(2, last.getChildCount());
        // Index 10 is one past the last of the 10 items, so the loader must never be asked to draw
        // it.
        assertFalse(drawn.contains(10));
    }

    @Test
    public void fullSinglePageShowsNoDots() {
        MultipanelView view = panel(8);
        page(view, 0);
        // Eight items exactly fill 4 x 2 = 8 cells, so there is one page, and the page-number row
        // is hidden.
        assertEquals(1, ((ViewPager) view.findViewById(R.id.vpEmotioin)).getAdapter().getCount());
        assertEquals(View.GONE, view.findViewById(R.id.llPageNumber).getVisibility());
    }
}
