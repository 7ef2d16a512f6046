/*
 * Looks up the fragment's three views by id in the given root view and assigns them to its fields;
 * each lookup is required and fails when the id is missing or the view has another type. unbind
 * nulls those fields and refuses a second call.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class PackageListFragment_ViewBinding implements Unbinder {
    private PackageListFragment target;

    public PackageListFragment_ViewBinding(PackageListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        PackageListFragment target = this.target;
        // Clearing target first means a repeated unbind throws here instead of writing null to the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadmoreContainer = null;
        target.mLoadingView = null;
    }
}
