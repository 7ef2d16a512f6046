/*
 * Hosts the two messaging tabs: a radio group switches between a session list and the contact
 * list. Two badges show the friend-request count and the total unread message count, and both
 * refresh each time the activity starts. The static helpers start or describe the library's
 * conversation-list screen rather than this activity.
 */
package com.ixlenia.app.rongyun.activity.conversation_list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.widget.NumberTipsTextView;
import com.ixlenia.app.widget.RadioGroup;
import com.cyvirel.quick.ui.fragment.BaseFragment;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConversationListActivity extends HwActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.tv_message_unread_count)
    NumberTipsTextView mTvMessageUnreadCount;
    @BindView(R.id.tv_friend_request_count)
    NumberTipsTextView mTvFriendRequestCount;
    @BindView(R.id.rg_container)
    RadioGroup mRgContainer;

    BaseFragment mCurrentFragment;
    SessionListFragment mSessionListFragment;
    ContactListFragment mContactListFragment;

    /**
     * Returns false without navigating when the login check fails. Otherwise it asks RongIM to
     * start its conversation list with each conversation type name mapped to false.
     */
    public static boolean open(Context ctx) {

        if (!LoginActivity.checkLogin(ctx)) {
            return false;
        }

        Map<String, Boolean> map = new HashMap<>();
        Conversation.ConversationType[] conversationTypes = Conversation.ConversationType.values();
        for (Conversation.ConversationType type : conversationTypes) {
            map.put(type.getName(), false);
        }

        RongIM.getInstance().startConversationList(ctx, map);
        return true;
    }

    public static Intent getOpenIntent(Context ctx) {
        if (RongContext.getInstance() == null)
            return null;

        Map<String, Boolean> map = new HashMap<>();
        Conversation.ConversationType[] conversationTypes = Conversation.ConversationType.values();
        for (Conversation.ConversationType type : conversationTypes) {
            map.put(type.getName(), false);
        }

        String uri = "rong://" + ctx.getApplicationInfo().packageName;
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        builder = builder.appendPath("conversationlist");

        if (map.size() > 0) {
            Set<String> typeNames = map.keySet();
            for (String rongType : typeNames) {
                builder.appendQueryParameter(rongType, map.get(rongType) ? "true" : "false");
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // Limits resolution to activities in the app's own package.
        intent.setPackage(ctx.getApplicationInfo().packageName);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        setTransparentForWindow();

        // Both fragments are created once and reused as the tabs switch.
        mSessionListFragment = new SessionListFragment();
        mContactListFragment = new ContactListFragment();

        // The initial check happens before the listener is set, so it does not fire. The manual
        // onCheckedChanged call then shows the session list while no fragment is current yet.
        mRgContainer.check(R.id.rb_conversation);
        mRgContainer.setOnCheckedChangeListener(this);

        onCheckedChanged(mRgContainer, R.id.rb_conversation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the friend-request badge on every start and drops the result if the activity
        // is already destroyed.
        HttpUtil.request(Api.getFriendRequestCount(), new ActiveSubscriber<Response<Integer>>(null) {
            @Override
            protected void _onNext(Response<Integer> response) {
                if (isDestroy()) {
                    return;
                }
                mTvFriendRequestCount.setNumber(response.getData());
            }
        }, mLifecycleSubject);


        // Asks RongIM for the total unread count. Errors are ignored and leave the badge as it
        // was.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                mTvMessageUnreadCount.setNumber(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // mCurrentFragment is updated after each switch so the next switch knows which fragment to
        // replace. Ids other than the two tabs are ignored.
        switch (checkedId) {
            case R.id.rb_conversation:
                switchContent(mCurrentFragment, mSessionListFragment);
                mCurrentFragment = mSessionListFragment;
                break;
            case R.id.rb_contact:
                switchContent(mCurrentFragment, mContactListFragment);
                mCurrentFragment = mContactListFragment;
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_list;
    }
}
