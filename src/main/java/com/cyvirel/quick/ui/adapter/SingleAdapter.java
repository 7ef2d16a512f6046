/*
 * Forwards every create, layout and bind hook to one LayoutItem set by append, so append must run
 * before the adapter creates views. Every position reports that item's declared type, and the type
 * count is one.
 */
package com.cyvirel.quick.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @描述: 定义一个单一的Adapter, 主要用在RecyclerView,也可以用在AbsListView
 */
@SuppressWarnings({"unchecked", "rawtypes", "unused"})
public class SingleAdapter<D> extends BaseAdapter<D> {

    private LayoutItem mLayoutItem;

    public SingleAdapter(Context context) {
        super(context);
    }

    public SingleAdapter(Context context, List<D> dataSource) {
        super(context, dataSource);
    }

    @Override
    public View hookCreateView(int viewType, int layoutId, ViewGroup parent) {
        return mLayoutItem.hookCreateView(viewType, layoutId, parent);
    }

    @Override
    public ViewHolder createViewHolder(View view, int viewType) {
        return mLayoutItem.createViewHolder(view, viewType);
    }

    @Override
    public void bindItemData2ViewHolder(ViewHolder viewHolder, D data) {
        mLayoutItem.bindItemData2ViewHolder(viewHolder, data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return mLayoutItem.getLayoutId(viewType);
    }


    // A later call replaces the earlier item.
    public SingleAdapter<D> append(LayoutItem layoutItem) {
        mLayoutItem = layoutItem;
        return this;
    }

    @Override
    public final int getItemViewType(int position) {
        return mLayoutItem.declareItemType();
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }
}
