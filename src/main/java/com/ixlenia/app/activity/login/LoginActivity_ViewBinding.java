/*
 * Binds LoginActivity's view fields to views found in its layout and routes clicks from four of
 * them to the activity's onClick(View). The constructor does all lookups and listener setup in one
 * pass. unbind reverses that work, clearing the activity's fields and detaching the listeners. The
 * binding keeps its own references to the four clickable views so unbind can still reach them
 * after the activity's fields are nulled.
 */
package com.ixlenia.app.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.CaptchaTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the listener set on the login button; the three view fields
   * below serve the same purpose for their views.
   */
  private View loginButtonView;

  private View switchTypeView;

  private View forgotPwsdView;

  private View weichatView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent from the layout or the view is not of
    // the given class; the quoted text names the field in that error.
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
    target.mPwdLabel = Utils.findRequiredViewAsType(source, R.id.pwd_label, "field 'mPwdLabel'", TextView.class);
    target.mInputPswd = Utils.findRequiredViewAsType(source, R.id.input_pswd, "field 'mInputPswd'", EditText.class);
    target.mLayoutPswd = Utils.findRequiredViewAsType(source, R.id.layout_pswd, "field 'mLayoutPswd'", ConstraintLayout.class);
    target.mCodeLabel = Utils.findRequiredViewAsType(source, R.id.code_label, "field 'mCodeLabel'", TextView.class);
    target.mInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.input_verify_code, "field 'mInputVerifyCode'", EditText.class);
    target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaTextView.class);
    target.mLayoutVerifyCode = Utils.findRequiredViewAsType(source, R.id.layout_verify_code, "field 'mLayoutVerifyCode'", ConstraintLayout.class);
    // Clickable views are first found as plain Views so the same object can be cast into the field
    // and also given the listener; the description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    loginButtonView = view;
    // The debouncing listener ignores a second click that arrives before the first is processed,
    // so a double tap runs onClick once. All four listeners call the same onClick(View), which
    // must tell the views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_type, "field 'mTvSwitchType' and method 'onClick'");
    target.mTvSwitchType = Utils.castView(view, R.id.tv_switch_type, "field 'mTvSwitchType'", TextView.class);
    switchTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_pwsd, "field 'mTvForgotPwsd' and method 'onClick'");
    target.mTvForgotPwsd = Utils.castView(view, R.id.tv_forgot_pwsd, "field 'mTvForgotPwsd'", TextView.class);
    forgotPwsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weichat, "field 'mIvWeichat' and method 'onClick'");
    target.mIvWeichat = Utils.castView(view, R.id.iv_weichat, "field 'mIvWeichat'", ImageView.class);
    weichatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCheckTooglePwd = Utils.findRequiredViewAsType(source, R.id.check_toogle_pwd, "field 'mCheckTooglePwd'", CheckBox.class);
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    target.mCheckBoxProtocol = Utils.findRequiredViewAsType(source, R.id.checkbox_protocol, "field 'mCheckBoxProtocol'", CheckBox.class);
    target.mLayoutProtocol = Utils.findRequiredViewAsType(source, R.id.layout_protocol, "field 'mLayoutProtocol'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled so the activity's fields can still be cleared
    // below.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputPhone = null;
    target.mPwdLabel = null;
    target.mInputPswd = null;
    target.mLayoutPswd = null;
    target.mCodeLabel = null;
    target.mInputVerifyCode = null;
    target.mCaptchaView = null;
    target.mLayoutVerifyCode = null;
    target.mBtnLogin = null;
    target.mTvSwitchType = null;
    target.mTvForgotPwsd = null;
    target.mIvWeichat = null;
    target.mCheckTooglePwd = null;
    target.mTvProtocol = null;
    target.mCheckBoxProtocol = null;
    target.mLayoutProtocol = null;

    // Removing each listener drops the view's reference to the anonymous class that holds the
    // activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    switchTypeView.setOnClickListener(null);
    switchTypeView = null;
    forgotPwsdView.setOnClickListener(null);
    forgotPwsdView = null;
    weichatView.setOnClickListener(null);
    weichatView = null;
  }
}
