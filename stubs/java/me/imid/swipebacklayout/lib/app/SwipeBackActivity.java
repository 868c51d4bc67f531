/*
 * Replacement written for this project, because the SwipeBackLayout library
 * (me.imid.swipebacklayout) is not served by any package registry. It holds only what the project's
 * code uses: GoodsDetailsActivity extends it and calls nothing of its own, so it is a plain
 * AppCompatActivity (no swipe gesture; the page closes through its back button).
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
}
