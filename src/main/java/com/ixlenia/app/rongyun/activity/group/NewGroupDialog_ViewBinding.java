/*
 * Binds the group-name input of a NewGroupDialog and sends clicks on the cancel and OK views to
 * its onClick through debouncing listeners. unbind clears the field and both listeners, and it can
 * run only once.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;

/**
 * Keeps both click views so unbind can detach their listeners later.
 */
public class NewGroupDialog_ViewBinding implements Unbinder {
  private NewGroupDialog target;

  private View tvCancel;

  private View tvOk;

  public NewGroupDialog_ViewBinding(NewGroupDialog target, View source) {
    this.target = target;

    target.mEtGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'mEtGroupName'", TextInputEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    tvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewGroupDialog target = this.target;
    // target doubles as the bound flag: unbind sets it to null first, so a second call throws here
    // instead of clearing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtGroupName = null;

    tvCancel.setOnClickListener(null);
    tvCancel = null;
    tvOk.setOnClickListener(null);
    tvOk = null;
  }
}
