package com.cyvirel.quick.debug.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Reads the locale a Resources object is configured with.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * The first locale of the configuration (API 24 keeps a list; before that there is one).
     */
    @SuppressWarnings("deprecation")
    public static Locale getLocale(Resources resources) {
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }
}
