/*
 * Shows a frameless confirmation dialog with a title, a message and up to two buttons, built from
 * arguments stored by the getInstance factories. initArguments copies the bundle into fields and
 * initView applies them: the button texts that are present decide which buttons are visible, and
 * str-isCenter picks centered or left-aligned message text. Either button dismisses the dialog and
 * calls callbackActivity with code 6, passing 0 for cancel or -1 for OK, plus the optional targets
 * from setTarget and setTarget2.
 */
package com.ixlenia.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.FillUtils;

public class TipsDialog extends ScaleDialog {
    /**
     * Stores no button texts, so both buttons keep their layout text and stay visible, and the
     * message is centered.
     */
    public static TipsDialog getInstance(String title, String mContent) {
        TipsDialog instance = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("str-title", title);
        bundle.putString("str-content", mContent);
        bundle.putBoolean("str-isCenter", true);
        instance.setArguments(bundle);
        return instance;
    }

    public static TipsDialog getInstance(String title, String mContent, String leftText, String rightText) {
        TipsDialog instance = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("str-title", title);
        bundle.putString("str-content", mContent);
        bundle.putString("str-leftBtn", leftText);
        bundle.putString("str-rightBtn", rightText);
        bundle.putBoolean("str-isCenter", true);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The only factory that can turn off centering; isCenter is unboxed by putBoolean, so passing
     * null throws NullPointerException.
     */
    public static TipsDialog getInstance(String title, String mContent, String leftText, String rightText,Boolean isCenter) {
        TipsDialog instance = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("str-title", title);
        bundle.putString("str-content", mContent);
        bundle.putString("str-leftBtn", leftText);
        bundle.putString("str-rightBtn", rightText);
        bundle.putBoolean("str-isCenter", isCenter);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Both setters write into the bundle created by a factory, so they must run after getInstance;
     * their values are read only when a button is clicked.
     */
    public TipsDialog setTarget(String target) {
        getArguments().putString("tips-dialog-target", target);
        return this;
    }

    /**
     * If this is never called, getInt returns 0 for the target at click time.
     */
    public TipsDialog setTarget2(int target) {
        getArguments().putInt("tips-dialog-target2", target);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tips;
    }

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.tv_cancel)
    Button mTvCancel;

    @BindView(R.id.tv_ok)
    Button mTvOk;

    String mTitle;
    String mContent;
    String mLeftBtnText;
    String mRightBtnText;
    Boolean mIsCenter;

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);
        mTitle = arguments.getString("str-title");
        mContent = arguments.getString("str-content");
        mLeftBtnText = arguments.getString("str-leftBtn");
        mRightBtnText = arguments.getString("str-rightBtn");
        mIsCenter = arguments.getBoolean("str-isCenter");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // When the bundle has no boolean-cancelable entry, the default of true lets back press and
        // outside touches close the dialog; both calls read the same key, so they always agree.
        setCancelable(getArguments().getBoolean("boolean-cancelable", true));
        getDialog().setCanceledOnTouchOutside(getArguments().getBoolean("boolean-cancelable", true));
        FillUtils.fillTxt2TextView(mTvTitle, mTitle);
        FillUtils.fillTxt2TextView(mTvContent, mContent);

        // Both texts set shows both buttons, only the left text hides OK, only the right text
        // hides cancel, and neither leaves both visible with their layout text; e.g. a null
        // leftText with rightText "Got it" shows a single OK button that reads Got it.
        if (mLeftBtnText != null && mRightBtnText != null) {
            mTvCancel.setText(mLeftBtnText);
            mTvOk.setText(mRightBtnText);
        } else if (mLeftBtnText != null) {
            mTvCancel.setText(mLeftBtnText);
            mTvOk.setVisibility(View.GONE);
        } else if (mRightBtnText != null) {
            mTvOk.setText(mRightBtnText);
            mTvCancel.setVisibility(View.GONE);
        }

        // Every factory stores str-isCenter, so this is true unless the five-argument factory was
        // given false.
        if (mIsCenter){
            mTvContent.setGravity(Gravity.CENTER);
        }else {
            mTvContent.setGravity(Gravity.LEFT);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismissDialog();
                // The third argument is null and the fourth is 0 when setTarget or setTarget2 was
                // not called.
                callbackActivity(6, 0, getArguments().getString("tips-dialog-target"), getArguments().getInt("tips-dialog-target2"));
                break;
            case R.id.tv_ok:
                dismissDialog();
                callbackActivity(6, -1, getArguments().getString("tips-dialog-target"), getArguments().getInt("tips-dialog-target2"));
                break;
        }
    }
}
