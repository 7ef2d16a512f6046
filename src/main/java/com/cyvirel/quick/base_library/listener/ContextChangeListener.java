package com.cyvirel.quick.base_library.listener;

import android.content.Context;

/**
 * Told by ContextHolder.initContext when the held Context is first set, replaced or cleared.
 */
public interface ContextChangeListener {

    /**
     * The first non-null context was set.
     */
    void contextInit(Context context);

    /**
     * The held context was cleared.
     */
    void contextIsNull();

    /**
     * A different non-null context replaced the held one.
     */
    void contextChange(Context newContext, Context oldContext);
}
