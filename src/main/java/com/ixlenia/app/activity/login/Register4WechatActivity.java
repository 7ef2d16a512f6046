/*
 * Registration screen opened with a WeChat authorization code, where the user links a phone number
 * verified by SMS. The phone field drives the captcha button's enabled state. Tapping that button
 * opens a picture captcha dialog whose result returns through onDialogCallback to request the SMS
 * code, with the phone field locked during the countdown. The next button validates both fields
 * and sends register4Wechat with the stored code; two error codes open dialogs whose answers lead
 * to WeChat safety verification or plain SMS login. Every successful request logs the account into
 * SessionManager, posts "17" on RxBus and finishes the activity.
 */
package com.ixlenia.app.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.model.WechatLaunchMiniProgramResult;
import com.ixlenia.app.dialog.CaptchaPictureDialog;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.wechat.WeChatSdk;
import com.ixlenia.app.widget.CaptchaTextView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

public class Register4WechatActivity extends HwActivity implements CaptchaTextView.OnGetCaptchaClickListener, HwDialog.OnDialogCallback {

    /**
     * Always returns true; the code travels as the "wx-code" extra that initData reads back.
     */
    public static boolean open(Context context, String code) {
        Intent intent = new Intent(context, Register4WechatActivity.class);
        intent.putExtra("wx-code", code);
        context.startActivity(intent);
        return true;
    }

    @BindView(R.id.input_phone)
    EditText mInputPhone;

    @BindView(R.id.input_verify_code)
    EditText mInputVerifyCode;

