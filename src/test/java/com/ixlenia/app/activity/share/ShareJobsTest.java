/*
 * Exercises the share sheet, the generated poster, the request handed to WeChat with the callback
 * screen it returns to, and the in-app web page. Each test boots and, where needed, logs in
 * itself. main() only builds the home screen; store() opens store s1 from it, sheet() opens a
 * page's share sheet from its toolbar, and tap() presses a platform by its label.
 * WeChatStandIn.received() accumulates requests across calls, so tests note its size before a tap
 * and read the request at that index. Native graphics mode draws real bitmaps, so the poster and
 * thumbnail sizes can be checked.
 */
package com.ixlenia.app.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.quick.ui.web.ProgressWebView;
import com.cyvirel.quick.ui.web.js.AndroidJSBridge;
import com.ixlenia.app.AppHost;
import com.ixlenia.app.Constant;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.activity.web.WebActivity;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.ixlenia.app.wechat.WechatCallbackActivity;
import com.ixlenia.app.wechat.share.ui.ShareActivity;
import com.ixlenia.app.widget.HwToolbar2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stub.wechat.WeChatStandIn;

/**
 * The share sheet, the poster, WeChat sharing with its answer, and the in-app web page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {

    /**
     * Does no boot or login; each test does both before calling this.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, MainActivity.getOpenIntent(AppHost.app(), R.id.rb_first)).setup().get();
    }

    private static StoreActivity store() {
        StoreActivity.open(main(), "s1");
        StoreActivity store = (StoreActivity) AppHost.startNext();
        AppHost.waitFor("the store", () -> AppHost.visibleTexts(store).contains("花语时光"));
        return store;
    }

    /** The share sheet of a store or product page, with its platforms drawn. */
    private static ShareActivity sheet(Activity page) {
        ((HwToolbar2) page.findViewById(R.id.toolbar)).menuIcon.performClick();
        // The toolbar's menu icon queued the share sheet's launch; startNext() creates it. The
        // wait ensures the platform list has been laid out before tap() walks it.
        ShareActivity sheet = (ShareActivity) AppHost.startNext();
        AppHost.waitFor("the platforms", () -> AppHost.visibleTexts(sheet).contains("发送好友"));
        return sheet;
    }

    /** Taps the platform with this name on the sheet. */
    private static void tap(ShareActivity sheet, String platform) {
        RecyclerView list = sheet.findViewById(R.id.recycler_view);
        // Only rows currently laid out are searched. The platform's icon is pressed, not the row
        // itself.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (platform.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                item.findViewById(R.id.iv_icon).performClick();
                return;
            }
        }
        throw new AssertionError(platform + " not on the sheet");
    }

    @Test
    public void shareSheetSendsTheStoreAsAMiniProgramCardWithItsThumbnail() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        StoreActivity store = store();
        ShareActivity sheet = sheet(store);
        // The list comparison checks the order of the three labels as well as their presence.
        assertEquals(java.util.List.of("生成海报", "发送好友", "取消"), AppHost.visibleTexts(sheet));

        // the card's thumbnail was fetched into the share cache when the sheet was built
        File thumb = FileUtils.defindFile(Constant.Dir.ImageCache,
                "share/" + FileUtils.decodeFileName("http://127.0.0.1:" + AppHost.backend.port() + "/img/store-s1-share.png"));
        // Picasso hands its results to the main thread after a short delay on the simulated clock.
        AppHost.waitFor("the cached thumbnail", () -> {
            // Each poll moves the simulated clock 200 ms, so Picasso's delayed hand-off to the
            // main thread can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return thumb.length() > 0;
        });

        // Remembers how many requests WeChat already holds, so the one this tap sends is read at
        // index before.
        int before = WeChatStandIn.received().size();
        tap(sheet, "发送好友");
        // Sending closes the sheet at once, before WeChat answers.
        assertTrue(sheet.isFinishing());
        AppHost.startNext(); // WeChat
        AppHost.waitFor("WeChat got the card", () -> WeChatStandIn.received().size() > before);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatStandIn.received().get(before);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("花语时光", req.message.title);
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        // The mini-program path carries both the store id and the sharing user's id.
        assertTrue(card.path, card.path.contains("storeId=s1") && card.path.contains("uid=u1"));
        assertNotNull(req.message.thumbData);
        // The thumbnail must fit in 128 × 1024 = 131072 bytes.
        assertTrue(req.message.thumbData.length <= 128 * 1024);

        // WeChat's answer comes back to the app's .wxapi.WXEntryActivity
        Activity callback = AppHost.startNext();
        // The callback screen finishes itself straight after handling the answer.
        assertEquals(WechatCallbackActivity.class, callback.getClass());
        assertTrue(callback.isFinishing());
    }

    @Test
    public void posterDrawsTheMiniProgramCodeAndSharesAsAnImage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        ShareActivity sheet = sheet(store());
        tap(sheet, "生成海报");
        GeneratePosterActivity poster = (GeneratePosterActivity) AppHost.startNext();
        android.widget.ImageView code = poster.findViewById(R.id.iv_qr_code);
        View spinner = poster.findViewById(R.id.sk_view);
        // The spinner hides once the mini-program code has loaded into the image view.
        AppHost.waitFor("the mini-program code", () -> spinner.getVisibility() == View.GONE);
        // the backend's picture replaced the 24px placeholder
        assertTrue(((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap().getWidth() > 24);
        assertEquals("分享好友", ((TextView) poster.findViewById(R.id.btn_share)).getText().toString());
        assertTrue(AppHost.visibleTexts(poster).toString(), AppHost.visibleTexts(poster).contains("长按扫码进店逛逛"));

        int before = WeChatStandIn.received().size();
        poster.findViewById(R.id.btn_share).performClick();
        // the poster is drawn 50 ms after the tap
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Creates the launched WeChat screen, which is what hands the request to WeChatStandIn.
        AppHost.startNext();
        AppHost.waitFor("WeChat got the poster", () -> WeChatStandIn.received().size() > before);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatStandIn.received().get(before);
        WXImageObject image = (WXImageObject) req.message.mediaObject;
        android.graphics.Bitmap sent = android.graphics.BitmapFactory.decodeByteArray(image.imageData, 0, image.imageData.length);
        View content = poster.findViewById(R.id.layout_content);
        // The shared image has exactly the content layout's size, so the poster is a capture of
        // that view.
        assertEquals(content.getWidth(), sent.getWidth());
        assertEquals(content.getHeight(), sent.getHeight());
    }

    @Test
    public void aProductPosterShowsItsPriceOnce() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        ProductDetailActivity.open(main(), "g5");
        ProductDetailActivity detail = (ProductDetailActivity) AppHost.startNext();
        AppHost.waitFor("the product", () -> AppHost.visibleTexts(detail).contains("马卡龙12枚装"));
        tap(sheet(detail), "生成海报");
        GeneratePosterActivity poster = (GeneratePosterActivity) AppHost.startNext();
        // The label must hold the price with its currency sign exactly once, as "¥88.0".
        assertEquals("¥88.0", ((TextView) poster.findViewById(R.id.tv_pic_label)).getText().toString());
    }

    @Test
    public void webPageLoadsWithItsProgressAndTheBridgeReachesTheApp() {
        AppHost.boot();
        // No login is needed, because the web page only takes a title and a URL.
        WebActivity.open(main(), "用户隐私政策", "https://www.app-site.example/protocal/user/privacy");
        WebActivity web = (WebActivity) AppHost.startNext();
        assertTrue(AppHost.visibleTexts(web).contains("用户隐私政策"));
        ProgressWebView view = web.findViewById(R.id.webview);
        assertEquals("https://www.app-site.example/protocal/user/privacy", shadowOf((WebView) view).getLastLoadedUrl());

        ProgressBar progress = web.findViewById(R.id.progressbar);
        // Feeds progress to the WebChromeClient by hand. At 40 the bar shows 40; at 100 it hides.
        shadowOf((WebView) view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf((WebView) view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The page reaches the app through the JavaScript interface registered under the name
        // "jsBridge".
        AndroidJSBridge bridge = (AndroidJSBridge) shadowOf((WebView) view).getJavascriptInterface("jsBridge");
        // the page's call is read into the redirect executor and run on the main thread
        bridge.callNative("redirect", "{\"callback\":\"onRedirect\",\"data\":{\"url\":\"redirect-host.example/my_home\"}}");
        // The bridge call only posts its work to the main looper; idling the looper then runs the
        // redirect.
        assertFalse(shadowOf(android.os.Looper.getMainLooper()).isIdle());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
