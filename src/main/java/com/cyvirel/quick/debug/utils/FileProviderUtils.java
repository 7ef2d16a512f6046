package com.cyvirel.quick.debug.utils;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.cyvirel.quick.base_library.ContextHolder;

import java.io.File;

/**
 * content:// Uris for files handed to other apps (camera, crop, share). The FileProvider must be
 * declared in the manifest with authority APPLICATION_ID + ".provider" and paths that cover the
 * file.
 */
public final class FileProviderUtils {

    private FileProviderUtils() {
    }

    private static String getAuthority() {
        return ContextHolder.APPLICATION_ID + ".provider";
    }

    public static Uri getFileProviderUriForFile(File file) {
        return FileProvider.getUriForFile(ContextHolder.getInstance().getContext(), getAuthority(), file);
    }
}
