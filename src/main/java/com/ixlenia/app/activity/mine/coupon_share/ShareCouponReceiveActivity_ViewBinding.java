/*
 * Connects the coupon-receive layout to ShareCouponReceiveActivity. It assigns its thirteen view
 * fields through required lookups, which throw when an id is missing or has the wrong type. It
 * also sends taps on tv_receive to the activity's no-argument onClick, which starts the claim
 * request. unbind clears those fields and the single listener, and it may run only once.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.LoadingView;

public class ShareCouponReceiveActivity_ViewBinding implements Unbinder {
  private ShareCouponReceiveActivity target;

  /**
   * This is the only reference to tv_receive, kept so unbind can take off its listener.
   */
  private View viewReceive;

  public ShareCouponReceiveActivity_ViewBinding(ShareCouponReceiveActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ShareCouponReceiveActivity_ViewBinding(final ShareCouponReceiveActivity target,
      View source) {
    this.target = target;

    View view;
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", FitImageView.class);
    target.mTvObject = Utils.findRequiredViewAsType(source, R.id.tv_object, "field 'mTvObject'", TextView.class);
    target.mTvGreet = Utils.findRequiredViewAsType(source, R.id.tv_greet, "field 'mTvGreet'", TextView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvMine'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", LinearLayout.class);
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'mTvSpec'", EmptyHideTextView.class);
    target.mTvEffectiveTime = Utils.findRequiredViewAsType(source, R.id.tv_effective_time, "field 'mTvEffectiveTime'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mIvUpgrade = Utils.findRequiredViewAsType(source, R.id.iv_upgrade, "field 'mIvUpgrade'", ImageView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    // tv_receive has no activity field. Its listener ignores the clicked view because the target's
    // onClick takes no arguments.
    view = Utils.findRequiredView(source, R.id.tv_receive, "method 'onClick'");
    viewReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShareCouponReceiveActivity target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackground = null;
    target.mTvObject = null;
    target.mTvGreet = null;
    target.mTvMine = null;
    target.mTvTime = null;
    target.mLayoutTop = null;
    target.mIvProduct = null;
    target.mTvTitle = null;
    target.mTvSpec = null;
    target.mTvEffectiveTime = null;
    target.mLoadingView = null;
    target.mIvUpgrade = null;
    target.mLayoutBottom = null;

    // Taking off the listener drops the anonymous object that captured the activity.
    viewReceive.setOnClickListener(null);
    viewReceive = null;
  }
}
