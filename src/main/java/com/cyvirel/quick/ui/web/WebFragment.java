/*
 * Shows a ProgressWebView and a ProgressBar from the layout, loading a URL or HTML string passed
 * in through arguments. initView registers the fragment as the view's progress and title listener,
 * runs the initWebView hook, then loads. Progress drives the bar, and titles go to the host
 * activity when it implements TitleFromWebListener, which is picked up in onAttach. Destroying the
 * fragment destroys the WebView.
 */
package com.cyvirel.quick.ui.web;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.fragment.BaseFragment;

/**
 * 用于加载WebView的Fragment
 */

public class WebFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ProgressWebView.LoadProgressListener,ProgressWebView.WebTitleListener{

    public static final String KEY_WEB_URL = "intent.extra.web.url";
    public static final String KEY_WEB_DATA = "intent.extra.web.data";

    private String mUrl;
    private String mData;
    ProgressWebView mWebview;
    ProgressBar mProgressBar;

    private TitleFromWebListener mTitleListener;

    @Override
    protected void initArguments(@Nullable Bundle bundle, Bundle state) {
        super.initArguments(bundle, state);
        mUrl = bundle.getString(KEY_WEB_URL);
        mData = bundle.getString(KEY_WEB_DATA);
    }

    /**
     * Either value may be null; when both are given the URL wins, because ProgressWebView.load
     * checks it first.
     */
    public static WebFragment getInstance(String url, String data){
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WEB_URL,url);
        bundle.putString(KEY_WEB_DATA,data);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mProgressBar = view.findViewById(R.id.progressbar);
        mWebview = view.findViewById(R.id.webview);
        // 加载进度监听
        mWebview.setWebLoadProgressListener(this);
        mWebview.setWebTitleListener(this);
        initWebView(mWebview);
        loadWebView(mUrl);
    }

    /**
     * 设置自定义规则
     */
    protected void initWebView(WebView webview){

    }

    /**
     * 加载WebView
     * @param url 加载地址
     */
    public void loadWebView(String url){
        mWebview.setUrl(url);
        mWebview.setData(mData);
        mWebview.load();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null!= context && context instanceof  TitleFromWebListener){
            mTitleListener = (TitleFromWebListener) context;
        }
    }

    /**
     *  标题监听接口
     */
    public interface TitleFromWebListener{
        void onTitleFromWeb(String title);
    }

    @Override
    public void receiveWebViewTitle(String title) {
        if (null!=mTitleListener){
            mTitleListener.onTitleFromWeb(title);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);

        if (progress == mProgressBar.getMax()) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        mWebview.reloadCurrentPage();
    }

    @Override
    public void onDestroy() {
        // Child views are removed before destroy, and both happen before the superclass teardown.
        mWebview.removeAllViews();
        mWebview.destroy();
        super.onDestroy();
    }


    /**
     * 返回处理
     */
    public void back() {
        if (null != mWebview && mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 是否已经后退到最后一页
     */
    public boolean isLastWebPage() {
        return !mWebview.canGoBack();
    }

    public ProgressWebView getmWebview() {
        return mWebview;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmData() {
        return mData;
    }

}
