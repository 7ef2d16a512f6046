package com.cyvirel.quick.base_library.utils.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Checks whether an Intent can be started before starting it.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * True when at least one activity accepts the intent as a default (implicit) start.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * True when the intent resolves to an activity, the same check startActivity makes.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
