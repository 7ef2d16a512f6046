package com.ixlenia.app;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.listener.ThrowableWatcher;
import com.cyvirel.quick.base_library.utils.android.CrashHandlerWrap;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.GsonBuilder;
import com.ixlenia.app.getui.GeTuiManager;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.RongManager;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.ixlenia.app.utils.CrashUtils;
import com.ixlenia.app.utils.TrackUtils;
import com.ixlenia.app.utils.UMutils;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The start of the app: sets up everything the screens expect before the launcher opens.
 */
public class HwApplication extends Application {

    private static final String APPLICATION_ID = "com.ixlenia.app";

    /**
     * Width of the UI design in dp. The adapted density makes this many dp fill the screen's
     * short side.
     */
    private static final float DESIGN_WIDTH_DP = 375f;

    /**
     * Density-adapted metrics that HwActivity copies into the application and activity contexts.
     */
    public static DisplayMetrics ADAPTER_DISPLAY_METRICS;

    /**
     * Asked for at the splash: location (AMap city), storage and camera (pictures).
     */
    public static String[] getmReqPermission() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The manifest's providers are created before onCreate; their authority reads this id.
        ContextHolder.APPLICATION_ID = APPLICATION_ID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The manifest's debuggable flag switches on the debug tools and logging.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Everything below reads ContextHolder, so it comes first.
        ContextHolder.getInstance()
                .initDebug(APPLICATION_ID, debug)
                .setThrowableWatcher(new AppThrowableWatcher())
                .initContext(this);
        // The one Gson that JsonUtils, the Api converter and the error parsing share.
        JsonUtils.init(new GsonBuilder());
        if (debug) {
            CrashHandlerWrap.getInstance().catchCrash(true);
        }

        initDisplayMetrics();

        Hawk.init(this).build();
        Fresco.initialize(this,
                ImagePipelineConfig.newBuilder(this)
                        .setDownsampleEnabled(true)
                        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                        .build(),
                DraweeConfig.newBuilder().build(),
                false);

        TrackUtils.init(new UmengTracker(this));
        // Umeng starts fully only once the privacy policy has been accepted (PolicyDialog does it
        // on the first install).
        UMutils.preInit(this);
        if (!SpfManager.getInstance().getValue(AppPrefKey.LOCAL_IS_NEW_INSTALL)) {
            UMutils.init(this);
        }

        // RongManager connects with the restored account, so the session comes first.
        SessionManager.getInstance().init();
        RongManager.getInstance().init(this);
        GeTuiManager.getInstance().init(this);
    }

    private void initDisplayMetrics() {
        DensityUtils.SCREEN_FACTOR = SpfManager.getInstance().getValue(AppPrefKey.LOCAL_CONFIG_SCREEN_FACTOR);
        ADAPTER_DISPLAY_METRICS = DensityUtils.adaptiveMetrics(getResources().getDisplayMetrics(),
                DensityUtils.Direction.MIN, DESIGN_WIDTH_DP);
        DensityUtils.adaptiveMetrics2Context(ADAPTER_DISPLAY_METRICS, this, getBaseContext());
    }

    /**
     * Handled exceptions are logged; crashes are logged, written to the day's crash file, tracked
     * and passed on to the previous handler.
     */
    private static class AppThrowableWatcher implements ThrowableWatcher {

        @Override
        public void onException(Throwable exception) {
            CrashUtils.logError(exception);
        }

        @Override
        public void onCrash(Thread thread, Throwable exception, Thread.UncaughtExceptionHandler mDefaultHandler) {
            CrashUtils.logError(exception);
            // The crash file the debug screen's Exception tab shows.
            FileUtils.writeExceptionToFile(exception);
            TrackUtils.put(exception).track("Crash");
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, exception);
            }
        }
    }

    /**
     * Sends TrackUtils events to Umeng as custom events (logged too in debug builds).
     */
    private static class UmengTracker implements TrackUtils.Tracker<Map<String, Object>> {

        private final Context mContext;

        UmengTracker(Context context) {
            mContext = context;
        }

        @Override
        public TrackUtils.WrapProperty<Map<String, Object>> createProperty() {
            return new MapProperty();
        }

        @Override
        public void track(String event, TrackUtils.WrapProperty<Map<String, Object>> property) {
            Map<String, Object> map = property == null ? new HashMap<>() : property.getSource();
            if (ContextHolder.DEBUG) {
                Log.i("track", "%s %s", event, map);
            }
            MobclickAgent.onEventObject(mContext, event, map);
        }

        @Override
        public void screen(String page, TrackUtils.WrapProperty<Map<String, Object>> property) {
            track(page, property);
        }
    }

    private static class MapProperty implements TrackUtils.WrapProperty<Map<String, Object>> {

        private final Map<String, Object> mMap = new HashMap<>();

        @Override
        public Map<String, Object> getSource() {
            return mMap;
        }

        @Override
        public void put(String key, Object value) {
            mMap.put(key, value);
        }

        @Override
        public void putAll(Map<String, ?> map) {
            mMap.putAll(map);
        }
    }
}
