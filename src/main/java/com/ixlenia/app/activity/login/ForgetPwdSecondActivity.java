/*
 * Second step of a password reset or change: the user types a new password twice, and after local
 * checks it is sent together with the reset key from the first step. The isForgot flag picks the
 * title and what success does, opening the login screen for a reset or closing this screen for a
 * change. A keyboard watcher shifts the content up whenever the keyboard would cover the confirm
 * button.
 */
package com.ixlenia.app.activity.login;

import android.content.Context;
import android.content.Intent;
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
import com.ixlenia.app.utils.SnackbarUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

/**
 *  找回密码第2个界面
 */
public class ForgetPwdSecondActivity extends HwActivity {

    @BindView(R.id.input_pwsd)
    EditText mInputPwsd;
    @BindView(R.id.input_pwsd_again)
    EditText mInputPwsdAgain;
    @BindView(R.id.btn_over)
    Button mBtnOver;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Reset key from the first step, sent unchanged with the new password.
     */
    private String mPassWordKey;

    private Boolean mIsForgot;


    public static boolean open(Context context, String passWordKey,Boolean isForgot) {
        Intent intent = new Intent(context, ForgetPwdSecondActivity.class);
        intent.putExtra("str-key", passWordKey);
        intent.putExtra("boolean-isForgot", isForgot);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mPassWordKey = intent.getStringExtra("str-key");
        // A missing extra reads as false, so the screen then behaves as a password change.
        mIsForgot = intent.getBooleanExtra("boolean-isForgot",false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd_second;
    }



    @Override
    protected void initView(View decorView, Bundle savedInstanceState) {
        super.initView(decorView, savedInstanceState);
        setTransparentForWindow();
        setKeepFocusId(R.id.btn_over);
        watchKeyboardWithEdit(new int[]{R.id.input_pwsd, R.id.input_pwsd_again},
                new TransView(findViewById(R.id.layout_content), 0) {
                    @Override
                    public void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
                        super.loseFocus(v, isKeyboardShow, keyboardHeight, keyboardTop);
                    }

                    @Override
                    public void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
                        if (isDestroy()) return;
                        Rect rect = new Rect();
                        mBtnOver.getGlobalVisibleRect(rect);
                        // Negative y means the keyboard top sits above the button's bottom edge;
                        // e.g. keyboardTop 1200 and a bottom of 1350 give -150, so the content
                        // moves up 150 px.
                        int y = keyboardTop - rect.bottom;
                        if (y < 0) {
                            mView.animate().translationYBy(y);
                        }
                    }
                }, false);
        if(mIsForgot){
            mTvTitle.setText("找回密码");
        }else{
            mTvTitle.setText("修改密码");
        }

    }

    @OnClick(R.id.btn_over)
    public void onClick() {
        updatePassWordHttp();
    }

    /**
     *  确认修改密码
     */
    void updatePassWordHttp(){
        // Allows 6 to 20 letters, digits, underscores or hyphens; '12345' fails on length and 'ab
        // c123' fails on the space. Checks run in order and stop at the first failure, focusing
        // the field to fix.
        if(!MatcherUtils.isMatchPattern(mInputPwsd.getText().toString(),"^[\\w_-]{6,20}$")){
            SnackbarUtils.show(this,"请输入6-20位密码");
            showKeyboardDelay(mInputPwsd,this,100);
            return;
        }
        if(!MatcherUtils.isMatchPattern(mInputPwsdAgain.getText().toString(),"^[\\w_-]{6,20}$")){
            SnackbarUtils.show(this,"请再次输入密码");
            showKeyboardDelay(mInputPwsdAgain,this,100);
            return;
        }
        // Equality is checked only after both fields pass the pattern.
        if(!mInputPwsd.getText().toString().equals(mInputPwsdAgain.getText().toString())){
            SnackbarUtils.show(this,"两次密码输入不一致");
            return;
        }
        // Runs with a LoadingDialogComponent on this activity and with mLifecycleSubject; both
        // callbacks return early if the activity is already destroyed.
        HttpUtil.request(Api.uploadPassWord(mPassWordKey,mInputPwsd.getText().toString()),new ActiveSubscriber<Response>(new LoadingDialogComponent(this,false)) {
            @Override
            protected void _onNext(Response response) {
                if(isDestroy()) return;
                if(mIsForgot) {//找回密码，直接找回到登陆页
                    LoginActivity.open(ForgetPwdSecondActivity.this);
                }else{
                    // A change only closes this screen; the first step already finished itself, so
                    // the screen before it shows.
                    finish();
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if(isDestroy()) return;
                SnackbarUtils.show(ForgetPwdSecondActivity.this,response.getErrorMsg());

            }
        },mLifecycleSubject);
    }
}
