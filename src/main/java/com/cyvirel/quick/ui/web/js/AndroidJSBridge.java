package com.cyvirel.quick.ui.web.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.web.exector.JSActionExecutor;
import com.cyvirel.quick.ui.web.exector.JSRedirectActionExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * The object ProgressWebView exposes to pages as "jsBridge". A page calls
 * jsBridge.callNative(action, params), for example
 * jsBridge.callNative("redirect", '{"callback":"onRedirect","data":{"url":"redirect-host.example/my_home"}}').
 * params (JSON) is read into the executor registered for action, which then gets the
 * NativeCallJscript to answer the page through its callback, parses its data and executes on the
 * main thread. Unknown actions and unreadable params are logged and dropped.
 */
public class AndroidJSBridge {

    private static final String TAG = "AndroidJSBridge";

    private static final Map<String, Class<? extends JSActionExecutor>> EXECUTORS = new HashMap<>();

    static {
        EXECUTORS.put("redirect", JSRedirectActionExecutor.class);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private NativeCallJscript mNativeCallJscript;

    public void setNativeCallJscript(NativeCallJscript nativeCallJscript) {
        this.mNativeCallJscript = nativeCallJscript;
    }

    /**
     * Called by the page on the WebView's JavaBridge thread.
     */
    @JavascriptInterface
    public void callNative(String action, String params) {
        Class<? extends JSActionExecutor> clazz = EXECUTORS.get(action);
        if (clazz == null) {
            Log.w(TAG, "no executor for action %s", action);
            return;
        }
        final JSActionExecutor executor = JsonUtils.read(params, clazz);
        if (executor == null) {
            Log.w(TAG, "can't read params of action %s: %s", action, params);
            return;
        }
        executor.setNativeCallJscript(mNativeCallJscript);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                executor.parseData();
                executor.execute();
            }
        });
    }

    /**
     * Native code calling back into the page: method(params) is run as JavaScript, then callback
     * (if any) on the main thread.
     */
    public interface NativeCallJscript {
        void nativeCallJscript(String method, String params, Runnable callback);
    }
}
