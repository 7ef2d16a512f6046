/*
 * Account settings screen for a logged-in user that shows avatar, phone, name, sex and birthday
 * from SessionManager's account and lets each be changed. An avatar change goes through a picture
 * picker, uploads the file, then saves the returned value as headPic. Sex and birthday come back
 * through onDialogCallback and are saved by uploadUserInfo, while name and phone changes open
 * other screens. A saved reply redraws the view with the returned account, and RxBus string events
 * redraw it from the session. Logout clears the session and closes the screen whether or not the
 * request succeeds.
 */
package com.ixlenia.app.activity.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.ForgotPwdOneActivity;
import com.ixlenia.app.activity.login.InitialPwdActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.login.UpdatePhoneNumberActivity;
import com.ixlenia.app.dialog.DatePickerDialog;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.ItemPickerDialog;
import com.ixlenia.app.dialog.PicturePickerDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 账户设置。
 */

public class AccountSettingActivity extends HwActivity implements HwDialog.OnDialogCallback {
    /**
     * Picker labels indexed by the stored sex value, so 0, 1 and 2 select the three entries in
     * order.
     */
    private String[] sex = new String[]{"保密", "男", "女"};
    @BindView(R.id.iv_avatar)
    ShapeableImageView mIvMinePhoto;
    @BindView(R.id.tv_user_number)
    TextView mTvMineAccount;
    @BindView(R.id.tv_user_name)
    TextView mTvMineName;
    @BindView(R.id.tv_sex_mine)
    TextView mTvSexMine;
    @BindView(R.id.tv_app_version)
    TextView mTvAppVersion;
    @BindView(R.id.tv_birthday_mine)
    TextView mTvBirthDay;

    /**
     * Set when a refresh event arrives while isDestroy() is true; onStart consumes it and redraws
     * once.
     */
    boolean isNeedRefresh;

