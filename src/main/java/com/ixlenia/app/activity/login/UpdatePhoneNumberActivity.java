/*
 * Shows the logged-in user's phone number as formatted by TempUtils.showPhoneNumber. The next
 * button opens UpdatePhoneNumberStep1Activity and finishes this screen, so going back does not
 * return here.
 */
package com.ixlenia.app.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.TempUtils;

public class UpdatePhoneNumberActivity extends HwActivity {

    /**
     * Returns false without starting the screen unless LoginActivity.checkLogin passes.
     */
    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        context.startActivity(new Intent(context, UpdatePhoneNumberActivity.class));
        return true;
    }

    @BindView(R.id.input_phone)
    TextInputEditText mInputPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone_number;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        setTransparentForWindow();
        // The field shows the value returned by TempUtils.showPhoneNumber rather than the raw
        // mobile string.
        mInputPhone.setText(TempUtils.showPhoneNumber(SessionManager.getInstance().mAccount.mobile));
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        UpdatePhoneNumberStep1Activity.open(this);
        this.finish();
    }
}
