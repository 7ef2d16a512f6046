/*
 * Forwards the WebView's page-load progress to one optional listener; this is the only Chrome
 * client hook overridden here.
 */
package com.cyvirel.quick.ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度的WebChromeClient
 */
public class ProgressWebChromeClient extends WebChromeClient {

    private OnProgressChangedListener mOnProgressChangedListener;

    /**
     * Replaces any earlier listener, and null silences callbacks. Returns this so it can be
     * chained after the constructor.
     */
    public ProgressWebChromeClient setOnProgressChangedListener(OnProgressChangedListener listener) {
        mOnProgressChangedListener = listener;
        return this;
    }

    /**
     * 进度监听
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //callback
        if(null!= mOnProgressChangedListener){
            mOnProgressChangedListener.onProgressChanged(newProgress);
        }
    }

}
