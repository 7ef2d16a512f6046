package com.ixlenia.app.rongyun.activity.conversation_list;

import android.os.Bundle;
import android.view.View;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;

/**
 * The conversations tab of ConversationListActivity. It holds RongCloud's conversation list
 * (CustomConversationListFragment, which restyles SYSTEM conversations); the list reads its
 * conversation types from the activity's rong:// intent.
 */
public class SessionListFragment extends HwFragment {

    public SessionListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_session_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // A restored child list is kept rather than added twice.
        if (getFmanager().findFragmentById(R.id.container) == null) {
            getFmanager().beginTransaction()
                    .replace(R.id.container, new CustomConversationListFragment())
                    .commitAllowingStateLoss();
        }
    }
}
