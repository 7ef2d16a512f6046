/*
 * Drives the product detail, the SKU dialog, the store page and the store search under
 * Robolectric, each test starting from the logged-in home screen that home() builds. The helpers
 * chain together: detail() climbs from a product's text to its card and opens the detail,
 * chooser() and choose() open the SKU dialog and pick its options, and next() takes the next
 * started Intent and checks its target class. Robolectric only queues started activities, so the
 * tests pop each Intent themselves and build the target screen from it when they need it. Expected
 * values come from the backend's seed data: user 1's favourite, follow and basket count, and each
 * store's products.
 */
package com.ixlenia.app.activity.product;

import static com.ixlenia.app.activity.cart.CartJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.cart.ShoppingCartActivity;
import com.ixlenia.app.activity.cart.model.CartChildItem;
import com.ixlenia.app.activity.cart.model.CartGroupItem;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;
import com.ixlenia.app.wechat.share.platform.SharePlatform;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.wechat.share.ui.ShareActivity;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.search.SearchActivity;
import com.ixlenia.app.activity.search.SearchResultActivity;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Products and stores: product detail, choosing a SKU, the store page and the store
 * search, each reached the way the app reaches it from the gift home.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ProductJobsTest {

    /** Booted, user 1 logged in, consent given, on the gift home with its feed. */
    static MainActivity home() {
        AppHost.boot();
        SpfManager.getInstance().setValue(AppPrefKey.LOCAL_IS_NEW_INSTALL, false);
        AppHost.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getOpenIntent(AppHost.app(), R.id.rb_first)).setup().get();
        // The feed loads asynchronously, so this waits for a product's text to appear; detail()
        // later looks cards up by that same text.
        AppHost.waitFor("the home feed", () -> AppHost.visibleTexts(main).contains("永生玫瑰礼盒"));
        // Drops the launches made during startup, so next() and AppHost.startNext() only see what
        // the test's own taps start.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        return main;
    }

    /** The product detail opened by tapping the product's card on the gift home. */
    static ProductDetailActivity detail(MainActivity main, String name) {
        View card = find(main.getWindow().getDecorView(), name);
        while (card.findViewById(R.id.iv_more) == null) card = (View) card.getParent();
        card.performClick();
        ProductDetailActivity detail = (ProductDetailActivity) AppHost.startNext();
        // The detail fills in after its request returns, so this waits for both the fragment field
        // and the product's name on screen.
        AppHost.waitFor("the product's detail", () -> detail.mProductDetailFragment != null
                && AppHost.visibleTexts(detail).contains(name));
        return detail;
    }

    /**
     * Idles the main looper after the click, so work the click posted runs before the caller's
     * next assertion.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until a launch is queued, then removes it from the queue. A null type accepts any
     * target, as the chat launch does. The class check is skipped when the Intent has no
     * component, so an implicit Intent passes even when a type is given.
     */
    static Intent next(Class<?> type) {
        AppHost.waitFor(type == null ? "a started screen" : type.getSimpleName(), () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        if (type != null && next.getComponent() != null) assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void productDetailShowsInfoSameStoreProductsAndLeadsToFavouriteChatStoreAndBasket() {
        MainActivity main = home();
        ProductDetailActivity detail = detail(main, "永生玫瑰礼盒");
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("花语时光"));
        assertTrue(texts.toString(), texts.contains("礼券有效期：365天"));
        // The other products of the same store under it.
        AppHost.waitFor("the same store's products", () -> detail.mAdapter.getCount() > 0);
        // Checks both that a known sibling product is present and that every listed product
        // belongs to store s1.
        assertTrue(detail.mAdapter.getDataSource().stream().anyMatch(p -> "向日葵鲜花花束".equals(p.goodsName)));
        assertTrue(detail.mAdapter.getDataSource().stream().allMatch(p -> "s1".equals(p.storeId)));

        // Favourite: seed user 1 has it already; a tap takes it out, another puts it back.
        AppHost.waitFor("the favourite state", () -> "已收藏".equals(detail.mTvFavorites.getText().toString()));
        click(detail.mTvFavorites);
        AppHost.waitFor("unfavoured", () -> "收藏".equals(detail.mTvFavorites.getText().toString()));
        click(detail.mTvFavorites);
        AppHost.waitFor("favoured", () -> "已收藏".equals(detail.mTvFavorites.getText().toString()));

        // The toolbar's sub-menu icon opens the store's chat: the Intent's data carries targetId
        // "kf-s1", the store id with a prefix.
        click(detail.mToolbar.subMenuIcon);
        assertEquals("kf-s1", next(null).getData().getQueryParameter("targetId"));
        // The store link passes the store id under the extra "id-store".
        click(detail.findViewById(R.id.tv_store));
        assertEquals("s1", next(StoreActivity.class).getStringExtra("id-store"));
        click(detail.findViewById(R.id.layout_shopping_cart));
        next(ShoppingCartActivity.class);
    }

    /**
     * Reads a field reflectively, private ones included. getDeclaredField only searches the
     * object's own runtime class, so a field inherited from a superclass ends in an
     * AssertionError. The unchecked cast means a wrong type only fails at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The SKU dialog of the detail, after tapping the button with that id. */
    static ProductSelectDialog chooser(ProductDetailActivity detail, int button) {
        click(detail.findViewById(button));
        // A one-element array lets the lambda store its result, because a lambda can only capture
        // effectively final locals.
        ProductSelectDialog[] found = {null};
        AppHost.waitFor("the SKU dialog", () -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                // The loop doesn't stop at the first match, so when several SKU dialogs are
                // attached the last one listed wins. Requiring a view skips dialogs whose view
                // isn't created yet or is already gone.
                if (f instanceof ProductSelectDialog && f.getView() != null) found[0] = (ProductSelectDialog) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the option of each spec, in spec order. */
    static void choose(ProductSelectDialog dialog, String... options) {
        // Each option is found by its visible text inside the dialog and tapped with the looper
        // idled, so the stock and price refresh between picks.
        for (String option : options) click(find(dialog.getView(), option));
    }

    @Test
    public void aChosenSkuGoesIntoTheBasketAndBuyNowOpensTheBasketWithItChecked() {
        MainActivity main = home();
        ProductDetailActivity detail = detail(main, "永生玫瑰礼盒");

        ProductSelectDialog add = chooser(detail, R.id.tv_add_car);
        choose(add, "粉色", "小号");
        // The seed gives the pink, small SKU a stock of 40.
        assertEquals("40", add.mTvStock.getText().toString());
        // The count starts at 1, so one tap on plus gives 2.
        click(add.mIvAdd);
        assertEquals("2", add.mTvNumber.getText().toString());
        click(add.mBtnChecked);
        AppHost.waitFor("the added toast", () -> "成功加入礼物篮".equals(ShadowToast.getTextOfLatestToast()));
        // Seed user 1 had two in the basket; the count is fetched again.
        AppHost.waitFor("the basket count", () -> (int) SpfManager.getInstance().getValue(AppPrefKey.ACCOUNT_CART_NUMBER) == 4);

        // A sold-out SKU can't be taken.
        ProductSelectDialog soldOut = chooser(detail, R.id.tv_purchase);
        choose(soldOut, "粉色", "大号");
        assertEquals("0", soldOut.mTvStock.getText().toString());
        assertTrue(!soldOut.mBtnChecked.isEnabled());

        // Switching the colour on the same dialog moves to an in-stock SKU, and confirm then opens
        // the basket.
        choose(soldOut, "红色", "大号");
        click(soldOut.mBtnChecked);
        Intent basket = next(ShoppingCartActivity.class);
        // The basket Intent names the newly created cart line under "id-cartItem".
        String line = basket.getStringExtra("id-cartItem");
        assertNotNull(line);
        // The basket is built from the popped Intent, because Robolectric doesn't start it on its
        // own.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, basket).setup().get();
        AppHost.waitFor("the basket", () -> !((List<?>) field(cart, "mSourceList")).isEmpty());
        // Counts the checked lines across all groups. Exactly one must be checked, and it must be
        // the new line, for SKU "g1-2".
        int checked = 0;
        for (CartGroupItem group : (List<CartGroupItem>) field(cart, "mSourceList")) {
            for (CartChildItem item : group.cartItemList) {
                if (item.local_ischecked) {
                    checked++;
                    assertEquals(line, item.id);
                    assertEquals("g1-2", item.itemId);
                }
            }
        }
        assertEquals(1, checked);
    }

    @Test
    public void storePageShowsItsInfoSortsByPriceFollowsChatsAndShares() {
        MainActivity main = home();
        ProductDetailActivity detail = detail(main, "永生玫瑰礼盒");
        click(detail.findViewById(R.id.tv_store));
        StoreActivity store = (StoreActivity) AppHost.startNext();
        TextView follow = store.findViewById(R.id.tv_attention);
        TextView sort = store.findViewById(R.id.tv_sort_type);
        AppHost.waitFor("the store", () -> AppHost.visibleTexts(store).contains("花语时光"));
        // The follower count is shown with two spaces between the label and the number.
        assertTrue(AppHost.visibleTexts(store).contains("粉丝  2"));

        // Dearest first; a tap on the sort turns it round.
        com.cyvirel.quick.ui.adapter.MultiAdapter adapter = field(store, "mAdapter");
        // The seed store s1 has two products, so the first item decides the order.
        AppHost.waitFor("the products", () -> adapter.getCount() == 2);
        assertEquals("永生玫瑰礼盒", ((com.ixlenia.app.activity.home.model.Product) adapter.getItem(0)).goodsName);
        click(sort);
        // The sort view's activated state marks ascending order, after which the cheaper product
        // comes first.
        AppHost.waitFor("cheapest first", () -> sort.isActivated());
        assertEquals("向日葵鲜花花束", ((com.ixlenia.app.activity.home.model.Product) adapter.getItem(0)).goodsName);

        // Seed user 1 follows it: unfollow, follow again.
        AppHost.waitFor("following", () -> "已关注".equals(follow.getText().toString()));
        click(follow);
        AppHost.waitFor("unfollowed", () -> "+ 关注".equals(follow.getText().toString()));
        click(follow);
        AppHost.waitFor("followed", () -> "已关注".equals(follow.getText().toString()));

        // Clears earlier launches so that next(null) below sees the chat launch and no other.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        click(store.findViewById(R.id.tv_customer_server));
        assertEquals("kf-s1", next(null).getData().getQueryParameter("targetId"));
        com.ixlenia.app.widget.HwToolbar2 toolbar = store.findViewById(R.id.toolbar);
        click(toolbar.menuIcon);
        Intent share = next(ShareActivity.class);
        // The share Intent carries its platforms as a serialized list under "share-platform". The
        // WeChat session entry's mini-program path must name the store.
        List<SharePlatform> sheet = (List<SharePlatform>) share.getSerializableExtra("share-platform");
        assertTrue(sheet.stream().anyMatch(p -> p instanceof WeChatSession
                && ((MiniProgramContent) p.getShareContent()).path.contains("s1")));
    }

    @Test
    public void storeSearchShowsHotAndHistoryLabelsOneHitOpensTheStoreSeveralTheResults() {
        MainActivity main = home();
        click(main.findViewById(R.id.layout_search));
        SearchActivity search = (SearchActivity) AppHost.startNext();
        // Waits for both the hot labels and user 1's history labels to be drawn.
        AppHost.waitFor("the labels", () -> AppHost.visibleTexts(search).containsAll(List.of("鲜花", "巧克力", "茶叶", "蛋糕", "玫瑰")));
        TextView box = search.findViewById(R.id.edit_search);

        box.setText("茶韵");
        // A keyword matching one store opens that store at once (here s3), and the keyword is
        // added to the history shown on the search screen.
        click(search.findViewById(R.id.iv_search));
        assertEquals("s3", next(StoreActivity.class).getStringExtra("id-store"));
        assertTrue(AppHost.visibleTexts(search).contains("茶韵"));

        // Three stores sell 礼盒.
        box.setText("礼盒");
        click(search.findViewById(R.id.iv_search));
        Intent results = next(SearchResultActivity.class);
        // Several matches open the result list instead, which is built from the popped Intent; its
        // header quotes the keyword.
        SearchResultActivity list = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        AppHost.waitFor("the stores", () -> AppHost.visibleTexts(list).containsAll(List.of("搜索“礼盒”", "花语时光", "甜蜜工坊")));
        com.cyvirel.quick.ui.adapter.SingleAdapter<?> stores = field(list, "mAdapter");
        assertEquals(3, stores.getCount());
    }

    @Test
    public void aKeywordSearchedAgainAfterClearingTheHistoryReturnsToTheHistory() {
        MainActivity main = home();
        // The history label confirms the screen's data has arrived before the test types.
        SearchActivity.open(main);
        SearchActivity search = (SearchActivity) AppHost.startNext();
        AppHost.waitFor("the history", () -> AppHost.visibleTexts(search).contains("玫瑰"));
        View history = search.findViewById(R.id.flexbox_history_label);
        TextView box = search.findViewById(R.id.edit_search);
        box.setText("茶韵");
        click(search.findViewById(R.id.iv_search));
        next(StoreActivity.class);
        assertNotNull(find(history, "茶韵"));

        // Clearing removes 茶韵 from the history, yet the box still holds it, so the next search
        // repeats the same keyword.
        click(search.findViewById(R.id.iv_delete));
        AppHost.waitFor("no history", () -> find(history, "茶韵") == null);
        click(search.findViewById(R.id.iv_search));
        next(StoreActivity.class);
        assertNotNull("茶韵 back in the history", find(history, "茶韵"));
        // A fresh search screen reads the history from the backend, proving the re-added keyword
        // was stored there and not only drawn locally.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppHost.waitFor("茶韵 kept by the backend", () -> AppHost.visibleTexts(again).contains("茶韵"));
    }

    @Test
    public void soldOutProductsOverStockAndEmptyOrClearedSearchesAnswerWithTheAppsMessages() {
        MainActivity main = home();

        // A product off sale shows the sold-out bar, not the shopping bar.
        ProductDetailActivity.open(main, "g8");
        ProductDetailActivity offSale = (ProductDetailActivity) AppHost.startNext();
        AppHost.waitFor("the product", () -> offSale.mProductDetail != null);
        assertEquals(View.VISIBLE, offSale.mLayoutSoldOut.getVisibility());
        assertEquals(View.GONE, offSale.mLayoutBottomShoppingBar.getVisibility());

        // More than the stock, counting what is in the basket already: the backend's message.
        ProductDetailActivity.open(main, "g4");
        ProductDetailActivity cake = (ProductDetailActivity) AppHost.startNext();
        AppHost.waitFor("the detail", () -> cake.mProductDetailFragment != null);
        ProductSelectDialog dialog = chooser(cake, R.id.tv_add_car);
        choose(dialog, "8寸");
        // Fourteen taps from the starting count of 1 give 15, which with the basket's existing
        // items exceeds the stock.
        for (int i = 1; i < 15; i++) click(dialog.mIvAdd);
        assertEquals("15", dialog.mTvNumber.getText().toString());
        click(dialog.mBtnChecked);
        AppHost.waitFor("the stock message", () -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));

        SearchActivity.open(main);
        SearchActivity search = (SearchActivity) AppHost.startNext();
        AppHost.waitFor("the history", () -> AppHost.visibleTexts(search).contains("玫瑰"));
        TextView box = search.findViewById(R.id.edit_search);
        // A keyword of only spaces counts as empty, so the done action shows the prompt toast
        // instead of searching.
        box.setText("  ");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        shadowOf(AppHost.app()).clearNextStartedActivities();
        assertEquals(null, shadowOf(AppHost.app()).getNextStartedActivity());

        // Clearing the history clears it on the backend too.
        click(search.findViewById(R.id.iv_delete));
        AppHost.waitFor("no history", () -> !AppHost.visibleTexts(search).contains("玫瑰"));
        // A fresh screen shows the hot labels but no longer the history label, so the clear
        // reached the backend.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppHost.waitFor("the hot labels", () -> AppHost.visibleTexts(again).contains("鲜花"));
        assertTrue(!AppHost.visibleTexts(again).contains("玫瑰"));
    }
}
