/*
 * Binds TracksActivity's tab layout, pager and clear button from the layout, and routes
 * clear-button clicks to the argument-less onClick through a debouncing listener. unbind clears
 * the fields and the click listener and throws if called a second time.
 */
package com.ixlenia.app.activity.mine.tracks;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;

public class TracksActivity_ViewBinding implements Unbinder {
  private TracksActivity target;

  private View mTvClearView;

  /**
   * This constructor searches the window's decor view, so it must run after the activity's content
   * view is set.
   */
  public TracksActivity_ViewBinding(TracksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TracksActivity_ViewBinding(final TracksActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'mTvClear' and method 'onClick'");
    // castView fails if tv_clear is not a TextView; the field and the click handler both rely on
    // this one lookup.
    target.mTvClear = Utils.castView(view, R.id.tv_clear, "field 'mTvClear'", TextView.class);
    mTvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TracksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTvClear = null;

    mTvClearView.setOnClickListener(null);
    mTvClearView = null;
  }
}
