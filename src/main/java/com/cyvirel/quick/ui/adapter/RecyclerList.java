/*
 * Keeps a pool of detached item views and syncs a ViewGroup's children with a data list.
 * dynamicFill moves surplus children into the pool, or adds pooled or newly created views. It then
 * wraps each child from the start position in a ViewHolder and hands it to the listener with its
 * data. getItemView reuses pooled views before inflating.
 */
package com.cyvirel.quick.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class RecyclerList<D> extends LinkedList<View> {

    public interface RecyclerListener<B> {
        View onCreatedItemView(ViewGroup parent, View view);

        void onFillData2ItemView(int position, ViewHolder viewHolder, B data, Object... params);
    }

    private RecyclerListener mRecyclerListener;
    private int mLayoutId;

    public RecyclerList() {

    }

    public RecyclerList(int layoutId) {
        this.mLayoutId = layoutId;
    }

    public View getItemView(ViewGroup parent) {
        View view;
        // Pooled views come first. Otherwise it inflates when a layout id is set, and a non-null
        // view from the listener replaces the inflated one. With no layout id and no view from the
        // listener, the result is null.
        if (size() > 0) {
            view = poll();
        } else {
            View inflatedView;
            if (mLayoutId > 0) {
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId,
                        parent, false);
            } else {
                inflatedView = null;
            }
            if (null != mRecyclerListener) {
                view = mRecyclerListener.onCreatedItemView(parent, inflatedView);
                if (view != null) {
                    return view;
                }
            }
            view = inflatedView;
        }
        return view;
    }

    public void dynamicFill(ViewGroup parent, List<D> dList, Object... params) {
        dynamicFill(parent, 0, 0, dList, params);
    }

    /**
     * @param parent
     * @param startOffset          不参与动态填充的子view数量
     * @param selectedDataResetPos 动态增删和填充子view的起始位置
     * @param dList
     * @param params
     */
    public void dynamicFill(ViewGroup parent, int startOffset, int selectedDataResetPos, List<D> dList, Object... params) {

        // Example: 5 children, startOffset 1 and 2 items give actSize 4, so two children at
        // selectedDataResetPos move to the pool. With 6 items, two views are inserted there
        // instead.
        int actSize = parent.getChildCount() - startOffset;
        int defSize = dList == null ? 0 : dList.size();
        if (actSize > defSize) {
            for (int i = 0; i < actSize - defSize; i++) {
                add(parent.getChildAt(selectedDataResetPos));
                parent.removeViewAt(selectedDataResetPos);
            }
        } else if (actSize < defSize) {
            for (int i = 0; i < defSize - actSize; i++) {
                View view = getItemView(parent);
                parent.addView(view, selectedDataResetPos);
            }
        }
        for (int i = 0; i < defSize; i++) {
            // Holders use view type 0 and are rebuilt on every fill; i is the data index.
            ViewHolder viewHolder = new ViewHolder(parent.getChildAt(selectedDataResetPos + i),
                    0);
            if (null != mRecyclerListener) {
                mRecyclerListener.onFillData2ItemView(i, viewHolder, dList.get(i), params);
            }
        }
    }

    public void setRecyclerListener(RecyclerListener<D> recyclerListener) {
        mRecyclerListener = recyclerListener;
    }

}
