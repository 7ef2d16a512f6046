/*
 * Looks up the blacklist screen's loading view and recycler view and assigns them to the
 * activity's fields, then nulls them again on unbind.
 */
package com.ixlenia.app.rongyun.activity.friend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class BlackListActivity_ViewBinding implements Unbinder {
  private BlackListActivity target;

  public BlackListActivity_ViewBinding(BlackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both views are required, and each must be of the named type, or the lookup throws.
   */
  public BlackListActivity_ViewBinding(BlackListActivity target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  /**
   * Copies target into a local before clearing this.target, so the activity's fields can still be
   * nulled. A second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    BlackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mRecyclerview = null;
  }
}
