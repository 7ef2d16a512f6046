/*
 * Lets a logged-in user edit their display name. open starts the screen for a result, initData
 * reads the current name from the intent extra, and initView puts that name in the field with the
 * cursor at its end. Pressing the keyboard's Done action or the confirm button runs checkName,
 * which validates the text locally and only then calls updateHttp. A successful update hands the
 * server's returned name back to the caller under the "str-result" extra with RESULT_OK and
 * finishes. A failure keeps the screen open and shows the server's message.
 */
package com.ixlenia.app.activity.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.HwToolbar2;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     explain : 名称
 * </pre>
 */
public class UpdateNameActivity extends HwActivity {

    @BindView(R.id.toolbar)
    HwToolbar2 mHwToolbar;
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.tv_name_confirm)
    TextView mTvNameConfirm;
    private String mCurrentName;

    /**
     * Returns false without starting anything when LoginActivity.checkLogin reports no login.
     * Otherwise the screen starts with request code 11, so the caller's onActivityResult must
     * match 11 to read the "str-result" extra set in updateHttp.
     */
    public static boolean open(Activity activity, String name) {
        if (!LoginActivity.checkLogin(activity)) {
            return false;
        }
        Intent intent = new Intent(activity, UpdateNameActivity.class);
        intent.putExtra("str-name", name);
        activity.startActivityForResult(intent, 11);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mCurrentName = intent.getStringExtra("str-name");
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        setTransparentForWindow();
        watchKeyboardState(true);
        setKeepFocusId(R.id.et_group_name, R.id.iv_clear_account, R.id.tv_name_confirm);
        mEtAccount.setText(mCurrentName);
        // Places the cursor after the last character so typing appends to the prefilled name; this
        // relies on initData having set mCurrentName first.
        mEtAccount.setSelection(mCurrentName.length());
        // Returning true for the Done action consumes it, so the keyboard does not also run its
        // own Done handling; other actions fall through.
        mEtAccount.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                checkName();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onFirstStart() {
        super.onFirstStart();
        showKeyboardDelay(mEtAccount, this, 300L);
    }

    @OnClick({R.id.iv_clear_account, R.id.tv_name_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_account:
                mEtAccount.setText("");
                break;
            case R.id.tv_name_confirm:
                checkName();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_name;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkName() {
        // Accepts 1 to 12 characters drawn from the CJK unified ideograph range, Latin letters,
        // digits and the hyphen. An empty field can never satisfy the {1,12} count, so it always
        // gets the toast instead of a request.
        if (MatcherUtils.isMatchPattern(mEtAccount.getText().toString(), "[\\u4e00-\\u9fa5a-zA-Z0-9\\-]{1,12}")) {
            updateHttp();
        } else {
            Toast.makeText(this, "昵称不符合", Toast.LENGTH_SHORT).show();
        }
    }

    public void updateHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("userName", mEtAccount.getText().toString());
        HttpUtil.request(Api.updateUserInfo(map, true),
                new ActiveSubscriber<Response<AccountModel>>(new LoadingDialogComponent(this)) {
                    @Override
                    protected void _onNext(Response<AccountModel> response) {
                        // Both callbacks return early once the activity is destroyed, so
                        // setResult, finish and the snackbar never run on a dead screen. The
                        // returned name comes from the response data rather than the field text,
                        // so the caller receives what the server stored.
                        if (isDestroy()) return;
                        Intent intent = new Intent();
                        intent.putExtra("str-result", response.getData().userName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void _onError(ErrorResponse e) {
                        if (isDestroy()) return;
                        SnackbarUtils.show(UpdateNameActivity.this, e.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }
}
