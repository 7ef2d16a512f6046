package com.cyvirel.quick.base_library.utils.android;

import android.database.Cursor;

/**
 * Helpers for working with database tables.
 */
public final class TableUtils {

    private TableUtils() {
    }

    /**
     * Closes the cursor; a null or already closed cursor is left alone.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
