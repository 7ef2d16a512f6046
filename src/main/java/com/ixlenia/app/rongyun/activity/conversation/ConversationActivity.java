/*
 * Hosts a RongIM ConversationFragment and fits the toolbar to the kind of conversation. The static
 * open helpers first check login and a non-null id, then ask RongIM to start a private or group
 * conversation; the private variant can also carry a goods-link message in a bundle. initView
 * reads the title, the target id and the conversation kind from the intent's data URI. For private
 * and group chats it loads user or group details from the server. onStart fills the title from
 * RongUserInfoManager's cache. RxBus events, registered in getLayoutId and unregistered in
 * onDestroy, can close the screen or show a coupon dialog.
 */
package com.ixlenia.app.rongyun.activity.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon_share.ActiveCreatorActivity;
import com.ixlenia.app.activity.mine.coupon_share.ActiveJoinActivity;
import com.ixlenia.app.activity.mine.coupon_share.ReceiveCouponDialog;
import com.ixlenia.app.activity.timeline.UserTimeLineActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.RongManager;
import com.ixlenia.app.rongyun.activity.group.GroupManagerActivity;
import com.ixlenia.app.rongyun.activity.group.mode.GroupItem;
import com.ixlenia.app.rongyun.message.ActiveInfoMsg;
import com.ixlenia.app.rongyun.message.GoodsLinkMsg;
import com.ixlenia.app.rongyun.model.UserResult;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.utils.TrackUtils;
import com.ixlenia.app.widget.HwToolbar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends HwActivity {

    @BindView(R.id.toolbar)
    HwToolbar mToolbar;
    @BindView(R.id.container)
    FrameLayout mContainer;

    /**
     * This holds the user id or group id taken from the data URI's targetId parameter, and it is
     * used for the menu actions, the server lookups and the cache lookups.
     */
    String mTargetId;
    /**
     * This stays null for "system" and for any unrecognised path segment, which turns off the
     * onStart title refresh and the goods-message insertion.
     */
    Conversation.ConversationType mConversationType;

    /**
     * This returns false without starting anything when the user is not logged in or userId is
     * null. A null title is sent as an empty string.
     */
    public static boolean open4Private(Context context, String userId, String title) {

        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        if (userId == null) {
            TrackUtils.put("ConversationActivity", "userId==null").track("DataError");
            TempUtils.show("程序出了点问题，我们将尽快修复并与您联系");
            return false;
        }

        RongIM.getInstance().startConversation(
                context,
                Conversation.ConversationType.PRIVATE,
                userId,
                title == null ? "" : title, null);

        return true;
    }

    public static boolean open4Private(Context context, String userId, String title, GoodsLinkMsg goodsMsg) {

        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        if (userId == null) {
            TrackUtils.put("ConversationActivity", "userId==null").track("DataError");
            TempUtils.show("程序出了点问题，我们将尽快修复并与您联系");
            return false;
        }

        Bundle bundle = new Bundle();

        // The key must match the one initView reads with getParcelableExtra; otherwise the goods
        // message is never inserted.
        bundle.putParcelable("parcelable-msg", goodsMsg);

        RongIM.getInstance().startConversation(
                context,
                Conversation.ConversationType.PRIVATE,
                userId,
                title == null ? "" : title, bundle);

        return true;
    }

    /**
     * Same checks as the private variant, but it starts a GROUP conversation and never attaches an
     * extra bundle.
     */
    public static boolean open4Group(Context context, String groupId, String title) {

        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        if (groupId == null) {
            TrackUtils.put("ConversationActivity", "groupId==null").track("DataError");
            TempUtils.show("程序出了点问题，我们将尽快修复并与您联系");
            return false;
        }

        RongIM.getInstance().startConversation(
                context,
                Conversation.ConversationType.GROUP,
                groupId,
                title == null ? "" : title, null);

        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);

        Log.e("lintest", "ConversationActivity Data=%s", intent.getData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxBus.get().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        // Registration happens here so it runs as the layout is set up, and it is paired with the
        // unregister in onDestroy.
        RxBus.get().register(this);
        return R.layout.activity_conversation;
    }

    @Override
    protected void initView(View target, Bundle savedInstanceState) {
        super.initView(target, savedInstanceState);
        setTransparentForWindow();
        watchKeyboardState(true);

        // The intent's data URI is dereferenced without a null check, so this screen must always
        // be opened with a data URI.
        mToolbar.setTitleText(getIntent().getData().getQueryParameter("title"));

        mTargetId = getIntent().getData().getQueryParameter("targetId");

        // A missing path segment would make this switch throw. Segments other than the three cases
        // leave the conversation type unset and add no toolbar menu.
        switch (getIntent().getData().getLastPathSegment()) {
            case "system":
                // The title from the URI is kept if present; "系统消息" is only a fallback when it is
                // empty.
                if (mToolbar.titleText.length() == 0) {
                    mToolbar.setTitleText("系统消息");
                }
                break;
            case "private":
                mConversationType = Conversation.ConversationType.PRIVATE;
                mToolbar.setMenu(R.drawable.icon_menu_contact);
                mToolbar.menuIcon.setOnClickListener(v -> UserTimeLineActivity.openWithLogin(this, mTargetId));
                getUserInfo(mTargetId);
                break;
            case "group":
                mConversationType = Conversation.ConversationType.GROUP;
                mToolbar.setMenu(R.drawable.icon_menu_group_black);
                mToolbar.menuIcon.setOnClickListener(v -> GroupManagerActivity.open(this, mTargetId));
                getGroupInfo(mTargetId);
                break;
        }

        ConversationFragment fragment = new ConversationFragment();
        FragmentTransaction beginTransaction = getFmanager().beginTransaction();

        beginTransaction.replace(R.id.container, fragment);
        beginTransaction.commit();

        GoodsLinkMsg goodsLinkMsg = getIntent().getParcelableExtra("parcelable-msg");
        // The 300 ms delay gives the fragment committed above time to start before the goods
        // message is added to its list.
        if (mConversationType != null && goodsLinkMsg != null) {
            postRunnableOnMainThread(() -> goodsLinkMsg.insertMessageOnUIlist(mConversationType, mTargetId), 300L);
        }
    }

    @Override
    protected void onStart() {

        // Cached names are applied before super.onStart, so a known contact or group shows its
        // name even before the server request in initView returns.
        if (mConversationType != null) {
            switch (mConversationType) {
                case PRIVATE:
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
                    if (userInfo != null) {
                        mToolbar.setTitleText(userInfo.getName());
                    }
                    break;
                case GROUP:
                    Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(mTargetId);
                    if (groupInfo != null) {
                        mToolbar.setTitleText(groupInfo.getName());
                    }
                    break;
            }
        }

        super.onStart();
    }

    @Subscribe
    public void receiveEventBus(String eventCode) {
        switch (eventCode) {
            // Any other string event is ignored, and "20" simply closes this screen.
            case "20":
                finish();
                break;
        }
    }

    @Subscribe(tags = {
            @Tag("24")
    })
    public void receiveEventBus2(ActiveInfoMsg ms) {
        // Events can still arrive after destruction, so no dialog is shown on a destroyed
        // activity.
        if (isDestroy()) {
            return;
        }
        //领取优惠券
        showDialog(ReceiveCouponDialog.getInstance(ms.data.cardActivityId, ms.data.receiveId, null, ms.data.receiveName));
    }

    void getGroupInfo(String groupId) {
        // The request is tied to mLifecycleSubject, and _onNext still checks isDestroy before it
        // touches views.
        HttpUtil.request(Api.getGroupInfo(groupId), new ActiveSubscriber<Response<GroupItem>>(null) {
            @Override
            protected void _onNext(Response<GroupItem> response) {
                if (ConversationActivity.this.isDestroy()) {
                    return;
                }

                GroupItem data = response.getData();
                if (data == null) {
                    return;
                }
                mToolbar.setTitleText(data.name);
                // The gift sub-menu is added only when the group has a non-blank cardActivityId.
                if (!CheckUtils.isEmptyTrim(data.cardActivityId)) {
                    mToolbar.setSubMenu(R.drawable.icon_package_gift);
                    mToolbar.subMenuIcon.setOnClickListener(v -> {
                        // The group's imUserId is compared with the logged-in account's uid, so
                        // the owner opens the creator screen and any other member opens the join
                        // screen.
                        if (data.imUserId.equals(SessionManager.getInstance().mAccount.uid)) {
                            ActiveCreatorActivity.open(ConversationActivity.this, data.cardActivityId);
                        } else {
                            ActiveJoinActivity.open(ConversationActivity.this, data.cardActivityId, true);
                        }
                    });
                }

                // The fetched name is pushed to RongManager as well, so later cache lookups in
                // onStart return the fresh name.
                RongManager.getInstance().refreshGroupInfo(data.id, data.name);
            }

            @Override
            protected void _onError(ErrorResponse tResponse) {

            }
        }, mLifecycleSubject);
    }

    void getUserInfo(String id) {
        // Unlike getGroupInfo, no lifecycle subject is passed here, so the isDestroy check is the
        // only guard against updating a closed screen.
        HttpUtil.request(Api.getIMuserInfo(id), new ActiveSubscriber<Response<UserResult>>(null) {
            @Override
            protected void _onNext(Response<UserResult> response) {
                if (ConversationActivity.this.isDestroy()) {
                    return;
                }

                UserResult data = response.getData();
                if (data == null) return;
                mToolbar.setTitleText(data.name);
                // The user's id, name and portrait go to RongManager, so the cached profile
                // follows the server data.
                RongManager.getInstance().refreshUserInfo(data.id, data.name, data.portrait);
            }
        });
    }
}
