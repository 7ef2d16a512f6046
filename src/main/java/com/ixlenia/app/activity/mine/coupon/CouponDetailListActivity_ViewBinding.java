/*
 * Looks up the list screen's RecyclerView, loading view and load-more container in the activity's
 * layout and stores them in its fields; unbind nulls them once, and a second call throws.
 */
package com.ixlenia.app.activity.mine.coupon;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

/**
 * 卡券详情
 */

public class CouponDetailListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private CouponDetailListActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public CouponDetailListActivity_ViewBinding(CouponDetailListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponDetailListActivity_ViewBinding(CouponDetailListActivity target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
  }

  @Override
  public void unbind() {
    CouponDetailListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later unbind call fails the null check.
    this.target = null;

    target.mRecyclerview = null;
    target.mLoadingView = null;
    target.mLoadmoreContainer = null;
  }
}
