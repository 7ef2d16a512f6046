/*
 * Connects the coupon-card editing layout to ShareCouponEditActivity: it copies the layout's views
 * into the activity's fields and sends clicks from four views to the activity's single
 * onClick(View). Every lookup is required, so a missing id or a view of the wrong type throws
 * while the activity is being set up. The four clickable views are also kept here, so that unbind
 * can take their listeners off. unbind may run only once and clears both the activity's fields and
 * this object's references.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.LoadingView;

public class ShareCouponEditActivity_ViewBinding implements Unbinder {
  private ShareCouponEditActivity target;

  private View viewChangeTheme;

  private View viewChangeGreet;

  private View viewGenerateCard;

  /**
   * layout_card has no field on the activity, so this reference is the only way unbind can reach
   * its listener.
   */
  private View viewLayoutCard;

  public ShareCouponEditActivity_ViewBinding(ShareCouponEditActivity target) {
    // Searches from the window's decor view, so the content view must already be set; otherwise
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ShareCouponEditActivity_ViewBinding(final ShareCouponEditActivity target, View source) {
    this.target = target;

    View view;
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", FitImageView.class);
    // The description string is used only in the exception message when the view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_change_theme, "field 'mTvChangeTheme' and method 'onClick'");
    target.mTvChangeTheme = Utils.castView(view, R.id.tv_change_theme, "field 'mTvChangeTheme'", TextView.class);
    viewChangeTheme = view;
    // The debouncing listener drops a quick repeated click. All four views call the same onClick,
    // so the activity must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mEtSendObject = Utils.findRequiredViewAsType(source, R.id.et_send_object, "field 'mEtSendObject'", EditText.class);
    target.mEtGreet = Utils.findRequiredViewAsType(source, R.id.et_greet, "field 'mEtGreet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_change_greet, "field 'mTvChangeGreet' and method 'onClick'");
    target.mTvChangeGreet = Utils.castView(view, R.id.tv_change_greet, "field 'mTvChangeGreet'", TextView.class);
    viewChangeGreet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_generate_card, "field 'mTvGenerateCard' and method 'onClick'");
    target.mTvGenerateCard = Utils.castView(view, R.id.tv_generate_card, "field 'mTvGenerateCard'", TextView.class);
    viewGenerateCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mEtMine = Utils.findRequiredViewAsType(source, R.id.et_mine, "field 'mEtMine'", TextInputEditText.class);
    // layout_card is bound only for its click, and no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.layout_card, "method 'onClick'");
    viewLayoutCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareCouponEditActivity target = this.target;
    // A second call to unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackground = null;
    target.mTvChangeTheme = null;
    target.mRecyclerview = null;
    target.mEtSendObject = null;
    target.mEtGreet = null;
    target.mTvChangeGreet = null;
    target.mTvGenerateCard = null;
    target.mLoadingView = null;
    target.mScrollView = null;
    target.mEtMine = null;

    // The anonymous listeners hold the activity, so removing them stops the views from keeping it
    // reachable.
    viewChangeTheme.setOnClickListener(null);
    viewChangeTheme = null;
    viewChangeGreet.setOnClickListener(null);
    viewChangeGreet = null;
    viewGenerateCard.setOnClickListener(null);
    viewGenerateCard = null;
    viewLayoutCard.setOnClickListener(null);
    viewLayoutCard = null;
  }
}
