/*
 * Wires a ReceiveCouponDialog's view fields and click handlers to views found under a given root
 * view, and undoes that wiring on unbind. The constructor looks up each required view by id and
 * stores it in the dialog's fields. It sends clicks on the look-coupon text and on the close
 * layout to the dialog's single onClick method. Those two clicked views are kept here so that
 * unbind can detach their listeners. Unbind may run only once.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class ReceiveCouponDialog_ViewBinding implements Unbinder {
  private ReceiveCouponDialog target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View lookCouponView;

  private View layoutCloseView;

  @UiThread
  public ReceiveCouponDialog_ViewBinding(ReceiveCouponDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
    // layout that lacks any of these views fails at bind time.
    target.mTvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mTvMemberName'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ShapeableImageView.class);
    target.mTvReceiveCount = Utils.findRequiredViewAsType(source, R.id.tv_receive_count, "field 'mTvReceiveCount'", TextView.class);
    // One lookup serves both the field and the click listener, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.tv_look_coupon, "field 'mTvLookCoupon' and method 'onClick'");
    target.mTvLookCoupon = Utils.castView(view, R.id.tv_look_coupon, "field 'mTvLookCoupon'", TextView.class);
    lookCouponView = view;
    // The debouncing listener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close layout has no field in the dialog and is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.layout_close, "method 'onClick'");
    layoutCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveCouponDialog target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMemberName = null;
    target.mRecyclerview = null;
    target.mLoadingView = null;
    target.mIvAvatar = null;
    target.mTvReceiveCount = null;
    target.mTvLookCoupon = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that reference
    // the dialog.
    lookCouponView.setOnClickListener(null);
    lookCouponView = null;
    layoutCloseView.setOnClickListener(null);
    layoutCloseView = null;
  }
}
