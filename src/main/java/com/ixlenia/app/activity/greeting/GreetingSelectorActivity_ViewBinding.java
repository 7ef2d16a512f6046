/*
 * Binds the tab layout, view pager and loading view of a GreetingSelectorActivity by id and type.
 * The one-argument constructor searches the window's decor view, so the content view must be set
 * first. A missing or mistyped view makes findRequiredViewAsType fail. unbind clears the three
 * fields and drops the target.
 */
package com.ixlenia.app.activity.greeting;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class GreetingSelectorActivity_ViewBinding implements Unbinder {
  private GreetingSelectorActivity target;

  public GreetingSelectorActivity_ViewBinding(GreetingSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GreetingSelectorActivity_ViewBinding(GreetingSelectorActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    GreetingSelectorActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLoadingView = null;
  }
}
