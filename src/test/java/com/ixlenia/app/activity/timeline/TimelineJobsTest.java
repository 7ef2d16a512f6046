/*
 * Covers the moments timeline: feed paging, likes and WeChat sharing, the comment sheet, a post's
 * detail, publishing with pictures, drafts and related products, and the own and friend pages with
 * their friend actions. Tests seed data and read back results through Api requests run
 * synchronously by call(). The same backend state checks what each tap changed, not only what the
 * screen shows. Helpers find fragments through nested fragment managers, find views by text or
 * type, and gather the visible texts under any view. The push tests open screens through
 * LoadingActivity with a PushMessage type code, then move the clock 1600 ms past its loading
 * delay.
 */
package com.ixlenia.app.activity.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.rongyun.activity.friend.BlackListActivity;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.UploadImageLayout;
import com.zhihu.matisse.ui.MatisseActivity;
import com.ixlenia.app.activity.imgbrowse.ImageBrowserActivity;
import com.ixlenia.app.activity.loading.LoadingActivity;
import com.ixlenia.app.getui.model.PushMessage;
import com.ixlenia.app.activity.home.TimeLineFragment;
import com.ixlenia.app.activity.timeline.model.CommentBody;
import com.ixlenia.app.activity.timeline.model.CommentItem;
import com.ixlenia.app.activity.timeline.model.NewTimeLineBody;
import com.ixlenia.app.activity.timeline.model.TimeLineItem;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.wechat.share.ui.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import me.relex.photodraweeview.PhotoDraweeView;
import rx.Observable;
import stub.wechat.WeChatStandIn;

