/*
 * Butter Knife view binding for OrderDetailActivity. The constructor finds each required view in
 * the source tree by id, casts it to the field's declared type and assigns it to the activity. It
 * also wires three clickable views to the activity's single onClick method through debouncing
 * listeners, which suppress rapid repeat clicks. Those three views are held here so that unbind
 * can detach their listeners. unbind nulls every field the constructor set, and it may run only
 * once.
 */
package com.ixlenia.app.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.IconTextView;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.PriceTexView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and checked there, so a second unbind is detected.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View mStateTransportView;

  private View mUploadAddressView;

  private View mGoPaymentView;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set, or the
   * required-view lookups below throw.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted string names the field
    // in that error message.
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    // The view is found first and cast separately because the same plain View is also needed to
    // attach the listener and to be kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_state_transport, "field 'mTvStateTransport' and method 'onClick'");
    target.mTvStateTransport = Utils.castView(view, R.id.tv_state_transport, "field 'mTvStateTransport'", IconTextView.class);
    mStateTransportView = view;
    // All three listeners forward to the same target.onClick, so the activity must tell the
    // buttons apart by the view it receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter, not the field, so it still works after unbind
        // nulls this.target; unbind detaches the listener to stop that.
        target.onClick(p0);
      }
    });
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mIvLocation'", ShapeableImageView.class);
    target.mTvTitleAddress = Utils.findRequiredViewAsType(source, R.id.tv_title_address, "field 'mTvTitleAddress'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvAddressContent = Utils.findRequiredViewAsType(source, R.id.tv_address_content, "field 'mTvAddressContent'", TextView.class);
    target.mLayoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'mLayoutAddress'", LinearLayout.class);
    target.mIvStore = Utils.findRequiredViewAsType(source, R.id.iv_store, "field 'mIvStore'", ShapeableImageView.class);
    target.mIconviewStoreName = Utils.findRequiredViewAsType(source, R.id.iconview_store_name, "field 'mIconviewStoreName'", IconTextView.class);
    target.mLayoutOrderContainer = Utils.findRequiredViewAsType(source, R.id.layout_order_container, "field 'mLayoutOrderContainer'", LinearLayout.class);
    target.mTvCountLabel = Utils.findRequiredViewAsType(source, R.id.tv_count_label, "field 'mTvCountLabel'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", PriceTexView.class);
    target.mExpandLayout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'mExpandLayout'", LinearLayout.class);
    target.mTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
    target.mTvPaymentWay = Utils.findRequiredViewAsType(source, R.id.tv_payment_way, "field 'mTvPaymentWay'", TextView.class);
    target.mClCustomer = Utils.findRequiredViewAsType(source, R.id.cl_customer, "field 'mClCustomer'", LinearLayout.class);
    // Same find, cast, keep and listen steps as the transport state view.
    view = Utils.findRequiredView(source, R.id.btn_upload_address, "field 'mBtnUploadAddress' and method 'onClick'");
    target.mBtnUploadAddress = Utils.castView(view, R.id.btn_upload_address, "field 'mBtnUploadAddress'", TextView.class);
    mUploadAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Third and last click target, also routed to onClick.
    view = Utils.findRequiredView(source, R.id.btn_go_payment, "field 'mBtnGoPayment' and method 'onClick'");
    target.mBtnGoPayment = Utils.castView(view, R.id.btn_go_payment, "field 'mBtnGoPayment'", TextView.class);
    mGoPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutBottomBar = Utils.findRequiredViewAsType(source, R.id.layout_bottom_bar, "field 'mLayoutBottomBar'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mTvTransportPrice = Utils.findRequiredViewAsType(source, R.id.tv_transport_price, "field 'mTvTransportPrice'", TextView.class);
    target.mTvTransportType = Utils.findRequiredViewAsType(source, R.id.tv_transport_type, "field 'mTvTransportType'", TextView.class);
    target.mLayoutPay = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'mLayoutPay'", LinearLayout.class);
    target.mLayoutTransport = Utils.findRequiredViewAsType(source, R.id.layout_transport, "field 'mLayoutTransport'", LinearLayout.class);
    target.mTvNeedPayment = Utils.findRequiredViewAsType(source, R.id.tv_need_payment, "field 'mTvNeedPayment'", TextView.class);
    target.mTvHasTime = Utils.findRequiredViewAsType(source, R.id.tv_has_time, "field 'mTvHasTime'", TextView.class);
    target.mLayoutPayTime = Utils.findRequiredViewAsType(source, R.id.layout_pay_time, "field 'mLayoutPayTime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so a repeat call fails at the check above instead of
    // running again.
    this.target = null;

    target.mTvState = null;
    target.mTvStateTransport = null;
    target.mIvLocation = null;
    target.mTvTitleAddress = null;
    target.mTvPhone = null;
    target.mTvAddressContent = null;
    target.mLayoutAddress = null;
    target.mIvStore = null;
    target.mIconviewStoreName = null;
    target.mLayoutOrderContainer = null;
    target.mTvCountLabel = null;
    target.mTvTotalPrice = null;
    target.mExpandLayout = null;
    target.mTvOrderNumber = null;
    target.mTvOrderTime = null;
    target.mTvPaymentWay = null;
    target.mClCustomer = null;
    target.mBtnUploadAddress = null;
    target.mBtnGoPayment = null;
    target.mLayoutBottomBar = null;
    target.mLoadingView = null;
    target.mTvTransportPrice = null;
    target.mTvTransportType = null;
    target.mLayoutPay = null;
    target.mLayoutTransport = null;
    target.mTvNeedPayment = null;
    target.mTvHasTime = null;
    target.mLayoutPayTime = null;

    // Removing the listeners stops these views from holding anonymous listeners that reference the
    // activity after the bindings are cleared.
    mStateTransportView.setOnClickListener(null);
    mStateTransportView = null;
    mUploadAddressView.setOnClickListener(null);
    mUploadAddressView = null;
    mGoPaymentView.setOnClickListener(null);
    mGoPaymentView = null;
  }
}
