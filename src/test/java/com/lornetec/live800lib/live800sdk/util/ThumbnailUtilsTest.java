/*
 * Checks ThumbnailUtils.getThumbnailInfo on two inputs: a real PNG saved under a name with no
 * extension, which must give a scaled thumbnail file, and a .png file that holds plain text, which
 * must give null.
 */
package com.lornetec.live800lib.live800sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lornetec.live800lib.ui.entily.ThumbnailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Thumbnails of picture files: a name without an extension, and a file that is no picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailUtilsTest {

    @Test
    public void pictureWithoutExtensionIsScaledAndNoPictureGivesNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No extension on purpose; the test still expects a thumbnail from this file.
        File picture = new File(context.getCacheDir(), "photo");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 400 by 200 picture fitted into 100 by 100 keeps its 2:1 ratio, so 100 wide and 50 high
        // is expected.
        ThumbnailInfo info = ThumbnailUtils.getThumbnailInfo(picture.getPath(), 100, 100, context);
        // The fields are read by reflection under their names as they stand.
        assertEquals(100, (int) ReflectionHelpers.getField(info, "with"));
        assertEquals(50, (int) ReflectionHelpers.getField(info, "hight"));
        // The thumbnail must actually be written to disk, not only described.
        assertTrue(new File(ReflectionHelpers.<String>getField(info, "thumbnailFilePath")).isFile());

        File broken = new File(context.getCacheDir(), "broken.png");
        Files.write(broken.toPath(), "no picture".getBytes("UTF-8"));
        // A .png name over text bytes must give null rather than an exception.
        assertNull(ThumbnailUtils.getThumbnailInfo(broken.getPath(), 100, 100, context));
    }
}
