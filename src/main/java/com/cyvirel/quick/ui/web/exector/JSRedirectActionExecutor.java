/*
 * Redirect action whose JSON data holds a url; parseData keeps the first path segment only when
 * the url starts with the expected authority.
 */
package com.cyvirel.quick.ui.web.exector;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 处理JS的跳转请求
 */

public class JSRedirectActionExecutor extends JSActionExecutor {

    private static final String AUTHORITY = "redirect-host.example";
    private static final String PATH_NAME_MY_HOME = "my_home";

    @SerializedName("data")
    private RedirectData mData;

    private String mFirstPathSegments;


    public RedirectData getData() {
        return mData;
    }

    public void setData(RedirectData data) {
        mData = data;
    }

    @Override
    public void parseData() {
        if (mData == null || TextUtils.isEmpty(mData.getUrl())) return;
        String pathSegments[] = mData.getUrl().split("/");
        if (pathSegments != null && pathSegments.length >= 2){
            if (!verifyAuthority(pathSegments[0])) return;
            mFirstPathSegments = pathSegments[1];
        }
    }

    private boolean verifyAuthority(String authority){
        return AUTHORITY.equals(authority);
    }

    @Override
    public void execute() {

    }

    public class RedirectData{
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
