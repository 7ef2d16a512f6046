// Stands in for the WeChat app (package com.tencent.mm), which the served WeChat open SDK
// (com.tencent.mm.opensdk:wechat-sdk-android 6.8.0) talks to. The SDK itself stays in use, with its
// own request and response classes; this is only the other end.
package stub.wechat;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat's side of the open SDK. The SDK only talks to an installed WeChat whose signature it
 * knows, so the host installs packageInfo() (under Robolectric:
 * shadowOf(app.getPackageManager()).installPackage(WeChatStandIn.packageInfo())) and registers
 * WeChatProvider for PROVIDER_AUTHORITY. Then:
 * <ul>
 * <li>sendReq starts ENTRY_ACTIVITY (com.tencent.mm.plugin.base.stub.WXEntryActivity, which calls
 * answer): SendAuth is answered with code "wxcode:" + the system property "wechat.openid"
 * (default "wx-openid-1"); SendMessageToWX is answered as sent; PayReq is answered by the
 * payment, which is always unpaid (user cancelled) unless a test sets its own.</li>
 * <li>WXLaunchMiniProgram reaches WeChatProvider, which answers for the mini program.</li>
 * </ul>
 * Answers go back the way WeChat sends them, through the SDK's own message channel, to the app's
 * &lt;package&gt;.wxapi.WXEntryActivity (payments to .wxapi.WXPayEntryActivity), where IWXAPI.handleIntent
 * reads them. Every request received is kept in received().
 */
public final class WeChatStandIn {

    public static final String PACKAGE = "com.tencent.mm";
    public static final String ENTRY_ACTIVITY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
    public static final String PROVIDER_AUTHORITY = "com.tencent.mm.sdk.comm.provider";
    public static final String OPENID_PROPERTY = "wechat.openid";
    public static final String DEFAULT_OPENID = "wx-openid-1";

    /**
     * How WeChat Pay answers a payment request.
     */
    public interface Payment {
        PayResp answer(PayReq req);
    }

    private static final List<BaseReq> sReceived = new ArrayList<>();
    private static Payment sPayment = WeChatStandIn::unpaid;

    private WeChatStandIn() {
    }

    /**
     * The WeChat package as the SDK checks it: the signature the SDK expects, its pay entry and
     * SDK version in the meta-data, and its entry activity.
     */
    public static PackageInfo packageInfo() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(expectedSignature())};
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = PACKAGE;
        app.metaData = new Bundle();
        app.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", ENTRY_ACTIVITY);
        app.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
        info.applicationInfo = app;
        ActivityInfo entry = new ActivityInfo();
        entry.packageName = PACKAGE;
        entry.name = ENTRY_ACTIVITY;
        entry.exported = true;
        entry.applicationInfo = app;
        info.activities = new ActivityInfo[]{entry};
        return info;
    }

    /**
     * The WeChat signature the SDK compares against, read from the SDK itself.
     */
    private static String expectedSignature() {
        try {
            java.lang.reflect.Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("WeChat open SDK changed: " + e);
        }
    }

    /**
     * Sets how payments are answered. The stand-in itself only ever answers unpaid.
     */
    public static void setPayment(Payment payment) {
        sPayment = payment;
    }

    /**
     * The stand-in's payment answer: not paid, the user cancelled.
     */
    public static PayResp unpaid(PayReq req) {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "user cancelled";
        resp.transaction = req.transaction;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        return resp;
    }

    public static synchronized List<BaseReq> received() {
        return new ArrayList<>(sReceived);
    }

    static synchronized void receive(BaseReq req) {
        sReceived.add(req);
    }

    /**
     * Answers a request the SDK sent to WeChat's entry activity.
     */
    public static void answer(Context context, Intent request) {
        Bundle bundle = request.getExtras();
        String appPackage = request.getStringExtra("_mmessage_appPackage");
        switch (bundle.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Req req = new SendAuth.Req(bundle);
                receive(req);
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = "wxcode:" + System.getProperty(OPENID_PROPERTY, DEFAULT_OPENID);
                resp.state = req.state;
                resp.transaction = req.transaction;
                respond(context, appPackage, ".wxapi.WXEntryActivity", resp);
                break;
            }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
                SendMessageToWX.Req req = new SendMessageToWX.Req(bundle);
                receive(req);
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.transaction = req.transaction;
                respond(context, appPackage, ".wxapi.WXEntryActivity", resp);
                break;
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayReq req = new PayReq();
                req.fromBundle(bundle);
                receive(req);
                respond(context, appPackage, ".wxapi.WXPayEntryActivity", sPayment.answer(req));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends resp to the app's entry activity through the SDK's own channel, as WeChat does.
     */
    static void respond(Context context, String appPackage, String entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.targetClassName = appPackage + entry;
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        // Anything but 2 starts the activity directly instead of through a PendingIntent.
        args.launchMode = 1;
        MMessageActV2.send(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
    }
}
