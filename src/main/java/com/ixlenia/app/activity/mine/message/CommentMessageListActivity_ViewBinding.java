/*
 * Binds the three views of CommentMessageListActivity by id into its fields and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root. findRequiredViewAsType throws when a required view is
 * missing or has the wrong type.
 */
package com.ixlenia.app.activity.mine.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class CommentMessageListActivity_ViewBinding implements Unbinder {
    private CommentMessageListActivity target;

    public CommentMessageListActivity_ViewBinding(CommentMessageListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommentMessageListActivity_ViewBinding(CommentMessageListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        CommentMessageListActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadmoreContainer = null;
        target.mLoadingView = null;
    }
}
