/*
 * Lets a logged-in user set an initial password. open starts the screen only after a login check,
 * and initView lifts the content above the keyboard and shows or hides the logout-account link. A
 * click on the confirm button runs updatePassWordHttp, which checks both inputs locally before it
 * sends the first one to the server. Success opens the login screen and closes this one, while a
 * server error appears as a snackbar.
 */
package com.ixlenia.app.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.SnackbarUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

public class InitialPwdActivity extends HwActivity {
  @BindView(R.id.input_pwsd)
  EditText mInputPwsd;
  @BindView(R.id.input_pwsd_again)
  EditText mInputPwsdAgain;
  @BindView(R.id.btn_over)
  Button mBtnOver;
  @BindView(R.id.tv_logout_account)
  TextView mTvLogoutAccount;

  /**
   * Returns false and starts nothing when LoginActivity.checkLogin rejects ctx; otherwise it
   * launches this screen and returns true.
   */
  public static boolean open(Context ctx) {
    if (!LoginActivity.checkLogin(ctx)) {
      return false;
    }
    ctx.startActivity(new Intent(ctx, InitialPwdActivity.class));
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_initial_pswd;
  }

  @Override
  protected void initView(View contentView, Bundle savedInstanceState) {
    super.initView(contentView, savedInstanceState);


    setTransparentForWindow();
    setKeepFocusId(R.id.btn_over);

    watchKeyboardWithEdit(new int[]{R.id.input_pwsd, R.id.input_pwsd_again}, new HwActivity.TransView(findViewById(R.id.layout_content), 0) {
      @Override
      public void loseFocus(EditText editText, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
        super.loseFocus(editText, isKeyboardShow, keyboardHeight, keyboardTop);
      }

      // Only shifts content upward. For example, keyboardTop 900 and a button bottom at 1100 give
      // -200, moving the layout up 200px. A non-negative offset leaves it in place.
      @Override
      public void catchFocus(EditText editText, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
        if (InitialPwdActivity.this.isDestroy()) return;
        Rect rect = new Rect();
        // The button's bottom is compared, not the focused field's, so the confirm button stays
        // visible above the keyboard.
        InitialPwdActivity.this.mBtnOver.getGlobalVisibleRect(rect);
        int offsetY = keyboardTop - rect.bottom;
        if (offsetY < 0) {
          // translationYBy is relative, so this shift adds to any translation already applied.
          mView.animate().translationYBy(offsetY);
        }
      }
    }, false);

    if (SessionManager.getInstance().mAccount.isOpenLogout()) {
      // OR-ing in the underline flag keeps the paint's existing flags.
      mTvLogoutAccount.getPaint().setFlags(mTvLogoutAccount.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
      mTvLogoutAccount.setVisibility(View.VISIBLE);
    } else {
      mTvLogoutAccount.setVisibility(View.GONE);
    }
  }

  void updatePassWordHttp() {

    // Each field must hold 6 to 20 letters, digits, underscores or hyphens. For example, abc_12
    // passes, abc 12 fails on the space, and abc12 is too short. On a failure the keyboard reopens
    // on that field after 100 ms.
    if (!MatcherUtils.isMatchPattern(mInputPwsd.getText().toString(), "^[\\w_-]{6,20}$")) {
      SnackbarUtils.show(this, "请输入6-20位密码");
      showKeyboardDelay(mInputPwsd,this, 100L);
      return;
    }

    if (!MatcherUtils.isMatchPattern(mInputPwsdAgain.getText().toString(), "^[\\w_-]{6,20}$")) {
      SnackbarUtils.show(this, "请再次输入密码");
      showKeyboardDelay(mInputPwsdAgain,this, 100L);
      return;
    }

    // Equality is checked only after both values pass the pattern, so abc123 against abc124 gets
    // this far and then stops before any request.
    if (!mInputPwsd.getText().toString().equals(mInputPwsdAgain.getText().toString())) {
      SnackbarUtils.show(this, "两次密码输入不一致");
      return;
    }
    // Only the first field's text is sent, because the two fields are known to be equal at this
    // point.
    HttpUtil.request(Api.initializationPawd(mInputPwsd.getText().toString(), true),
        new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
          @Override
          protected void _onNext(Response response) {
            // The reply can arrive after the activity is gone, so both callbacks return early
            // instead of opening screens or showing a snackbar on a destroyed activity.
            if (InitialPwdActivity.this.isDestroy()) return;
            LoginActivity.open(InitialPwdActivity.this);
            // Finishing after opening login leaves this screen off the back stack.
            InitialPwdActivity.this.finish();
          }

          @Override
          protected void _onError(ErrorResponse errorResponse) {
            if (InitialPwdActivity.this.isDestroy()) return;
            SnackbarUtils.show(InitialPwdActivity.this, errorResponse.getErrorMsg());
          }
        },mLifecycleSubject);
  }


  @OnClick({R.id.btn_over, R.id.tv_logout_account})
  public void onClick(View v) {

    // Ids other than the two bound ones fall through with no action.
    switch (v.getId()) {
      case R.id.btn_over:
        updatePassWordHttp();
        break;
      case R.id.tv_logout_account:
        LogoutAccountActivity.open(this);
        break;
    }
  }
}
