/*
 * Asks the server for a newer app version and, when there is one, shows it in a dialog-styled
 * activity that sends the user to a store or download link. checkUpgrade decides whether to open,
 * open serialises the version info into the Intent, initData parses it back, and initView lays out
 * the text and buttons. A forced update (forceRefresh) hides cancel, blocks back and outside
 * touches, and keeps the dialog up after OK. Cancel stores the version as ignored, so later silent
 * checks skip it.
 */
package com.ixlenia.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.dialog.model.AppVersionInfo;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.ixlenia.app.utils.TempUtils;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.FillUtils;
import com.cyvirel.quick.base_library.utils.android.IntentUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

/**
 * 版本升级提示
 */
public class AppUpgradeDialogActivity extends HwActivity {

    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.tv_cancel)
    Button mTvCancel;

    @BindView(R.id.tv_ok)
    Button mTvOk;

    AppVersionInfo mAppVersionInfo;

    /**
     * When showTips is true the user asked for the check: any newer version opens the dialog, and
     * every other outcome shows a toast. When it is false the check stays silent and opens only
     * for a version above the last ignored one.
     */
    public static void checkUpgrade(boolean showTips) {
        HttpUtil.request(Api.checkVersionUpdate(), new ActiveSubscriber<Response<AppVersionInfo>>(null) {
            @Override
            protected void _onNext(Response<AppVersionInfo> response) {
                if (response.getData() == null) {
                    return;
                }
                AppVersionInfo info = response.getData();
                if (info.hasNewVersion && info.latestVersion != null) {
                    if (showTips) {
                        open(info);
                    } else {
                        String ignoreVersion = SpfManager.getInstance().getValue(AppPrefKey.LOCAL_IGNORE_VERSION);
                        // Compares dot-separated components numerically, e.g. "2.10.0" > "2.9.5".
                        if (compareVersion(info.latestVersion, ignoreVersion) > 0) {
                            open(info);
                        }
                    }
                } else {
                    if (showTips) {
                        TempUtils.show("当前已经是最新版本!");
                    }
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (showTips) {
                    TempUtils.show(response.getErrorMsg());
                }
            }
        });
    }

    /**
     * Missing trailing parts count as "0", so "1.2" equals "1.2.0". A part that is not a number is
     * compared as a string: "1.0-beta" against "1.0" compares "0-beta" with "0" and returns a
     * positive value.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static boolean open(AppVersionInfo info) {
        // The context comes from ContextHolder rather than from a caller; when ContextHolder holds
        // none, nothing opens and the method returns false.
        Context context = ContextHolder.getInstance().getContext();
        if (context == null) {
            return false;
        }
        final Intent intent = new Intent(context, AppUpgradeDialogActivity.class);
        // NEW_TASK is needed because the held context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The info travels as a JSON string and is parsed back in initData.
        intent.putExtra("json-version", JsonUtils.write(info));
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mAppVersionInfo = JsonUtils.read(intent.getStringExtra("json-version"), AppVersionInfo.class);
    }


    @Override
    protected boolean isBreakInitView() {
        // A missing or unparsable payload finishes the activity and returns true, the signal to
        // stop building the view, so the view code below reads mAppVersionInfo without null
        // checks.
        if (mAppVersionInfo == null) {
            finish();
            return true;
        }
        return false;
    }


    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        this.setFinishOnTouchOutside(!mAppVersionInfo.forceRefresh);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Fixes the window width at 280 dp, converted by DensityUtils with its adapter scaling.
        layoutParams.width = DensityUtils.dip2pxWithAdpater(280);
        this.getWindow().setAttributes(layoutParams);

        mTvVersion.setText("最新版本号：" + mAppVersionInfo.latestVersion);
        FillUtils.fillTxt2TextView(mTvContent, mAppVersionInfo.description);
        mTvCancel.setVisibility(mAppVersionInfo.forceRefresh ? View.GONE : View.VISIBLE);
        mTvOk.setOnClickListener(v -> {
            startAppStore(mAppVersionInfo.channelUrl);
            // In a forced update the dialog stays open after OK, so the user cannot get past it.
            if (!mAppVersionInfo.forceRefresh) {
                finish();
                overridePendingTransition(0, R.anim.tips_dialog_dismiss);
            }
        });
    }


    private void startAppStore(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Opens a fixed download page in a browser instead when no app can handle the URL or
            // building the Intent throws.
            if (IntentUtils.isIntentResolvable(this, intent)) {
                startActivity(intent);
            } else {
                TempUtils.openBrowser(this, "https://www.vendor.example/client");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TempUtils.openBrowser(this, "https://www.vendor.example/client");
        }
    }

    @Override
    protected void superOnCreateAffter(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_upgrade;
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        // Records this version as ignored; a later silent checkUpgrade opens only for a higher
        // one.
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IGNORE_VERSION, mAppVersionInfo.latestVersion);
        finish();
        overridePendingTransition(0, R.anim.tips_dialog_dismiss);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing during a forced update.
        if (mAppVersionInfo.forceRefresh) {
            return;
        } else {
            super.onBackPressed();
        }
    }
}
