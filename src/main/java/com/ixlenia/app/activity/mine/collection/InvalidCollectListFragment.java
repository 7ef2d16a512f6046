/*
 * Loads the collection list for query value "0" page by page through Api.getCollectList. The first
 * load replaces the adapter's data and later loads append to it. getCollectFirstHttp resets mPage
 * to 1 and must run before onLoadMore, which raises mPage before each request and lowers it again
 * on failure. Both paths treat a page of fewer than 20 items as the last one, and both stop
 * touching views once the fragment is detached. When the select-all box is checked, newly received
 * items are marked checked before they are shown.
 */
package com.ixlenia.app.activity.mine.collection;

import com.ixlenia.app.activity.mine.collection.model.CollectProduct;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;

public class InvalidCollectListFragment extends CollectionListFragment {

    /**
     * Last page requested: 1 after the first load, then raised by one for each load-more call.
     */
    private int mPage;

    @Override
    void getCollectFirstHttp() {
        mPage = 1;
        HttpUtil.request(Api.getCollectList(1, "0"), new ActiveSubscriber<QueryResponse<QueryResult<CollectProduct>>>
                (mLoadingView) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<CollectProduct>> action) {
                if (isDetached()) {return;}
                QueryResult<CollectProduct> data = action.getData();
                // A null result, a null list and zero items all count as empty: the loading view
                // shows its empty state, paging is closed and the adapter is cleared with null.
                if (data == null || data.list == null || data.list.size() == 0) {
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                    mAdapter.setDataSource(null);
                } else {
                    if (mCheckAllBox != null && mCheckAllBox.isChecked()) {
                        for (CollectProduct collectProduct : data.list) {
                            collectProduct.setLocal_ischecked(true);
                        }
                    }

                    mAdapter.setDataSource(data.list);
                    // The listener is removed around setChecked so that resetting the box to
                    // unchecked does not call onCheckedChanged, and it is reattached afterwards.
                    if (mCheckAllBox != null) {
                        mCheckAllBox.setOnCheckedChangeListener(null);
                        mCheckAllBox.setChecked(false);
                        mCheckAllBox.setOnCheckedChangeListener(InvalidCollectListFragment.this::onCheckedChanged);
                    }
                    // A short page closes paging: 12 items calls loadMoreFinish(false), while
                    // exactly 20 keeps load-more open and also calls onReachBottom on the
                    // container.
                    if (data.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        mLoadmoreContainer.onReachBottom();
                    }
                }
            }

            @Override
            protected void _onError(ErrorResponse error) {
                if (isDetached()) {
                    return;
                }
                mLoadingView.setErrorText(error.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The pre-increment makes the first load-more after getCollectFirstHttp ask for page 2.
        // Null is passed as the progress component, so no loading view is tied to this request.
        HttpUtil.request(Api.getCollectList(++mPage, "0"), new ActiveSubscriber<QueryResponse<QueryResult<CollectProduct>>>
                (null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<CollectProduct>> action) {
                if (isDetached()) {return;}
                QueryResult<CollectProduct> data = action.getData();
                if (data != null && data.list != null && data.list.size() > 0) {
                    mAdapter.addAll(data.list);

                    if (mCheckAllBox != null && mCheckAllBox.isChecked()) {
                        for (CollectProduct collectProduct : data.list) {
                            collectProduct.setLocal_ischecked(true);
                        }
                    }

                    if (data.list.size() < 20) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                    }
                } else {
                    mLoadmoreContainer.loadMoreFinish(false);
                }
            }

            @Override
            protected void _onError(ErrorResponse error) {
                // The counter is rolled back before the detach check so the next attempt asks for
                // the same page, and loadMoreFinish(true) leaves load-more open for that attempt.
                --mPage;
                if (isDetached()) {return;}
                mLoadmoreContainer.loadMoreFinish(true);
            }
        }, mLifecycleSubject);
    }
}
