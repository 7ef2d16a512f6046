/*
 * Wraps the WeChat open SDK as a process-wide singleton that registers the app and then sends
 * share, login, mini program and payment requests. getInstance builds a fresh instance and retries
 * registration whenever the held one failed to register, so callers should go through it each time
 * rather than keep the object. sendReq and handleIntent return the ShareClient error codes.
 * requestAuthCode, safeVerify and payment ignore the send result, and their answers come back
 * later through WechatCallbackActivity.onResp.
 */
package com.ixlenia.app.wechat;

import android.content.Intent;

import com.ixlenia.app.activity.cart.model.WxPayment;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.ShareClient;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatSdk {

    private static WeChatSdk sInstance;
    /**
     * Set by init from registerApp. It gates sendReq and handleIntent, and while it is false
     * getInstance rebuilds the instance.
     */
    private boolean      isRegistered;
    private IWXAPI       mAPI;
    private       String TAG = "lintest";

    public static WeChatSdk getInstance() {
        synchronized (WeChatSdk.class) {
            // A failed registration is retried on each call. If the first call's registerApp
            // returned false, the next call discards that instance and registers a new one.
            if (sInstance == null || !sInstance.isRegistered) {
                sInstance = new WeChatSdk().init();
            }
        }
        return sInstance;
    }


    private WeChatSdk() {}

    private WeChatSdk init() {
        if (mAPI == null) {
            // A new instance always starts with mAPI null, so this branch runs for every instance
            // that getInstance creates.
            mAPI = WXAPIFactory.createWXAPI(ContextHolder.getInstance().getContext(),
                "YOUR_WECHAT_APP_ID", true);
            if (mAPI != null) {
                isRegistered = mAPI.registerApp("YOUR_WECHAT_APP_ID");

                Log.d(TAG, "wechat sdk register result: %s", isRegistered);
            } else {
                Log.d(TAG, "wechat sdk register failed: API = null");
            }
        }

        return this;
    }


    /**
     * 可用于分享操作，也代表是否成功获取了api
     */
    public int sendReq(final SendMessageToWX.Req req) {
        // 0 means sent. A null request and a send that was refused both give
        // ERROR_CODE_WECHAT_REQ_ERROR.
        if (!isRegistered) {
            // This is checked before the null request, so an unregistered SDK reports error 1 even
            // for a null req.
            return ShareClient.ERROR_CODE_WECHAT_UNREGISTER;
        }

        if (req == null) {
            return ShareClient.ERROR_CODE_WECHAT_REQ_ERROR;
        }
        return mAPI.sendReq(req) ? 0 : ShareClient.ERROR_CODE_WECHAT_REQ_ERROR;
    }

    /**
     * Passes a callback Intent to the SDK, which reports to handler. It returns 0 when the SDK
     * handled the Intent, and otherwise the unregistered, null-handler or handler-error code.
     */
    public int handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!isRegistered) {
            return ShareClient.ERROR_CODE_WECHAT_UNREGISTER;
        }
        if (handler == null) {
            return ShareClient.ERROR_CODE_WECHAT_HANDLER_NULL;
        }
        return mAPI.handleIntent(intent, handler) ? 0 : ShareClient.ERROR_CODE_WECHAT_HANDLER_ERROR;
    }

    /**
     * 请求wechat授权, WechatCallbackActivity会接收到微信端的回调信息
     */
    public void requestAuthCode() {
        // Uses mAPI without checking isRegistered. The resulting code arrives as a SendAuth.Resp
        // in WechatCallbackActivity.onRespAuth.
        final SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = "wechat_sdk_demo_test";
        mAPI.sendReq(request);
    }

    /**
     * 拉起微信安全认证
     */
    public void safeVerify(String authenticateKey) {
        // Creates its own API object instead of reusing mAPI, and does not register it here.
        IWXAPI api = WXAPIFactory.createWXAPI(ContextHolder.getInstance().getContext(),
                "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "gh_YOUR_MINIPROGRAM_ID";
        req.path =
                "pages/appSecurity/appSecurity?type=SafetyCertification&authenticateKey=" + authenticateKey;
        req.miniprogramType = TempUtils.isStage() ? 1 : 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * @param payment
     * @param extData 随支付结果在PayResp中返回
     */
    public void payment(WxPayment payment, String extData) {
        // Copies the prepared payment fields one to one into the request. The outcome, with
        // extData echoed back, reaches WechatCallbackActivity.onRespPayment.
        PayReq request = new PayReq();
        request.appId = payment.appId;
        request.partnerId = payment.partnerId;
        request.prepayId = payment.prepayId;
        request.packageValue = payment.packageValue;
        request.nonceStr = payment.nonceStr;
        request.timeStamp = payment.timeStamp;
        request.sign = payment.sign;
        request.extData = extData;
        mAPI.sendReq(request);
    }

}
