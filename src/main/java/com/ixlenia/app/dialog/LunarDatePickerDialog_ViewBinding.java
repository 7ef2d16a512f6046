/*
 * Extends the date picker binding with the radio group. The constructor binds the parent's views
 * first, then mRadioGroup. unbind clears this class's field before the parent's, and it throws on
 * a second call.
 */
package com.ixlenia.app.dialog;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class LunarDatePickerDialog_ViewBinding extends DatePickerDialog_ViewBinding {
  private LunarDatePickerDialog target;

  public LunarDatePickerDialog_ViewBinding(LunarDatePickerDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    LunarDatePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;

    super.unbind();
  }
}
