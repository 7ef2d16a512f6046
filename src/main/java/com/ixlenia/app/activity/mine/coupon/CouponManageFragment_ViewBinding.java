/*
 * Wires the coupon management layout into a CouponManageFragment. The constructor looks up seven
 * views by id into the fragment's fields and attaches debounced click listeners to the two action
 * buttons, and both listeners forward to the fragment's onClick. The clickable views are kept in
 * fields, so unbind can remove their listeners after it clears the fragment's fields. unbind may
 * run only once.
 */
package com.ixlenia.app.activity.mine.coupon;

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

public class CouponManageFragment_ViewBinding implements Unbinder {
  private CouponManageFragment target;

  /**
   * This field and the next hold the two clickable views, so unbind can detach their listeners.
   */
  private View view7f0a04b0;

  private View view7f0a0568;

  public CouponManageFragment_ViewBinding(final CouponManageFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mCheckboxAll = Utils.findRequiredViewAsType(source, R.id.checkbox_all, "field 'mCheckboxAll'", CheckBox.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    // The receive-goods view is both a bound field and a click source. It is found untyped first,
    // then cast for the field and remembered for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_receive_goods, "field 'mTvReceiveGoods' and method 'onClick'");
    target.mTvReceiveGoods = Utils.castView(view, R.id.tv_receive_goods, "field 'mTvReceiveGoods'", TextView.class);
    view7f0a0568 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before they reach the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    // The add-to-package view is only a click source and has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_add_card_bag, "method 'onClick'");
    view7f0a04b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CouponManageFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of clearing the fragment
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
    target.mLoadingView = null;
    target.mCheckboxAll = null;
    target.mTvTotal = null;
    target.mTvReceiveGoods = null;
    target.mLayoutBottom = null;

    view7f0a0568.setOnClickListener(null);
    view7f0a0568 = null;
    view7f0a04b0.setOnClickListener(null);
    view7f0a04b0 = null;
  }
}