    /**
     * Returns false and starts nothing when LoginActivity.checkLogin fails; otherwise it opens the
     * screen and returns true.
     */
    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        context.startActivity(new Intent(context, AccountSettingActivity.class));
        return true;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();
        // Paired with unregister in onDestroy, so the bus stops calling this activity once it is
        // gone.
        RxBus.get().register(this);
        showAccount(SessionManager.getInstance().mAccount);
        mTvAppVersion.setText("V1.0.2");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before redrawing, so each pending refresh is shown only once.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            showAccount(SessionManager.getInstance().mAccount);
        }
    }

    @Subscribe
    public void receiveEventBus(String value) {
        // Only the string 1 triggers a redraw; any other string event on the bus is ignored.
        if (value.equals("1")) {
            if (isDestroy()) {
                isNeedRefresh = true;
            } else {
                showAccount(SessionManager.getInstance().mAccount);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * account must be non-null. The phone line keeps its previous text when mobile is empty, while
     * name, sex and birthday are always overwritten, even with null.
     */
    private void showAccount(AccountModel account) {
        PicassoUtils.showCacheImage(account.headPic, mIvMinePhoto, R.drawable.icon_head_default);
        if (!CheckUtils.isEmpty(account.mobile)) {
            mTvMineAccount.setText(TempUtils.showPhoneNumber(account.mobile));
        }
        mTvMineName.setText(account.userName);
        mTvSexMine.setText(account.getSex());
        mTvBirthDay.setText(account.birthday);
    }

    @OnClick({R.id.iv_avatar, R.id.ll_mine_photo, R.id.ll_mine_name, R.id.ll_mine_sex, R.id.ll_mine_birthday, R.id.tv_account_safe, R.id.tv_about_app, R.id.tv_app_version, R.id.tv_exit_login, R.id.layout_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.ll_mine_photo:
                // The picked file goes to uploadFile, which uploads it and saves the avatar in one
                // request chain.
                showDialog(PicturePickerDialog.getInstance(true).setListener(file -> {
                    uploadFile(file);
                }));
                break;
            case R.id.layout_phone:
                UpdatePhoneNumberActivity.open(this);
                break;
            case R.id.ll_mine_name:
                UpdateNameActivity.open(this, SessionManager.getInstance().mAccount.userName);
                break;
            case R.id.ll_mine_birthday:
                // getText() is checked for null before the current birthday text is trimmed and
                // handed to the picker.
                showDialog(DatePickerDialog.getInstance(null, mTvBirthDay.getText() == null ? null : mTvBirthDay.getText().toString().trim(), null, null));
                break;
            case R.id.ll_mine_sex:
                //性别
                if (CheckUtils.isEmpty(SessionManager.getInstance().mAccount.sex)) {
                    // With no stored sex the picker starts at position 0. Otherwise sex must be a
                    // numeric string, because parseInt throws on anything else, and its value
                    // becomes the picker position.
                    showDialog(ItemPickerDialog.getInstance(sex, 0));
                } else {
                    int position = Integer.parseInt(SessionManager.getInstance().mAccount.sex);
                    showDialog(ItemPickerDialog.getInstance(sex, position));
                }
                break;
            case R.id.tv_about_app:
                AboutActivity.open(this);
                break;
            case R.id.tv_account_safe:
                //账号安全
                if (SessionManager.getInstance().mAccount.isInitialPswd()) {
                    //初始化密码
                    InitialPwdActivity.open(this);
                } else {
                    ForgotPwdOneActivity.openFromChangePaswd(this, false);
                }
                break;
            case R.id.tv_exit_login:
                // Both the success and the error path clear the session and finish, so the local
                // session ends even when the server call fails. The loading dialog and
                // mLifecycleSubject tie the request to this screen.
                HttpUtil.request(Api.logout(), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, true)) {
                    @Override
                    protected void _onNext(Response response) {
                        SessionManager.getInstance().logout();
                        finish();
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        SessionManager.getInstance().logout();
                        finish();
                    }
                }, mLifecycleSubject);
                break;
        }
    }

    /**
     * Sends one field change as a single-entry map. Success redraws the screen from the returned
     * account and failure shows the error in a snackbar. Both are skipped once the activity is
     * destroyed.
     */
    public void uploadUserInfo(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        HttpUtil.request(Api.updateUserInfo(map, true), new ActiveSubscriber<Response<AccountModel>>(new LoadingDialogComponent(this)) {
            @Override
            protected void _onNext(Response<AccountModel> response) {
                if (AccountSettingActivity.this.isDestroy()) return;
                showAccount(response.getData());
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (AccountSettingActivity.this.isDestroy()) return;
                SnackbarUtils.show(AccountSettingActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    public void uploadFile(File file) {
        // Chains two requests, making the upload's data the headPic field of a user update. A
        // failed upload skips the update and passes its error on as a Response of the same type,
        // so the chain keeps one result type.
        Observable<Response<AccountModel>> observable = Api.uploadFile(file).flatMap(response -> {
            if (response.success) {
                Map<String, Object> map = new HashMap<>();
                map.put("headPic", response.getData());
                return Api.updateUserInfo(map, true);
            } else {
                Response<AccountModel> errAccountModelResponse = response.copyErr2Response(new Response<AccountModel>());
                return Observable.just(errAccountModelResponse);
            }
        });
        // A loading dialog covers the whole chain, and results are handled as in uploadUserInfo.
        HttpUtil.request(observable, new ActiveSubscriber<Response<AccountModel>>(new LoadingDialogComponent(this, true)) {
            @Override
            protected void _onNext(Response<AccountModel> response) {
                if (AccountSettingActivity.this.isDestroy()) return;
                showAccount(response.getData());
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (AccountSettingActivity.this.isDestroy()) return;
                SnackbarUtils.show(AccountSettingActivity.this, response.getErrorMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK updates the name, read from the str-result extra;
        // other results are ignored.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            mTvMineName.setText(data.getStringExtra("str-result"));
        }
    }

    @Override
    public void onDialogCallback(int request, Object... values) {
        // Request 2 saves the string form of values[0] as sex, and request 3 saves it as birthday.
        // Any other request code does nothing.
        if (request == 2) {
            uploadUserInfo("sex", values[0].toString());
        } else if (request == 3) {
            uploadUserInfo("birthday", values[0].toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting;
    }
}
