/*
 * Runnable base that reaches its target only through a WeakReference, so a queued task does not
 * keep the target alive; run() forwards to run(T) only while the target still exists.
 */
package com.cyvirel.quick.ui.other;

import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * *
 * 1.防止对当前类的引用
 * 2.控制内存泄露
 * 3.当对象被回收后，其对当前类的引用将被取消
 */
public abstract class WeakRefenceRunnable<T> implements Runnable {
    protected Bundle bundle;
    private WeakReference<T> reference;

    public WeakRefenceRunnable(T t) {
        reference = new WeakReference<T>(t);
    }

    //设置弱引用
    public WeakRefenceRunnable setWeakRefence(T t) {
        reference = new WeakReference<T>(t);
        return this;
    }

    @Override
    public void run() {
        T t = reference.get();
        // If the target has already been collected, the task silently does nothing.
        if (t == null) {
            return;
        }
        run(t);
    }

    public abstract void run(T t);

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Creates the bundle lazily and hands back the same one on later calls until setBundle
     * replaces it.
     */
    public Bundle reuseBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }
}
