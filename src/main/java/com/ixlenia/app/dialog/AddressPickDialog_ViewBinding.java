/*
 * Binds AddressPickDialog's RecyclerView and LoadingView fields from a given root and forwards
 * clicks on the close, new-address and confirm views to its onClick. Each clickable view is kept
 * in a field so unbind() can remove its listener. unbind() clears the dialog's fields and may run
 * only once.
 */
package com.ixlenia.app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class AddressPickDialog_ViewBinding implements Unbinder {
  private AddressPickDialog target;

  private View ivCloseView;

  private View tvNewAddressView;

  private View tvConfirmView;

  /**
   * This is the only constructor, so the caller must supply the inflated root. Every id is
   * required, and findRequiredView throws when one is missing.
   */
  public AddressPickDialog_ViewBinding(AddressPickDialog target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    // DebouncingOnClickListener drops clicks that follow the first too quickly, so a fast double
    // tap on a button runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_address, "method 'onClick'");
    tvNewAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressPickDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mLoadingView = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvNewAddressView.setOnClickListener(null);
    tvNewAddressView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
