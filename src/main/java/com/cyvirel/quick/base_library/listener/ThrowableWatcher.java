/*
 * Callback that ContextHolder forwards non-null errors and crashes, with default handler, to.
 */
package com.cyvirel.quick.base_library.listener;

public interface ThrowableWatcher {

    void onException(Throwable exception);

    void onCrash(Thread thread, Throwable exception, Thread.UncaughtExceptionHandler mDefaultHandler);

}
