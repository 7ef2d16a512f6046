/*
 * Second step of changing the phone number. The user types a new eleven-digit number, requests an
 * SMS code for it through a picture captcha, and submits the code together with the bind key that
 * step one obtained. The key arrives as the "str-key" extra and is read in initData before any
 * request uses it. Text watchers keep the captcha view and the next button enabled only for
 * well-formed input, and the phone field is locked while a code countdown runs. Network callbacks
 * are tied to mLifecycleSubject, and most of them skip view work once the screen is destroyed.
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
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.CaptchaTextView;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

public class UpdatePhoneNumberStep2Activity extends HwActivity implements CaptchaTextView.OnGetCaptchaClickListener, HwDialog.OnDialogCallback {
    /**
     * bindKey is the data string from step one's key request; without a login nothing starts and
     * false is returned.
     */
    public static boolean open(Context context, String bindKey) {
        if (!LoginActivity.checkLogin(context)) return false;
        Intent intent = new Intent(context, UpdatePhoneNumberStep2Activity.class);
        intent.putExtra("str-key", bindKey);
        context.startActivity(intent);
        return true;
    }

    @BindView(R.id.input_phone) TextInputEditText mInputPhone;
    @BindView(R.id.input_verify_code) TextInputEditText mInputVerifyCode;
    @BindView(R.id.captcha_view) CaptchaTextView mCaptchaView;
    @BindView(R.id.btn_next) Button mBtnNext;

    /**
     * Null when the activity was started without the "str-key" extra; it is sent unchanged by
     * nextHttp.
     */
    private String mBindKey;

    @Override
    protected int getLayoutId() {return R.layout.activity_update_phone_number_step2;}

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mBindKey = intent.getStringExtra("str-key");
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();
        setKeepFocusId(R.id.btn_next, R.id.captcha_view);
        // Keyboard handling works as in step one: when an input gains focus, the content shifts up
        // by however far the button's bottom lies below the keyboard top, and only when it does
        // lie below.
        watchKeyboardWithEdit(new int[]{R.id.input_verify_code, R.id.input_phone}, new TransView(findViewById(R.id.layout_content), 0) {
            @Override
            public void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
                super.loseFocus(v, isKeyboardShow, keyboardHeight, keyboardTop);
            }

            @Override
            public void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
                if (isDestroy()) return;
                Rect rect = new Rect();
                mBtnNext.getGlobalVisibleRect(rect);
                int offset = keyboardTop - rect.bottom;
                if (offset < 0) mView.animate()
                                     .translationYBy(offset);
            }
        }, false);

        // Every edit of the phone number rechecks whether a code may be requested.
        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateCaptchaViewState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mInputVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The button needs both a six-digit code and an eleven-digit phone, and this check
                // runs only on edits of the code field, so editing the phone alone leaves the
                // button as it was.
                if (MatcherUtils.isMatchPattern(mInputVerifyCode.getText()
                                                                .toString(), "^\\d{6}$") && MatcherUtils.isMatchPattern(mInputPhone.getText()
                                                                                                                                   .toString(), "^\\d{11}$")) mBtnNext.setEnabled(true);
                else mBtnNext.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        // Starts disabled until updateCaptchaViewState sees eleven characters in the phone field.
        mCaptchaView.setEnabled(false);
        mCaptchaView.setOnGetCaptchaClickListener(this);
    }

    private void updateCaptchaViewState() {
        // Leaves the captcha view alone while it counts down or while the code field is hidden;
        // otherwise 10 characters disable it and 11 enable it. Only length is checked here, so
        // onCaptchaClick tests the digit pattern.
        if (mInputVerifyCode.getVisibility() == View.VISIBLE && !mCaptchaView.isCounting()) {
            if (mInputPhone.length() < 11) mCaptchaView.setEnabled(false);
            else mCaptchaView.setEnabled(true);
        }
    }

    @OnClick(R.id.btn_next) public void onClick() {nextHttp();}

    void nextHttp() {
        // The phone is checked before the code, so when both are invalid only the t0 message shows
        // and the keyboard goes to the phone field.
        if (!MatcherUtils.isMatchPattern(mInputPhone.getText()
                                                    .toString(), "^\\d{11}$")) {
            SnackbarUtils.show(this, R.string.t0);
            showKeyboardDelay(mInputPhone, this, 100L);
            return;
        }
        if (!MatcherUtils.isMatchPattern(mInputVerifyCode.getText()
                                                         .toString(), "^\\d{6}$")) {
            SnackbarUtils.show(this, R.string.t1);
            showKeyboardDelay(mInputVerifyCode, this, 100L);
            return;
        }

        // Sends the code, the bind key from step one and the new number; on success the screen
        // simply finishes.
        HttpUtil.request(Api.bindPhoneNumber(mInputVerifyCode.getText()
                                                             .toString(), mBindKey, mInputPhone.getText()
                                                                                               .toString(), true), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response value) {
                if (isDestroy()) return;
                UpdatePhoneNumberStep2Activity.this.finish();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                SnackbarUtils.show(UpdatePhoneNumberStep2Activity.this, errorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }


    /* ******************* 获取图形验证码 ******************/
    @Override
    public void onDialogCallback(int action, Object... datas) {
        // Action 1 carries the captcha text and its token as the first two values. The phone field
        // is locked first so the number sent cannot change during the countdown; onCaptchaFinish
        // or a failed request unlocks it.
        if (action == 1) {
            mInputPhone.setEnabled(false);
            mCaptchaView.startCountdown();
            getBindPhoneNumberCaptchaCodeHttp((String) datas[0], (String) datas[1], mInputPhone.getText()
                                                                                               .toString());
        }
    }

    @Override // CaptchaView 被点击
    public void onCaptchaClick() {
        // Opens the dialog only for eleven digits after trimming; any other entry shows the t0
        // message instead.
        if (MatcherUtils.isMatchPattern(mInputPhone.getText()
                                                   .toString()
                                                   .trim(), "^\\d{11}$")) showDialog(CaptchaPictureDialog.getInstance());
        else SnackbarUtils.show(this, R.string.t0);
    }

    @Override
    public void onCaptchaFinish() {
        mInputPhone.setEnabled(true);
    }

    void getBindPhoneNumberCaptchaCodeHttp(String captcha, String captchaToken, String mobile) {
        // No loading component is passed, unlike nextHttp, because the countdown has already
        // started.
        HttpUtil.request(Api.getBindPhoneNumberCaptchaCode(captcha, captchaToken, mobile), new ActiveSubscriber<Response>(null) {
            @Override
            protected void _onNext(Response value) {
                super._onNext(value);
                SnackbarUtils.show(UpdatePhoneNumberStep2Activity.this, "手机验证码已发送，请注意查收");
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                // A failed send resets the countdown and unlocks the phone field so the user can
                // correct the number and retry.
                mCaptchaView.resetInitState();
                mInputPhone.setEnabled(true);
                SnackbarUtils.show(UpdatePhoneNumberStep2Activity.this, errorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }
}
