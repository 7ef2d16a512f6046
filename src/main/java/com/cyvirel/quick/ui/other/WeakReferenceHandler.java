/*
 * Handler base that keeps its target only through a WeakReference, so pending messages do not keep
 * it alive; each message is forwarded together with the target to handleMessage(T, Message).
 */
package com.cyvirel.quick.ui.other;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 1.防止对当前类的引用
 * 2.控制内存泄露
 * 3.当对象被回收后，其对当前类的引用将被取消
 */

public abstract class WeakReferenceHandler<T> extends Handler {
    private WeakReference<T> mReference;

    public WeakReferenceHandler(T t) {
        mReference = new WeakReference<T>(t);
    }

    /**
     * 设置弱引用
     *
     * @param t 传参
     * @return 获取当前handler
     */
    public WeakReferenceHandler setWeakRefence(T t) {
        mReference = new WeakReference<T>(t);
        return this;
    }

    @Override
    public void handleMessage(Message msg) {
        T t = mReference.get();
        // Messages that arrive after the target was collected are dropped.
        if (t == null) {
            return;
        }
        handleMessage(t, msg);
    }

    protected abstract void handleMessage(T t, Message msg);
}
