/*
 * Wraps the RecyclerView placed as its first child, reports the bottom when scrolling stops with
 * nothing left below, and puts the footer into a BaseAdapter as a foot view. The footer and
 * adapter may arrive in either order: whichever comes second adds the footer.
 */
package com.ixlenia.app.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.quick.base_library.utils.android.ScrollUtils;
import com.cyvirel.quick.ui.adapter.BaseAdapter;

/**
 * 加载更多的RecyclerView容器
 */
public class LoadMoreRecyclerViewContainer extends BaseLoadMoreContainer {
    private RecyclerView mRecyclerView;
    private BaseAdapter mAdapter;
    private View mFootView;

    public LoadMoreRecyclerViewContainer(
            Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    public void init() {
        mRecyclerView = (RecyclerView) getChildAt(0);
        if (mRecyclerView == null) {
            return;
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Does nothing beyond the default; only scroll state changes are used.
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动且无法继续向下滚动时视为到达底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ScrollUtils.checkViewCanScrollDown(recyclerView)) {
                    onReachBottom();
                }
            }
        });
    }

    @Override
    protected void attachDecorateView2ObservableView(View decorateView) {
        // Kept so an adapter set later can still receive the footer.
        mFootView = decorateView;
        if (mAdapter != null) {
            mAdapter.addFootView(mFootView);
        }
    }

    @Override
    protected void detachDecorateViewFromObservableView(View decorateView) {
        // Cleared so a later setAdapter does not re-add a footer that was replaced.
        mFootView = null;
        if (mAdapter != null) {
            mAdapter.removeFootView(decorateView);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
        if (mFootView != null) {
            // The adapter itself is not set on the RecyclerView here; that is left to the caller.
            adapter.addFootView(mFootView);
        }
    }
}
