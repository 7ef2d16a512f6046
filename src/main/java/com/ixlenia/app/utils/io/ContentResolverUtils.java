/*
 * Resolves a Uri to a filesystem path by its scheme and, for document Uris, by the provider
 * authority. It then reads the _data column of the matching row through queryDataColumn.
 * saveUriContent instead streams the content into a file the caller names. The methods are static
 * and share no state, and they report failures as null or false rather than throwing.
 */
package com.ixlenia.app.utils.io;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns picker and camera Uris into file paths for uploads and cropping.
 */
public class ContentResolverUtils {

    /**
     * The file path behind a file:// Uri, a MediaStore content Uri or a media/downloads document
     * Uri; null when the provider exposes no path (MediaUtils then copies the content).
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // A file Uri already carries its path, so no provider is queried.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the file and content schemes can be resolved; any other scheme gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // A document Uri hides its row behind a document id, so the id is mapped to a queryable
        // Uri per provider; documents from other providers give null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42" -> the images table, row 42.
                String[] split = docId.split(":");
                Uri contentUri;
                // The part before the colon picks the table; any type other than video or audio
                // falls back to the images table.
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                // The last part of the id is the row id, matched against _ID as a selection
                // argument.
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[split.length - 1]});
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // Only a numeric document id can be appended as a row id; any other id makes
                // parseLong throw, which gives null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // Only the _data column is projected, and try-with-resources closes the cursor on every
        // path, the early return included.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            // Only the first row is read; a null or empty cursor, or a result without the column,
            // gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            // Providers without a _data column throw here.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the Uri's content into the file at path (replacing it); true when it was copied
     * whole.
     */
    public static boolean saveUriContent(Context context, Uri uri, String path) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int len;
            // The content is copied in 8 KB chunks, and only the len bytes actually read are
            // written; read returns -1 at the end.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
