/*
 * Binds the popup's four TextViews into its fields and sends each tap to target.onClick through a
 * debouncing listener. The binding keeps its own reference to each view so that unbind can detach
 * the listeners after the target's fields are cleared. unbind may run only once.
 */
package com.ixlenia.app.activity.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class HomeMenuPopupWindow_ViewBinding implements Unbinder {
  private HomeMenuPopupWindow target;

  private View qrCodeView;
  private View supportView;
  private View tipsView;
  private View shareView;

  public HomeMenuPopupWindow_ViewBinding(final HomeMenuPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string is used in
    // that error message.
    view = Utils.findRequiredView(source, R.id.tv_qr_code, "field 'mTvQrCode' and method 'onClick'");
    target.mTvQrCode = Utils.castView(view, R.id.tv_qr_code, "field 'mTvQrCode'", TextView.class);
    qrCodeView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap on an item does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'mTvTips' and method 'onClick'");
    target.mTvTips = Utils.castView(view, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_support, "field 'mTvSupport' and method 'onClick'");
    target.mTvSupport = Utils.castView(view, R.id.tv_support, "field 'mTvSupport'", TextView.class);
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeMenuPopupWindow target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvQrCode = null;
    target.mTvTips = null;
    target.mTvSupport = null;
    target.mTvShare = null;

    // Removing the listeners stops the views from keeping the popup reachable through the
    // anonymous listener classes.
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
    supportView.setOnClickListener(null);
    supportView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
