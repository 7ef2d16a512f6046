/*
 * Holds the old and new lists for DiffUtil, set together by resetDataSouce before calculateDiff. A
 * null list counts as empty, and item comparisons are left to subclasses.
 */
package com.cyvirel.quick.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class DiffCallback<D> extends DiffUtil.Callback {
    protected List<D> mOldList;
    protected List<D> mNewList;

    public void resetDataSouce(List<D> oldList, List<D> newList){
        this.mOldList = oldList;
        this.mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldList == null ? 0 : mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList == null ? 0: mNewList.size();
    }

}
