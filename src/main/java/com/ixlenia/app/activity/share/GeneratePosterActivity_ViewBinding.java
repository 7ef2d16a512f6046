/*
 * Binds GeneratePosterActivity's annotated fields to views found under a source view and routes
 * share button clicks to its onClick through a debouncing listener. It must be constructed after
 * the layout is set, since every lookup is required; unbind clears each field and the click
 * listener and may run only once per binding.
 */
package com.ixlenia.app.activity.share;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.PriceTexView;

public class GeneratePosterActivity_ViewBinding implements Unbinder {
  private GeneratePosterActivity target;

  private View view2131361935;

  /**
   * Uses the window's decor view as the source, so the activity's content view must already be
   * set.
   */
  public GeneratePosterActivity_ViewBinding(GeneratePosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GeneratePosterActivity_ViewBinding(final GeneratePosterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with a message naming the field when the id is absent or the
    // view has a different type.
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    target.mTvPicLabel = Utils.findRequiredViewAsType(source, R.id.tv_pic_label, "field 'mTvPicLabel'", PriceTexView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    target.mTvQrLabel = Utils.findRequiredViewAsType(source, R.id.tv_qr_label, "field 'mTvQrLabel'", TextView.class);
    target.mSkView = Utils.findRequiredViewAsType(source, R.id.sk_view, "field 'mSkView'", SpinKitView.class);
    // The share button is also kept as a plain View field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onClick'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", Button.class);
    view2131361935 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not share or
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GeneratePosterActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContent = null;
    target.mIvPic = null;
    target.mTvPicLabel = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mIvQrCode = null;
    target.mTvQrLabel = null;
    target.mSkView = null;
    target.mBtnShare = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    view2131361935.setOnClickListener(null);
    view2131361935 = null;
  }
}
