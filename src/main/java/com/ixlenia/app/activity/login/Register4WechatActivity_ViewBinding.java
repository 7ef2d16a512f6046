/*
 * Binds Register4WechatActivity's four view fields from its layout and forwards clicks on the next
 * button to onClick(). unbind clears the fields and the listener. It throws IllegalStateException
 * on a second call, because target is nulled on the first.
 */
package com.ixlenia.app.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.CaptchaTextView;

public class Register4WechatActivity_ViewBinding implements Unbinder {
  private Register4WechatActivity target;

  /**
   * The binding's own reference to the next button, so its listener can be removed after the
   * activity's field is nulled.
   */
  private View btnNextView;

  public Register4WechatActivity_ViewBinding(Register4WechatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Register4WechatActivity_ViewBinding(final Register4WechatActivity target, View source) {
    this.target = target;

    View view;
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
    target.mInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.input_verify_code, "field 'mInputVerifyCode'", EditText.class);
    target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaTextView.class);
    // Looked up once as a plain View, then cast for the field and reused for the listener; a
    // missing or non-Button view fails here.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled.
    Register4WechatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputPhone = null;
    target.mInputVerifyCode = null;
    target.mCaptchaView = null;
    target.mBtnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
