/*
 * Contract between a scrolling container and its users: the list side reports the bottom, the
 * caller reports each load's outcome, and setters configure footer, controller, listener and
 * auto-loading.
 */
package com.ixlenia.app.widget.loadmore;

import android.view.View;

/**
 * 可加载更多的对象容器
 */
public interface LoadMoreContainer {

    void onReachBottom();

    /**
     * 加载更多完成
     */
    void loadMoreFinish(boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);

    void setDecorateView(View decorateView);

    void setAutoLoadMore(boolean autoLoadMore);

    void setTipsNoMore(boolean tipsNoMore);

    void setUIControler(UIControler uiControler);

    void setEventListenerListenner(LoadMoreEventListener loadMoreListenner);
}
