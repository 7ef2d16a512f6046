/*
 * Looks up the coupon detail screen's views in the activity's layout, stores them in the
 * activity's fields, and sends clicks from four views to the activity's single onClick(View);
 * unbind later reverses all of it. Each lookup uses ButterKnife's required-view helpers, which
 * throw if an id is missing or the view has the wrong type, so the layout must contain every id
 * listed here. The four clickable views are also kept in private fields here, because unbind needs
 * them to detach their listeners after the activity's own fields are nulled.
 */
package com.ixlenia.app.activity.mine.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.EmptyHideTextView;
import com.ixlenia.app.widget.LoadingView;

/**
 * 卡券详情
 */

public class CouponDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as bindings already cleared.
   */
  private CouponDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View tvUserselfView;

  private View tvSendView;

  private View tvRefundGoodView;

  private View layoutTopView;

  /**
   * Searches the whole window's decor view, so the activity's content view must already be set or
   * the required lookups throw.
   */
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponDetailActivity_ViewBinding(final CouponDetailActivity target, View source) {
    this.target = target;

    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mLayoutTitleBg = Utils.findRequiredViewAsType(source, R.id.layout_title_bg, "field 'mLayoutTitleBg'", LinearLayout.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    target.mIvAvatarProduct = Utils.findRequiredViewAsType(source, R.id.iv_avatar_product, "field 'mIvAvatarProduct'", ShapeableImageView.class);
    target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
    target.mTvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'mTvSpec'", EmptyHideTextView.class);
    target.mIvExpress = Utils.findRequiredViewAsType(source, R.id.iv_express, "field 'mIvExpress'", ImageView.class);
    // This view is both a field and a click source, so it is found untyped first and then cast;
    // the description names both, so a missing id reports the field and the method.
    View view = Utils.findRequiredView(source, R.id.tv_userself, "field 'mTvUserself' and method 'onClick'");
    target.mTvUserself = Utils.castView(view, R.id.tv_userself, "field 'mTvUserself'", TextView.class);
    tvUserselfView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the main
    // thread's next pass, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'mTvActivity'", TextView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mTvEffectiveTime = Utils.findRequiredViewAsType(source, R.id.tv_effective_time, "field 'mTvEffectiveTime'", TextView.class);
    target.mTvCreditCode = Utils.findRequiredViewAsType(source, R.id.tv_credit_code, "field 'mTvCreditCode'", TextView.class);
    target.mTvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'mTvBuyTime'", TextView.class);
    target.mIvStoreLogo = Utils.findRequiredViewAsType(source, R.id.iv_store_logo, "field 'mIvStoreLogo'", ShapeableImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.tv_refund_good, "field 'mTvRefundGood' and method 'onClick'");
    target.mTvRefundGood = Utils.castView(view, R.id.tv_refund_good, "field 'mTvRefundGood'", TextView.class);
    tvRefundGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout_top has no matching field, only a click handler, so it is found but never cast or
    // assigned to the activity.
    view = Utils.findRequiredView(source, R.id.layout_top, "method 'onClick'");
    layoutTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local first so the instance field can be cleared before the view fields are
    // nulled.
    CouponDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so a second call to unbind hits the null check and throws
    // instead of running twice.
    this.target = null;

    target.mTvType = null;
    target.mLayoutTitleBg = null;
    target.mTvState = null;
    target.mTvStoreName = null;
    target.mIvAvatarProduct = null;
    target.mTvProductTitle = null;
    target.mTvSpec = null;
    target.mIvExpress = null;
    target.mTvUserself = null;
    target.mTvSend = null;
    target.mTvActivity = null;
    target.mLayoutBottom = null;
    target.mTvEffectiveTime = null;
    target.mTvCreditCode = null;
    target.mTvBuyTime = null;
    target.mIvStoreLogo = null;
    target.mLoadingView = null;
    target.mTvRefundGood = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, which the
    // nulled fields alone would not release.
    tvUserselfView.setOnClickListener(null);
    tvUserselfView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvRefundGoodView.setOnClickListener(null);
    tvRefundGoodView = null;
    layoutTopView.setOnClickListener(null);
    layoutTopView = null;
  }
}
