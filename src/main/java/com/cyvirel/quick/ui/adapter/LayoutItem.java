package com.cyvirel.quick.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface LayoutItem<T, V extends ViewHolder> {
    /**
     * @return 子类定义的布局类型，这里定义不能和头部、尾部的类型重合，注意：
     * <br>头部类型从1000000开始，尾部类型从2000000开始，如果当前方法的返回值落在这两个取值范围内，则会导致运行异常
     * <br>因为BaseAdapter中的getItemViewType()方法会根据position的位置，如果position < mHeaderViews.size() ,
     * <br>则会自动返回头部的类型；如果 position >= mHeaderViews.size() && position <
     * <br>{@link Adapter#getCount()} + mHeaderViews.size();则会交给子方法的实现去做；如果 position >=
     * <br>{@link Adapter#getCount()} + mHeaderViews.size()，则会自动返回尾部的类型
     */
    int declareItemType();

    /**
     * MultiAdapter matches an item only when this class is the item's runtime class or a subclass
     * of it.
     */
    Class<T> getDataClass();

    /**
     * Checked after the class test. The first LayoutItem in ascending type order that returns true
     * wins.
     */
    boolean isDeclareItemType(T t);

    /**
     * 此方法会被自动调用，如果{@link #hookCreateView}
     * 返回null,会用这里返回的布局资源创建view，比如：return R.layout.item
     *
     * @param viewType
     */
    int getLayoutId(int viewType);

    /**
     * 如果返回非null，则表示自定义view，会被用来创建ViewHolder
     *
     * @param viewType
     * @param layoutId
     * @param parent
     */
    View hookCreateView(int viewType, int layoutId, ViewGroup parent);

    /**
     * @param viewHolder
     * @param data       对应的指定位置的数据对象
     */
    void bindItemData2ViewHolder(V viewHolder, T data);

    V createViewHolder(View view, int viewType);
}
