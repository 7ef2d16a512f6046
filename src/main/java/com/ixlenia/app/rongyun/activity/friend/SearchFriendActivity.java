/*
 * Lets a logged-in user look up another user by an 11-digit number and opens that user's timeline
 * when a match is found. open() allows entry only when logged in, and onFirstStart brings up the
 * keyboard on the search field. The search button calls searchFriendHttp, which checks the input
 * before any request is sent. The result is then shown on the shared LoadingView or turned into a
 * timeline launch.
 */
package com.ixlenia.app.rongyun.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.timeline.UserTimeLineActivity;
import com.ixlenia.app.activity.timeline.model.UserInfo;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.rongyun.model.UserResult;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.LoadingView;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

public class SearchFriendActivity extends HwActivity {

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.input_search)
    TextInputEditText mInputSearch;

    /**
     * 直接返回登录结果
     */
    public static boolean open(Context context) {
        // Starts nothing when the user is not logged in, so a false return tells the caller the
        // screen was not opened.
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        context.startActivity(new Intent(context, SearchFriendActivity.class));
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();
    }

    @Override
    protected void onFirstStart() {
        super.onFirstStart();
        showKeyboardDelay(mInputSearch, this, 300L);
    }

    void searchFriendHttp() {
        // 只接受 11 位数字（手机号）
        if (!MatcherUtils.isMatchPattern(mInputSearch.getText().toString(), "^\\d{11}$")) {
            SnackbarUtils.show(this, R.string.t0);
            return;
        }
        HttpUtil.request(Api.searchFriend(mInputSearch.getText().toString()),
                new ActiveSubscriber<Response<UserResult>>(mLoadingView) {

            @Override
            protected void _onNext(Response<UserResult> res) {
                // A successful response with no data means no user matched, so the loading view
                // switches to its empty state and nothing is opened.
                if (res.getData() == null) {
                    mLoadingView.empty();
                } else {
                    // Only the id, name and portrait are copied, and the timeline screen receives
                    // them as a UserInfo.
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = res.getData().userId;
                    userInfo.userName = res.getData().name;
                    userInfo.userAvatar = res.getData().portrait;
                    UserTimeLineActivity.openWithLogin(SearchFriendActivity.this, userInfo);
                }
            }

            @Override
            protected void _onError(ErrorResponse error) {
                // The server's message is set before error() so that the error state can display
                // it.
                mLoadingView.setErrorText(error.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @OnClick({R.id.icon_back, R.id.iv_clear, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.iv_clear:
                mInputSearch.setText(null);
                break;
            case R.id.tv_search:
                searchFriendHttp();
                break;

        }
    }
}
