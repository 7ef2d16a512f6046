package com.cyvirel.quick.base_library.utils.android;

import android.os.StatFs;

import java.util.UUID;

/**
 * Device facts: free storage space and unique ids.
 */
public final class DeviceUtils {

    private static final long MB = 1024 * 1024;

    private DeviceUtils() {
    }

    /**
     * Free space, in MB, available to the app on the file system that holds path.
     */
    public static int freeSpaceOnStoreage(String path) {
        StatFs stat = new StatFs(path);
        return (int) (stat.getAvailableBytes() / MB);
    }

    /**
     * A new random UUID, such as "3f1c2a8e-...", used for unique file names.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
