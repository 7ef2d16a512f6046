/*
 * Resolves a content Uri to a file path; when that fails, it copies the content into the external
 * cache.
 */
package com.ixlenia.app.utils.io;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class MediaUtils {

    public static String getMediaRealPathFromUri(Context context, Uri uri) {
        String realPath = null;
        if (uri == null)
            return null;
        try {
            realPath = ContentResolverUtils.getRealPathFromUri(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(realPath)) {
            // Every fallback writes to the same file name, so a later call replaces the earlier
            // copy.
            realPath = context.getExternalCacheDir() + File.separator + "uri.tmp";
            if (ContentResolverUtils.saveUriContent(context, uri, realPath) && new File(realPath).exists()) {
                return realPath;
            }
        } else {
            return realPath;
        }
        // Reached only when the copy fails or leaves no file.
        return null;
    }

}
