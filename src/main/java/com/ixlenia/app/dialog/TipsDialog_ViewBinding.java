/*
 * Connects a TipsDialog to its inflated view: the constructor finds the title, content, cancel and
 * OK views, stores them in the dialog's fields, and routes clicks on both buttons to the dialog's
 * onClick. The click listeners are debouncing, so they ignore a click that comes too soon after
 * another one. unbind nulls those fields and detaches both listeners, and it can run only once,
 * because a second call throws IllegalStateException.
 */
package com.ixlenia.app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class TipsDialog_ViewBinding implements Unbinder {
  private TipsDialog target;

  /**
   * The two button views are kept here so that unbind can remove their listeners after the
   * dialog's fields are cleared.
   */
  private View view7f0a04c2;

  private View view7f0a053b;

  public TipsDialog_ViewBinding(TipsDialog target, View source) {
    this.target = target;

    View view;
    // A view that is missing or has the wrong type makes the lookup throw, so a field is never
    // left null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", Button.class);
    view7f0a04c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", Button.class);
    view7f0a053b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TipsDialog target = this.target;
    // target doubles as the bound flag, and it is cleared before the fields so that any repeated
    // call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvCancel = null;
    target.mTvOk = null;

    view7f0a04c2.setOnClickListener(null);
    view7f0a04c2 = null;
    view7f0a053b.setOnClickListener(null);
    view7f0a053b = null;
  }
}
