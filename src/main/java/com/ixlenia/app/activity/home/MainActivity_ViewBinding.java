/*
 * Binds MainActivity's tab group, timeline indicator and three tab buttons into its fields,
 * without attaching any listeners. The click handling is set up by MainActivity itself in
 * initView. unbind clears the fields and throws if called a second time.
 */
package com.ixlenia.app.activity.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.RadioGroup;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type. The group here is
    // com.ixlenia.app.widget.RadioGroup.
    target.mRgContainer = Utils.findRequiredViewAsType(source, R.id.rg_container, "field 'mRgContainer'", RadioGroup.class);
    target.mTvTimelineChecked = Utils.findRequiredViewAsType(source, R.id.tv_timeline_checked, "field 'mTvTimelineChecked'", TextView.class);
    target.mRbFirst = Utils.findRequiredViewAsType(source, R.id.rb_first, "field 'mRbFirst'", RadioButton.class);
    target.mRbSecond = Utils.findRequiredViewAsType(source, R.id.rb_second, "field 'mRbSecond'", RadioButton.class);
    target.mRbThird = Utils.findRequiredViewAsType(source, R.id.rb_third, "field 'mRbThird'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // After the first unbind, target is null, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgContainer = null;
    target.mTvTimelineChecked = null;
    target.mRbFirst = null;
    target.mRbSecond = null;
    target.mRbThird = null;
  }
}
