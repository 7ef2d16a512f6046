/*
 * Connects the four buttons of ShareCouponDialog to its onClick through debounced listeners, and
 * detaches them again in unbind. None of these views is stored on the dialog, so unbind only
 * clears the listeners and then refuses to run a second time.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class ShareCouponDialog_ViewBinding implements Unbinder {
  private ShareCouponDialog target;

  private View viewBtnOne;

  private View viewBtnTow;

  private View viewBtnThree;

  private View viewBtnCancel;

  /**
   * There is only a source-view constructor, so the dialog must pass in its own inflated view;
   * each missing button id makes findRequiredView throw.
   */
  public ShareCouponDialog_ViewBinding(ShareCouponDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_one, "method 'onClick'");
    viewBtnOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tow, "method 'onClick'");
    viewBtnTow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_three, "method 'onClick'");
    viewBtnThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareCouponDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners drops their captured references to the dialog.
    viewBtnOne.setOnClickListener(null);
    viewBtnOne = null;
    viewBtnTow.setOnClickListener(null);
    viewBtnTow = null;
    viewBtnThree.setOnClickListener(null);
    viewBtnThree = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
