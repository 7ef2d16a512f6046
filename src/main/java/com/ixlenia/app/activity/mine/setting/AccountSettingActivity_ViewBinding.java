/*
 * Connects AccountSettingActivity to its layout by filling six view fields and attaching debounced
 * click listeners to ten views. Every listener forwards to AccountSettingActivity.onClick, which
 * tells the views apart by id. The avatar and version views are both fields and click targets, so
 * each is found once and then cast. Each clickable view is kept in its own field so unbind can
 * remove its listener. unbind clears everything once and throws if called again.
 */
package com.ixlenia.app.activity.mine.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  private AccountSettingActivity target;

  /**
   * Each of these fields holds one clickable view found in the constructor, kept only so unbind
   * can clear its listener.
   */
  private View view2131362187;

  private View view2131363001;

  private View view2131362396;

  private View view2131362395;

  private View view2131362397;

  private View view2131362394;

  private View view2131362987;

  private View view2131362985;

  private View view2131363063;

  private View view2131362337;

  /**
   * Searches from the activity window's decor view, so the content layout must be set before
   * binding.
   */
  public AccountSettingActivity_ViewBinding(AccountSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the avatar field and its click listener; castView throws if the view
    // is not a ShapeableImageView.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvMinePhoto' and method 'onClick'");
    target.mIvMinePhoto = Utils.castView(view, R.id.iv_avatar, "field 'mIvMinePhoto'", ShapeableImageView.class);
    view2131362187 = view;
    // The debounced listener filters rapid repeat taps, then hands the tapped view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMineAccount = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'mTvMineAccount'", TextView.class);
    target.mTvMineName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvMineName'", TextView.class);
    target.mTvSexMine = Utils.findRequiredViewAsType(source, R.id.tv_sex_mine, "field 'mTvSexMine'", TextView.class);
    // Taps on the version text reach onClick, but its switch has no case for this id, so they do
    // nothing.
    view = Utils.findRequiredView(source, R.id.tv_app_version, "field 'mTvAppVersion' and method 'onClick'");
    target.mTvAppVersion = Utils.castView(view, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
    view2131363001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Birthday is a field only; its row ll_mine_birthday is the click target.
    target.mTvBirthDay = Utils.findRequiredViewAsType(source, R.id.tv_birthday_mine, "field 'mTvBirthDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine_photo, "method 'onClick'");
    view2131362396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_name, "method 'onClick'");
    view2131362395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_sex, "method 'onClick'");
    view2131362397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_birthday, "method 'onClick'");
    view2131362394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_safe, "method 'onClick'");
    view2131362987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_app, "method 'onClick'");
    view2131362985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "method 'onClick'");
    view2131363063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone row is bound last. A view missing from the layout stops binding with an exception
    // at its lookup, which leaves the later views unbound.
    view = Utils.findRequiredView(source, R.id.layout_phone, "method 'onClick'");
    view2131362337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSettingActivity target = this.target;
    // target is nulled before anything else, so a repeat call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view fields lets the activity release its views; code that touches them after
    // unbind sees null.
    target.mIvMinePhoto = null;
    target.mTvMineAccount = null;
    target.mTvMineName = null;
    target.mTvSexMine = null;
    target.mTvAppVersion = null;
    target.mTvBirthDay = null;

    // Each listener is removed before its field is cleared, since the field is this class's only
    // reference to that view.
    view2131362187.setOnClickListener(null);
    view2131362187 = null;
    view2131363001.setOnClickListener(null);
    view2131363001 = null;
    view2131362396.setOnClickListener(null);
    view2131362396 = null;
    view2131362395.setOnClickListener(null);
    view2131362395 = null;
    view2131362397.setOnClickListener(null);
    view2131362397 = null;
    view2131362394.setOnClickListener(null);
    view2131362394 = null;
    view2131362987.setOnClickListener(null);
    view2131362987 = null;
    view2131362985.setOnClickListener(null);
    view2131362985 = null;
    view2131363063.setOnClickListener(null);
    view2131363063 = null;
    view2131362337.setOnClickListener(null);
    view2131362337 = null;
  }
}
