/*
 * Receives the results that WeChat sends back to the app, turns each response into a result object
 * and posts it on RxBus under a string tag, then closes itself. onCreate and onNewIntent both hand
 * the Intent to WeChatSdk.handleIntent, which calls onReq or onResp with this activity as the
 * handler. callbackRan records whether either callback ran during that call, so that onCreate can
 * finish at once when nothing was delivered. The tags are "8" for payment, "9" for share, "10" for
 * login and "11" for the mini program launch.
 */
package com.ixlenia.app.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlenia.app.activity.cart.model.WechatPaymentResult;
import com.ixlenia.app.activity.login.model.WechatLaunchMiniProgramResult;
import com.ixlenia.app.activity.login.model.WechatLoginResult;
import com.ixlenia.app.activity.share.content.WechatShareResult;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WechatCallbackActivity extends Activity implements IWXAPIEventHandler {

  private final String TAG = "lintest WechatCallback";

  /**
   * Stays false when handleIntent dispatched nothing. For example, an unregistered WeChatSdk
   * returns error 1 without touching the handler.
   */
  private boolean callbackRan;

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Does not finish here. Finishing is left to the onResp branches.
    int retIntent = WeChatSdk.getInstance().handleIntent(intent, this);
    if (ContextHolder.DEBUG) Log.d(TAG, "onNewIntent wechat sdk handle Intent rsult:%s", retIntent);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    int retIntent = WeChatSdk.getInstance().handleIntent(getIntent(), this);
    if (ContextHolder.DEBUG) Log.d(TAG, "onCreate wechat sdk handle Intent rsult:%s", retIntent);
    // Runs after handleIntent returns, so it depends on the callbacks having run inside that call.
    if (!callbackRan) finish();

  }

  @Override
  public void onReq(BaseReq req) {
    // This only logs, and a request does not finish the activity. Since callbackRan is now true,
    // onCreate will not finish it either.
    callbackRan = true;
    if (ContextHolder.DEBUG) {
      Log.d(TAG, "onReq:\nopenId=%s\ntransaction=%s\ncheckArgs=%s\ngetType=%s", req.openId,
              req.transaction, req.checkArgs(), req.getType());
    }
  }

  /**
   * 响应体   展示分享结果
   */
  @Override
  public void onResp(BaseResp resp) {
    callbackRan = true;
    if (ContextHolder.DEBUG) {

      Log.d(TAG, "onResp:\nerrorCode=%s\nerrorStr=%s\nopenId= %s\ntransaction=%s\ncheckArgs=%s\ngetType=%s",
              resp.errCode, resp.errStr, resp.openId, resp.transaction, resp.checkArgs(), resp.getType());
    }

    // The type decides the concrete response subclass, which is why each case can cast. A type
    // outside these four posts nothing and leaves the activity open.
    switch (resp.getType()) {
      // This is the mini program launch response that follows WeChatSdk.safeVerify.
      case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM://秘钥分享 安全认证回调

        onRespSaveVerify((WXLaunchMiniProgram.Resp) resp);
        break;
      case ConstantsAPI.COMMAND_SENDAUTH://登录
        onRespAuth((SendAuth.Resp) resp);
        break;
      case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://微信分享
        onRespSendMsg(resp);
        break;
      case ConstantsAPI.COMMAND_PAY_BY_WX: //支付
        onRespPayment((PayResp) resp);
        break;
    }
  }


  /**
   * 秘钥分享 安全校验活动回调
   */
  private void onRespSaveVerify(WXLaunchMiniProgram.Resp data) {
    String extMsg = data.extMsg;
    Log.e(TAG, "onRespSaveVerify=%s", extMsg);

    // Subscribers registered for tag "11" receive the error code and the extMsg returned from the
    // mini program.
    RxBus.get().post("11", new WechatLaunchMiniProgramResult(data.errCode, extMsg));
    finish();
  }

  private void onRespAuth(SendAuth.Resp resp) {
    // resp.code is the authorization code requested by WeChatSdk.requestAuthCode with scope
    // snsapi_userinfo.
    RxBus.get().post("10", new WechatLoginResult(resp.errCode, resp.code));
    finish();
  }


  private void onRespPayment(PayResp response) {
    RxBus.get().post("8",
            new WechatPaymentResult(response.errCode, response.prepayId, response.extData));
    finish();
  }


  private void onRespSendMsg(BaseResp baseResp) {
    // A response without a transaction gets no result posted. TextContent, for example, returns
    // null from getTransaction. The activity still closes.
    if (baseResp.transaction != null) {
      RxBus.get().post("9", new WechatShareResult(baseResp.errCode, baseResp.transaction));
    }
    finish();
  }

}
