/*
 * Singleton that sets up and drives the RongIM chat SDK: push channels, the app key, custom
 * message types with their display providers, and the connection. init connects at once when the
 * session reports a logged-in account, using the stored IM token if present and otherwise fetching
 * one. After a successful connect, user and group info providers are installed. They return null
 * at once, fetch the data over HTTP and feed it into the SDK caches through refreshUserInfo and
 * refreshGroupInfo. SessionManager calls connect after login and logout on logout.
 */
package com.ixlenia.app.rongyun;

import android.app.Application;
import android.net.Uri;

import com.ixlenia.app.R;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.activity.group.mode.GroupItem;
import com.ixlenia.app.rongyun.message.ActiveInfoMsg;
import com.ixlenia.app.rongyun.message.ActiveInfoMsgProvider;
import com.ixlenia.app.rongyun.message.CouponActiveMsg;
import com.ixlenia.app.rongyun.message.CouponActiveMsgProvider;
import com.ixlenia.app.rongyun.message.FriedInvitedMsg;
import com.ixlenia.app.rongyun.message.FriendInvitedMsgProvider;
import com.ixlenia.app.rongyun.message.GoodsLinkMsg;
import com.ixlenia.app.rongyun.message.GoodsLinkMsgProvider;
import com.ixlenia.app.rongyun.model.UserResult;
import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;
import com.ixlenia.app.utils.PicassoUtils;
import com.cyvirel.quick.base_library.utils.android.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.List;

public class RongManager {

    public static String Tag = "lintest IM";
    private static volatile RongManager sInstance;

    /**
     * Reads SessionManager's account, which holds stored data only after SessionManager.init has
     * run; before that it is the empty model from the field initializer.
     */
    public void init(Application application) {


        PushConfig config = new PushConfig.Builder()
                .enableHWPush(true)
                .enableVivoPush(true)
                .enableMiPush("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
                .enableMeiZuPush("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
                .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                .build();

        RongPushClient.setPushConfig(config);

        RongIM.init(application, "YOUR_RONG_APP_KEY", true);

        //注册商品消息
        RongIM.registerMessageType(GoodsLinkMsg.class);
        // Each custom message class is registered together with a provider that renders it in the
        // conversation view.
        RongIM.registerMessageTemplate(new GoodsLinkMsgProvider());

        //注册优惠券活动消息
        RongIM.registerMessageType(ActiveInfoMsg.class);
        RongIM.registerMessageTemplate(new ActiveInfoMsgProvider());

        //注册优惠券消息
        RongIM.registerMessageType(CouponActiveMsg.class);
        RongIM.registerMessageTemplate(new CouponActiveMsgProvider());

        // 邀请好友
        RongIM.registerMessageType(FriedInvitedMsg.class);
        RongIM.registerMessageTemplate(new FriendInvitedMsgProvider());


        //连接状态监听
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                Log.e(Tag, "Connection Status onChanged=%s", connectionStatus.getMessage());

            }
        });

