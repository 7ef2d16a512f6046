/*
 * Wires NewPackageDialog to its layout: it looks up the name field and both buttons in the given
 * view and routes both button clicks to the dialog's single onClick, which tells them apart by id.
 * unbind undoes this and may run only once.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class NewPackageDialog_ViewBinding implements Unbinder {
  private NewPackageDialog target;

  private View cancelView;
  private View okView;

  public NewPackageDialog_ViewBinding(NewPackageDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout must contain all three views.
    target.mInputName = Utils.findRequiredViewAsType(source, R.id.et_card_name, "field 'mInputName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    // The debouncing listener drops repeat taps that arrive before the next frame, so a quick
    // double tap fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewPackageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputName = null;

    // Listeners are removed before the view references are dropped so the buttons no longer call
    // back into the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
