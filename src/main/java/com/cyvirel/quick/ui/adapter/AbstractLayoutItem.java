package com.cyvirel.quick.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * @描述: 定义一个抽象类，默认{@link #hookCreateView(int, int, ViewGroup)}返回null，即使用布局资源inflate
 * <br>新建的子类继承{@link AbstractLayoutItem}，需要自定义view时再重写{@link #hookCreateView(int, int, ViewGroup)}
 */
public abstract class AbstractLayoutItem<T, V extends ViewHolder>
        implements LayoutItem<T, V> {

    /**
     * Returning null makes the adapter inflate getLayoutId(viewType) with LayoutInflater instead
     * of using a custom view.
     */
    @Override
    public View hookCreateView(int viewType, int layoutId, ViewGroup parent) {
        return null;
    }
}
