/*
 * Connects OrderConfirmActivity to its layout. It looks up the toolbar, list, count and total
 * labels, submit button and bottom bar, assigns them to the activity's fields, and routes submit
 * clicks to onClick. unbind clears those fields and detaches the click listener, and it may be
 * called only once.
 */
package com.ixlenia.app.activity.cart;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar2;

public class OrderConfirmActivity_ViewBinding implements Unbinder {
  private OrderConfirmActivity target;

  private View view7f0a0090;

  public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
    // When only the activity is given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with a message naming the field if the layout has no view with that
   * id.
   */
  public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar2.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCountLabel = Utils.findRequiredViewAsType(source, R.id.tv_count_label, "field 'mTvCountLabel'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    // The submit button is looked up once and used for both the field and the click listener;
    // castView checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    view7f0a0090 = view;
    // Drops repeat taps that arrive before clicks are enabled again on the main thread, which
    // limits back-to-back calls to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // mLayoutBottomBar is read by scrollRunnable when the keyboard shows, so it must be bound
    // before then.
    target.mLayoutBottomBar = Utils.findRequiredViewAsType(source, R.id.layout_bottom_bar, "field 'mLayoutBottomBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderConfirmActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mTvCountLabel = null;
    target.mTvTotalPrice = null;
    target.mBtnSubmit = null;
    target.mLayoutBottomBar = null;

    // view7f0a0090 holds the submit button only so its listener can be removed here.
    view7f0a0090.setOnClickListener(null);
    view7f0a0090 = null;
  }
}
