/*
 * Binds ForgetPwdSecondActivity's two password fields, confirm button and title by id, and routes
 * clicks on the confirm button to its onClick; unbind clears every bound field and the click
 * listener.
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

public class ForgetPwdSecondActivity_ViewBinding implements Unbinder {
  private ForgetPwdSecondActivity target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View btnOverView;

  public ForgetPwdSecondActivity_ViewBinding(ForgetPwdSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdSecondActivity_ViewBinding(final ForgetPwdSecondActivity target, View source) {
    this.target = target;

    View view;
    target.mInputPwsd = Utils.findRequiredViewAsType(source, R.id.input_pwsd, "field 'mInputPwsd'", EditText.class);
    target.mInputPwsdAgain = Utils.findRequiredViewAsType(source, R.id.input_pwsd_again, "field 'mInputPwsdAgain'", EditText.class);
    // The button is looked up once and used both for the mBtnOver field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_over, "field 'mBtnOver' and method 'onClick'");
    target.mBtnOver = Utils.castView(view, R.id.btn_over, "field 'mBtnOver'", Button.class);
    btnOverView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPwdSecondActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputPwsd = null;
    target.mInputPwsdAgain = null;
    target.mBtnOver = null;
    target.mTvTitle = null;

    btnOverView.setOnClickListener(null);
    btnOverView = null;
  }
}
