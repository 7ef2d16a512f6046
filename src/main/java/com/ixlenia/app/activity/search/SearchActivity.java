/*
 * Shows a store search screen with hot and history keyword labels loaded from the server. A
 * keyword typed in the box or taken from a tapped label goes to searchStoreHttp. One matching
 * store opens that store directly; otherwise the result list opens, and a search with results is
 * added to the history both on screen and on the server. historyLabelList mirrors the history
 * views and is shared by showHistoryLabel, addLabel2History and the clear request. RxBus is
 * registered in initView and unregistered in onDestroy.
 */
package com.ixlenia.app.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.product.model.Store;
import com.ixlenia.app.activity.search.model.SearchLabel;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SearchActivity extends HwActivity {

    @BindView(R.id.edit_search)
    TextInputEditText mEditSearch;

    /**
     * The very list the server returned in showHistoryLabel. addLabel2History appends to it and a
     * successful clear sets it to null. It is used to skip duplicate history entries.
     */
    List<SearchLabel> historyLabelList;

    @BindView(R.id.flexbox)
    FlexboxLayout mFlexboxHotLabel;
    @BindView(R.id.flexbox_history_label)
    FlexboxLayout mFlexboxHistoryLabel;
    @BindView(R.id.tv_hot_label)
    TextView mTvHotLabel;

    /**
     * Set by receiveEventBus and consumed once by onStart, so the label reload waits for the next
     * onStart.
     */
    boolean isNeedRefreshHttp;

    /**
     * Returns false without starting anything when LoginActivity.checkLogin reports no login.
     * Otherwise it starts this screen and returns true.
     */
    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        context.startActivity(
                new Intent(context, SearchActivity.class));
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        super.initView(parent, savedInstanceState);
        RxBus.get().register(this);
        setTransparentForWindow();

        // Only the Done action is consumed; other actions return false, so their default handling
        // still runs. Blank or whitespace-only text shows a prompt instead of searching.
        mEditSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                EditText edit = (EditText) v;
                if (CheckUtils.isEmptyTrim(edit.getText())) {
                    TempUtils.show("请输入搜索关键词");
                } else {
                    searchStoreHttp(edit.getText().toString().trim());
                }
                return true;
            }
            return false;
        });

        getSearchLabelHttp();
    }

    @OnClick({R.id.iv_delete, R.id.iv_search, R.id.iv_toolbar_navigation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_navigation:
                finish();
                break;
            case R.id.iv_search:
                if (CheckUtils.isEmptyTrim(mEditSearch.getText())) {
                    Snackbar.make(findViewById(android.R.id.content), "请输入搜索关键词",
                            Snackbar.LENGTH_LONG).show();
                } else {
                    searchStoreHttp(mEditSearch.getText().toString().trim());
                }
                break;
            case R.id.iv_delete:
                clearHistoryLabelHttp();
                break;
        }
    }

    void searchStoreHttp(final String keyword) {
        // Searches stores for the trimmed keyword while showing a loading dialog. The request is
        // tied to mLifecycleSubject.
        HttpUtil.request(Api.searchStore(1, keyword),
                new ActiveSubscriber<QueryResponse<QueryResult<Store>>>(new LoadingDialogComponent(this, true)) {
                    @Override
                    protected void _onNext(QueryResponse<QueryResult<Store>> response) {
                        // Drops the reply if the box is now blank or holds a different keyword, so
                        // a slow reply to an earlier search cannot navigate away.
                        if (CheckUtils.isEmptyTrim(mEditSearch.getText()) ||
                                !keyword.equals(mEditSearch.getText().toString().trim())) {
                            return;
                        }
                        QueryResult<Store> storeQueryResult = response.getData();
                        if (storeQueryResult.list != null && storeQueryResult.list.size() != 0) {
                            // A single store opens directly and several stores open the result
                            // list; both cases add the keyword to history. An empty or missing
                            // list opens the result screen with null and records nothing.
                            if (storeQueryResult.list.size() == 1) {
                                StoreActivity.open(SearchActivity.this,
                                        storeQueryResult.list.get(0).storeId);
                                addLabel2History(keyword);
                            } else {
                                SearchResultActivity.open(SearchActivity.this,
                                        storeQueryResult, keyword);
                                addLabel2History(keyword);
                            }
                        } else {
                            SearchResultActivity.open(SearchActivity.this,
                                    null, keyword);
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        if (isDestroy()) return;
                        SnackbarUtils.show(SearchActivity.this, response.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }

    /**
     * Copies the label text into the box before searching, so the keyword check in searchStoreHttp
     * matches and the reply is kept.
     */
    View.OnClickListener labelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView label = (TextView) view;
            mEditSearch.setText(label.getText().toString());
            searchStoreHttp(label.getText().toString());
        }
    };

    @Subscribe
    public void receiveEventBus(String type) {
        // Only the string 2 has an effect, marking the labels for reload; any other string is
        // ignored.
        switch (type) {
            case "2":
                isNeedRefreshHttp = true;
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isNeedRefreshHttp) {
            isNeedRefreshHttp = false;
            getSearchLabelHttp();
        }
    }

    void getSearchLabelHttp() {
        // The two label requests are merged, so their replies arrive in either order and each is
        // routed by its wrapper type. A QueryResponse is tested first and treated as history; only
        // a Response that is not a QueryResponse is shown as hot labels.
        HttpUtil.request(Observable.merge(Api.getHotLabel(), Api.getHistoryLabel()),
                new ActiveSubscriber<Object>(null) {
                    @Override
                    protected void _onNext(Object obj) {
                        if (isDestroy()) return;
                        if (obj instanceof QueryResponse) {
                            QueryResult<SearchLabel> result = ((QueryResponse<QueryResult<SearchLabel>>) obj).getData();
                            showHistoryLabel(result == null ? null : result.list);
                        } else if (obj instanceof Response) {
                            List<SearchLabel> result = ((Response<List<SearchLabel>>) obj).getData();
                            showHotLabel(result);
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        SnackbarUtils.show(SearchActivity.this, response.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }

    void showHotLabel(List<SearchLabel> searchLabels) {
        // Clears the old labels and hides the heading first, so an empty or null list leaves the
        // whole section hidden.
        mFlexboxHotLabel.removeAllViews();
        mTvHotLabel.setVisibility(View.GONE);
        if (searchLabels == null || searchLabels.isEmpty()) {
            return;
        }
        mTvHotLabel.setVisibility(View.VISIBLE);
        int horizontal = DensityUtils.dip2pxWithAdpater(15);
        int vertical = DensityUtils.dip2pxWithAdpater(10);
        for (SearchLabel label : searchLabels) {
            TextView tv = new TextView(this, null, 0, R.style.hw_label_gray_border);
            tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_gray_border_radius4_dd));
            tv.setText(label.hotKeyName);
            tv.setOnClickListener(labelClickListener);
            mFlexboxHotLabel.addView(tv);
            // The layout params exist only after addView, which assigns the FlexboxLayout
            // defaults. The margins are then set on that same object, giving 15 and 10 unit gaps.
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) tv.getLayoutParams();
            params.rightMargin = horizontal;
            params.bottomMargin = vertical;
        }
    }

    void showHistoryLabel(List<SearchLabel> searchLabels) {
        mFlexboxHistoryLabel.removeAllViews();
        // Keeps the list reference itself, so later appends in addLabel2History change this same
        // list. A null result also clears the history views.
        historyLabelList = searchLabels;
        if (searchLabels == null || searchLabels.isEmpty()) {
            return;
        }
        int horizontal = DensityUtils.dip2pxWithAdpater(15);
        int vertical = DensityUtils.dip2pxWithAdpater(10);
        for (SearchLabel label : searchLabels) {
            TextView tv = new TextView(this, null, 0, R.style.hw_label_gray_border);
            tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_gray_border_radius4_dd));
            tv.setText(label.historyKey);
            tv.setOnClickListener(labelClickListener);
            mFlexboxHistoryLabel.addView(tv);
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) tv.getLayoutParams();
            params.rightMargin = horizontal;
            params.bottomMargin = vertical;
        }
    }

    void addLabel2History(String label) {

        // Matches the exact text against historyKey. A keyword that is already present is neither
        // shown again nor sent to the server.
        if (historyLabelList != null && historyLabelList.size() > 0) {
            for (SearchLabel searchLabel : historyLabelList) {
                if (label.equals(searchLabel.historyKey)) return;
            }
        }
        if (historyLabelList == null) {
            historyLabelList = new ArrayList<>();
        }
        historyLabelList.add(new SearchLabel().setHistoryKey(label));

        TextView tv = new TextView(this, null, 0, R.style.hw_label_gray_border);
        tv.setBackground(ResourceUtils.getDrawable(R.drawable.shape_gray_border_radius4_dd));
        tv.setText(label);
        tv.setOnClickListener(labelClickListener);
        // The new label goes at the end of the history views, in the same position it takes in
        // historyLabelList.
        mFlexboxHistoryLabel.addView(tv);
        FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) tv.getLayoutParams();
        params.rightMargin = DensityUtils.dip2pxWithAdpater(15);
        params.bottomMargin = DensityUtils.dip2pxWithAdpater(10);

        // Sent without a lifecycle subject and with a subscriber that overrides nothing, so the
        // local label stays even if the server call fails.
        HttpUtil.request(Api.addHistoryLabel(label), new ActiveSubscriber<Response>(null));
    }

    void clearHistoryLabelHttp() {
        HttpUtil.request(Api.clearHistoryLabel(), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response data) {
                if (isDestroy()) return;
                // The views and the local list are cleared on success. The history labels stay as
                // they were on failure.
                mFlexboxHistoryLabel.removeAllViews();
                historyLabelList = null;
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDestroy()) return;
                SnackbarUtils.show(SearchActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }
}
