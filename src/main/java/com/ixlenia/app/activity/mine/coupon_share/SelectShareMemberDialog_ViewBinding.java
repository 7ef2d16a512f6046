/*
 * Binds SelectShareMemberDialog's member-count text and recycler view from a root view. It sends
 * clicks on the close layout and on the send-coupon button to the dialog's single onClick method.
 * The two clicked views are kept in fields so that unbind can clear their listeners. Unbind also
 * nulls the dialog's bound fields, and it throws if it is called a second time.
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

import com.ixlenia.app.R;

public class SelectShareMemberDialog_ViewBinding implements Unbinder {
  private SelectShareMemberDialog target;

  private View layoutCloseView;

  private View sendCouponView;

  @UiThread
  public SelectShareMemberDialog_ViewBinding(SelectShareMemberDialog target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not the expected type.
    target.mTvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'mTvMemberCount'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    View view;
    // The close layout has no field in the dialog and is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.layout_close, "method 'onClick'");
    layoutCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_coupon, "method 'onClick'");
    sendCouponView = view;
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
    SelectShareMemberDialog target = this.target;
    // This guard makes a repeated unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMemberCount = null;
    target.mRecyclerview = null;

    // Clearing the listeners means these views no longer hold the anonymous listeners that
    // reference the dialog.
    layoutCloseView.setOnClickListener(null);
    layoutCloseView = null;
    sendCouponView.setOnClickListener(null);
    sendCouponView = null;
  }
}
