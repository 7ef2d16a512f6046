/*
 * About screen that shows a fixed version string, starts an upgrade check on demand, and opens the
 * user terms, privacy and distribution pages in WebActivity. HwActivity drives setup through
 * getLayoutId and initView. The click handler is wired to the four tappable views by the matching
 * binding class.
 */
package com.ixlenia.app.activity.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.web.WebActivity;
import com.ixlenia.app.dialog.AppUpgradeDialogActivity;

/**
 * 关于。
 */

public class AboutActivity extends HwActivity {

    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.view_notify)
    View mViewNotify;
    /**
     * Starts the screen from any context without a login check and always reports true.
     */
    public static boolean open(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
        return true;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();
        // The version shown is a literal, so it has to be edited by hand when the app version
        // changes.
        mTvVersion.setText("1.0.2");
    }

    @OnClick({R.id.layout_check_version,R.id.tv_use_protocol,R.id.tv_private_protocol,R.id.tv_distribution_protocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_check_version:
                AppUpgradeDialogActivity.checkUpgrade(true);
                break;
            case R.id.tv_use_protocol:
                // Each protocol entry opens the same web screen with its own title and page
                // address.
                WebActivity.open(this, "用户使用协议", "https://www.app-site.example/protocal/user/terms");
                break;
            case R.id.tv_private_protocol:
                WebActivity.open(this, "用户隐私政策", "https://www.app-site.example/protocal/user/privacy");
                break;
            case R.id.tv_distribution_protocol:
                WebActivity.open(this, "用户分销协议", "https://www.app-site.example/protocal/user/distribution");
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
