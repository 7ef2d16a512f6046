/*
 * Binds the followed-stores screen's recycler view, load-more container and loading view into the
 * activity's fields by id, and unbind sets them back to null; binding must happen after the layout
 * is set.
 */
package com.ixlenia.app.activity.mine.attention;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class AttentionStoreActivity_ViewBinding implements Unbinder {
  private AttentionStoreActivity target;

  public AttentionStoreActivity_ViewBinding(AttentionStoreActivity target) {
    // Looks up views from the window's decor view, so ids are searched over the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AttentionStoreActivity_ViewBinding(AttentionStoreActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    AttentionStoreActivity target = this.target;
    // Fails on a second unbind rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
    target.mLoadingView = null;
  }
}