        // 融云账号连接
        if (SessionManager.getInstance().mAccount.isLogin()) {
            String availableToken = SpfManager.getInstance().getValue(AppPrefKey.ACCOUNT_RONG_IM_TOKEN);
            // A stored token is tried first; if the SDK rejects it, connect(String) falls back to
            // fetching a fresh one.
            if (availableToken != null) {
                connect(availableToken);
            } else {
                connect();
            }
        }


    }

    /**
     * Fetches a token from the server and connects with it; on success it installs the info
     * providers.
     */
    public void connect() {
        HttpUtil.request(Api.getIMtoken(), new ActiveSubscriber<Response<String>>(null) {

            @Override
            protected void _onNext(Response<String> response) {
                String token = response.getData();
                // Stored before the connect result is known, so init reads this token next time
                // even if it failed.
                SpfManager.getInstance().setValue(AppPrefKey.ACCOUNT_RONG_IM_TOKEN, token);
                RongIM.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                        Log.e(Tag, "connect() onDatabaseOpened =%s", databaseOpenStatus.getValue());
                    }

                    /**
                     * 连接融云成功 * @param s 连接融云成功之后的用户 ID
                     */
                    @Override
                    public void onSuccess(String s) {
                        Log.e(Tag, "connect() onSuccess =%s", s);
                        RongManager.this.initUserInfoProvider();
                    }

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                        Log.e(Tag, "connect() onError =%s", connectionErrorCode.getValue());
                        // A freshly fetched token that is rejected is not fetched again.
                        if (connectionErrorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                            Log.e(Tag, "connect() fetched token rejected");
                        }
                    }
                });
            }
        });

    }

    /**
     * Example: an expired stored token gets RC_CONN_TOKEN_INCORRECT, which calls connect(); that
     * fetches a new token, stores it and connects, and success installs the providers. Other
     * errors are only logged.
     */
    public void connect(String token) {

        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                Log.e(Tag, "connect() onDatabaseOpened =%s", databaseOpenStatus.getValue());
            }

            /**
             * 连接融云成功 * @param s 连接融云成功之后的用户 ID
             */
            @Override
            public void onSuccess(String s) {
                Log.e(Tag, "connect() onSuccess =%s", s);
                RongManager.this.initUserInfoProvider();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                Log.e(Tag, "connect() onError =%s", connectionErrorCode.getValue());
                if (connectionErrorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    RongManager.this.connect();
                }
            }
        });
    }

    /**
     * Runs only after a successful connect. Each lookup of a user or group starts one HTTP request
     * and returns null at once; the answer reaches the SDK later through the cache refresh
     * methods.
     */
    public void initUserInfoProvider() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String targetUserId) {

                HttpUtil.request(Api.getIMuserInfo(targetUserId), new ActiveSubscriber<Response<UserResult>>(null) {
                    @Override
                    protected void _onNext(Response<UserResult> response) {

                        UserResult userResult = response.getData();
                        // An empty response leaves the cache unchanged.
                        if (userResult == null) {
                            return;
                        }

                        RongManager.this.refreshUserInfo(userResult.id, userResult.name, userResult.portrait);
                    }
                });

                return null;
            }
        }, true);


        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {

                HttpUtil.request(Api.getGroupInfo(groupId), new ActiveSubscriber<Response<GroupItem>>(null) {
                    @Override
                    protected void _onNext(Response<GroupItem> response) {

                        GroupItem groupItem = response.getData();
                        if (groupItem == null) {
                            return;
                        }
                        Log.e(Tag, "request query group info =%s", groupItem.toString());

                        // The group name comes from the server; refreshGroupInfo always sets the
                        // bundled logo drawable as the portrait.
                        RongManager.this.refreshGroupInfo(groupItem.id, groupItem.name);
                    }
                });
                return null;
            }
        }, true);

    }


    /**
     * A null id is ignored. The header goes through PicassoUtils.configUrl before Uri.parse. Both
     * this provider and SessionManager's account-change handler call this method.
     */
    public void refreshUserInfo(String id, String name, String header) {
        if (id == null) {
            return;
        }
        UserInfo userInfo = new UserInfo(id, name, Uri.parse(PicassoUtils.configUrl(header)));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    public void refreshGroupInfo(String groupId, String groupName) {
        if (groupId == null) {
            return;
        }
        Group group = new Group(groupId, groupName, PicassoUtils.getUriFromDrawableRes(R.drawable.icon_hewu_logo));
        RongIM.getInstance().refreshGroupInfoCache(group);

    }

    /**
     * SessionManager.logout calls this after clearing the account.
     */
    public void logout() {
        RongIM.getInstance().logout();
    }

    public void removeConversation(Conversation.ConversationType conversationType, String targetId) {

        // The null callback means the result of the removal is not observed.
        RongIM.getInstance().removeConversation(conversationType, targetId, null);
    }

    /**
     * Fetches only SYSTEM conversations and clears unread state for each target id. A null or
     * empty list does nothing, and errors are ignored.
     */
    public void cleanUnreadState4SystemMsg() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {

                if (conversations != null && conversations.size() > 0) {

                    for (Conversation item : conversations) {
                        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, item.getTargetId(), null);
                    }
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        }, Conversation.ConversationType.SYSTEM);


    }


    private RongManager() {
    }

    /**
     * Double-checked locking on a volatile field, so the lock is taken only while the instance is
     * missing.
     */
    public static RongManager getInstance() {
        if (sInstance == null) {
            synchronized (RongManager.class) {
                if (sInstance == null) {
                    sInstance = new RongManager();
                }
            }
        }
        return sInstance;
    }
}
