/*
 * Checks whether the GPS location provider is switched on, and builds an intent that opens a
 * settings screen where it can be changed. isOpenGPS uses the context from ContextHolder, while
 * tryToOpenSetting uses the caller's context.
 */
package com.cyvirel.quick.base_library.utils.android.permission_other;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.IntentUtils;

public class GpsPermissionUtils {

    public static boolean isOpenGPS() {
        LocationManager locationManager = (LocationManager) ContextHolder.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static Intent tryToOpenSetting(Context context) {
        Intent it = new Intent();
        it.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (IntentUtils.isIntentAvailable(context, it)) {
            return it;
        } else {
            // Falls back to the general settings screen on the same intent, which keeps the
            // new-task flag; null means IntentUtils reports neither screen available.
            it.setAction(Settings.ACTION_SETTINGS);
            if (IntentUtils.isIntentAvailable(context, it)) {
                return it;
            } else {
                return null;
            }
        }
    }
}
