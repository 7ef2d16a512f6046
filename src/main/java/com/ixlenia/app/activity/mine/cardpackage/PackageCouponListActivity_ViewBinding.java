/*
 * Binds PackageCouponListActivity's toolbar, tab layout, pager and fragment container from a root
 * view into its fields, and unbind clears them again; a second unbind throws.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.viewpager.CanScrollViewPager;

public class PackageCouponListActivity_ViewBinding implements Unbinder {
  private PackageCouponListActivity target;

  public PackageCouponListActivity_ViewBinding(PackageCouponListActivity target) {
    // Without an explicit root, the activity's window decor view is searched, so it must already
    // hold the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public PackageCouponListActivity_ViewBinding(PackageCouponListActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the named class, so
    // all four views must be in the layout.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar2.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CanScrollViewPager.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PackageCouponListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at once instead of nulling the fields a
    // second time.
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mFragmentContainer = null;
  }
}
