/*
 * Shows a "get captcha" label that, once the caller starts it, is swapped for a 30-second
 * countdown label that updates once per second. A click anywhere on the view reaches the
 * listener's onCaptchaClick only while no countdown runs. The view never starts counting by
 * itself, so the caller must call startCountdown. When the timer ends it notifies onCaptchaFinish,
 * and resetInitState brings the label back; mIsCounting is the flag that bindView, onClick and the
 * timer all read.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlenia.app.R;

import java.util.concurrent.TimeUnit;

/**
 * 获取验证码的自定義控件.
 */
public class CaptchaTextView extends FrameLayout implements View.OnClickListener {

    private static final long COUNTDOWN_DURATION = 30 * 1000;
    private static final long COUNTDOWN_INTERVAL = 1000;
    private TextView mTvGetCaptcha;
    private TextView mTvCountdown;
    private MyCountdown mMyCountdown;
    /**
     * True between startCountdown and resetInitState; it decides which label bindView shows and
     * whether clicks are forwarded.
     */
    private boolean mIsCounting;

    private OnGetCaptchaClickListener mOnGetCaptchaClickListener;

    public CaptchaTextView(Context context) {
        this(context, null);
    }

    public CaptchaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_captcha, this);
        mTvGetCaptcha = (TextView) findViewById(R.id.tv_get_captcha);
        mTvCountdown = (TextView) findViewById(R.id.tv_captcha_countdown);
        // The timer must exist before resetInitState, which cancels it, and both labels must be
        // found first because bindView toggles them.
        mMyCountdown = new MyCountdown(COUNTDOWN_DURATION, COUNTDOWN_INTERVAL);
        resetInitState();
        setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Both labels are kept in the same enabled state as the container.
        mTvGetCaptcha.setEnabled(enabled);
        mTvCountdown.setEnabled(enabled);
    }

    /**
     * 设置初始显示的文本.
     *
     * @param text 文本内容
     */
    public void setInitText(String text) {
        // Null or empty text is ignored, so the layout's default label stays.
        if (!TextUtils.isEmpty(text)) {
            mTvGetCaptcha.setText(text);
        }
    }


    private void bindView() {
        if (mIsCounting) {
            mTvGetCaptcha.setVisibility(GONE);
            mTvCountdown.setVisibility(VISIBLE);
        } else {
            mTvGetCaptcha.setVisibility(VISIBLE);
            mTvCountdown.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (mOnGetCaptchaClickListener != null && !mIsCounting) {
            mOnGetCaptchaClickListener.onCaptchaClick();
        }
    }

    public void startCountdown() {
        mIsCounting = true;
        bindView();
        mMyCountdown.start();
    }

    public void resetInitState() {
        mIsCounting = false;
        bindView();
        // Cancelling also drops the pending onFinish, so onCaptchaFinish is not reported for a
        // countdown that was reset early.
        mMyCountdown.cancel();
    }

    public boolean isCounting() {
        return mIsCounting;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view leaves the window, so the timer no longer writes to the
        // detached label.
        mMyCountdown.cancel();
    }

    class MyCountdown extends CountDownTimer {
        public MyCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Context context = getContext();
            if (context == null) {
                mMyCountdown.cancel();
            }
            // toSeconds truncates, so 29,999 ms left shows "29s".
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            mTvCountdown.setText(seconds + "s");
        }

        @Override
        public void onFinish() {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // The mIsCounting check keeps onCaptchaFinish from firing when the countdown was
            // already reset.
            if (mOnGetCaptchaClickListener != null && mIsCounting) {
                mOnGetCaptchaClickListener.onCaptchaFinish();
            }
            resetInitState();
        }
    }

    public void setOnGetCaptchaClickListener(OnGetCaptchaClickListener onGetCaptchaClickListener) {
        mOnGetCaptchaClickListener = onGetCaptchaClickListener;
    }

    public interface OnGetCaptchaClickListener {

        void onCaptchaClick();

        void onCaptchaFinish();
    }
}
