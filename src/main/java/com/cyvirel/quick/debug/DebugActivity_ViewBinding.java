/*
 * Assigns DebugActivity's four @BindView fields by looking up their IDs in a root view and clears
 * them in unbind; the one-argument constructor uses the window's decor view as that root.
 */
package com.cyvirel.quick.debug;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an ID is absent or its view has
    // another type, naming the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTablayoutIndicator = Utils.findRequiredViewAsType(source, R.id.tablayout_indicator, "field 'mTablayoutIndicator'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mSwitchCrash = Utils.findRequiredViewAsType(source, R.id.switch_crash, "field 'mSwitchCrash'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // unbind may run only once; a second call throws because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTablayoutIndicator = null;
    target.mViewpager = null;
    target.mSwitchCrash = null;
  }
}
