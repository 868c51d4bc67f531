/*
 * A small replacement written for this project, because the Matisse picker library is not served
 * by any registry here: the picture types the chat screen lets the picker choose.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    /**
     * The MIME type name, e.g. "image/jpeg".
     */
    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
