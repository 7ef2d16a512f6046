/*
 * Drives the phone login screen, supporting three sign-in routes: phone plus password or SMS code,
 * a WeChat authorization code, and a key returned from a WeChat mini-program check. Results from
 * the WeChat side arrive as RxBus events, so the activity registers when its layout is requested
 * and unregisters in onDestroy. One of two input layouts is visible at a time, and loginHttp and
 * updateCaptchaViewState read that visibility to choose their mode. Dialog results come back
 * through onDialogCallback, which can start the SMS code request, a retry of loginHttp or the
 * mini-program check. Every successful login hands the AccountModel to SessionManager and closes
 * the screen.
 */
package com.ixlenia.app.activity.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.model.WechatLaunchMiniProgramResult;
import com.ixlenia.app.activity.login.model.WechatLoginResult;
import com.ixlenia.app.activity.web.WebActivity;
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
import com.cyvirel.quick.base_library.utils.android.AppUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

public class LoginActivity extends HwActivity implements CaptchaTextView.OnGetCaptchaClickListener
        , HwDialog.OnDialogCallback {

    @BindView(R.id.input_phone)
    EditText mInputPhone;
    @BindView(R.id.pwd_label)
    TextView mPwdLabel;
    @BindView(R.id.input_pswd)
    EditText mInputPswd;
    @BindView(R.id.tv_forgot_pwsd)
    TextView mTvForgotPwsd;
    @BindView(R.id.layout_pswd)
    ConstraintLayout mLayoutPswd;
    @BindView(R.id.input_verify_code)
    EditText mInputVerifyCode;
    @BindView(R.id.captcha_view)
    CaptchaTextView mCaptchaView;
    @BindView(R.id.code_label)
    TextView mCodeLabel;
    @BindView(R.id.layout_verify_code)
    ConstraintLayout mLayoutVerifyCode;
    @BindView(R.id.checkbox_protocol)
    CheckBox mCheckBoxProtocol;
    @BindView(R.id.tv_protocol)
    TextView mTvProtocol;
    @BindView(R.id.layout_protocol)
    LinearLayout mLayoutProtocol;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_switch_type)
    TextView mTvSwitchType;
    @BindView(R.id.iv_weichat)
    ImageView mIvWeichat;
    @BindView(R.id.check_toogle_pwd)
    CheckBox mCheckTooglePwd;

    /**
     * Moves the form when the soft keyboard shows; created in initView and driven by
     * keyboardOnShow and keyboardOnDismiss.
     */
    TransView mTransView;
    /**
     * Message passed in the "alert-msg" extra; read in initData and shown once by onFirstStart,
     * which then clears it.
     */
    String mAlertMsg;

    /**
     * Returns true when SessionManager reports a logged-in account; otherwise starts this screen
     * and returns false. NEW_TASK lets a non-activity context start it, and SINGLE_TOP with
     * CLEAR_TOP reuse an existing instance instead of stacking another.
     */
    public static boolean checkLogin(Context context) {
        if (SessionManager.getInstance().mAccount.isLogin()) {
            return true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return false;
        }
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openFromApplication(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same launch as the one-argument overload, plus a message that onFirstStart shows in a
     * TipsDialog.
     */
    public static void openFromApplication(Context context, String msg) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("alert-msg", msg);
        context.startActivity(intent);
    }

    /**
     * Handles WechatLoginResult events posted under tag "10"; only errCode 0 sends the code on to
     * login4WechatHttp, and other codes are ignored.
     */
    @Subscribe(tags = {@Tag("10")})
    public void receiveEventBus(WechatLoginResult result) {
        if (result.errCode == 0) {
            login4WechatHttp(result.code);
        }
    }

    /**
     * Acts only when errCode is 0 and this activity is the top one, so an instance hidden behind
     * others does not log in. extraData is parsed as JSON into SafeVerify, and login goes ahead
     * only when success is true and type is "SafetyCertification".
     */
    @Subscribe(tags = {@Tag("11")})
    public void receiveEventBus(WechatLaunchMiniProgramResult result) {
        if (result.errCode == 0) {
            //判断当前界面是否在最上层
            ComponentName componentName = AppUtils.getTopActivityName();
            if (componentName != null && componentName.getClassName().equals(getClass().getName())) {
                WechatLaunchMiniProgramResult.SafeVerify safeVerify = JsonUtils.read(result.extraData, WechatLaunchMiniProgramResult.SafeVerify.class);
                if (safeVerify != null && safeVerify.success
                        && "SafetyCertification".equals(safeVerify.type)) {
                    loginWithSaveVerifyHttp(safeVerify.authenticateKey);
                }
            }
        }
    }

    /**
     * Subscribed without a tag. The "17" string posted by loginWithSaveVerifyHttp closes every
     * registered instance of this screen, not only the one that logged in.
     */
    @Subscribe
    public void receiveEventBus2(String msg) {
        if (msg.equals("17")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no RxBus event can reach the activity while it is
        // being torn down.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Registration sits here because the base class asks for the layout id during creation;
        // onDestroy unregisters.
        RxBus.get().register(this);
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        mAlertMsg = intent.getStringExtra("alert-msg");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow(false);
        // These views keep focus handling when tapped, so the login button, password toggle,
        // captcha button and mode switch can be used while an input has focus.
        setKeepFocusId(R.id.btn_login, R.id.check_toogle_pwd, R.id.captcha_view, R.id.tv_switch_type);
        watchKeyboardState(false);

        // catchFocus lifts the root view by the amount the protocol row's bottom lies below the
        // keyboard top. For example, keyboardTop 1200 and rect.bottom 1350 give offset -150, so
        // the view moves up 150 px; when offset is 0 or more nothing moves. translationYBy adds to
        // any earlier shift rather than replacing it.
        mTransView = new TransView(findViewById(R.id.focus_point), 0) {
            @Override
            public void catchFocus(EditText editText, boolean isShow, int keyboardHeight, int keyboardTop) {
                // Keyboard callbacks can arrive after the activity is destroyed, and touching
                // views then is skipped.
                if (isDestroy()) {
                    return;
                }
                if (isShow && keyboardTop != 0) {
                    Rect rect = new Rect();
                    mLayoutProtocol.getGlobalVisibleRect(rect);
                    int offset = keyboardTop - rect.bottom;
                    if (offset < 0) {
                        mView.animate().translationYBy(offset);
                    }
                }
            }

            @Override
            public void loseFocus(EditText editText, boolean isShow, int keyboardHeight, int keyboardTop) {
                super.loseFocus(editText, isShow, keyboardHeight, keyboardTop);
            }
        };

        // Every edit to the phone number re-evaluates whether the "get code" button may be
        // enabled.
        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCaptchaViewState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard's Done action on the password field submits like the login button; other
        // actions fall through to default handling.
        mInputPswd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loginHttp();
                return true;
            }
            return false;
        });

        // Starts disabled because the phone field is empty; updateCaptchaViewState enables it once
        // 11 characters are entered in SMS mode.
        mCaptchaView.setEnabled(false);
        mCaptchaView.setOnGetCaptchaClickListener(this);
        // Shows plain text when checked and masked text when not, then restores the cursor
        // position captured before the switch.
        mCheckTooglePwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int curSelection = mInputPswd.getSelectionEnd();
            if (isChecked) {
                mInputPswd.setTransformationMethod(null);
            } else {
                mInputPswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mInputPswd.setSelection(curSelection);
        });

        // The span offsets depend on this exact text: 5 to 13 covers the first bracketed title
        // (characters 5 through 12), and 14 to 22 covers the second one (14 through 21, the end of
        // the 22-character string). Editing the text means recomputing both ranges.
        SpannableStringBuilder protocol = new SpannableStringBuilder("登录即同意《用户隐私协议》和《用户使用协议》");
        protocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.open(LoginActivity.this, "用户隐私政策", "https://www.shop.example/protocal/user/privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Both links draw in the app's yellow without an underline.
                ds.setUnderlineText(false);
                ds.setColor(ResourceUtils.getColor(R.color.yellow_FFA643));
            }
        }, 5, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.open(LoginActivity.this, "用户使用协议", "https://www.shop.example/protocal/user/terms");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ResourceUtils.getColor(R.color.yellow_FFA643));
            }
        }, 14, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvProtocol.setText(protocol);
        // A highlight color of 0 is transparent, so tapping a link leaves no colored block;
        // LinkMovementMethod is required for ClickableSpan clicks to fire.
        mTvProtocol.setHighlightColor(0);
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onFirstStart() {
        if (mAlertMsg != null) {
            // The extra is removed from the intent and the field nulled, so the same message is
            // not shown again from this intent.
            showDialog(TipsDialog.getInstance(null, mAlertMsg, null, "确认").setAction(-10000));
            getIntent().removeExtra("alert-msg");
            mAlertMsg = null;
        }
    }

    @Override
    protected void keyboardOnShow(int keyboardHeight, int keyboardTop) {
        // Passes null as the EditText because the shift is based on the protocol row, not on the
        // focused field.
        mTransView.catchFocus(null, true, keyboardHeight, keyboardTop);
    }

    @Override
    protected void keyboardOnDismiss() {
        super.keyboardOnDismiss();
        mTransView.loseFocus(null, false, 0, 0);
    }

    /**
     * Validates in order: phone length of at least 11, then an SMS code of at least 6 or a
     * password of at least 6 depending on the visible layout, then protocol consent. The first
     * failure shows a snackbar, and for the length checks it reopens the keyboard on the offending
     * field after 100 ms.
     */
    void loginHttp() {
        //校验
        if (mInputPhone.length() < 11) {
            SnackbarUtils.show(this, R.string.t0);
            showKeyboardDelay(mInputPhone, this, 100L);
            return;
        }
        if (mLayoutVerifyCode.getVisibility() == View.VISIBLE) {
            if (mInputVerifyCode.length() < 6) {
                SnackbarUtils.show(this, R.string.t1);
                showKeyboardDelay(mInputVerifyCode, this, 100L);
                return;
            }
        } else {
            if (mInputPswd.length() < 6) {
                SnackbarUtils.show(this, "请输入6-20位密码");
                showKeyboardDelay(mInputPswd, this, 100L);
                return;
            }
        }

        if (!mCheckBoxProtocol.isChecked()) {
            SnackbarUtils.show(this, "请勾选同意隐私协议和使用协议");
            return;
        }

        //登录
        String value;
        String key;
        // The visible layout decides the request: SMS mode sends the code under key "sms",
        // password mode sends the password under "pwd".
        if (mLayoutVerifyCode.getVisibility() == View.VISIBLE) {
            value = mInputVerifyCode.getText().toString();
            key = "sms";
        } else {
            value = mInputPswd.getText().toString();
            key = "pwd";
        }
        HttpUtil.request(Api.login(mInputPhone.getText().toString(), value, key), new ActiveSubscriber<Response<AccountModel>>(
                new LoadingDialogComponent(this,true)) {
            @Override
            protected void _onNext(Response<AccountModel> result) {
                SessionManager.getInstance().login(result.getData());
                finish();
            }

            @Override
            protected void _onError(ErrorResponse response) {
                // Re-enables the phone field, which onDialogCallback may have disabled while an
                // SMS countdown was running.
                mInputPhone.setEnabled(true);
                // Codes 23044 and 23048 open a confirmation dialog carrying the server's error
                // message as its target, with 23048 also tagged with action -1. Any other error is
                // shown as a snackbar.
                if (response.code == 23044) {
                    showDialog(TipsDialog.getInstance("微信小程序授权", "您的手机已有注册记录", "更换手机", "授权登录")
                            .setTarget(response.getErrorMsg()));
                } else if (response.code == 23048) {
                    showDialog(TipsDialog.getInstance("账号已存在", "该手机已绑定其他微信号，是否直接登录改手机账号？", "换绑手机", "直接登录")
                            .setTarget(response.getErrorMsg())
                            .setAction(-1));
                } else {
                    SnackbarUtils.show(LoginActivity.this, response.getErrorMsg());
                }
            }
        }, mLifecycleSubject);
    }

    /**
     * Exchanges the WeChat authorization code for an account. On error code 23004 the same code is
     * passed to Register4WechatActivity instead of showing an error.
     */
    void login4WechatHttp(String code) {
        HttpUtil.request(Api.loginWithWechat(code), new ActiveSubscriber<Response<AccountModel>>(
                new LoadingDialogComponent(this)) {
            @Override
            protected void _onNext(Response<AccountModel> result) {
                SessionManager.getInstance().login(result.getData());
                finish();
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (response.code == 23004) {
                    // 尝试跳转到注册页
                    Register4WechatActivity.open(LoginActivity.this, code);
                } else {
                    SnackbarUtils.show(LoginActivity.this, response.getErrorMsg());
                }
            }
        }, mLifecycleSubject);
    }

    /**
     * Logs in with the authenticateKey from the mini-program check. On success it also posts "17",
     * which closes every registered instance of this screen through receiveEventBus2.
     */
    void loginWithSaveVerifyHttp(String key) {
        HttpUtil.request(Api.loginWithSaveVerify(key),
                new ActiveSubscriber<Response<AccountModel>>(new LoadingDialogComponent(this,
                        false)) {
                    @Override
                    protected void _onNext(Response<AccountModel> result) {
                        SessionManager.getInstance().login(result.getData());
                        RxBus.get().post("17");
                        finish();
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        SnackbarUtils.show(LoginActivity.this, response.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }

    @OnClick({R.id.btn_login, R.id.iv_weichat, R.id.tv_forgot_pwsd, R.id.tv_switch_type})
    public void onClick(View view) {
        // Each switch case matches one of the four ids bound in @OnClick.
        switch (view.getId()) {
            case R.id.tv_forgot_pwsd:
                ForgotPwdOneActivity.openFromForget(this, true);
                break;
            case R.id.btn_login:
                loginHttp();
                break;
            // WeChat sign-in requires the same protocol consent as loginHttp before requesting an
            // authorization code.
            case R.id.iv_weichat:
                if (!mCheckBoxProtocol.isChecked()) {
                    SnackbarUtils.show(this, "请勾选同意隐私协议和使用协议");
                    return;
                }
                WeChatSdk.getInstance().requestAuthCode();
                break;
            case R.id.tv_switch_type:
                View focusedView = getCurrentFocus();
                // The label text is the mode state: if it reads the "switch to SMS" text, the
                // screen moves to SMS mode, otherwise back to password mode. A new label that
                // matches neither string always falls into the else branch.
                if (mTvSwitchType.getText().equals("切换为短信快捷登录")) {
                    mTvSwitchType.setText("切换为手机号码登录");
                    mLayoutPswd.setVisibility(View.GONE);
                    mLayoutVerifyCode.setVisibility(View.VISIBLE);
                    mTvForgotPwsd.setVisibility(View.GONE);
                    // While a countdown runs, the phone field stays disabled so the number cannot
                    // change after a code was sent for it.
                    if (!mCaptchaView.isCounting()) {
                        mInputPhone.setEnabled(true);
                    }
                    // Focus moves to the matching field in the other mode only if the field now
                    // hidden had it.
                    if (mInputPswd == focusedView) {
                        mInputVerifyCode.requestFocus();
                    }
                } else {
                    mTvSwitchType.setText("切换为短信快捷登录");
                    mLayoutPswd.setVisibility(View.VISIBLE);
                    mLayoutVerifyCode.setVisibility(View.GONE);
                    mTvForgotPwsd.setVisibility(View.VISIBLE);
                    // Password mode does not use the countdown, so the phone field is always
                    // re-enabled here.
                    mInputPhone.setEnabled(true);
                    if (mInputVerifyCode == focusedView) {
                        mInputPswd.requestFocus();
                    }
                }

                // The captcha button state is refreshed after every mode switch.
                updateCaptchaViewState();
                break;
        }
    }

    /**
     * Does nothing in password mode or during a countdown, so the countdown keeps control of the
     * button until it finishes. Otherwise the button is enabled only when the phone field holds 11
     * or more characters.
     */
    private void updateCaptchaViewState() {
        if (mLayoutVerifyCode.getVisibility() == View.VISIBLE && !mCaptchaView.isCounting()) {
            if (mInputPhone.length() < 11) {
                mCaptchaView.setEnabled(false);
            } else {
                mCaptchaView.setEnabled(true);
            }
        }
    }

    @Override
    public void onCaptchaClick() {
        // The check here is stricter than the length check in updateCaptchaViewState: the trimmed
        // text must be exactly 11 digits. Only then does the picture captcha dialog open, and its
        // result returns as type 1 in onDialogCallback.
        if (!MatcherUtils.isMatchPattern(mInputPhone.getText().toString().trim(), "^\\d{11}$")) {
            SnackbarUtils.show(this, R.string.t0);
            return;
        }
        showDialog(CaptchaPictureDialog.getInstance());
    }

    @Override
    public void onCaptchaFinish() {
        // Once the countdown ends the number may be edited again.
        mInputPhone.setEnabled(true);
    }

    /**
     * Type 1 carries the solved picture captcha. The phone field is locked and the countdown
     * starts before the SMS request goes out. Types 6 and -1 carry a chosen action in params[0]:
     * for -1, type 6 starts the WeChat mini-program check with params[1] and type -1 retries
     * loginHttp. Any other value reopens the keyboard on the phone field with the cursor at the
     * end.
     */
    @Override
    public void onDialogCallback(int type, Object... params) {
        if (type == 1) {
            mInputPhone.setEnabled(false);
            mCaptchaView.startCountdown();
            // params[0] and params[1] are passed as captcha and captchaToken, in that order.
            getPhoneCaptchaCodeHttp((String) params[0], (String) params[1], mInputPhone.getText().toString());
        } else if (type == 6) {
            if (-1 == (int) params[0]) {
                //跳转小程序进行验证
                WeChatSdk.getInstance().safeVerify((String) params[1]);
            } else {
                showKeyboardDelay(mInputPhone, LoginActivity.this);
                mInputPhone.setSelection(mInputPhone.length());
            }
        } else if (type == -1) {
            if (-1 == (int) params[0]) {
                loginHttp();
            } else {
                showKeyboardDelay(mInputPhone, LoginActivity.this);
                mInputPhone.setSelection(mInputPhone.length());
            }
        }
    }

    /**
     * Passes no loading component, so the request runs without a loading dialog while the
     * countdown shows progress.
     */
    void getPhoneCaptchaCodeHttp(String captcha, String captchaToken, String mobile) {
        HttpUtil.request(Api.getPhoneCaptchaCode(captcha, captchaToken, mobile), new ActiveSubscriber<Response>(null) {
            @Override
            protected void _onNext(Response o) {
                super._onNext(o);
                SnackbarUtils.show(LoginActivity.this, "手机验证码已发送，请注意查收");
            }

            @Override
            protected void _onError(ErrorResponse response) {
                // An error arriving after the activity is gone is dropped so no destroyed views
                // are touched.
                if (isDestroy()) {
                    return;
                }
                // A failed send stops the countdown and unlocks the phone field, so the user can
                // correct the number and request again.
                mCaptchaView.resetInitState();
                mInputPhone.setEnabled(true);
                SnackbarUtils.show(LoginActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }
}
