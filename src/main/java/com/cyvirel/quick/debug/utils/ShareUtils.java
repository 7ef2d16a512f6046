package com.cyvirel.quick.debug.utils;

import android.content.Context;
import android.content.Intent;

import com.cyvirel.quick.base_library.ContextHolder;

import java.io.File;

/**
 * Sends a file to another app with ACTION_SEND, through the FileProvider Uri.
 */
public final class ShareUtils {

    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    private ShareUtils() {
    }

    /**
     * Lets the user pick the app from the system chooser.
     */
    public static void shareFile(File file) {
        share(file, null);
    }

    public static void shareFileToQQ(File file) {
        share(file, PACKAGE_QQ);
    }

    public static void shareFileToWechat(File file) {
        share(file, PACKAGE_WECHAT);
    }

    /**
     * A null packageName opens the chooser; otherwise the intent goes to that app only.
     */
    private static void share(File file, String packageName) {
        Context context = ContextHolder.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtils.getFileProviderUriForFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
        } else {
            intent = Intent.createChooser(intent, file.getName());
        }
        // The held context need not be an activity, so the share screen starts in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
