package com.cyvirel.quick.base_library.utils.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.cyvirel.quick.base_library.ContextHolder;

/**
 * Resource lookups through the Context that ContextHolder holds, for code that has no Context of
 * its own.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    private static Context context() {
        return ContextHolder.getInstance().getContext();
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(context(), id);
    }

    public static ColorStateList getColorStateList(int id) {
        return ContextCompat.getColorStateList(context(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context(), id);
    }

    /**
     * The id of the app's drawable with this name, or 0 when there is none.
     */
    public static int getDrawableId(String name) {
        Context context = context();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Typeface getFont(int id) {
        return ResourcesCompat.getFont(context(), id);
    }

    public static String getString(int id) {
        return context().getString(id);
    }

    /**
     * The full name of a resource, such as "com.ixlenia.app:id/et_name". Used in log lines, so an
     * id with no resource (a view without id) gives the number itself instead of throwing.
     */
    public static String getResName(int id) {
        try {
            return context().getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }

    /**
     * Like getResName, but only the entry name, such as "et_name".
     */
    public static String getResName4Simple(int id) {
        try {
            return context().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
