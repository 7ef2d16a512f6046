/*
 * Screen for adding friends, opened only for a logged-in user. Its search row hands off to the
 * friend search screen and closes this one.
 */
package com.ixlenia.app.rongyun.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;

public class AddFriendActivity extends HwActivity {

    /**
     * Returns false and starts nothing when the login check fails. Otherwise it starts the screen
     * and returns true.
     */
    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context))
            return false;

        context.startActivity(new Intent(context, AddFriendActivity.class));
        return true;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    /**
     * Finishing after starting the search means going back from search skips this screen.
     */
    @OnClick(R.id.layout_search)
    public void onClick() {
        SearchFriendActivity.open(this);
        finish();
    }
}
