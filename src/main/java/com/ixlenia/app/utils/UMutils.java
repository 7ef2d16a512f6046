/*
 * Wraps the Umeng SDK: preInit, then init with the same key and channel, plus custom crash logs.
 */
package com.ixlenia.app.utils;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

public class UMutils {

    public static void preInit(Application application) {
        UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", "tencentPro");
    }

    public static void init(Application application) {
        // Registers as a phone device, turns off SDK logging and lets Umeng collect pages
        // automatically.
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "tencentPro", UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Sends a custom crash log that pairs the message with a throwable or an error string.
     */
    public static void logError(String msg, Throwable tr) {
        UMCrash.generateCustomLog(tr, msg);
    }

    public static void logError(String msg, String err) {
        UMCrash.generateCustomLog(err, msg);
    }

}
