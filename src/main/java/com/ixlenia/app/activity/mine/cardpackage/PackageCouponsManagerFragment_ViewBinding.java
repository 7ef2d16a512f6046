/*
 * Connects a PackageCouponsManagerFragment to its inflated layout. The constructor finds each
 * required view under the given root, stores it in the fragment's fields, and wires the
 * receive-goods and remove buttons to the fragment's single onClick through debouncing listeners.
 * unbind reverses all of this and can run only once.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class PackageCouponsManagerFragment_ViewBinding implements Unbinder {
    private PackageCouponsManagerFragment target;

    private View receiveGoodsView;
    private View removeCreditView;

    /**
     * Each lookup throws, naming the field, if the layout lacks that id, so the layout and the
     * bound fields must stay in step.
     */
    public PackageCouponsManagerFragment_ViewBinding(final PackageCouponsManagerFragment target, View source) {
        this.target = target;

        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mCheckboxAll = Utils.findRequiredViewAsType(source, R.id.checkbox_all, "field 'mCheckboxAll'", CheckBox.class);
        // Both buttons share one onClick, which tells them apart by view id. The debouncing
        // listener drops repeat clicks that arrive in quick succession.
        View view = Utils.findRequiredView(source, R.id.tv_receive_goods, "field 'mTvReceiveGoods' and method 'onClick'");
        target.mTvReceiveGoods = Utils.castView(view, R.id.tv_receive_goods, "field 'mTvReceiveGoods'", TextView.class);
        // The button views are kept so that unbind can remove their listeners.
        receiveGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_remove_credit, "field 'mTvRemoveCredit' and method 'onClick'");
        target.mTvRemoveCredit = Utils.castView(view, R.id.tv_remove_credit, "field 'mTvRemoveCredit'", TextView.class);
        removeCreditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PackageCouponsManagerFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerview = null;
        target.mLoadmoreContainer = null;
        target.mLoadingView = null;
        target.mCheckboxAll = null;
        target.mTvReceiveGoods = null;
        target.mTvRemoveCredit = null;
        target.mLayoutBottom = null;

        receiveGoodsView.setOnClickListener(null);
        receiveGoodsView = null;
        removeCreditView.setOnClickListener(null);
        removeCreditView = null;
    }
}
