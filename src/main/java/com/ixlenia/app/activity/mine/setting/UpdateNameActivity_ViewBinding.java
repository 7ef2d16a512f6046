/*
 * Connects UpdateNameActivity's annotated fields and its onClick handler to views found in the
 * layout, and undoes that wiring in unbind. The one-argument constructor searches the window's
 * decor view. The two-argument one does the lookups and fails with the quoted field description if
 * a required view is absent or of the wrong type.
 */
package com.ixlenia.app.activity.mine.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar2;

public class UpdateNameActivity_ViewBinding implements Unbinder {
  private UpdateNameActivity target;

  private View mTvNameConfirmView;

  private View mIvClearAccountView;

  public UpdateNameActivity_ViewBinding(UpdateNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateNameActivity_ViewBinding(final UpdateNameActivity target, View source) {
    this.target = target;

    target.mHwToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mHwToolbar'", HwToolbar2.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_name_confirm, "field 'mTvNameConfirm' and method 'onClick'");
    target.mTvNameConfirm = Utils.castView(view, R.id.tv_name_confirm, "field 'mTvNameConfirm'", TextView.class);
    mTvNameConfirmView = view;
    // The confirm and clear views both route to the same onClick, which tells them apart by view
    // id. The debouncing listener ignores repeat clicks until it re-enables itself on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_account, "method 'onClick'");
    mIvClearAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateNameActivity target = this.target;
    // A second unbind fails fast. Clearing the fields and listeners drops every reference between
    // the binding, the views and the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHwToolbar = null;
    target.mEtAccount = null;
    target.mTvNameConfirm = null;

    mTvNameConfirmView.setOnClickListener(null);
    mTvNameConfirmView = null;
    mIvClearAccountView.setOnClickListener(null);
    mIvClearAccountView = null;
  }
}
