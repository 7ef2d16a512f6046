/*
 * Receives each load request; the caller must later report finish or error.
 */
package com.ixlenia.app.widget.loadmore;

/**
 * 加载更多事件的监听接口
 */
public interface LoadMoreEventListener {

    void onLoadMore(LoadMoreContainer container);
}
