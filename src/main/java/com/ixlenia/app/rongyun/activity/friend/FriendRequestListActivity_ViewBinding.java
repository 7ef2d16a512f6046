/*
 * Looks up the friend-request screen's loading view, pull-to-refresh layout and recycler view, and
 * assigns them to the activity's fields. unbind nulls all three again.
 */
package com.ixlenia.app.rongyun.activity.friend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FriendRequestListActivity_ViewBinding implements Unbinder {
  private FriendRequestListActivity target;

  /**
   * Falls back to the activity's decor view as the root for all lookups.
   */
  public FriendRequestListActivity_ViewBinding(FriendRequestListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view is required and must be of the named type, or the lookup throws. The assigned
   * PtrFrameLayout is later replaced by the instance that initView gets back from TempUtils.
   */
  public FriendRequestListActivity_ViewBinding(FriendRequestListActivity target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mPtrFramelayout = Utils.findRequiredViewAsType(source, R.id.ptr_framelayout, "field 'mPtrFramelayout'", PtrFrameLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  /**
   * Works through a local copy so the fields can be nulled after this.target is cleared. A second
   * call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    FriendRequestListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mPtrFramelayout = null;
    target.mRecyclerview = null;
  }
}
