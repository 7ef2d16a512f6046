/*
 * Routes clicks on btn_next to LogoutAccountActivity.onClick() and removes that listener on
 * unbind, which throws if it is called twice.
 */
package com.ixlenia.app.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class LogoutAccountActivity_ViewBinding implements Unbinder {
  private LogoutAccountActivity target;

  private View btnNextView;

  public LogoutAccountActivity_ViewBinding(LogoutAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogoutAccountActivity_ViewBinding(final LogoutAccountActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup that throws if btn_next is missing; no field is bound here, only the click
    // method.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
