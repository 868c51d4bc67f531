/*
 * A small replacement written for this project, because the Matisse picker library is not served
 * by any registry here. It keeps the builder calls the chat screen makes, but opens the system's
 * own picture picker (ACTION_GET_CONTENT) for the request code, and obtainPathResult reads the
 * chosen pictures back from the result as file paths.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /**
     * What the last forResult asked for. obtainPathResult gets only the result Intent, so it reads
     * the context, the filters and the limit from here (one picker is open at a time).
     */
    private static Context sContext;
    private static List<Filter> sFilters = new ArrayList<>();
    private static int sMaxSelectable = 1;

    private final Activity mActivity;
    private Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;
    private final List<Filter> mFilters = new ArrayList<>();

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        mMimeTypes = mimeTypes;
        return this;
    }

    /**
     * The system picker marks chosen pictures its own way, so this changes nothing.
     */
    public Matisse countable(boolean countable) {
        return this;
    }

    /**
     * More than 1 lets the picker choose several pictures; obtainPathResult returns at most this
     * many.
     */
    public Matisse maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    /**
     * obtainPathResult leaves out each chosen picture that a filter refuses.
     */
    public Matisse addFilter(Filter filter) {
        mFilters.add(filter);
        return this;
    }

    // The system picker lays out, orients, scales, loads and styles its own grid, so the next five
    // change nothing.
    public Matisse gridExpectedSize(int size) {
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(GlideEngine imageEngine) {
        return this;
    }

    public Matisse theme(int themeId) {
        return this;
    }

    /**
     * Opens the system picker for the chosen types; the result comes to the activity's
     * onActivityResult under requestCode.
     */
    public void forResult(int requestCode) {
        sContext = mActivity.getApplicationContext();
        sFilters = new ArrayList<>(mFilters);
        sMaxSelectable = mMaxSelectable;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mMimeTypes != null) {
            String[] types = new String[mMimeTypes.size()];
            int i = 0;
            for (MimeType mimeType : mMimeTypes) {
                types[i++] = mimeType.toString();
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * The paths of the pictures chosen, from the result's ClipData (several) or its data Uri (one).
     * A file: Uri gives its path; a content: Uri gives its _data path when that file can be read,
     * else a copy in the cache directory. Pictures a filter refuses are left out.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= sMaxSelectable) {
                break;
            }
            String path = getPath(uri);
            if (path == null) {
                continue;
            }
            boolean accepted = true;
            for (Filter filter : sFilters) {
                if (!filter.filter(path)) {
                    accepted = false;
                }
            }
            if (accepted) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = sContext.getContentResolver();
        String path = null;
        // Providers without a _data column may refuse the query; the copy below serves them.
        try {
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index != -1 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        } catch (RuntimeException e) {
            path = null;
        }
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }

        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = File.createTempFile("matisse_", extension == null ? null : "." + extension, sContext.getCacheDir());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
