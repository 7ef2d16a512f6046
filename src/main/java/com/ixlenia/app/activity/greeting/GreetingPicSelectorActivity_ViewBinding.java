/*
 * Binds three views of a GreetingPicSelectorActivity by id and type: the tab layout, the view
 * pager and the loading view. The one-argument constructor looks them up in the activity window's
 * decor view, so the content view must already be set. findRequiredViewAsType fails if an id is
 * missing or has the wrong type. unbind nulls the same three fields.
 */
package com.ixlenia.app.activity.greeting;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class GreetingPicSelectorActivity_ViewBinding implements Unbinder {
  private GreetingPicSelectorActivity target;

  public GreetingPicSelectorActivity_ViewBinding(GreetingPicSelectorActivity target) {
    // Uses the whole window's decor view as the search root, so views from any part of the
    // activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public GreetingPicSelectorActivity_ViewBinding(GreetingPicSelectorActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    GreetingPicSelectorActivity target = this.target;
    // unbind works only once, because the first call clears target and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLoadingView = null;
  }
}
