/*
 * Robolectric tests of the main screen: first-install consent, the home feed and banner, the city
 * picker, the three tabs, product cards, the type list and the "+" menu. home() builds
 * MainActivity on its first tab and waits for the feed, and productFragment finds the home
 * fragment, whose exposed fields the tests click and read. The backend is steered through
 * AppHost.backend.setHomeLogo and shared preferences. Writing the stored city makes the feed
 * reload, which banner() uses to pick up a changed banner. A location fix is passed through a
 * system property that noFix clears after each test. Every test except the two consent tests marks
 * the install as not new to skip the consent dialog.
 */
package com.ixlenia.app.activity.home;

import static com.ixlenia.app.activity.cart.CartJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.google.android.flexbox.FlexboxLayout;
import com.ixlenia.app.activity.city.CitySelectorActivity;
import com.ixlenia.app.activity.city.model.City;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon.CouponScreens;
import com.ixlenia.app.activity.mine.coupon_share.ActiveCreatorActivity;
import com.ixlenia.app.activity.mine.coupon_share.ActiveJoinActivity;
import com.ixlenia.app.activity.mine.coupon_share.model.CreateActiveBody;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.activity.web.WebActivity;
import com.ixlenia.app.dialog.AppUpgradeDialogActivity;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;
import com.ixlenia.app.wechat.share.platform.SharePlatform;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.wechat.share.ui.ShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.wechat.WeChatStandIn;

import java.time.Duration;
import java.util.List;

