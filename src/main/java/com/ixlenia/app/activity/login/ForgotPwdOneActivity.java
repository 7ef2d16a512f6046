/*
 * First step of both password reset and password change: the user enters an 11-digit phone number,
 * passes a picture captcha to get an SMS code, then enters the 6-digit code. The phone field's
 * text watcher keeps the captcha button enabled only for a long enough number, and while a code is
 * pending the field stays locked until the countdown ends or the send fails. On success the
 * server's reset key and the mode flag go to ForgetPwdSecondActivity and this screen closes.
 */
package com.ixlenia.app.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.model.PassWordKey;
import com.ixlenia.app.dialog.CaptchaPictureDialog;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.CaptchaTextView;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

/**
 *  找回密码第一个界面和 修改密码第一个界面
 */
public class ForgotPwdOneActivity extends HwActivity implements CaptchaTextView.OnGetCaptchaClickListener, HwDialog.OnDialogCallback {

    @BindView(R.id.input_phone)
    EditText mInputPhone;
    @BindView(R.id.input_verify_code)
    EditText mInputVerifyCode;
    @BindView(R.id.captcha_view)
    CaptchaTextView mCaptchaView;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * True for the reset flow, false for a change; it sets the title, the logout link's visibility
     * and the next screen's mode.
     */
    private Boolean mIsForgot;
    @BindView(R.id.tv_logout_account)
    TextView mTvLogoutAccount;

    /**
     * 找回密码
     */
    public static boolean openFromForget(Context context,boolean forgot) {
        // The caller supplies the flag directly; no login is needed on this path.
        Intent intent = new Intent(context, ForgotPwdOneActivity.class);
        intent.putExtra("boolean-forgot", forgot);
        context.startActivity(intent);
        return true;
    }

    /**
     * 修改密码
     */
    public static boolean openFromChangePaswd(Context context, boolean forgot) {
        // A change needs a logged-in account; without one nothing starts and false is returned.
        if (!LoginActivity.checkLogin(context)) return false;
        Intent intent = new Intent(context, ForgotPwdOneActivity.class);
        intent.putExtra("boolean-forgot", forgot);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // A missing extra means change mode.
        mIsForgot = intent.getBooleanExtra("boolean-forgot",false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_one_pwd;
    }



    @Override
    protected void initView(View decorView, Bundle savedInstanceState) {
        super.initView(decorView, savedInstanceState);
        setTransparentForWindow();
        setKeepFocusId(R.id.btn_next,R.id.captcha_view);
        watchKeyboardWithEdit(new int[]{R.id.input_verify_code, R.id.input_phone},
                new TransView(findViewById(R.id.layout_content), 0) {
                    @Override
                    public void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
                        super.loseFocus(v, isKeyboardShow, keyboardHeight, keyboardTop);
                    }

                    @Override
                    public void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
                        if (isDestroy()) return;
                        Rect rect = new Rect();
                        mBtnNext.getGlobalVisibleRect(rect);
                        // Same shift as in the second step, measured against the next button: a
                        // negative y moves the content up by exactly the overlap.
                        int y = keyboardTop - rect.bottom;
                        if (y < 0) {
                            mView.animate().translationYBy(y);
                        }
                    }
                }, false);
        if(mIsForgot){
            mTvTitle.setText("找回密码");
            mTvLogoutAccount.setVisibility(View.GONE);
        }else{
            mTvTitle.setText("修改密码");

            Log.d("devtag","isOpenLogout:  "+SessionManager.getInstance().mAccount.isOpenLogout());
            Log.d("devtag","openLogout:  "+SessionManager.getInstance().mAccount.openLogout);
            // The account-logout link only appears in change mode when the account allows it;
            // OR-ing UNDERLINE_TEXT_FLAG into the paint flags underlines it without dropping the
            // existing flags.
            if(SessionManager.getInstance().mAccount.isOpenLogout()) {
                mTvLogoutAccount.getPaint().setFlags(mTvLogoutAccount.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                mTvLogoutAccount.setVisibility(View.VISIBLE);
            }else{
                mTvLogoutAccount.setVisibility(View.GONE);
            }
        }

        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, so the captcha button follows the phone length as the user
                // types.
                updateCaptchaViewState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts disabled because the phone field is empty at first.
        mCaptchaView.setEnabled(false);//默认状态
        mCaptchaView.setOnGetCaptchaClickListener(this);
    }

