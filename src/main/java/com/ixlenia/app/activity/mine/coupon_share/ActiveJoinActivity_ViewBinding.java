/*
 * Attaches twelve views of ActiveJoinActivity's layout to the activity's fields and sends clicks
 * on the join icon and the look-coupon link to its onClick. The constructor looks up each id under
 * one root view, casts it to the field's type, and fails with the quoted description if an id is
 * missing. unbind clears every field and both listeners, and throws on a second call.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.LoadingView;

public class ActiveJoinActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also marks the binding as released.
   */
  private ActiveJoinActivity target;

  /**
   * Both views are kept only so unbind can clear their listeners.
   */
  private View mIvJoinView;
  private View mTvLookCouponView;

  /**
   * Uses the window's decor view as root, so the content view must be set before this runs.
   */
  @UiThread
  public ActiveJoinActivity_ViewBinding(ActiveJoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveJoinActivity_ViewBinding(final ActiveJoinActivity target, View source) {
    this.target = target;

    View view;
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", FitImageView.class);
    target.mTvObject = Utils.findRequiredViewAsType(source, R.id.tv_object, "field 'mTvObject'", TextView.class);
    target.mTvGreet = Utils.findRequiredViewAsType(source, R.id.tv_greet, "field 'mTvGreet'", TextView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvMine'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // Looked up once and then cast, since the same View fills mIvJoin and gets the click listener.
    view = Utils.findRequiredView(source, R.id.iv_join, "field 'mIvJoin' and method 'onClick'");
    target.mIvJoin = Utils.castView(view, R.id.iv_join, "field 'mIvJoin'", ImageView.class);
    mIvJoinView = view;
    // The debouncing listener keeps a fast double tap from sending two join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mTvCouponEnd = Utils.findRequiredViewAsType(source, R.id.tv_coupon_end, "field 'mTvCouponEnd'", TextView.class);
    // showPage may later replace this listener with its own; unbind clears whichever one is then
    // attached.
    view = Utils.findRequiredView(source, R.id.tv_look_coupon, "field 'mTvLookCoupon' and method 'onClick'");
    target.mTvLookCoupon = Utils.castView(view, R.id.tv_look_coupon, "field 'mTvLookCoupon'", TextView.class);
    mTvLookCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'mTvJoin'", TextView.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Held in a local so the fields can still be cleared after the shared reference is nulled.
    ActiveJoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackground = null;
    target.mTvObject = null;
    target.mTvGreet = null;
    target.mTvMine = null;
    target.mTvTime = null;
    target.mIvJoin = null;
    target.mScrollView = null;
    target.mLoadingView = null;
    target.mTvCouponEnd = null;
    target.mTvLookCoupon = null;
    target.mTvJoin = null;
    target.mFragmentContainer = null;

    // The listeners capture target, so removing them breaks the views' link back to the activity.
    mIvJoinView.setOnClickListener(null);
    mIvJoinView = null;
    mTvLookCouponView.setOnClickListener(null);
    mTvLookCouponView = null;
  }
}
