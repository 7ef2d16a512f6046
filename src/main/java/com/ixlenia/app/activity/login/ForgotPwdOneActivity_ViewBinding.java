/*
 * Connects a ForgotPwdOneActivity to its layout. The constructor looks up each required view by id
 * and casts it into the activity's fields. It also wires the next button and the logout link to
 * the activity's onClick through debounced listeners, and unbind undoes all of this. The
 * constructor must run after the activity's content view exists, and unbind may run only once per
 * binding.
 */
package com.ixlenia.app.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.CaptchaTextView;

public class ForgotPwdOneActivity_ViewBinding implements Unbinder {
  private ForgotPwdOneActivity target;

  /**
   * Raw views are kept apart from the activity's typed fields so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View mBtnNextView;

  private View mTvLogoutAccountView;

  public ForgotPwdOneActivity_ViewBinding(ForgotPwdOneActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPwdOneActivity_ViewBinding(final ForgotPwdOneActivity target, View source) {
    this.target = target;

    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
    target.mInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.input_verify_code, "field 'mInputVerifyCode'", EditText.class);
    target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaTextView.class);
    View view;
    // A missing id makes the lookup throw, and the description string becomes part of that error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    mBtnNextView = view;
    // Debouncing drops a click that arrives before the main thread has re-enabled clicks, so one
    // tap cannot call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout_account, "field 'mTvLogoutAccount' and method 'onClick'");
    target.mTvLogoutAccount = Utils.castView(view, R.id.tv_logout_account, "field 'mTvLogoutAccount'", TextView.class);
    mTvLogoutAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPwdOneActivity target = this.target;
    // A second call throws instead of running over views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputPhone = null;
    target.mInputVerifyCode = null;
    target.mCaptchaView = null;
    target.mBtnNext = null;
    target.mTvTitle = null;
    target.mTvLogoutAccount = null;

    // Clearing the listeners drops the anonymous classes' reference to the activity, which the
    // views would otherwise keep reachable.
    mBtnNextView.setOnClickListener(null);
    mBtnNextView = null;
    mTvLogoutAccountView.setOnClickListener(null);
    mTvLogoutAccountView = null;
  }
}
