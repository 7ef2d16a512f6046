// Stands in for GeTui's SDK class com.igexin.sdk.PushService (not served by any registry).
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push connection's service. The stand-in keeps no connection (there is no GeTui server
 * here), so it only exists for the app's subclass to be declared.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
