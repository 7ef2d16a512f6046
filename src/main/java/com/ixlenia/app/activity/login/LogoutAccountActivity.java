/*
 * Screen where a logged-in user confirms a request to Api.logoutAccount. open refuses to start it
 * unless LoginActivity.checkLogin passes. The button shows a confirmation TipsDialog, and the
 * dialog's answer comes back through onDialogCallback, which sends the request and opens
 * MainActivity when it succeeds.
 */
package com.ixlenia.app.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.SnackbarUtils;

public class LogoutAccountActivity extends HwActivity implements HwDialog.OnDialogCallback {

    /**
     * Returns false without starting anything when checkLogin fails, so callers can tell whether
     * the screen opened.
     */
    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        context.startActivity(new Intent(context, LogoutAccountActivity.class));
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout_account;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        setTransparentForWindow();
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        showDialog(TipsDialog.getInstance("账号注销", "是否确认注销账号？"));
    }

    @Override
    public void onDialogCallback(int action, Object... params) {
        // Only action 6 together with the positive button sends the request; any other action or
        // button is ignored. params[0] is cast to int, so it must be a boxed Integer.
        if (action == 6 && ((int) params[0]) == Dialog.BUTTON_POSITIVE) {
            HttpUtil.request(Api.logoutAccount(), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
                @Override
                protected void _onNext(Response response) {
                    MainActivity.open(LogoutAccountActivity.this);
                }

                @Override
                protected void _onError(ErrorResponse response) {
                    // Base error handling runs first, then the server's message is shown on a
                    // snackbar.
                    super._onError(response);
                    SnackbarUtils.show(LogoutAccountActivity.this, response.getErrorMsg());
                }
            }, mLifecycleSubject);
        }
    }
}
