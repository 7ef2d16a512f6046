/*
 * Connects CaptchaPictureDialog to its layout. The constructor looks up each required view, stores
 * it in the dialog's field, and gives the picture, cancel and ok views a click listener that
 * forwards to the dialog's single onClick. Those three views are also kept here, so unbind can
 * remove their listeners. unbind clears the dialog's fields and these references and may run only
 * once after construction; a second call throws IllegalStateException.
 */
package com.ixlenia.app.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ixlenia.app.R;

public class CaptchaPictureDialog_ViewBinding implements Unbinder {
  private CaptchaPictureDialog target;

  private View viewPic;

  private View viewCancel;

  private View viewOk;

  /**
   * The picture, cancel and ok views each bind a field and the click handler.
   */
  public CaptchaPictureDialog_ViewBinding(CaptchaPictureDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the quoted text names the
    // field and the method in that error.
    view = Utils.findRequiredView(source, R.id.iv_catcha_pic, "field 'mIvCatchaPic' and method 'onClick'");
    // castView checks that the found view is an ImageView before it is assigned to the dialog's
    // field.
    target.mIvCatchaPic = Utils.castView(view, R.id.iv_catcha_pic, "field 'mIvCatchaPic'", ImageView.class);
    viewPic = view;
    // DebouncingOnClickListener ignores clicks that come right after one it has just passed on, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'mLayoutInput'", LinearLayout.class);
    target.mInputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'mInputCode'", EditText.class);
    target.mSkView = Utils.findRequiredViewAsType(source, R.id.sk_view, "field 'mSkView'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CaptchaPictureDialog target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCatchaPic = null;
    target.mLayoutInput = null;
    target.mInputCode = null;
    target.mSkView = null;
    target.mTvCancel = null;
    target.mTvOk = null;

    // Removing the listeners drops their hold on the dialog, which each anonymous listener
    // references.
    viewPic.setOnClickListener(null);
    viewPic = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
