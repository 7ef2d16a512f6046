// Stands in for Umeng's class com.umeng.analytics.MobclickAgent (com.umeng.umsdk:common 9.8.9). The
// served class cannot be loaded on a JVM: its class file (version 51) has no stack map frames, so
// the verifier rejects it (VerifyError), and it reports to Umeng's servers. Does nothing here.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Umeng's page and event statistics. Nothing is collected, so every call does nothing.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEventObject(Context context, String eventID, Map<String, Object> map) {
    }
}
