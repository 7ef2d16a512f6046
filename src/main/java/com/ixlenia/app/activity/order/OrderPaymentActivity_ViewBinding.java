/*
 * Connects the @BindView fields and the click handler of OrderPaymentActivity to the views of its
 * layout. The constructor finds each view by id and stores it in the matching field of the target.
 * It then wires both buttons to target.onClick through debouncing listeners. unbind undoes all of
 * this and may run only once per binding.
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

public class OrderPaymentActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a second unbind is detected.
   */
  private OrderPaymentActivity target;

  /**
   * The two button views are kept so unbind can remove their click listeners.
   */
  private View cancelOrderView;
  private View goPaymentView;

  /**
   * Uses the window's decor view as the root, so each id is searched in the activity's whole view
   * tree.
   */
  public OrderPaymentActivity_ViewBinding(OrderPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderPaymentActivity_ViewBinding(final OrderPaymentActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type, so the layout must hold every one of these ids.
    target.mTvNeedPayment = Utils.findRequiredViewAsType(source, R.id.tv_need_payment, "field 'mTvNeedPayment'", TextView.class);
    target.mTvHasTime = Utils.findRequiredViewAsType(source, R.id.tv_has_time, "field 'mTvHasTime'", TextView.class);
    target.mIvStore = Utils.findRequiredViewAsType(source, R.id.iv_store, "field 'mIvStore'", ShapeableImageView.class);
    target.mIconviewStoreName = Utils.findRequiredViewAsType(source, R.id.iconview_store_name, "field 'mIconviewStoreName'", IconTextView.class);
    target.mLayoutOrderContainer = Utils.findRequiredViewAsType(source, R.id.layout_order_container, "field 'mLayoutOrderContainer'", LinearLayout.class);
    target.mTvCountLabel = Utils.findRequiredViewAsType(source, R.id.tv_count_label, "field 'mTvCountLabel'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", PriceTexView.class);
    target.mExpandLayout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'mExpandLayout'", LinearLayout.class);
    target.mTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
    target.mTvPaymentWay = Utils.findRequiredViewAsType(source, R.id.tv_payment_way, "field 'mTvPaymentWay'", TextView.class);
    View view;
    // Each button is looked up once and used both for its field and for its listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel_order, "field 'mBtnCancelOrder' and method 'onClick'");
    target.mBtnCancelOrder = Utils.castView(view, R.id.btn_cancel_order, "field 'mBtnCancelOrder'", TextView.class);
    cancelOrderView = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_payment, "field 'mBtnGoPayment' and method 'onClick'");
    target.mBtnGoPayment = Utils.castView(view, R.id.btn_go_payment, "field 'mBtnGoPayment'", TextView.class);
    goPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    OrderPaymentActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views.
    target.mTvNeedPayment = null;
    target.mTvHasTime = null;
    target.mIvStore = null;
    target.mIconviewStoreName = null;
    target.mLayoutOrderContainer = null;
    target.mTvCountLabel = null;
    target.mTvTotalPrice = null;
    target.mExpandLayout = null;
    target.mTvOrderNumber = null;
    target.mTvOrderTime = null;
    target.mTvPaymentWay = null;
    target.mBtnCancelOrder = null;
    target.mBtnGoPayment = null;
    target.mLoadingView = null;

    // Removing the listeners drops the references from the buttons back to the target.
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    goPaymentView.setOnClickListener(null);
    goPaymentView = null;
  }
}
