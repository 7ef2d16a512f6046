/*
 * Butter Knife binder that fills the fragment's three annotated view fields from the inflated
 * layout and clears them again on unbind.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class PackageCouponListFragment_ViewBinding implements Unbinder {
  private PackageCouponListFragment target;

  /**
   * Each lookup finds a view by id and casts it to the field's type. The quoted field name is used
   * in the error raised when a view is missing.
   */
  public PackageCouponListFragment_ViewBinding(PackageCouponListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  /**
   * Can run only once. A second call throws because target has already been set to null.
   */
  @Override
  public void unbind() {
    PackageCouponListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
    target.mLoadingView = null;
  }
}
