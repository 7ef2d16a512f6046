/*
 * Keeps each link navigation inside the same WebView by never overriding URL loading.
 */
package com.cyvirel.quick.ui.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 默认的WebViewClient,重写了URL处理,由WebView自身加载
 */
public class DefaultWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
