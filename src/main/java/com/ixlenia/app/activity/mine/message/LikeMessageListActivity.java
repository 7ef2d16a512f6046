/*
 * Shows a paged list of messages of one type, reachable only after a login check, where each row
 * opens its timeline detail screen when tapped. initView sets up the adapter, spacer header,
 * divider and load-more footer, then requests page 1. Later pages come through onLoadMore and are
 * appended to the same adapter. mPage is shared by both paths: reset to 1 on the first load,
 * incremented before each more-load, and decremented when a more-load fails so the same page is
 * retried.
 */
package com.ixlenia.app.activity.mine.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.message.model.Message;
import com.ixlenia.app.activity.timeline.TimeLineDetailActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.ixlenia.app.widget.recycler.LinearLayoutDivider;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

public class LikeMessageListActivity extends HwActivity implements
        LoadMoreEventListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    SingleAdapter<Message> mAdapter;

    /**
     * Last page number requested. It is reset by the first load and advanced by onLoadMore.
     */
    private int mPage;

    /**
     * Message type read from the launch intent (0 if absent) and passed to every page request.
     */
    private int mType;

    /**
     * Returns false without starting anything when the login check fails. Otherwise it starts this
     * screen with the type under "str-type" and returns true.
     */
    public static boolean open(Context mContext, int type) {
        if (!LoginActivity.checkLogin(mContext)) {
            return false;
        }

        Intent intent = new Intent(mContext, LikeMessageListActivity.class);
        intent.putExtra("str-type", type);
        mContext.startActivity(intent);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_like_message_list;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // The key must match the one used in open.
        mType = intent.getIntExtra("str-type", 0);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setTransparentForWindow();

        // The adapter begins empty with one row layout that accepts every Message. A 10dp blank
        // header view follows.
        mAdapter = new SingleAdapter<Message>(this, null).append(new MessageItemLayout());
        View headerView = new View(this);
        headerView.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10));
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemClickListener((itemView, position) -> {
            Message data = mAdapter.getItem(position);
            TimeLineDetailActivity.open(this, data.contentId);
        });
        mLoadmoreContainer.useDefaultDecorateFooterView();
        // This activity becomes the load-more listener, so the container calls onLoadMore for
        // further pages.
        mLoadmoreContainer.setEventListenerListenner(this);

        mLoadmoreContainer.setAdapter(mAdapter);

        // recycler view的分割效果
        mRecyclerView.addItemDecoration(new LinearLayoutDivider(this, LinearLayoutManager.VERTICAL).setPaddingStart(DensityUtils.dip2pxWithAdpater(66)));
        // The RecyclerView is given the adapter's underlying RecyclerView adapter rather than the
        // SingleAdapter.
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        // Page 1 is requested only after the views and adapter are wired.
        getFistMessageHttp();
    }

    void getFistMessageHttp() {

        // Starting from 1 makes the next onLoadMore request page 2.
        mPage = 1;

        // mLoadingView goes to the subscriber and mLifecycleSubject to the request, tying this
        // call to the screen's loading view and lifecycle.
        HttpUtil.request(Api.getMessageList4Type(mType, mPage), new ActiveSubscriber<QueryResponse<QueryResult<Message>>>(mLoadingView) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<Message>> response) {
                // Ignores the response if the activity was destroyed before it arrived.
                if (isDestroy()) {
                    return;
                }

                QueryResult<Message> data = response.getData();
                // A null data object, a null list and an empty list are all treated as no data.
                if (data != null && data.list != null && data.list.size() != 0) {
                    mAdapter.setDataSource(data.list);
                    // 服务器分页的条数.
                    if (data.list.size() >= 20 && mAdapter.getCount() != data.total) {
                        mLoadmoreContainer.loadMoreFinish(true);
                        mLoadmoreContainer.onReachBottom();
                    } else {
                        mLoadmoreContainer.loadMoreFinish(false);
                    }
                } else {
                    // 没有数据.
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                    // Clearing the source means no rows from a previous load remain.
                    mAdapter.setDataSource(null);
                }

            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDestroy()) {
                    return;
                }
                // The server's error message is set before switching to the error state.
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {

        // mPage is incremented before the request is built, so the first call asks for page 2.
        // This subscriber gets no loading view.
        HttpUtil.request(Api.getMessageList4Type(mType, ++mPage), new ActiveSubscriber<QueryResponse<QueryResult<Message>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<Message>> response) {
                if (isDestroy()) {
                    return;
                }

                QueryResult<Message> data = response.getData();
                if (data != null && data.list != null && data.list.size() > 0) {
                    // Each page is appended with addAll rather than replacing existing rows.
                    mAdapter.addAll(data.list);

                    // 服务器分页的条数.
                    if (data.list.size() >= 20 &&  mAdapter.getCount() != data.total) {
                        mLoadmoreContainer.loadMoreFinish(true);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(false);
                    }

                } else {
                    mLoadmoreContainer.loadMoreFinish(false);
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                // 请求错误,才需要 回退上一页码。如果 请求成功但不下面的数据,不需要回退
                mPage--;
                if (isDestroy()) {
                    return;
                }
                // true keeps load-more enabled, so the failed page can be requested again.
                mLoadmoreContainer.loadMoreFinish(true);
            }
        }, mLifecycleSubject);
    }

    /**
     * The single row layout used for every message. It binds title, content, avatar and time into
     * item_comment_list.
     */
    public class MessageItemLayout extends AbstractLayoutItem<Message, ViewHolder> {

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public boolean isDeclareItemType(Message dataObj) {
            // Matches every item, so this is the adapter's only row type.
            return true;
        }

        @Override
        public int getLayoutId(int declareItemType) {
            return R.layout.item_comment_list;
        }

        @Override
        public Class<Message> getDataClass() {
            return Message.class;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int declareItemType) {
            return new ViewHolder(itemView, declareItemType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Message dataObj) {
            holder.setText(R.id.tv_title, dataObj.title);
            holder.setText(R.id.tv_content, dataObj.content);
            PicassoUtils.showImage(dataObj.headPic, (ImageView) holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_value, dataObj.createTime);

            // A lone row is rounded on all corners, the first row at the top and the last row at
            // the bottom, and the rest are plain white. For example, with four rows, positions 1
            // and 2 are white.
            if (mAdapter.getDataSource().size() == 1) {
                // 只有一个 同时是 First/Last
                holder.getView().setBackgroundResource(R.drawable.shape_white_radius4);
            } else if (holder.getItemPosition() == 0) {
                // First
                holder.getView().setBackgroundResource(R.drawable.shape_white_top_radius4);
            } else if (holder.getItemPosition() == mAdapter.getCount() - 1) {
                // Last
                holder.getView().setBackgroundResource(R.drawable.shape_white_bottom_radius4);
            } else {
                holder.getView().setBackgroundColor(ResourceUtils.getColor(R.color.white_FFF));
            }

        }
    }
}
