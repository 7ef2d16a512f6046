/*
 * Binds ShareGroupListActivity's two view fields by looking up the loading_view and recyclerview
 * ids in a source view, which by default is the window's decor view. Both lookups are required and
 * typed, so a missing or mismatched view fails at bind time. unbind sets the fields to null and
 * throws if it is called a second time.
 */
package com.ixlenia.app.rongyun.activity.share;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class ShareGroupListActivity_ViewBinding implements Unbinder {
  private ShareGroupListActivity target;

  public ShareGroupListActivity_ViewBinding(ShareGroupListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareGroupListActivity_ViewBinding(ShareGroupListActivity target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShareGroupListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mRecyclerview = null;
  }
}
