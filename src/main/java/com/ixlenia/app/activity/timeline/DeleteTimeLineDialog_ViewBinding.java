/*
 * Attaches click listeners to DeleteTimeLineDialog's delete and cancel views, both forwarding to
 * its onClick. unbind removes them again and can run only once.
 */
package com.ixlenia.app.activity.timeline;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class DeleteTimeLineDialog_ViewBinding implements Unbinder {
  private DeleteTimeLineDialog target;

  private View deleteView;

  private View cancelView;

  public DeleteTimeLineDialog_ViewBinding(final DeleteTimeLineDialog target, View source) {
    this.target = target;

    View view;
    // No field is assigned on the dialog. The view is kept only so unbind can clear its listener,
    // and a missing id throws at bind time.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
