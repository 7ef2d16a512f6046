/*
 * Bottom-sheet dialog with two action buttons and a cancel button. The first two send code 14 to
 * callbackActivity with 1 or 2, and every button then dismisses the dialog.
 */
package com.ixlenia.app.activity.timeline;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.dialog.SlideBottomDialog;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

public class FriendOperationDialog extends SlideBottomDialog {

    /**
     * The bundle is empty; it only makes getArguments return a non-null bundle.
     */
    public static FriendOperationDialog getInstance() {
        FriendOperationDialog dialog = new FriendOperationDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @BindView(R.id.btn_one)
    TextView mBtnOne;
    @BindView(R.id.btn_tow)
    TextView mBtnTow;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        mBtnOne.setText("删除好友");
        mBtnOne.setTextColor(ResourceUtils.getColor(R.color.red_FF4343));
        mBtnTow.setText("移入黑名单");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_operation;
    }

    @OnClick({R.id.btn_one, R.id.btn_tow, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_one:
                callbackActivity(14, 1);
                break;
            case R.id.btn_tow:
                callbackActivity(14, 2);
                break;
            case R.id.btn_cancel:
                break;
        }
        dismissDialog();
    }
}