    private void updateCaptchaViewState() {
        // Does nothing while a countdown runs, so typing cannot re-enable the button
        // mid-countdown. Only length is checked: 10 characters disable it, the 11th enables it;
        // the format is checked on click.
        if (mInputVerifyCode.getVisibility() == View.VISIBLE) {
            if (!mCaptchaView.isCounting()) {
                if (mInputPhone.length() < 11) {
                    mCaptchaView.setEnabled(false);
                } else {
                    mCaptchaView.setEnabled(true);
                }
            }
        }
    }

    /**
     * 下一步按钮
     */
    void nextHttp(){
        // The phone must be exactly 11 digits and the code exactly 6; the first failure shows a
        // message, focuses that field and stops.
        if (!MatcherUtils.isMatchPattern(mInputPhone.getText().toString(), "^\\d{11}$")) {
            SnackbarUtils.show(this, R.string.t0);
            showKeyboardDelay(mInputPhone, this, 100);
            return;
        }//校验手机号

        if (!MatcherUtils.isMatchPattern(mInputVerifyCode.getText().toString(), "^\\d{6}$")) {
            SnackbarUtils.show(this, R.string.t1);
            showKeyboardDelay(mInputVerifyCode, this, 100);
            return;
        }//校验验证码
       // The code is sent with the phone number; the reply's resetPasswordKey is what the second
       // step needs.
       HttpUtil.request(Api.getForgetPassWordKey(mInputVerifyCode.getText().toString(),mInputPhone.getText().toString()),
           new ActiveSubscriber<Response<PassWordKey>>(new LoadingDialogComponent(this,false)) {
           @Override
           protected void _onNext(Response<PassWordKey> response) {
               if(isDestroy()) return;
               //转到第2个找回页面
               ForgetPwdSecondActivity.open(ForgotPwdOneActivity.this,response.getData().resetPasswordKey,mIsForgot);
               // Finishing here means Back from the second step does not return to this screen.
               ForgotPwdOneActivity.this.finish();
           }

           @Override
           protected void _onError(ErrorResponse response) {
               if(isDestroy()) return;
               SnackbarUtils.show(ForgotPwdOneActivity.this,response.getErrorMsg());
           }
       },mLifecycleSubject);
    }

    @Override
    public void onDialogCallback(int callbackType, Object... values) {
        // Type 1 comes from the picture captcha dialog, with values[0] as the captcha and
        // values[1] as the captcha token. The phone is locked and the countdown started before the
        // request, so the number cannot change while a code is pending.
        if (callbackType == 1) {
            mInputPhone.setEnabled(false);
            mCaptchaView.startCountdown();
            getPwdCaptchaCodeHttp((String) values[0], (String) values[1], mInputPhone.getText().toString());//图形验证码 接口
        }
    }

    @Override
    public void onCaptchaClick() {
        // The text is trimmed before matching, so surrounding spaces don't fail this check.
        if (!MatcherUtils.isMatchPattern(mInputPhone.getText().toString().trim(), "^\\d{11}$")) {
            SnackbarUtils.show(ForgotPwdOneActivity.this, R.string.t0);
            return;
        }
        // Sending the SMS waits for this dialog's callback.
        showDialog(CaptchaPictureDialog.getInstance());//图形验证码弹框
    }

    @Override
    public void onCaptchaFinish() {
        // Called when the countdown ends; unlocks the phone field that onDialogCallback locked.
        mInputPhone.setEnabled(true);
    }

    /**
     * 获取验证码
     */
    void getPwdCaptchaCodeHttp(String captcha, String captchaToken, String mobile) {
        // Passes null instead of a LoadingDialogComponent, unlike the other requests in these
        // screens.
        HttpUtil.request(Api.getForgetCaptchaCode(captcha,captchaToken,mobile), new ActiveSubscriber<Response>(null) {
            @Override
            protected void _onNext(Response response) {
                super._onNext(response);
                SnackbarUtils.show(ForgotPwdOneActivity.this, "手机验证码已发送，请注意查收");
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if(isDestroy()) return;
                // On failure the captcha view is reset and the phone unlocked, so the user can
                // correct the number and ask again.
                mCaptchaView.resetInitState();
                mInputPhone.setEnabled(true);
                SnackbarUtils.show(ForgotPwdOneActivity.this,response.getErrorMsg());
            }
        },mLifecycleSubject);
    }

    @OnClick({R.id.btn_next,R.id.tv_logout_account})
    public void onClick(View view){
        // The next button runs the checks and the reset-key request; the logout link opens
        // LogoutAccountActivity.
        switch (view.getId()){
            case R.id.btn_next:
                nextHttp();
                break;
            case R.id.tv_logout_account:
                LogoutAccountActivity.open(this);
                break;
        }
    }
}
