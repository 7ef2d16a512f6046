// Stands in for Umeng's class com.umeng.commonsdk.UMConfigure (com.umeng.umsdk:common 9.8.9). The
// served class cannot be loaded on a JVM: its class file (version 51) has no stack map frames, so
// the verifier rejects it (VerifyError), and it reports to Umeng's servers. Does nothing here.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Umeng's set-up. Nothing is collected or sent, so every call does nothing.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