/**
 * Gift home and the main tabs: consent on first install, the home feed, the
 * banner, the city, the "+" menu and the tabs of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @After
    public void noFix() {
        // System properties outlive a single test in the same JVM, so clearing this keeps one
        // test's fix from reaching the next.
        System.clearProperty(AMapLocationClient.FIX_PROPERTY);
    }

    /** MainActivity as MainActivity.open starts it, with the home feed loaded. */
    static MainActivity home() {
        // The open intent for rb_first selects the home tab, and setup() takes the activity
        // through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getOpenIntent(AppHost.app(), R.id.rb_first)).setup().get();
        // A known seed product on screen shows that the feed request has returned and bound.
        AppHost.waitFor("the home feed", () -> AppHost.visibleTexts(main).contains("永生玫瑰礼盒"));
        return main;
    }

    static ProductFragment productFragment(MainActivity main) {
        // Only the activity's top-level fragments are searched, and a miss fails the test instead
        // of returning null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductFragment) return (ProductFragment) f;
        }
        throw new AssertionError("no ProductFragment");
    }

    /** The dialog of that type the fragment shows, once it is there. */
    static <T extends Fragment> T dialog(Fragment host, Class<T> type) {
        Object[] found = {null};
        // Only the host's child manager is searched, and when several fragments match, the last
        // one listed is kept.
        AppHost.waitFor(type.getSimpleName(), () -> {
            FragmentManager fm = host.getChildFragmentManager();
            for (Fragment f : fm.getFragments()) {
                // Requiring isAdded skips a dialog that has been dismissed but is still listed, so
                // after a click the next dialog is found.
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    static void click(Fragment dialog, int id) {
        // There is no enabled check as in CartJobsTest.click, and idling the main looper runs what
        // the click posted.
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String city() {
        // The stored city is province, city and district joined by hyphens, for example
        // "北京市-北京市-朝阳区".
        return SpfManager.getInstance().getValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY);
    }

    @Test
    public void consentAgreedTakesTheLocationFixAndChecksForAnUpgrade() {
        AppHost.boot();
        // The fix is given comma-separated; switching stores the same three parts joined by
        // hyphens.
        System.setProperty(AMapLocationClient.FIX_PROPERTY, "北京市,北京市,朝阳区");
        MainActivity main = home();
        ProductFragment home = productFragment(main);

        // On a new install the home fragment first shows the policy dialog as its child.
        PolicyDialog policy = dialog(home, PolicyDialog.class);
        TextView protocol = policy.getView().findViewById(R.id.tv_content);
        // The protocol text fills in after the dialog's view is up, so the test waits for it.
        AppHost.waitFor("the privacy protocol", () -> protocol.getText().toString().contains("隐私"));
        click(policy, R.id.tv_ok);
        assertFalse(SpfManager.getInstance().getValue(AppPrefKey.LOCAL_IS_NEW_INSTALL));

        // The fix differs from the stored city, so the switch is offered; switching stores it.
        TipsDialog offer = dialog(home, TipsDialog.class);
        click(offer, R.id.tv_ok);
        assertEquals("北京市-北京市-朝阳区", city());
        AppHost.waitFor("the city on home", () -> AppHost.visibleTexts(main).contains("北京市"));

        // Advancing the looper clock three seconds makes delayed posts due, and the wait then
        // looks for the upgrade screen as the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHost.waitFor("the upgrade check", () -> {
            android.content.Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
            return next != null && AppUpgradeDialogActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void consentRefusedEndsInLeavingTheApp() {
        AppHost.boot();
        MainActivity main = home();
        ProductFragment home = productFragment(main);

        click(dialog(home, PolicyDialog.class), R.id.tv_cancel);
        TipsDialog must = dialog(home, TipsDialog.class);
        // Each refusal dismisses one dialog before the next appears, so dialog() finds the new
        // one.
        click(must, R.id.tv_cancel);            // 仍不同意
        TipsDialog last = dialog(home, TipsDialog.class);
        // Comparing identity proves a second TipsDialog was shown, not the first one found again.
        assertTrue(last != must);
        click(last, R.id.tv_cancel);            // 退出应用
        assertTrue(main.isFinishing());
        // Leaving the app keeps the new-install flag true.
        assertTrue(SpfManager.getInstance().getValue(AppPrefKey.LOCAL_IS_NEW_INSTALL));
    }

    @Test
    public void homeFeedShowsTypesWithTheirProductsMarqueeBannerAndBasketAndReloadsOnACityChange() {
        AppHost.boot();
        // A false new-install flag skips the consent dialogs, so the feed can be read straight
        // away.
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
        AppHost.login("13800000001", "123456");
        MainActivity main = home();
        ProductFragment home = productFragment(main);
        List<String> texts = AppHost.visibleTexts(main);
        // Passing texts.toString() as the message prints every visible text when the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("生日礼物", "感恩长辈", "浪漫表白", "用户:林**刚刚送出",
                "永生玫瑰礼盒", "向日葵鲜花花束", "礼券期限365天")));
        assertEquals(View.VISIBLE, home.mIvActiveLogo.getVisibility());
        assertTrue(home.mIvActiveLogo.hasOnClickListeners());
        // The badge shows the signed-in user's two basket gifts.
        assertEquals("2", home.mTvCartNumber.getText().toString());

        // Another tab shows that type's products.
        home.mViewpager.setCurrentItem(1);
        AppHost.waitFor("the second type", () -> AppHost.visibleTexts(main).contains("西湖龙井礼盒"));

        // A reload replaces the pager's adapter, so a change in adapter identity marks the reload.
        Object before = home.mViewpager.getAdapter();
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY, "四川省-成都市-锦江区");
        AppHost.waitFor("the feed reloaded", () -> home.mViewpager.getAdapter() != before);
        // The location label shows only the middle part of the stored city: "四川省-成都市-锦江区" gives
        // "成都市".
        assertEquals("成都市", home.mTvLocation.getText().toString());
        AppHost.waitFor("the products again", () -> AppHost.visibleTexts(main).contains("永生玫瑰礼盒"));
    }

    @Test
    public void bannerOpensWhatItsLinkKindNames() {
        AppHost.boot();
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
        MainActivity main = home();
        ProductFragment home = productFragment(main);

        // The seed's banner (53) fetches the gift list and opens it.
        home.mIvActiveLogo.performClick();
        // startedNext only peeks, so the intent is still queued for the extra check below.
        AppHost.waitFor("the gift list", () -> startedNext(ProductTypeListActivity.class) != null);
        assertTrue(startedNext(ProductTypeListActivity.class).getStringExtra("json-product").contains("心动之选"));

        // Each banner call sets a link kind code with one key and value, and returns the intent
        // the tap started.
        assertEquals("s2", banner(home, 51, "storeId", "s2", StoreActivity.class).getStringExtra("id-store"));
        assertEquals("g3", banner(home, 52, "id", "g3", ProductDetailActivity.class).getStringExtra("id-product"));
        assertTrue(banner(home, 55, "url", "https://www.shop.example/app/giftguide", WebActivity.class)
                .toUri(0).contains("giftguide"));
        // With no target class the component is not compared, and the test checks the view action
        // and its data instead.
        android.content.Intent browser = banner(home, 57, "url", "https://www.shop.example/", null);
        assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.shop.example/", browser.getDataString());
        // A package activity wants a login first.
        banner(home, 54, "id", "a1", LoginActivity.class);
    }

    @Test
    public void packageActivityBannerOpensItForItsCreatorOrForJoining() {
        AppHost.boot();
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
        AppHost.login("13800000001", "123456");
        // A package activity is created as the first user, and its returned id becomes the
        // banner's value.
        CreateActiveBody body = new CreateActiveBody();
        body.cardPackageId = "p1";
        body.sender = "林小满";
        body.recipient = "同事们";
        body.coverId = "cv3";
        body.greeting = "一点心意请收下。";
        String id = CouponScreens.call(Api.createPackageActive(body)).getData();
        AppHost.backend.setHomeLogo(54, "id", id);
        ProductFragment home = productFragment(home());

        // Clearing the queue means the next intent started is the one from the banner tap.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        home.mIvActiveLogo.performClick();
        AppHost.waitFor("the creator's screen", () -> startedNext(ActiveCreatorActivity.class) != null);
        assertEquals(id, shadowOf(AppHost.app()).getNextStartedActivity().getStringExtra("id-active"));

        // Signing in as another user turns the same banner into the join screen, since this user
        // did not create the activity.
        AppHost.login("13800000002", "123456");
        home.mIvActiveLogo.performClick();
        AppHost.waitFor("the join screen", () -> startedNext(ActiveJoinActivity.class) != null);
    }

    /** Sets the backend's banner, reloads the feed as a city change does, taps the banner. */
    static android.content.Intent banner(ProductFragment home, int linkTo, String key, String value, Class<?> target) {
        // The banner is changed on the backend, and only a feed reload fetches it.
        AppHost.backend.setHomeLogo(linkTo, key, value);
        Object before = home.mViewpager.getAdapter();
        // The city is derived from the link code, for example 54 gives "城市54", so each call writes
        // a new value and the reload fires.
        String city = "城市" + linkTo;
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY, city);
        AppHost.waitFor("the feed reloaded", () -> home.mViewpager.getAdapter() != before);
        // Launches left from the reload are cleared, so only the banner's own start is read.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        home.mIvActiveLogo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("banner " + linkTo + " opened nothing", next);
        if (target != null) assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Peeks without consuming, and returns null when nothing is queued, when the intent has no
     * component, or when it names another class.
     */
    static android.content.Intent startedNext(Class<?> type) {
        android.content.Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
        return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
    }

    @Test
    public void cityPickerOffersTheFixSearchesIndexesAndTheChoiceShowsOnHome() {
        AppHost.boot();
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
        System.setProperty(AMapLocationClient.FIX_PROPERTY, "上海市,上海市,黄浦区");
        MainActivity main = home();
        ProductFragment home = productFragment(main);
        // This clears what home() started, so the next start read is the picker's.
        shadowOf(AppHost.app()).clearNextStartedActivities();

        home.mTvLocation.performClick();
        CitySelectorActivity picker = (CitySelectorActivity) AppHost.startNext();
        ListView list = picker.findViewById(R.id.list_view);
        TextView current = picker.findViewById(R.id.tv_location);
        TextView search = picker.findViewById(R.id.edit_search);
        AppHost.waitFor("the cities", () -> cities(list).size() > 0);
        // The current city shown in the picker comes from the fix set above.
        AppHost.waitFor("the current city", () -> "上海市".equals(current.getText().toString()));
        FlexboxLayout areas = picker.findViewById(R.id.flexbox);
        // The first area offered is the fix's district.
        assertEquals("黄浦区", ((TextView) areas.getChildAt(0)).getText().toString());

        // The letter index: a label ahead of each letter's cities.
        List<Object> all = cities(list);
        // The rows mix String letter labels with City objects, and the list opens with "B".
        assertEquals("B", all.get(0));
        // "X" second to last leaves exactly one city after that label.
        assertEquals("X", all.get(all.size() - 2));
        picker.onTouchingLetterChanged("X");
        // The expected position is one past the label's index in the list without headers.
        assertEquals(all.indexOf("X") + 1, list.getSelectedItemPosition());
        assertEquals("厦门市", ((City) all.get(all.indexOf("X") + 1)).name);

        // Search by name.
        search.setText("杭");
        // Typing a single character narrows the list to one matching row.
        AppHost.waitFor("the search", () -> cities(list).size() == 1);
        search.setText("");
        // Clearing the search brings back every row, labels included.
        AppHost.waitFor("the whole list", () -> cities(list).size() == all.size());

        // One of the current city's areas.
        areas.getChildAt(0).performClick();
        // Choosing an area finishes the picker with its result set.
        assertTrue(picker.isFinishing());
        // The result goes to main through its recorded start-for-result intent, as the system
        // would deliver it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppHost.waitFor("the city on home", () -> "上海市".equals(home.mTvLocation.getText().toString()));
        assertEquals("上海市-上海市-黄浦区", city());
    }

    /** The picker's rows under its header: letter labels and cities. */
    static List<Object> cities(ListView list) {
        List<Object> rows = new java.util.ArrayList<>();
        // The adapter's count includes the header rows, so the loop starts after them to return
        // labels and cities only.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getItem(i));
        return rows;
    }

    @Test
    public void eachOfTheThreeTabsOpens() {
        AppHost.boot();
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
        MainActivity main = home();

        main.mRbSecond.performClick();
        AppHost.waitFor("the timeline", () -> AppHost.visibleTexts(main).contains("周末给妈妈挑了一束向日葵，她说家里一下子亮堂了。"));
        // The Mine fragment must be visible, not just added, after the switch.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TimeLineFragment && f.isVisible()));

        main.mRbThird.performClick();
        AppHost.waitFor("the Mine tab", () -> AppHost.visibleTexts(main).contains("登录/注册"));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PersonFragment && f.isVisible()));

        main.mRbFirst.performClick();
        AppHost.waitFor("the gift home", () -> AppHost.visibleTexts(main).contains("永生玫瑰礼盒"));
    }

    /** The row of the product card that shows this name. */
    static View card(View root, String name) {
        View[] found = {null};
        // The lambda stores the match in the array, so the loop below starts from the found text
        // view.
        AppHost.waitFor(name, () -> (found[0] = find(root, name)) != null);
        View row = found[0];
        while (row.findViewById(R.id.iv_more) == null) row = (View) row.getParent();
        return row;
    }

    /** The platforms of the share sheet the app opened last. */
    @SuppressWarnings("unchecked")
    static List<SharePlatform> shareSheet() {
        // This consumes the queued intent, so each call reads one share sheet.
        android.content.Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("no share sheet", next);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // The platforms travel in the intent as one serialized list under "share-platform".
        return (List<SharePlatform>) next.getSerializableExtra("share-platform");
    }

    static String miniProgramPath(List<SharePlatform> sheet) {
        for (SharePlatform platform : sheet) {
            // Only the first WeChatSession platform is read, and its content is cast to
            // MiniProgramContent.
            if (platform instanceof WeChatSession) return ((MiniProgramContent) platform.getShareContent()).path;
        }
        throw new AssertionError("no WeChat share in " + sheet);
    }

    @Test
    public void productCardMenuFavouritesUnfavouritesAndShares() {
        AppHost.boot();
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
        AppHost.login("13800000001", "123456");
        MainActivity main = home();
        View card = card(main.getWindow().getDecorView(), "永生玫瑰礼盒");
        TextView favourite = card.findViewById(R.id.tv_favorites);

        card.findViewById(R.id.iv_more).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_more).getVisibility());
        // The menu asks the backend for the favourite state, so the label is waited on.
        AppHost.waitFor("already a favourite", () -> "已放入收藏".equals(favourite.getText().toString()));
        favourite.performClick();
        AppHost.waitFor("unfavoured", () -> "移入收藏夹".equals(favourite.getText().toString()));

        // The backend holds it: the menu asks again and shows it so.
        card.findViewById(R.id.tv_cancel).performClick();
        // Blanking the label means the next wait passes only once the menu has read the state
        // again.
        favourite.setText("");
        card.findViewById(R.id.iv_more).performClick();
        AppHost.waitFor("not a favourite", () -> "移入收藏夹".equals(favourite.getText().toString()));
        favourite.performClick();
        AppHost.waitFor("favoured", () -> "已放入收藏".equals(favourite.getText().toString()));

        shadowOf(AppHost.app()).clearNextStartedActivities();
        card.findViewById(R.id.tv_share).performClick();
        AppHost.waitFor("the share sheet", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        String path = miniProgramPath(shareSheet());
        // Only the path's prefix is fixed, with the product id g1; the rest of the code parameter
        // varies.
        assertTrue(path, path.startsWith("pages/commoditiesStoreList/commoditiesDetails/commoditiesDetails?id=g1&code=d"));
    }

    @Test
    public void productTypeListShowsItsCategoriesAndShares() {
        AppHost.boot();
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
        MainActivity main = home();
        shadowOf(AppHost.app()).clearNextStartedActivities();
        GiftFragment birthday = null;
        for (Fragment f : productFragment(main).getChildFragmentManager().getFragments()) {
            // The birthday type's fragment is matched by its source title among the home
            // fragment's children.
            if (f instanceof GiftFragment && "生日礼物".equals(((GiftFragment) f).getSource().title)) birthday = (GiftFragment) f;
        }
        // Child 0 of the type's list is its header row, which opens the type list.
        birthday.mRecyclerView.getChildAt(0).performClick();      // the type's header row

        ProductTypeListActivity list = (ProductTypeListActivity) AppHost.startNext();
        // Two tabs mean the type's categories have loaded.
        AppHost.waitFor("the categories", () -> list.mTabLayout.getTabCount() == 2);
        assertEquals("鲜花", list.mTabLayout.getTabAt(0).getText().toString());
        assertEquals("甜点", list.mTabLayout.getTabAt(1).getText().toString());
        AppHost.waitFor("the products", () -> AppHost.visibleTexts(list).contains("永生玫瑰礼盒"));

        // The toolbar's menu icon opens the share sheet for this type.
        list.mToolbar.menuIcon.performClick();
        assertEquals("pages/index/presents/presents?id=t1", miniProgramPath(shareSheet()));
    }

    @Test
    public void plusMenuSharesTheAppOpensTheGiftGuideAndCustomerService() {
        AppHost.boot();
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
        AppHost.login("13800000001", "123456");
        MainActivity main = home();
        ProductFragment home = productFragment(main);

        View menu = plusMenu(home);
        // The tips item starts WebActivity at once, with the guide's address as its "url" extra.
        menu.findViewById(R.id.tv_tips).performClick();
        android.content.Intent guide = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("https://www.shop.example/app/giftguide", guide.getStringExtra("url"));

        plusMenu(home).findViewById(R.id.tv_support).performClick();
        // The chat start arrives after a call returns, so the test waits for it.
        AppHost.waitFor("the customer-service chat", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        android.net.Uri chat = shadowOf(AppHost.app()).getNextStartedActivity().getData();
        assertEquals("kf-platform", chat.getQueryParameter("targetId"));
        assertEquals("商城客服", chat.getQueryParameter("title"));

        int before = WeChatStandIn.received().size();
        // The share item opens ShareActivity, which startNext runs to send the request to WeChat.
        plusMenu(home).findViewById(R.id.tv_share).performClick();
        AppHost.startNext();
        AppHost.waitFor("WeChat got the share", () -> WeChatStandIn.received().size() > before);
        // Index before is the first request recorded after the tap.
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WeChatStandIn.received().get(before);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals("开盒好物，礼赠最重要的人！", sent.message.title);
    }

    static View plusMenu(ProductFragment home) {
        // Idling first runs work left over from earlier taps, so it cannot open screens after the
        // queue is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(AppHost.app()).clearNextStartedActivities();
        home.mIvMenu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is a PopupWindow, found as the latest one the app showed.
        android.widget.PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void loggedOutTheSearchFavouritesAndCustomerServiceAskForALogin() {
        AppHost.boot();
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
        MainActivity main = home();
        ProductFragment home = productFragment(main);
        shadowOf(AppHost.app()).clearNextStartedActivities();

        home.mLayoutSearch.performClick();
        // Signed out, the search bar opens the login screen instead of searching.
        assertEquals(LoginActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        View card = card(main.getWindow().getDecorView(), "永生玫瑰礼盒");
        card.findViewById(R.id.iv_more).performClick();
        // Signed out, the menu shows the not-favourite label without needing a wait.
        assertEquals("移入收藏夹", ((TextView) card.findViewById(R.id.tv_favorites)).getText().toString());
        card.findViewById(R.id.tv_favorites).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        // Signed out, customer service opens the login screen instead of the chat.
        plusMenu(home).findViewById(R.id.tv_support).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
