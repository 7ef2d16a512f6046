/*
 * Connects an InitialPwdActivity to its layout. The two-argument constructor fills the activity's
 * password fields, confirm button and logout link from the given root, and it routes clicks on the
 * last two to the activity's onClick. unbind clears those fields and listeners, and it may run
 * only once.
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

public class InitialPwdActivity_ViewBinding implements Unbinder {
  private InitialPwdActivity target;

  /**
   * Held so unbind can remove the listener without going through the activity field that it nulls
   * first.
   */
  private View mBtnOverView;

  private View mTvLogoutAccountView;

  public InitialPwdActivity_ViewBinding(InitialPwdActivity target) {
    // With the decor view as root, the activity's content view must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public InitialPwdActivity_ViewBinding(final InitialPwdActivity target, View source) {
    this.target = target;

    target.mInputPwsd = Utils.findRequiredViewAsType(source, R.id.input_pwsd, "field 'mInputPwsd'", EditText.class);
    target.mInputPwsdAgain = Utils.findRequiredViewAsType(source, R.id.input_pwsd_again, "field 'mInputPwsdAgain'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_over, "field 'mBtnOver' and method 'onClick'");
    target.mBtnOver = Utils.castView(view, R.id.btn_over, "field 'mBtnOver'", Button.class);
    mBtnOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    InitialPwdActivity target = this.target;
    // A nulled target marks the binding as spent, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputPwsd = null;
    target.mInputPwsdAgain = null;
    target.mBtnOver = null;
    target.mTvLogoutAccount = null;

    // Removing the listeners releases the views' hold on the activity captured by the anonymous
    // listeners.
    mBtnOverView.setOnClickListener(null);
    mBtnOverView = null;
    mTvLogoutAccountView.setOnClickListener(null);
    mTvLogoutAccountView = null;
  }
}
