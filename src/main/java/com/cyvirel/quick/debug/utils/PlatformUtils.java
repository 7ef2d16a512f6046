package com.cyvirel.quick.debug.utils;

import android.content.pm.PackageManager;

import com.cyvirel.quick.base_library.ContextHolder;

/**
 * Facts about other apps on the device.
 */
public final class PlatformUtils {

    private PlatformUtils() {
    }

    /**
     * True when the package is installed (and visible to this app).
     */
    public static boolean isInstallApp(String packageName) {
        try {
            ContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
