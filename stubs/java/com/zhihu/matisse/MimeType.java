// Stands in for Matisse's enum com.zhihu.matisse.MimeType (com.zhihu.android:matisse, not served by any registry).
package com.zhihu.matisse;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The media types the picker can offer, each known by its file extensions.
 */
public enum MimeType {

    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp");

    private final String mMimeTypeName;
    private final Set<String> mExtensions;

    MimeType(String mimeTypeName, String... extensions) {
        mMimeTypeName = mimeTypeName;
        mExtensions = new HashSet<>(Arrays.asList(extensions));
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    /**
     * Whether the file at path is of this type, judged by its extension.
     */
    public boolean checkType(String path) {
        int dot = path.lastIndexOf('.');
        return dot >= 0 && mExtensions.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