    @BindView(R.id.captcha_view)
    CaptchaTextView mCaptchaView;

    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * WeChat code from the launching intent; null if the extra was not supplied. It is sent
     * unchanged with the register request.
     */
    String wxCode;

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);

        this.wxCode = intent.getStringExtra("wx-code");
    }

    /**
     * Receives results posted on RxBus with tag "11"; these only arrive while registered, between
     * getLayoutId and onDestroy.
     */
    @Subscribe(tags = {@Tag("11")})
    public void receiveEventBus(WechatLaunchMiniProgramResult result) {
        if (result.errCode == 0) {
            // extraData is parsed as JSON; the null check covers a result that does not parse into
            // SafeVerify.
            WechatLaunchMiniProgramResult.SafeVerify safeVerify = JsonUtils.read(result.extraData, WechatLaunchMiniProgramResult.SafeVerify.class);
            // Login proceeds only when all three conditions hold; any other result, including a
            // nonzero errCode, is dropped without a message.
            if (safeVerify != null && safeVerify.success && "SafetyCertification".equals(safeVerify.type)) {
                //安全认证成功
                loginWithSaveVerifyHttp(safeVerify.authenticateKey);
            }
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Registration happens here and is undone in onDestroy, so the subscription lasts for the
        // activity's life.
        RxBus.get().register(this);
        return R.layout.activity_register_4_wechat;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        setTransparentForWindow();

        setKeepFocusId(mBtnNext.getId(), mCaptchaView.getId());
        // Both input fields share one keyboard watcher that moves layout_content when the keyboard
        // covers the next button.
        watchKeyboardWithEdit(new int[]{mInputVerifyCode.getId(), mInputPhone.getId()}, new TransView(findViewById(R.id.layout_content), 0) {
            @Override
            public void loseFocus(EditText view, boolean havFoucs, int keyboardTop, int keyboardHeight) {
                super.loseFocus(view, havFoucs, keyboardTop, keyboardHeight);
            }

            @Override
            public void catchFocus(EditText view, boolean havFoucs, int keyboardTop, int keyboardHeight) {
                if (isDestroy()) return;
                Rect t = new Rect();
                Register4WechatActivity.this.mBtnNext.getGlobalVisibleRect(t);
                // Gap between the keyboard's top and the button's bottom edge in screen
                // coordinates. Example: keyboardTop 1200 and button bottom 1350 give dy -150, so
                // the content slides up 150 pixels; a button already above the keyboard gives dy
                // >= 0 and nothing moves.
                int dy = keyboardTop - t.bottom;
                if (dy < 0) {
                    mView.animate().translationYBy(dy);
                }
            }
        }, false);
        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit so the captcha button follows the phone length as the user
                // types.
                updateCaptchaViewState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts disabled because the phone field is empty; updateCaptchaViewState enables it
        // later.
        mCaptchaView.setEnabled(false);
        mCaptchaView.setOnGetCaptchaClickListener(this);
    }

    private void updateCaptchaViewState() {
        // Leaves the button alone while a countdown runs, so typing cannot re-enable it
        // mid-countdown. Only the length is checked: 10 characters disables it and 11 or more
        // enables it. The digits themselves are checked later in onCaptchaClick.
        if (mInputVerifyCode.getVisibility() == View.VISIBLE && !mCaptchaView.isCounting()) {
            if (mInputPhone.length() < 11) {
                mCaptchaView.setEnabled(false);
            } else {
                mCaptchaView.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        nextHttp();
    }

    void nextHttp() {
        // Both patterns require an exact number of digits and nothing else: 11 for the phone and 6
        // for the code. On the first failure the message is shown, the keyboard opens on that
        // field after 100 ms and no request is sent.
        if (!MatcherUtils.isMatchPattern(mInputPhone.getText().toString(), "^\\d{11}$")) {
            SnackbarUtils.show(this, R.string.t0);
            showKeyboardDelay(mInputPhone, this, 100);
            return;
        }
        if (!MatcherUtils.isMatchPattern(mInputVerifyCode.getText().toString(), "^\\d{6}$")) {
            SnackbarUtils.show(this, R.string.t1);
            showKeyboardDelay(mInputVerifyCode, this, 100);
            return;
        }
        HttpUtil.request(Api.register4Wechat(mInputPhone.getText().toString(), mInputVerifyCode.getText().toString(), wxCode), new ActiveSubscriber<Response<AccountModel>>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response<AccountModel> accountModelResponse) {
                SessionManager.getInstance().login(accountModelResponse.getData());

                RxBus.get().post("17");
                finish();
            }

            @Override
            protected void _onError(ErrorResponse response) {
                // The phone field is re-enabled on any error, before the code-specific handling.
                mInputPhone.setEnabled(true);
                // Error 23044 shows a dialog that carries the server message as its target and
                // sets no explicit action. 23048 sets action -1, which matches the -1 branch of
                // onDialogCallback. Any other code only shows the message.
                if (response.code == 23044) {
                    showDialog(TipsDialog.getInstance("微信小程序授权", "您的手机已有注册记录", "更换手机", "授权登录").setTarget(response.getErrorMsg()));
                    return;
                }
                if (response.code == 23048) {
                    showDialog(TipsDialog.getInstance("账号已存在", "该手机已绑定其他微信号，是否直接登录改手机账号？", "换绑手机", "直接登录").setTarget(response.getErrorMsg()).setAction(-1));
                    return;
                }
                SnackbarUtils.show(Register4WechatActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    /**
     * Used after a successful WeChat safety check; the key from the mini program result takes the
     * place of phone and code.
     */
    void loginWithSaveVerifyHttp(String authenticateKey) {
        HttpUtil.request(Api.loginWithSaveVerify(authenticateKey), new ActiveSubscriber<Response<AccountModel>>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response<AccountModel> accountModelResponse) {
                SessionManager.getInstance().login(accountModelResponse.getData());

                RxBus.get().post("17");
                finish();
            }

            @Override
            protected void _onError(ErrorResponse response) {
                SnackbarUtils.show(Register4WechatActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    void loginHttp() {
        // Logs in with the current phone and SMS code using the "sms" type; the positive button of
        // the action -1 dialog leads here.
        HttpUtil.request(Api.login(mInputPhone.getText().toString(), mInputVerifyCode.getText().toString(), "sms"), new ActiveSubscriber<Response<AccountModel>>(new LoadingDialogComponent(this, true)) {
            @Override
            protected void _onNext(Response<AccountModel> accountModelResponse) {
                SessionManager.getInstance().login(accountModelResponse.getData());

                RxBus.get().post("17");
                finish();
            }

            @Override
            protected void _onError(ErrorResponse response) {
                SnackbarUtils.show(Register4WechatActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onDialogCallback(int action, Object... params) {
        // Action 1 expects params[0] and params[1] to be the captcha and captcha token strings. The
        // phone field is locked and the countdown started before the request, so the number cannot
        // change while a code is pending.
        if (action == 1) {
            mInputPhone.setEnabled(false);
            mCaptchaView.startCountdown();
            //获取短信验证码
            getPhoneCaptchaCodeHttp((String) params[0], (String) params[1], mInputPhone.getText().toString());
        } else if (action == 6) {
            // The positive button hands params[1] to WeChatSdk.safeVerify. Any other button
            // returns focus to the phone field with the cursor at its end.
            if (Dialog.BUTTON_POSITIVE == (int) params[0]) {
                WeChatSdk.getInstance().safeVerify((String) params[1]);
            } else {
                showKeyboardDelay(mInputPhone, this);
                mInputPhone.setSelection(mInputPhone.length());
            }
        } else if (action == -1) {
            // Same fallback as action 6 for other buttons, but here the positive button logs in by
            // SMS instead.
            if (Dialog.BUTTON_POSITIVE == (int) params[0]) {
                //直接登录
                loginHttp();
            } else {
                showKeyboardDelay(mInputPhone, this);
                mInputPhone.setSelection(mInputPhone.length());
            }
        }
    }

    @Override
    public void onCaptchaClick() {
        // The phone is trimmed here, unlike in nextHttp, so surrounding spaces do not block the
        // captcha dialog.
        if (!MatcherUtils.isMatchPattern(mInputPhone.getText().toString().trim(), "^\\d{11}$")) {
            SnackbarUtils.show(this, R.string.t0);
            return;
        }
        showDialog(CaptchaPictureDialog.getInstance());
    }

    @Override
    public void onCaptchaFinish() {
        Log.e("lintest", "onCaptchaFinish");
        // Unlocks the phone field that action 1 locked when the countdown started.
        mInputPhone.setEnabled(true);
    }

    void getPhoneCaptchaCodeHttp(String captcha, String captchaToken, String mobile) {
        HttpUtil.request(Api.getPhoneCaptchaCode(captcha, captchaToken, mobile), new ActiveSubscriber<Response>(null) {
            @Override
            protected void _onNext(Response response) {
                super._onNext(response);
                SnackbarUtils.show(Register4WechatActivity.this, "手机验证码已发送，请注意查收");
            }

            @Override
            protected void _onError(ErrorResponse response) {
                // Skips every view update when the activity is already destroyed.
                if (isDestroy()) return;
                // Resets the countdown and unlocks the phone field so the user can correct the
                // number and ask again.
                mCaptchaView.resetInitState();
                mInputPhone.setEnabled(true);

                SnackbarUtils.show(Register4WechatActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }
}
