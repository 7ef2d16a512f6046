/*
 * Binds a ShareCouponActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id, casts it to the field's type and stores it on the activity. It also
 * attaches debounced click listeners to three views, and all three forward to the activity's
 * single onClick. unbind reverses the work by nulling the activity's fields and detaching the
 * listeners, so it may run only once after binding; a second call throws. The views whose ids
 * begin with "under" are bound independently of their counterparts, so the activity holds two
 * parallel sets of card views that it must fill separately.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.LoadingView;

public class ShareCouponActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to detect a repeated call.
   */
  private ShareCouponActivity target;

  /**
   * The raw views are kept here so that unbind can detach their click listeners; the activity's
   * own fields for these views are cleared separately.
   */
  private View viewTvEditCard;

  private View viewTvExplain;

  private View viewTvSendCard;

  /**
   * Searches for every id in the window's decor view, so the activity's content view must already
   * be set; otherwise the required lookups fail.
   */
  public ShareCouponActivity_ViewBinding(ShareCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareCouponActivity_ViewBinding(final ShareCouponActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted string names the field in that error message.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mTvObject = Utils.findRequiredViewAsType(source, R.id.tv_object, "field 'mTvObject'", TextView.class);
    target.mTvGreet = Utils.findRequiredViewAsType(source, R.id.tv_greet, "field 'mTvGreet'", TextView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvMine'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mSwitchCrash = Utils.findRequiredViewAsType(source, R.id.switch_crash, "field 'mSwitchCrash'", SwitchCompat.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    target.mTvCreditCode = Utils.findRequiredViewAsType(source, R.id.tv_credit_code, "field 'mTvCreditCode'", TextView.class);
    target.mTvEffectiveTime = Utils.findRequiredViewAsType(source, R.id.tv_effective_time, "field 'mTvEffectiveTime'", TextView.class);
    // For a clickable view, the lookup and the cast are split so the uncast View can be kept for
    // the listener. The description names both the field and the method, so a missing view reports
    // both.
    view = Utils.findRequiredView(source, R.id.tv_edit_card, "field 'mTvEditCard' and method 'onClick'");
    target.mTvEditCard = Utils.castView(view, R.id.tv_edit_card, "field 'mTvEditCard'", TextView.class);
    viewTvEditCard = view;
    // DebouncingOnClickListener ignores further clicks until the main thread posts back, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvUpgrade = Utils.findRequiredViewAsType(source, R.id.iv_upgrade, "field 'mIvUpgrade'", ImageView.class);
    target.mLayoutUpgrade = Utils.findRequiredViewAsType(source, R.id.layout_upgrade, "field 'mLayoutUpgrade'", LinearLayout.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", LinearLayout.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_explain, "field 'mTvExplain' and method 'onClick'");
    target.mTvExplain = Utils.castView(view, R.id.tv_explain, "field 'mTvExplain'", TextView.class);
    viewTvExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mLayoutCoupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'mLayoutCoupon'", LinearLayout.class);
    // under_iv_background is bound as a FitImageView, whereas iv_background above is a plain
    // ImageView, so the two backgrounds are of different types.
    target.mUnderIvBackground = Utils.findRequiredViewAsType(source, R.id.under_iv_background, "field 'mUnderIvBackground'", FitImageView.class);
    target.mUnderTvObject = Utils.findRequiredViewAsType(source, R.id.under_tv_object, "field 'mUnderTvObject'", TextView.class);
    target.mUnderTvGreet = Utils.findRequiredViewAsType(source, R.id.under_tv_greet, "field 'mUnderTvGreet'", TextView.class);
    target.mUnderTvMine = Utils.findRequiredViewAsType(source, R.id.under_tv_mine, "field 'mUnderTvMine'", TextView.class);
    target.mUnderTvTime = Utils.findRequiredViewAsType(source, R.id.under_tv_time, "field 'mUnderTvTime'", TextView.class);
    target.mUnderIvUpgrade = Utils.findRequiredViewAsType(source, R.id.under_iv_upgrade, "field 'mUnderIvUpgrade'", ImageView.class);
    target.mUnderLayoutTop = Utils.findRequiredViewAsType(source, R.id.under_layout_top, "field 'mUnderLayoutTop'", LinearLayout.class);
    target.mUnderIvQrCode = Utils.findRequiredViewAsType(source, R.id.under_iv_qr_code, "field 'mUnderIvQrCode'", ImageView.class);
    target.mUnderTvCreditCode = Utils.findRequiredViewAsType(source, R.id.under_tv_credit_code, "field 'mUnderTvCreditCode'", TextView.class);
    target.mUnderTvEffectiveTime = Utils.findRequiredViewAsType(source, R.id.under_tv_effective_time, "field 'mUnderTvEffectiveTime'", TextView.class);
    target.mUnderLayoutBottom = Utils.findRequiredViewAsType(source, R.id.under_layout_bottom, "field 'mUnderLayoutBottom'", LinearLayout.class);
    target.mUnderLayoutCoupon = Utils.findRequiredViewAsType(source, R.id.under_layout_coupon, "field 'mUnderLayoutCoupon'", LinearLayout.class);
    // tv_send_card has no field on the activity, only the click handler, so nothing is written to
    // target here and unbind only clears its listener.
    view = Utils.findRequiredView(source, R.id.tv_send_card, "method 'onClick'");
    viewTvSendCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareCouponActivity target = this.target;
    // The guard makes unbind non-repeatable: a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mIvBackground = null;
    target.mTvObject = null;
    target.mTvGreet = null;
    target.mTvMine = null;
    target.mTvTime = null;
    target.mSwitchCrash = null;
    target.mIvQrCode = null;
    target.mTvCreditCode = null;
    target.mTvEffectiveTime = null;
    target.mTvEditCard = null;
    target.mIvUpgrade = null;
    target.mLayoutUpgrade = null;
    target.mLayoutTop = null;
    target.mLayoutBottom = null;
    target.mTvExplain = null;
    target.mLayoutContent = null;
    target.mScrollView = null;
    target.mLayoutCoupon = null;
    target.mUnderIvBackground = null;
    target.mUnderTvObject = null;
    target.mUnderTvGreet = null;
    target.mUnderTvMine = null;
    target.mUnderTvTime = null;
    target.mUnderIvUpgrade = null;
    target.mUnderLayoutTop = null;
    target.mUnderIvQrCode = null;
    target.mUnderTvCreditCode = null;
    target.mUnderTvEffectiveTime = null;
    target.mUnderLayoutBottom = null;
    target.mUnderLayoutCoupon = null;

    // The anonymous listeners capture target. Detaching them stops views that outlive the activity
    // from still referring to it.
    viewTvEditCard.setOnClickListener(null);
    viewTvEditCard = null;
    viewTvExplain.setOnClickListener(null);
    viewTvExplain = null;
    viewTvSendCard.setOnClickListener(null);
    viewTvSendCard = null;
  }
}
