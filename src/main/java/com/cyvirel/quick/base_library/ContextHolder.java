/*
 * Process-wide singleton holding one Android Context, the static debug flags read by the base
 * exceptions, and two optional callbacks. A ContextChangeListener hears when the held Context is
 * first set, replaced or cleared, and a ThrowableWatcher receives errors routed through
 * onThrowable and onCrash. Setters return the instance so calls chain. Set the listener before
 * initContext, because earlier changes are not replayed to it.
 */
package com.cyvirel.quick.base_library;

import android.content.Context;

import com.cyvirel.quick.base_library.listener.ContextChangeListener;
import com.cyvirel.quick.base_library.listener.ThrowableWatcher;
import com.cyvirel.quick.base_library.utils.android.Log;

public class ContextHolder {

    private Context mContext;

    private ThrowableWatcher mThrowableWatcher;

    private ContextChangeListener mContextChangeListener;

    public static String APPLICATION_ID = "com.cyvirel.quick.base_library";
    /**
     * Read directly by the printStackTrace overrides in both base exceptions and set through
     * initDebug.
     */
    public static boolean DEBUG = false;
    public static boolean LOGLIFE = false;

    private static class HolderClass {
        /**
         * Holder idiom: the JVM creates this once, when getInstance first touches HolderClass.
         */
        private static final ContextHolder instance = new ContextHolder();
    }

    public static ContextHolder getInstance() {
        return HolderClass.instance;
    }

    public ContextHolder initDebug(String applicationId, boolean debug) {
        APPLICATION_ID = applicationId;
        DEBUG = debug;
        Log.init(applicationId, debug, false);
        return this;
    }

    public ContextHolder initContext(Context context) {
        // These checks compare against the old mContext, so they must run before the assignment
        // below. Passing the same instance again fires no callback.
        if (mContextChangeListener != null && mContext != null && context != null && mContext != context) {
            // 如果更换了其他Context
            mContextChangeListener.contextChange(context, mContext);
        }
        if (mContextChangeListener != null && mContext == null && context != null) {
            mContextChangeListener.contextInit(context);
        }
        this.mContext = context;
        // Clearing fires contextIsNull even when nothing was held before.
        if (mContextChangeListener != null && context == null) {
            mContextChangeListener.contextIsNull();
        }
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public ContextHolder setContextChangeListener(ContextChangeListener listener) {
        this.mContextChangeListener = listener;
        return this;
    }

    public ContextHolder setThrowableWatcher(ThrowableWatcher mThrowableWatcher) {
        this.mThrowableWatcher = mThrowableWatcher;
        return this;
    }

    public void onThrowable(Throwable throwable) {
        // Null throwables, and any throwable passed while no watcher is set, are dropped silently.
        if (throwable == null) {
            return;
        }
        if (mThrowableWatcher != null) {
            mThrowableWatcher.onException(throwable);
        }
    }

    public void onCrash(Thread thread, Throwable exception, Thread.UncaughtExceptionHandler mDefaultHandler) {
        if (exception == null) {
            return;
        }
        // The default handler is only handed to the watcher. With no watcher set, nothing here
        // invokes it.
        if (mThrowableWatcher != null) {
            mThrowableWatcher.onCrash(thread, exception, mDefaultHandler);
        }
    }

}
