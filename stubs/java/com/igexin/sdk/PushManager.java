// Stands in for GeTui's SDK class com.igexin.sdk.PushManager (not served by any registry).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

/**
 * The push client. There is no GeTui server here: initialize gives this install a client id
 * (made once, kept in SharedPreferences) and hands it to the app's GTIntentService, and
 * sendTransmission plays the server's part for pass-through messages.
 * <p>
 * Events reach the service as Android does it, through Context.startService with the service
 * class the app declares in its manifest. (Under Robolectric a started service runs only when the
 * host builds it from the recorded intent.)
 */
public class PushManager {

    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "client_id";

    private static PushManager sInstance;
    private IUserLoggerInterface mLogger;
    private int mTaskCount;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        log("initialize, clientid = " + clientId);
        deliver(context, new Intent(GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        mLogger = logger;
    }

    /**
     * Not part of GeTui's API: the stand-in's way in for what the push server would send. The
     * payload reaches the app's GTIntentService.onReceiveMessageData as a GTTransmitMessage with
     * a new task id and message id. Returns false when the app declares no GTIntentService.
     */
    public boolean sendTransmission(Context context, byte[] payload) {
        String taskId = "GT_TASK_" + (++mTaskCount);
        log("transmission, taskid = " + taskId + ", " + payload.length + " bytes");
        return deliver(context, new Intent(GTIntentService.ACTION_TRANSMIT)
                .putExtra(GTIntentService.EXTRA_TASK_ID, taskId)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, UUID.randomUUID().toString().replace("-", ""))
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    private boolean deliver(Context context, Intent intent) {
        Class<?> service = findIntentService(context);
        if (service == null) {
            log("no GTIntentService in the manifest, " + intent.getAction() + " dropped");
            return false;
        }
        context.startService(intent.setClass(context, service));
        return true;
    }

    /**
     * The first service of the app's manifest whose class extends GTIntentService.
     */
    private Class<?> findIntentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo serviceInfo : info.services) {
                    Class<?> c = context.getClassLoader().loadClass(serviceInfo.name);
                    if (GTIntentService.class.isAssignableFrom(c)) {
                        return c;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            log("service lookup failed: " + e);
        }
        return null;
    }

    private void log(String s) {
        if (mLogger != null) {
            mLogger.log(s);
        }
    }
}
