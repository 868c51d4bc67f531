/*
 * Callback that fills one panel cell's image and text for an absolute item index.
 */
package live800.com.multipanellibrary;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public interface ILoadDraw {
    void LoadDisplayFile(Context context, ImageView imageView, TextView textView, int position);
}
