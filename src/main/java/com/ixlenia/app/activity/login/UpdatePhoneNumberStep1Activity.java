/*
 * First step of changing the account's phone number. It shows the logged-in account's current
 * number, lets the user request an SMS code for it through a picture captcha, and trades a
 * six-digit code for a key that opens the second step. Control runs from onCaptchaClick to the
 * captcha dialog, which reports back through onDialogCallback; that starts the countdown and sends
 * the code request. nextHttp then posts the typed code and on success starts
 * UpdatePhoneNumberStep2Activity with the returned data. Network callbacks are tied to
 * mLifecycleSubject, and most of them skip view work once the screen is destroyed.
 */
package com.ixlenia.app.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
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
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.CaptchaTextView;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

public class UpdatePhoneNumberStep1Activity extends HwActivity implements CaptchaTextView.OnGetCaptchaClickListener, HwDialog.OnDialogCallback {
    /**
     * Returns false without starting anything when LoginActivity.checkLogin rejects the context;
     * otherwise it starts this screen and returns true.
     */
    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context)) return false;
        context.startActivity(new Intent(context, UpdatePhoneNumberStep1Activity.class));
        return true;
    }

    @BindView(R.id.input_phone) TextInputEditText mInputPhone;
    @BindView(R.id.input_verify_code) TextInputEditText mInputVerifyCode;
    @BindView(R.id.captcha_view) CaptchaTextView mCaptchaView;
    @BindView(R.id.btn_next) Button mBtnNext;

    @Override
    protected int getLayoutId() {return R.layout.activity_update_phone_number_step1;}

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();
        setKeepFocusId(R.id.btn_next, R.id.captcha_view);
        // One keyboard watcher serves both input fields and moves layout_content; catchFocus below
        // keeps the next button above the keyboard.
        watchKeyboardWithEdit(new int[]{R.id.input_verify_code, R.id.input_phone}, new TransView(findViewById(R.id.layout_content), 0) {
            @Override
            public void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
                super.loseFocus(v, isKeyboardShow, keyboardHeight, keyboardTop);
            }

            @Override
            public void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
                // Keyboard events can arrive after teardown, so view access is skipped then.
                if (isDestroy()) return;
                // offset becomes keyboardTop minus the button's bottom edge. For example,
                // keyboardTop 1600 and bottom 1700 give -100, so the content moves up 100 px and
                // the button stays in view. Zero or positive values move nothing.
                Rect rect = new Rect();
                mBtnNext.getGlobalVisibleRect(rect);
                int offset = keyboardTop - rect.bottom;
                if (offset < 0) mView.animate()
                                     .translationYBy(offset);
            }
        }, false);

        // The field shows the session account's mobile after TempUtils.showPhoneNumber; the code
        // request later sends the raw mAccount.mobile, not this text.
        mInputPhone.setText(TempUtils.showPhoneNumber(SessionManager.getInstance().mAccount.mobile));
        mInputVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Enables the button only while the code is exactly six digits: "12345" disables
                // it, "123456" enables it, and "1234567" disables it again.
                if (MatcherUtils.isMatchPattern(mInputVerifyCode.getText()
                                                                .toString(), "^\\d{6}$")) mBtnNext.setEnabled(true);
                else mBtnNext.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        mCaptchaView.setOnGetCaptchaClickListener(this);
    }

    /**
     * Bound to btn_next by the ViewBinding class, whose listener drops rapid repeat clicks.
     */
    @OnClick(R.id.btn_next) public void onClick() {nextHttp();}

    void nextHttp() {
        // The six-digit rule is checked again before the request; on failure the t1 message shows
        // and the keyboard reopens on the code field after 100 ms.
        if (!MatcherUtils.isMatchPattern(mInputVerifyCode.getText()
                                                         .toString(), "^\\d{6}$")) {
            SnackbarUtils.show(this, R.string.t1);
            showKeyboardDelay(mInputVerifyCode, this, 100L);
            return;
        }

        // On success the response data string becomes step two's bind key, and this screen
        // finishes so back does not return to it.
        HttpUtil.request(Api.getChangePhoneNumberKey(mInputVerifyCode.getText()
                                                                     .toString()), new ActiveSubscriber<Response<String>>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response<String> value) {
                if (isDestroy()) return;
                UpdatePhoneNumberStep2Activity.open(UpdatePhoneNumberStep1Activity.this, value.getData());
                UpdatePhoneNumberStep1Activity.this.finish();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                SnackbarUtils.show(UpdatePhoneNumberStep1Activity.this, errorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }














    /* ******************* 获取图形验证码 ******************/
    @Override
    public void onDialogCallback(int action, Object... datas) {
        // Action 1 is the dialog's success result; datas[0] and datas[1] go out as the captcha
        // text and its token, so the dialog must supply two Strings in that order or the casts
        // fail.
        if (action == 1) {
            mCaptchaView.startCountdown();
            getVerifyPhoneNumberCaptchaCodeHttp((String) datas[0], (String) datas[1], SessionManager.getInstance().mAccount.mobile);
        }
    }

    @Override
    public void onCaptchaClick() {
        // The dialog's result comes back through onDialogCallback.
        showDialog(CaptchaPictureDialog.getInstance());
    }

    @Override
    public void onCaptchaFinish() {
        mInputPhone.setEnabled(true);
    }

    void getVerifyPhoneNumberCaptchaCodeHttp(String captcha, String captchaToken, String mobile) {
        // No loading component is passed here, unlike nextHttp, because the countdown has already
        // started.
        HttpUtil.request(Api.getVerifyPhoneNumberCaptchaCode(captcha, captchaToken, mobile), new ActiveSubscriber<Response>(null) {
            @Override
            protected void _onNext(Response value) {
                super._onNext(value);
                SnackbarUtils.show(UpdatePhoneNumberStep1Activity.this, "手机验证码已发送，请注意查收");
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                // A failed send resets the countdown so the user can ask for a code again at once.
                mCaptchaView.resetInitState();
                mInputPhone.setEnabled(true);
                SnackbarUtils.show(UpdatePhoneNumberStep1Activity.this, errorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }
}
