/*
 * Sends each item to one of several registered LayoutItems, keyed by declared view type.
 * getItemViewType picks the type from the item. The create, layout and bind hooks then find the
 * LayoutItem by that type, so every type an item can resolve to must stay registered while views
 * of that type exist.
 */
package com.cyvirel.quick.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirel.quick.base_library.exception.runtime.IllegalReturnValueException;

import java.util.List;

/**
 * @描述: 定义一个多样的Adapter, 主要用在RecyclerView,也可以用在AbsListView
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MultiAdapter extends BaseAdapter {
    // Keys are declared view types. Appending a type that is already present replaces the earlier
    // item.
    private SparseArray<LayoutItem> mLayoutItems = new SparseArray<>();

    public MultiAdapter(Context context) {
        super(context);
    }

    public MultiAdapter(Context context, List dataSource) {
        super(context, dataSource);
    }

    public MultiAdapter append(LayoutItem layoutItem) {
        if (null == layoutItem) {
            return this;
        }
        mLayoutItems.append(layoutItem.declareItemType(), layoutItem);
        return this;
    }

    public MultiAdapter delete(int viewType) {
        mLayoutItems.delete(viewType);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        Object d = getItem(position);
        int itemCount = mLayoutItems.size();
        // Keys are checked in ascending order, so when two LayoutItems accept the same item, the
        // lower type wins.
        for (int i = 0; i < itemCount; i++) {
            int viewType = mLayoutItems.keyAt(i);
            LayoutItem layoutItem = mLayoutItems.get(viewType);
            // Matches when the item's runtime class is the LayoutItem's data class or a subclass
            // of it. An item with no match throws.
            if (layoutItem.getDataClass().isAssignableFrom(d.getClass())
                    && layoutItem.isDeclareItemType(d)) {
                return viewType;
            }
        }
        throw new IllegalReturnValueException("mLayoutItems don't contain it what " +
                "getItemViewType(" + position + ") is " + d.getClass().getSimpleName());
    }

    @Override
    public View hookCreateView(int viewType, int layoutId, ViewGroup parent) {
        return mLayoutItems.get(viewType).hookCreateView(viewType, layoutId, parent);
    }

    @Override
    public final ViewHolder createViewHolder(View view, int viewType) {
        return mLayoutItems.get(viewType).createViewHolder(view, viewType);
    }

    @Override
    public final void bindItemData2ViewHolder(ViewHolder viewHolder, Object data) {
        // Bind finds the LayoutItem by the type stored in the holder, not by the data.
        mLayoutItems.get(viewHolder.getViewType())
                .bindItemData2ViewHolder(viewHolder, data);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return mLayoutItems.get(viewType).getLayoutId(viewType);
    }

    @Override
    public final int getViewTypeCount() {
        // Equals the number of registered LayoutItems.
        return mLayoutItems.size();
    }
}
