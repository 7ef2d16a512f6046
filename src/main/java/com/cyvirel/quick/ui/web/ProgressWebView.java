/*
 * A WebView that configures itself when constructed, loads either a URL or an HTML string, reports
 * progress and title to optional listeners, and lets native code call named JavaScript functions.
 * Each constructor runs init, which points a ProgressWebChromeClient back at this view, so
 * progress events reach the listeners through onProgressChanged. An AndroidJSBridge is exposed to
 * page script as jsBridge, with this view as its NativeCallJscript, so bridge actions answer
 * through nativeCallJscript. Callers set the URL or data first, then call load.
 */
package com.cyvirel.quick.ui.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.ui.web.js.AndroidJSBridge;

/**
 自定义WebView，集成JSBridge，Android与Javascript交互，支持互相调用
 *
 */

public class ProgressWebView extends LollipopFixedWebView implements ProgressWebChromeClient.OnProgressChangedListener,
        AndroidJSBridge.NativeCallJscript {
    protected String mTag = getClass().getSimpleName();

    /**
     * Source for load; a non-empty URL takes priority over mData.
     */
    private String mUrl;
    private String mData;

    private WebTitleListener mTitleListener;
    private LoadProgressListener mProgressListener;
    private AndroidJSBridge mJsBridge;


    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING = "UTF-8";
    private static final String JAVASCRIPT = "javascript: ";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init(context);
    }

    /**
     * 加载URL地址
     *
     * @param url 加载项
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }


    /**
     * 静态HTML数据
     *
     * @param data 静态数据
     */
    public void setData(String data) {
        this.mData = data;
    }

    /**
     * 加载URL地址或者加载静态数据
     */
    public void load() {
        // Nothing loads when both mUrl and mData are null or empty. The HTML string is passed as
        // text/html in UTF-8, with no base URL and no history URL.
        if (!TextUtils.isEmpty(mUrl)) {
            // URL
            loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(mData)) {
            // static HTML source
            loadDataWithBaseURL(null, mData, MIME_TYPE, ENCODING, null);
        }
    }

    /**
     * 重新加载当前WebView
     */
    public void reloadCurrentPage() {
        reload();
    }

    /**
     * 构造函数初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        setVerticalScrollBarEnabled(true);
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings mWebSettings = getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // 支持viewport并按概览模式加载页面
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        // 是否可以缩放
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, an https page may load some insecure subresources under WebView's
            // compatibility rules instead of having all of them blocked.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // 设置WebChromeClient类
        ProgressWebChromeClient mWebChromeClient = new ProgressWebChromeClient()
                .setOnProgressChangedListener(this);

        // 设置WebViewClient类
        WebViewClient mWebViewClient = new DefaultWebViewClient();

        setWebChromeClient(mWebChromeClient);
        setWebViewClient(mWebViewClient);

        // 添加JSBridge模块
        mJsBridge = new AndroidJSBridge();
        mJsBridge.setNativeCallJscript(this);
        addJavascriptInterface(mJsBridge, "jsBridge");
    }


    @Override
    public void onProgressChanged(int progress) {
        // 当进度改变的时候
        if(null != mTitleListener){
            mTitleListener.receiveWebViewTitle(getTitle());
        }
        if(null!= mProgressListener){
            mProgressListener.onProgressChanged(progress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks page history first and consumes the event; with no history left,
        // normal key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void nativeCallJscript(final String methodName, final String args,
                                  Runnable runnable) {
        if (getContext() == null) {
            return;
        }
        if (!TextUtils.isEmpty(methodName))
            this.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(mTag, "onJSCallback" + JAVASCRIPT + methodName + "("
                            + args + ")");
                    // args is escaped and wrapped in single quotes, so the function always
                    // receives one string; a null args arrives as the text null.
                    loadUrl(JAVASCRIPT + methodName + "('" + escapeJsString(args) + "')");
                }
            });
        if (runnable != null) {
            this.post(runnable);
        }
    }

    /**
     * Each backslash, quote, double quote, percent sign, control character below 0x20 and the two
     * Unicode line separators becomes a backslash, u and four hex digits. ORing with 0x10000
     * forces five hex digits and substring(1) keeps the low four; for example, a single quote 0x27
     * gives 10027, then 0027.
     */
    private static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c < 0x20
                    || c == 0x2028 || c == 0x2029) {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 标题监听接口
     */
    public interface WebTitleListener{
        void receiveWebViewTitle(String title);
    }

    public ProgressWebView setWebTitleListener(WebTitleListener webTitleListener){
        this.mTitleListener = webTitleListener;
        return this;
    }

    /**
     * 加载进度监听接口
     */
    public interface LoadProgressListener{
        void onProgressChanged(int progress);
    }

    public ProgressWebView setWebLoadProgressListener(LoadProgressListener loadProgressListener){
        this.mProgressListener = loadProgressListener;
        return this;
    }
}
