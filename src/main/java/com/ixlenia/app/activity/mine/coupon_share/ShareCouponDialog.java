/*
 * Bottom-sliding dialog that offers three share choices and a cancel button, and reports the
 * chosen option back through callbackActivity.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.view.View;

import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.dialog.SlideBottomDialog;

public class ShareCouponDialog extends SlideBottomDialog {

    public static ShareCouponDialog getInstance() {
        return new ShareCouponDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_coupon;
    }

    @OnClick({R.id.btn_one, R.id.btn_cancel, R.id.btn_tow, R.id.btn_three})
    public void onClick(View view) {

        // Every button dismisses the dialog first, including cancel, which then reports nothing.
        // The other buttons pass code 17 with 1, 2 or 3.
        dismissDialog();
        switch (view.getId()) {

            case R.id.btn_one:
                callbackActivity(17, 1);
                break;
            case R.id.btn_tow:
                callbackActivity(17, 2);
                break;
            case R.id.btn_three:
                callbackActivity(17, 3);
                break;
            case R.id.btn_cancel:
                break;

        }
    }
}
