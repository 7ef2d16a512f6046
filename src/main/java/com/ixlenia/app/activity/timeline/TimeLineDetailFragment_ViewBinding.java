/*
 * Wires a TimeLineDetailFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it into the matching fragment field, and attaches debounced click listeners to
 * the expand toggle and the like area; both listeners forward to the fragment's onClick. The two
 * clicked views are kept in fields so that unbind can later detach their listeners. unbind must
 * run after the constructor. It nulls every view field on the fragment and clears both listeners,
 * and a second call throws IllegalStateException.
 */
package com.ixlenia.app.activity.timeline;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.expandlayout.ExpandableLinearLayout;
import com.sackcentury.shinebuttonlib.ShineButton;

public class TimeLineDetailFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, and a null value here is how a repeated unbind is detected.
   */
  private TimeLineDetailFragment target;

  /**
   * Kept only so that unbind can remove the click listener; the fragment field holds the same view
   * cast to LinearLayout.
   */
  private View layoutExpandToggleView;
  private View layoutLikeView;

  public TimeLineDetailFragment_ViewBinding(TimeLineDetailFragment target, View source) {
    this.target = target;

    // Reused for the two views that need both a lookup and a click listener.
    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'",
        ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'",
        TabLayout.class);
    target.mTvBrandDesc = Utils.findRequiredViewAsType(source, R.id.tv_brand_desc, "field 'mTvBrandDesc'",
        TextView.class);
    target.mExpandLayout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'mExpandLayout'",
        ExpandableLinearLayout.class);
    target.mTvExpanded = Utils.findRequiredViewAsType(source, R.id.tv_expanded, "field 'mTvExpanded'",
        TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'",
        ImageView.class);
    // The view is looked up untyped first so the same instance can receive the listener. The
    // message names both the field and the method, so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.layout_expand_toggle, "field 'mLayoutExpandToggle' and method 'onClick'");
    target.mLayoutExpandToggle = Utils.castView(view, R.id.layout_expand_toggle, "field 'mLayoutExpandToggle'",
        LinearLayout.class);
    layoutExpandToggleView = view;
    // The debouncing base class suppresses rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutScrollView = Utils.findRequiredViewAsType(source, R.id.layout_scroll_view, "field 'mLayoutScrollView'",
        HorizontalScrollView.class);
    target.mShineBtnLike = Utils.findRequiredViewAsType(source, R.id.shine_btn_like, "field 'mShineBtnLike'",
        ShineButton.class);
    target.mTvLikeLabel = Utils.findRequiredViewAsType(source, R.id.tv_like_label, "field 'mTvLikeLabel'",
        TextView.class);
    target.mLayoutLikeContainer = Utils.findRequiredViewAsType(source, R.id.layout_like_container, "field 'mLayoutLikeContainer'",
        LinearLayout.class);
    target.mTvCommentLabel = Utils.findRequiredViewAsType(source, R.id.tv_comment_label, "field 'mTvCommentLabel'",
        TextView.class);
    target.mIvLikeMore = Utils.findRequiredViewAsType(source, R.id.iv_like_more, "field 'mIvLikeMore'",
        ImageView.class);
    target.mLayoutCommentEmpty = Utils.findRequiredViewAsType(source, R.id.layout_comment_empty, "field 'mLayoutCommentEmpty'",
        LinearLayout.class);
    // The like area has no fragment field, so the fragment only sees it as the View passed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.layout_like, "method 'onClick'");
    layoutLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets this.target be cleared first, so any second call fails the check below.
    TimeLineDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mTvBrandDesc = null;
    target.mExpandLayout = null;
    target.mTvExpanded = null;
    target.mIvArrow = null;
    target.mLayoutExpandToggle = null;
    target.mLayoutScrollView = null;
    target.mShineBtnLike = null;
    target.mTvLikeLabel = null;
    target.mLayoutLikeContainer = null;
    target.mTvCommentLabel = null;
    target.mIvLikeMore = null;
    target.mLayoutCommentEmpty = null;

    // Removing the listeners drops the anonymous objects that capture the fragment, so the views
    // no longer reference it.
    layoutExpandToggleView.setOnClickListener(null);
    layoutExpandToggleView = null;
    layoutLikeView.setOnClickListener(null);
    layoutLikeView = null;
  }
}
