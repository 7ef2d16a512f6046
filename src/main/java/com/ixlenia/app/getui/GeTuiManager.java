/*
 * Lazily created singleton that starts the Getui push SDK with the application and sends the SDK's
 * debug log to logcat under a shared tag.
 */
package com.ixlenia.app.getui;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.cyvirel.quick.base_library.utils.android.Log;

public class GeTuiManager {

    /**
     * The same tag is used by GeTuiIntentService for its push logs.
     */
    public static String Tag = "lintest GeTui";
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile GeTuiManager sInstance;

    private GeTuiManager() {
    }

    public static GeTuiManager getInstance() {
        if (sInstance == null) {
            synchronized (GeTuiManager.class) {
                if (sInstance == null) {
                    sInstance = new GeTuiManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 在 Application init, 初始化 SDK
     *
     * @param application application
     */
    public void init(Application application){
        PushManager.getInstance().initialize(application);
        PushManager.getInstance().setDebugLogger(application, s -> {
            //个推日志输出到 logcat
            Log.i(Tag, s);
        });
    }
}