@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {

    /**
     * The text of the seed's first post, expected on its detail page and on its author's page.
     */
    static final String POST1 = "周末给妈妈挑了一束向日葵，她说家里一下子亮堂了。";

    @Test
    public void feedOnTheSecondTabPagesLikesAndShares() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // 20 new posts and the seed's 3: a full first page and a second one.
        for (int i = 1; i <= 20; i++) publish("动态" + i, "/img/p" + i + ".png");
        // Built without an Intent, so the home opens on its default tab until the second tab is
        // pressed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_second).performClick();
        // The last published post is newest, so its text shows on the first page.
        AppHost.waitFor("the feed", () -> AppHost.visibleTexts(main).contains("动态20"));
        RecyclerView list = fragment(main, TimeLineFragment.class).getView().findViewById(R.id.recycler_view);
        // Twenty new posts and the seed's three make 23, which can only be reached once the second
        // page has been appended.
        AppHost.waitFor("the second page", () -> list.getAdapter().getItemCount() >= 23);

        // The newest post on the backend's first page is the one drawn in the first row.
        TimeLineItem newest = call(Api.getTimeLineList(1)).getData().list.get(0);
        View row = list.getChildAt(0);
        TextView likeLabel = row.findViewById(R.id.tv_like_label);
        // Without likes the label reads 点赞; one like turns it into the count and adds the summary
        // line.
        assertEquals("点赞", likeLabel.getText().toString());
        row.findViewById(R.id.layout_like).performClick();
        AppHost.waitFor("liked", () -> likeLabel.getText().toString().equals("1"));
        assertEquals("1位点赞", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());
        row.findViewById(R.id.layout_like).performClick();
        AppHost.waitFor("unliked", () -> likeLabel.getText().toString().equals("点赞"));

        int sent = WeChatStandIn.received().size();
        row.findViewById(R.id.iv_share).performClick();
        Activity share = AppHost.startNext();
        assertEquals(ShareActivity.class, share.getClass());
        AppHost.waitFor("the platforms", () -> AppHost.visibleTexts(share).contains("发送好友"));
        assertTrue(AppHost.visibleTexts(share).contains("生成海报"));
        RecyclerView platforms = share.findViewById(R.id.recycler_view);
        // Position 1 of the platform list is taken as the send-to-friend entry; the request
        // reaching WeChat confirms it.
        platforms.getChildAt(1).findViewById(R.id.iv_icon).performClick();
        AppHost.startNext();
        AppHost.waitFor("the WeChat share", () -> WeChatStandIn.received().size() > sent);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatStandIn.received().get(sent);
        // The shared mini-program path names the post by its id.
        assertTrue(((WXMiniProgramObject) req.message.mediaObject).path.contains("postId=" + newest.id));
    }

    @Test
    public void commentSheetPagesCommentsAndRepliesAddsAndLikes() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // 20 more comments on the seed's first post (a full first page and a second one), and
        // 3 more replies to its first comment (4 in all, 3 of them shown folded in).
        for (int i = 1; i <= 20; i++) comment("post1", null, "评论" + i);
        for (int i = 1; i <= 3; i++) comment("post1", "cmt1", "回复" + i);
        MainActivity main = openFeed();
        RecyclerView feed = fragment(main, TimeLineFragment.class).getView().findViewById(R.id.recycler_view);
        feed.getChildAt(0).findViewById(R.id.tv_comment_operation).performClick();
        HotCommentDialog sheet = waitForFragment(main, HotCommentDialog.class);
        // The sheet's views live in its dialog window, not in the activity's, so every lookup goes
        // through this decor view.
        View window = sheet.getDialog().getWindow().getDecorView();
        RecyclerView list = window.findViewById(R.id.recycler_view);
        // The rows and the load-more footer.
        AppHost.waitFor("both pages of comments", () -> list.getAdapter().getItemCount() == 22);
        assertTrue(texts(window).contains("评论20"));

        // A comment on the post goes first.
        EditText input = window.findViewById(R.id.input_comment);
        input.setText("真好看");
        window.findViewById(R.id.tv_send).performClick();
        AppHost.waitFor("the new comment", () -> list.getAdapter().getItemCount() == 23);
        // The backend returns the newest comment first, so the one just sent is at index 0.
        CommentItem added = call(Api.getTimeLineCommentList(1, "post1")).getData().list.get(0);
        assertEquals("真好看", added.getContent().toString());
        AppHost.waitFor("its row", () -> texts(list.getChildAt(0)).contains("真好看"));
        // The feed row takes on the latest comment as "author: text".
        AppHost.waitFor("the feed's row", () -> texts(feed.getChildAt(0)).contains("林小满: 真好看"));

        // A reply to it, and a like and an unlike.
        list.getChildAt(0).findViewById(R.id.layout_click_item).performClick();
        input.setText("谢谢");
        window.findViewById(R.id.tv_send).performClick();
        AppHost.waitFor("the reply", () -> list.getAdapter().getItemCount() == 24);
        // The reply is stored under the added comment, as its newest child.
        assertEquals("谢谢", call(Api.getTimeLineChildCommentList(added.id)).getData().list.get(0).getContent().toString());
        TextView likes = list.getChildAt(0).findViewById(R.id.tv_like_count);
        list.getChildAt(0).findViewById(R.id.layout_like).performClick();
        AppHost.waitFor("the like", () -> likes.getText().toString().equals("1"));
        // The backend's like count moves with the tap, not only the label.
        assertEquals(1, call(Api.getTimeLineCommentList(1, "post1")).getData().list.get(0).likes);
        list.getChildAt(0).findViewById(R.id.layout_like).performClick();
        AppHost.waitFor("the unlike", () -> likes.getText().toString().equals("赞"));

        // The folded replies of the oldest comment: 3 shown, the rest fetched on a tap.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.waitFor("the oldest comment", () -> texts(window).contains("查看1条回复 >"));
        // Keeps the last laid-out row whose more-replies link is visible.
        View more = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(R.id.tv_more_child_comment);
            if (v != null && v.getVisibility() == View.VISIBLE) more = v;
        }
        more.performClick();
        // The fetched replies are inserted as rows of their own, raising the item count.
        AppHost.waitFor("the replies as rows", () -> list.getAdapter().getItemCount() == 28);
    }

    @Test
    public void postDetailFromAPushShowsLikersAndOpensItsImages() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // Type code 8 with a post id makes the loading screen open that post's detail.
        PushMessage push = new PushMessage().setTypeCode(8);
        push.postId = "post1";
        LoadingActivity.open(AppHost.app(), push);
        AppHost.startNext();
        // Moves the clock past the loading screen's delay, so it starts its follow-up screens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Activity detail = AppHost.startNext();
        assertEquals(TimeLineDetailActivity.class, detail.getClass());
        // The home screen is queued right after the detail, so backing out of the post lands on
        // the home.
        assertEquals(MainActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        AppHost.waitFor("the post", () -> AppHost.visibleTexts(detail).contains("全部评论 (1)"));
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains(POST1) && texts.contains("陈一帆") && texts.contains("向日葵鲜花花束"));

        // Likers: the seed's one (the user), gone on an unlike and back on a like.
        ViewGroup likers = detail.findViewById(R.id.layout_like_container);
        AppHost.waitFor("the likers", () -> likers.getChildCount() == 1);
        TextView likeLabel = detail.findViewById(R.id.tv_like_label);
        detail.findViewById(R.id.layout_like).performClick();
        AppHost.waitFor("the unlike", () -> likeLabel.getText().toString().equals("赞") && likers.getChildCount() == 0);
        detail.findViewById(R.id.layout_like).performClick();
        AppHost.waitFor("the like", () -> likeLabel.getText().toString().equals("1") && likers.getChildCount() == 1);
        // The backend's like status for user 1 is 1 after the second tap.
        assertEquals(1, call(Api.getTimeLineDetail("post1")).getData().likeStatus);

        // The post's pictures in the image browser, paged and zoomable.
        ViewPager pictures = detail.findViewById(R.id.viewPager);
        assertEquals(2, pictures.getAdapter().getCount());
        // Tapping a picture page opens the browser on the post's two pictures, with the page
        // indicator shown.
        pictures.getChildAt(0).performClick();
        Activity browser = AppHost.startNext();
        assertEquals(ImageBrowserActivity.class, browser.getClass());
        ViewPager pages = browser.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.indicator).getVisibility());
        pages.setCurrentItem(1);
        AppHost.waitFor("the second picture", () -> pages.getCurrentItem() == 1);
        // Browser pages are PhotoDraweeView instances, which support zoom.
        assertTrue(pages.getChildAt(0) instanceof PhotoDraweeView);
    }

    @Test
    public void publishAPostWithPicturesTheDistrictAndRelatedProducts() throws Exception {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // Fixes the location as province, city and district; the published post must carry the
        // district part. The finally block clears it for later tests.
        System.setProperty(AMapLocationClient.FIX_PROPERTY, "福建省,厦门市,思明区");
        try {
            // Writes two pictures into the public Pictures folder, so the picker's grid has two
            // entries.
            picture("a.png");
            picture("b.png");
            NewTimeLineBody draft = new NewTimeLineBody();
            draft.content = "元旦快乐";
            // A saved draft makes the publish screen offer it when it opens.
            call(Api.saveDraft(draft));
            MainActivity main = openFeed();
            HwToolbar toolbar = fragment(main, TimeLineFragment.class).getView().findViewById(R.id.toolbar);
            toolbar.menuIcon.performClick();
            // The controller is kept so newIntent() can later deliver the related products to this
            // same instance.
            org.robolectric.android.controller.ActivityController<NewTimeLineActivity> controller =
                    Robolectric.buildActivity(NewTimeLineActivity.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup();
            NewTimeLineActivity publish = controller.get();

            // Nothing written yet: the code's own message.
            HwToolbar bar = publish.findViewById(R.id.toolbar);
            bar.menuText.performClick();
            assertEquals("请输入发布内容", snackbarText(publish));
            // The waiting draft is used.
            tap(waitForFragment(publish, TipsDialog.class), R.id.tv_ok);
            AppHost.waitFor("the draft", () -> ((EditText) publish.findViewById(R.id.et_content)).getText().toString().equals("元旦快乐"));
            bar.menuText.performClick();
            assertEquals("请选择发布的图片", snackbarText(publish));

            // Two pictures from the picker, uploaded.
            UploadImageLayout images = publish.findViewById(R.id.upload_image_layout);
            // The last child of the image layout is the add tile that starts the picker.
            images.getChildAt(images.getChildCount() - 1).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
            MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
            GridView grid = findFirst(picker.getWindow().getDecorView(), GridView.class);
            // Idles so the picker's grid is filled before items are clicked.
            shadowOf(Looper.getMainLooper()).idle();
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            // The confirm button's label shows 2 of a maximum of 9 picked.
            withText(picker.getWindow().getDecorView(), "使用 (2/9)").performClick();
            // Hands the picker's result to the publish screen as if it had returned, then waits
            // for both uploads to finish.
            shadowOf(publish).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppHost.waitFor("the uploads", () -> images.getImageUrls().size() == 2);

            // Related products come back from the store in relate mode; three at most.
            for (String id : new String[]{"g2", "g5", "g6"}) {
                // Each product arrives through newIntent(), the way the store in relate mode
                // returns one.
                controller.newIntent(relateIntent(publish, id));
            }
            // With three products attached, the related-product button refuses a fourth.
            publish.findViewById(R.id.iconview_related_product).performClick();
            assertEquals("最多只能关联三个商品", snackbarText(publish));

            bar.menuText.performClick();
            AppHost.waitFor("published", publish::isFinishing);
            // The backend's newest post must carry the text, the district, both pictures and the
            // three products.
            TimeLineItem post = call(Api.getTimeLineList(1)).getData().list.get(0);
            assertEquals("元旦快乐", post.content);
            assertEquals("思明区", post.district);
            assertEquals(2, post.getPics().size());
            assertEquals(3, post.associateGoodsList.size());
            // A published draft is not offered again.
            assertNull(call(Api.getDraft()).getData());
        } finally {
            System.clearProperty(AMapLocationClient.FIX_PROPERTY);
        }
    }

    @Test
    public void draftsAreSavedRestoredAndDeleted() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        NewTimeLineActivity first = Robolectric.buildActivity(NewTimeLineActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_content)).setText("还没想好");
        // Backing out with text written prompts to save it as a draft; OK saves it and closes the
        // screen.
        first.onBackPressed();
        tap(waitForFragment(first, TipsDialog.class), R.id.tv_ok);
        AppHost.waitFor("the draft saved", first::isFinishing);
        assertEquals("还没想好", call(Api.getDraft()).getData().content);

        // A new publish screen finds the saved draft and offers it.
        NewTimeLineActivity second = Robolectric.buildActivity(NewTimeLineActivity.class).setup().get();
        TipsDialog found = waitForFragment(second, TipsDialog.class);
        assertEquals("您有一个待发布的草稿", found.getDialog().<TextView>findViewById(R.id.tv_content).getText().toString());
        tap(found, R.id.tv_ok);
        AppHost.waitFor("the draft restored", () -> ((EditText) second.findViewById(R.id.et_content)).getText().toString().equals("还没想好"));

        // Cancelling the offer deletes the draft on the backend.
        NewTimeLineActivity third = Robolectric.buildActivity(NewTimeLineActivity.class).setup().get();
        tap(waitForFragment(third, TipsDialog.class), R.id.tv_cancel);
        AppHost.waitFor("the draft deleted", () -> call(Api.getDraft()).getData() == null);
    }

    @Test
    public void ownPageFromAPushDeletesOwnPost() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        // Type code 7 opens the user's own moments page.
        PushMessage push = new PushMessage().setTypeCode(7);
        LoadingActivity.open(AppHost.app(), push);
        AppHost.startNext();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        UserTimeLineActivity page = (UserTimeLineActivity) AppHost.startNext();
        AppHost.waitFor("own posts", () -> AppHost.visibleTexts(page).contains("给爸爸的龙井到了，包装很用心，茶香很正。"));
        assertTrue(AppHost.visibleTexts(page).containsAll(java.util.Arrays.asList("林小满", "我的瞬间", "发布瞬间")));

        page.findViewById(R.id.iv_delete).performClick();
        tap(waitForFragment(page, DeleteTimeLineDialog.class), R.id.tv_delete);
        AppHost.waitFor("the post gone", () -> !AppHost.visibleTexts(page).contains("给爸爸的龙井到了，包装很用心，茶香很正。"));
        // User u1 has no posts left on the backend after the deletion.
        assertEquals(0, call(Api.getUserTimeLineList(1, "u1")).getData().list.size());
    }

    @Test
    public void userPageFromTheFeedDeletesAFriendBlacklistsAndAddsAFriend() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        MainActivity main = openFeed();
        RecyclerView feed = fragment(main, TimeLineFragment.class).getView().findViewById(R.id.recycler_view);
        // The first row's avatar opens the author's page, here a friend's page with a message
        // button.
        feed.getChildAt(0).findViewById(R.id.iv_user_avatar).performClick();
        UserTimeLineActivity friend = (UserTimeLineActivity) AppHost.startNext();
        AppHost.waitFor("a friend's page", () -> AppHost.visibleTexts(friend).containsAll(java.util.Arrays.asList("陈一帆的心圈", "发消息", POST1)));

        // The friend menu: delete the friend.
        ((HwToolbar) friend.findViewById(R.id.toolbar)).menuIcon.performClick();
        // The first button of the friend menu deletes the friend; relationship status becomes 0
        // and the page closes.
        tap(waitForFragment(friend, FriendOperationDialog.class), R.id.btn_one);
        AppHost.waitFor("the friend deleted", friend::isFinishing);
        assertEquals(0, call(Api.getFriendRelationship("u2")).getData().status);

        // A stranger now: ask to be friends.
        UserTimeLineActivity.open(main, "u2");
        UserTimeLineActivity stranger = (UserTimeLineActivity) AppHost.startNext();
        AppHost.waitFor("the add button", () -> AppHost.visibleTexts(stranger).contains("添加好友"));
        stranger.findViewById(R.id.tv_operation).performClick();
        AppHost.waitFor("the request sent", () -> "请求发送成功".equals(snackbarText(stranger)));
        // Sending a request turns the relationship status to 1.
        assertEquals(1, call(Api.getFriendRelationship("u2")).getData().status);

        // Another friend blacklisted.
        UserTimeLineActivity.open(main, "u3");
        UserTimeLineActivity other = (UserTimeLineActivity) AppHost.startNext();
        AppHost.waitFor("the menu", () -> AppHost.visibleTexts(other).contains("发消息"));
        ((HwToolbar) other.findViewById(R.id.toolbar)).menuIcon.performClick();
        // The second button blacklists the friend: status 3, the page closes and the blacklist
        // screen is opened.
        tap(waitForFragment(other, FriendOperationDialog.class), R.id.btn_tow);
        AppHost.waitFor("blacklisted", other::isFinishing);
        assertEquals(3, call(Api.getFriendRelationship("u3")).getData().status);
        assertEquals(BlackListActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Saves a 20×20 PNG; PNG is lossless, so the quality argument has no effect.
     */
    static void picture(String name) throws java.io.IOException {
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name))) {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What the store in relate mode hands back for a product. */
    static android.content.Intent relateIntent(Activity from, String goodsId) {
        Product product = new Product();
        product.setGoodsId(goodsId);
        product.goodsName = goodsId;
        // The helper opens the publish screen from the given screen with the product attached,
        // then pops that Intent so the caller can deliver it with newIntent().
        NewTimeLineActivity.open(from, product);
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    static void tap(DialogFragment dialog, int id) {
        // Looks the id up in the dialog's own window, then idles so the tap's effects run.
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message the screen showed last (SnackbarUtils ends in a toast). */
    static String snackbarText(Activity activity) {
        // Idles first so a message posted to the main thread has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first and parents before children; returns the first view whose text matches exactly,
     * hidden or not, or null.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first from the view itself; returns the first instance of the type, or null.
     */
    static <V extends View> V findFirst(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static MainActivity openFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_second).performClick();
        RecyclerView list = waitForFragment(main, TimeLineFragment.class).getView().findViewById(R.id.recycler_view);
        // Waits until the first row carries the post-content view, so callers can use child 0 as a
        // post.
        AppHost.waitFor("the feed", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_push_content) != null);
        return main;
    }

    /**
     * A null parentId comments on the post; any other value replies to that comment.
     */
    static void comment(String postId, String parentId, String content) {
        CommentBody body = new CommentBody();
        body.postId = postId;
        body.parentId = parentId;
        body.content = content;
        assertTrue(call(Api.addTimeLineComment(body)).success);
    }

    static <F extends Fragment> F waitForFragment(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        // Waits until the fragment is attached, then looks it up again to return it typed.
        AppHost.waitFor(type.getSimpleName(), () -> find(activity.getSupportFragmentManager(), type) != null);
        return fragment(activity, type);
    }

    static <F extends Fragment> F fragment(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        F f = find(activity.getSupportFragmentManager(), type);
        if (f == null) throw new AssertionError("no " + type.getSimpleName());
        return f;
    }

    /** The fragment of that type, also among child fragments. */
    static <F extends Fragment> F find(androidx.fragment.app.FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Only added fragments are searched further, since getChildFragmentManager() throws on
            // a fragment not attached to a host.
            F child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    static void publish(String content, String media) {
        NewTimeLineBody body = new NewTimeLineBody();
        body.content = content;
        body.media = media;
        assertTrue(call(Api.newTimeLine(body)).success);
    }

    static <T> T call(Observable<T> request) {
        // Blocks until the request emits its first item. An error is rethrown, and a request that
        // completes empty throws NoSuchElementException.
        return request.toBlocking().first();
    }

    /**
     * Works from any view, such as a dialog window or a single row, and returns the texts in tree
     * order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with its whole subtree; empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
