/*
 * Wraps the ListView placed as its first child, watches its scrolling to report the bottom, and
 * adds the load-more footer as a list footer view. Its own scroll listener takes the list's single
 * listener slot, so outside listeners go through setOnScrollListener and are forwarded every
 * event.
 */
package com.ixlenia.app.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 加载更多的Listview容器
 */
public class LoadMoreListViewContainer extends BaseLoadMoreContainer {
    private ListView mListView;
    private AbsListView.OnScrollListener mOnScrollListener;

    public LoadMoreListViewContainer(
            Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    public void init() {
        mListView = (ListView) getChildAt(0);
        if (mListView == null) {
            return;
        }

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isReachButtom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }

                // The bottom is reported only once scrolling settles, not on every scroll frame
                // near the end.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isReachButtom) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // Counts being one item short of the end as the bottom: with 20 items, first 10
                // and 9 visible, 19 >= 19 sets the flag.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    isReachButtom = true;
                } else {
                    isReachButtom = false;
                }
            }
        });
    }

    @Override
    protected void attachDecorateView2ObservableView(View decorateView) {
        // Relies on init having found the list; called from setDecorateView.
        mListView.addFooterView(decorateView);
    }

    @Override
    protected void detachDecorateViewFromObservableView(View decorateView) {
        mListView.removeFooterView(decorateView);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Stored only; the listener set in init forwards both callbacks to it first.
        this.mOnScrollListener = onScrollListener;
    }
}
