/*
 * Wires GiftNotifyListActivity's annotated fields and its add-reminder click to views found under
 * a root view. The constructor fills the three view fields and sets a debouncing listener that
 * calls onClick. unbind undoes all of this and may run only once.
 */
package com.ixlenia.app.activity.mine.giftnotify;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class GiftNotifyListActivity_ViewBinding implements Unbinder {
    private GiftNotifyListActivity target;
    private View tvAddNotifyView;

    public GiftNotifyListActivity_ViewBinding(GiftNotifyListActivity target) {
        // With no root given, the window's decor view is searched, which covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public GiftNotifyListActivity_ViewBinding(final GiftNotifyListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing or wrongly typed view throws, and the quoted text
        // names the field in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_notify, "method 'onClick'");
        tvAddNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        GiftNotifyListActivity target = this.target;
        // A second unbind call throws because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadmoreContainer = null;
        target.mLoadingView = null;

        // Removing the listener drops the view's reference to the activity.
        tvAddNotifyView.setOnClickListener(null);
        tvAddNotifyView = null;
    }
}
