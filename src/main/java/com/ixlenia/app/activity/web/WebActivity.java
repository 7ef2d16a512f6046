/*
 * Shows a web page under a toolbar. open() puts a title and URL into an Intent, initData reads
 * them back, and initView sets the toolbar title and hosts a WebFragment for the URL. The hardware
 * back key goes to the fragment, while back() leads to the activity's ordinary back handling.
 */
package com.ixlenia.app.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.widget.HwToolbar2;
import com.cyvirel.quick.ui.web.WebFragment;

public class WebActivity extends HwActivity {
    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;
    private WebFragment mWebFragment;
    private String mTitle;
    private String mUrl;

    /**
     * Always returns true; the value does not report whether the activity actually started.
     */
    public static boolean open(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        setTransparentForWindow();

        // A null or empty title leaves the toolbar text from the layout unchanged.
        if (!TextUtils.isEmpty(mTitle)) {
            mToolbar.setTitleText(mTitle);
        }
        mWebFragment = WebFragment.getInstance(mUrl, null);
        showFragment(mWebFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * onKeyDown consumes every back key-down, so this call is the only route to the normal back
     * behaviour.
     */
    public void back() {
        super.onBackPressed();
    }

    /**
     * WebView 返回键返回上一级页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is taken over; key-up and all other keys fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mWebFragment.back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
