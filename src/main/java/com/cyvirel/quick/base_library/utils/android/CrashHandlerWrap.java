/*
 * Installs one process-wide handler for uncaught exceptions in front of the previous default
 * handler, which it keeps as nextHandler. While registered, a crash goes to the listener, or to
 * ContextHolder when no listener is set, together with nextHandler. While unregistered, a crash
 * passes straight to nextHandler. catchCrash(true) installs the handler, and catchCrash(false)
 * restores nextHandler only while this instance is still the default.
 */
package com.cyvirel.quick.base_library.utils.android;

import com.cyvirel.quick.base_library.ContextHolder;

public class CrashHandlerWrap implements Thread.UncaughtExceptionHandler {

    private static volatile CrashHandlerWrap sInstance;

    private Thread.UncaughtExceptionHandler nextHandler;

    private boolean isRegister;

    private CrashListener mCrashListener;

    private CrashHandlerWrap() {
    }

    public static CrashHandlerWrap getInstance() {
        if (sInstance == null) {
            synchronized (CrashHandlerWrap.class) {
                if (sInstance == null) {
                    sInstance = new CrashHandlerWrap();
                }
            }
        }
        return sInstance;
    }

    public CrashHandlerWrap catchCrash(boolean isRegister) {
        synchronized (CrashHandlerWrap.class) {
            if (isRegister) {
                this.isRegister = true;
                if (this != Thread.getDefaultUncaughtExceptionHandler()) {
                    if (nextHandler == null) {
                        nextHandler = Thread.getDefaultUncaughtExceptionHandler();
                        Thread.setDefaultUncaughtExceptionHandler(this);
                    } else {
                        // Reached when another handler replaced this one after an earlier
                        // registration. A new singleton wraps the current default and keeps the
                        // listener, so callers must use the returned instance.
                        this.isRegister = false;
                        sInstance = new CrashHandlerWrap();
                        sInstance.mCrashListener = mCrashListener;
                        sInstance.catchCrash(true);
                    }
                }
            } else {
                this.isRegister = false;
                if (this == Thread.getDefaultUncaughtExceptionHandler()) {
                    Thread.setDefaultUncaughtExceptionHandler(nextHandler);
                    this.nextHandler = null;
                }
            }
            return sInstance;
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A listener or ContextHolder receives nextHandler and decides whether to chain to it;
        // this method does not chain itself.
        if (mCrashListener != null && isRegister) {
            mCrashListener.onCrash(t, e, nextHandler);
        } else if (isRegister) {
            ContextHolder.getInstance().onCrash(t, e, nextHandler);
        } else if (nextHandler != null) {
            nextHandler.uncaughtException(t, e);
        }
    }

    public boolean isCatchCrash() {
        return isRegister;
    }

    public CrashHandlerWrap setCrashListener(CrashListener crashListener) {
        this.mCrashListener = crashListener;
        return this;
    }

    public interface CrashListener {
        void onCrash(Thread thread, Throwable throwable, Thread.UncaughtExceptionHandler nextHandler);
    }
}
