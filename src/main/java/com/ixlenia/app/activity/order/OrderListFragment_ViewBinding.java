/*
 * Fills OrderListFragment's three view fields from the inflated layout and clears them again when
 * unbound.
 */
package com.ixlenia.app.activity.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class OrderListFragment_ViewBinding implements Unbinder {
    private OrderListFragment target;

    /**
     * Each lookup fails at once if the id is missing or the view has the wrong type, rather than
     * leaving a field null.
     */
    public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        OrderListFragment target = this.target;
        // Clearing target first makes a second unbind call fail with an exception instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadmoreContainer = null;
        target.mLoadingView = null;
    }
}
