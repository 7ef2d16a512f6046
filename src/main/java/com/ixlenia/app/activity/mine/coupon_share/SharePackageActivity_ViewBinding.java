/*
 * Wires SharePackageActivity to its layout: each bound field is looked up by id under the given
 * root, cast to its type and assigned on the target. The four clickable views also get a
 * DebouncingOnClickListener that forwards to target.onClick. They are kept in the four view fields
 * so that unbind can later detach those listeners. unbind nulls every bound field on the target
 * and can run only once.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar2;

public class SharePackageActivity_ViewBinding implements Unbinder {
  private SharePackageActivity target;

  private View view7f0a020a;

  private View view7f0a04ca;

  private View view7f0a0232;

  private View view7f0a008e;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public SharePackageActivity_ViewBinding(SharePackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SharePackageActivity_ViewBinding(final SharePackageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws rather than returning null when an id is missing, so a layout
    // lacking any of these views stops binding at that point.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar2.class);
    // The description names both the field and the onClick method, and it appears in the error
    // raised for a missing view.
    view = Utils.findRequiredView(source, R.id.layout_guide, "field 'mLayoutGuide' and method 'onClick'");
    target.mLayoutGuide = Utils.castView(view, R.id.layout_guide, "field 'mLayoutGuide'", LinearLayout.class);
    view7f0a020a = view;
    // Debouncing ignores a click that arrives right after another, which helps keep a double tap
    // on send from posting two create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    target.mTvModeCount = Utils.findRequiredViewAsType(source, R.id.tv_mode_count, "field 'mTvModeCount'", TextView.class);
    target.mTvChangeMode = Utils.findRequiredViewAsType(source, R.id.tv_change_mode, "field 'mTvChangeMode'", TextView.class);
    target.mEtSendObject = Utils.findRequiredViewAsType(source, R.id.et_send_object, "field 'mEtSendObject'", EditText.class);
    target.mEtGreetContent = Utils.findRequiredViewAsType(source, R.id.et_greet_content, "field 'mEtGreetContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_change_greet, "field 'mTvChangeGreet' and method 'onClick'");
    target.mTvChangeGreet = Utils.castView(view, R.id.tv_change_greet, "field 'mTvChangeGreet'", TextView.class);
    view7f0a04ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mEtMine = Utils.findRequiredViewAsType(source, R.id.et_mine, "field 'mEtMine'", EditText.class);
    target.mTvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'mTvTheme'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_select_theme, "field 'mLayoutSelectTheme' and method 'onClick'");
    target.mLayoutSelectTheme = Utils.castView(view, R.id.layout_select_theme, "field 'mLayoutSelectTheme'", LinearLayout.class);
    view7f0a0232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    view7f0a008e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field first makes a second unbind throw instead
    // of running twice.
    SharePackageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.mToolbar = null;
    target.mLayoutGuide = null;
    target.mTvMode = null;
    target.mTvModeCount = null;
    target.mTvChangeMode = null;
    target.mEtSendObject = null;
    target.mEtGreetContent = null;
    target.mTvChangeGreet = null;
    target.mEtMine = null;
    target.mTvTheme = null;
    target.mLayoutSelectTheme = null;
    target.mBtnSend = null;
    target.mScrollView = null;

    // Listeners are removed from the held views so that they no longer call the activity's
    // onClick.
    view7f0a020a.setOnClickListener(null);
    view7f0a020a = null;
    view7f0a04ca.setOnClickListener(null);
    view7f0a04ca = null;
    view7f0a0232.setOnClickListener(null);
    view7f0a0232 = null;
    view7f0a008e.setOnClickListener(null);
    view7f0a008e = null;
  }
}
