/*
 * Holds the share platforms collected by its Builder and opens ShareActivity with them. It also
 * defines the numeric error codes that WeChatSdk returns. Use Builder.create(), one append per
 * platform, then build() and show().
 */
package com.ixlenia.app.wechat.share;

import android.content.Context;

import com.ixlenia.app.wechat.share.platform.SharePlatform;
import com.ixlenia.app.wechat.share.ui.ShareActivity;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;

import java.util.ArrayList;
import java.util.List;

public class ShareClient {

  /**
   * 没有安装微信
   */
  public static final int ERROR_CODE_WECHAT_UNREGISTER         = 1;
  /**
   * Returned by WeChatSdk.sendReq for a null or refused request.
   */
  public static final int ERROR_CODE_WECHAT_REQ_ERROR          = 2;
  /**
   * Returned by WeChatSdk.handleIntent when no handler is given.
   */
  public static final int ERROR_CODE_WECHAT_HANDLER_NULL       = 3;
  /**
   * Returned by WeChatSdk.handleIntent when the SDK did not handle the Intent.
   */
  public static final int ERROR_CODE_WECHAT_HANDLER_ERROR      = 4;
  /**
   * 启动短信provider失败
   */
  public static final int ERROR_CODE_SMS_UNRESOLVE_ACTIVITY = 5;

  private List<SharePlatform> mPlatformList;

  private ShareClient(ShareClient.Builder builder) {
    // The builder's own list is kept, not copied, so appending on the same builder afterwards
    // changes this client too.
    this.mPlatformList = builder.platformList;
  }

  public void show(Context context) {
    // An empty builder fails here at show time, not at build time.
    if (mPlatformList == null || mPlatformList.isEmpty()) {
      throw new InitializationException("platform must not be null");
    }
    ShareActivity.open(context, mPlatformList);
  }

  public static final class Builder {

    List<SharePlatform> platformList = new ArrayList<>();

    private Builder() {}

    public static ShareClient.Builder create() {
      return new ShareClient.Builder();
    }

    public ShareClient.Builder append(SharePlatform platform) {
      platformList.add(platform);
      return this;
    }

    public ShareClient build() {
      return new ShareClient(this);
    }

  }

}
