/*
 * Shows a picture captcha fetched from the server and returns the typed code with its token to the
 * host through callbackActivity with code 1. The dialog acts as the progress component of its own
 * request: onStartProgress shows the spinner, and onEndProgress hides it and reveals the input
 * row. Tapping the picture fetches a new one and replaces the stored token.
 */
package com.ixlenia.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.login.model.CaptchaPicResult;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.subscriber.RequestControll;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.utils.TempUtils;
import com.cyvirel.quick.base_library.utils.android.BitmapUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;

public class CaptchaPictureDialog extends ScaleDialog implements ActiveProgressComponent {


    @BindView(R.id.iv_catcha_pic)
    ImageView mIvCatchaPic;

    @BindView(R.id.layout_input)
    LinearLayout mLayoutInput;

    @BindView(R.id.input_code)
    EditText mInputCode;

    @BindView(R.id.sk_view)
    SpinKitView mSkView;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.tv_ok)
    TextView mTvOk;

    /**
     * Token of the most recently loaded picture, sent along with the typed answer.
     */
    String mCaptchaToken;

    public static CaptchaPictureDialog getInstance() {
        return new CaptchaPictureDialog();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        getCaptchaPicHttp();
        // Requests the keyboard on the code field while the picture loads.
        SoftKeyboardUtils.showDelay(mInputCode, getActivity());
    }

    void getCaptchaPicHttp() {
        HttpUtil.request(Api.getCaptchaPic(), new ActiveSubscriber<Response<CaptchaPicResult>>(this) {
            @Override
            protected void _onNext(Response<CaptchaPicResult> response) {
                // The image and its token are stored from the same response, so the stored token
                // matches the picture on screen.
                mIvCatchaPic.setImageBitmap(BitmapUtils.decodeBase64ToBitmap(response.getData().captchaBase64));
                mCaptchaToken = response.getData().captchaToken;
            }

            @Override
            protected void _onError(ErrorResponse response) {
                super._onError(response);
                TempUtils.show(response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    @OnClick({R.id.iv_catcha_pic, R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_catcha_pic:
                getCaptchaPicHttp();
                break;
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_ok:
                // With fewer than 4 characters the dialog stays open and shows a hint; with 4 or
                // more it closes and sends the text and the current token.
                if (mInputCode.length() < 4) {
                    TempUtils.show("请输入4位有效验证码");
                    return;
                }
                dismissDialog();
                callbackActivity(1, mInputCode.getText().toString(), mCaptchaToken);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_catcha_picture;
    }

    @Override
    public void onStartProgress() {
        mSkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndProgress() {
        mSkView.setVisibility(View.GONE);
        // The input row becomes visible only once a load has ended.
        mLayoutInput.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isDestroy() {
        // Always reports not destroyed; setRequestControll below ignores its argument.
        return false;
    }

    @Override
    public void setRequestControll(RequestControll requestControll) {

    }
}
