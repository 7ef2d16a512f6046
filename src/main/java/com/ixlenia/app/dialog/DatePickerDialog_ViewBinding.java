/*
 * findRequiredViewAsType both finds a view and checks its class, throwing when the layout lacks
 * the view or it has another type. The two buttons have no fields in the dialog, so they only get
 * click listeners, and their views are kept here so unbind can clear them. unbind nulls the four
 * fields and both listeners and must run once after construction; a second call throws
 * IllegalStateException.
 */
package com.ixlenia.app.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.wheelview.NumberPickerView5;

/**
 * Binds the title, the three wheels and both buttons; both buttons route to the single onClick.
 */
public class DatePickerDialog_ViewBinding implements Unbinder {
  private DatePickerDialog target;

  private View viewCancel;

  private View viewOk;

  public DatePickerDialog_ViewBinding(final DatePickerDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mPickerYear = Utils.findRequiredViewAsType(source, R.id.picker_year, "field 'mPickerYear'", NumberPickerView5.class);
    target.mPickerMonth = Utils.findRequiredViewAsType(source, R.id.picker_month, "field 'mPickerMonth'", NumberPickerView5.class);
    target.mPickerDay = Utils.findRequiredViewAsType(source, R.id.picker_day, "field 'mPickerDay'", NumberPickerView5.class);
    View view;
    // The error text names only the method, since this view has no matching field in the dialog.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DatePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mPickerYear = null;
    target.mPickerMonth = null;
    target.mPickerDay = null;

    // Removing the listeners drops their hold on the dialog, which each anonymous listener
    // references.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
