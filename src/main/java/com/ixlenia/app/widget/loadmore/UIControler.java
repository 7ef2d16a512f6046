/*
 * Display callbacks a load-more container calls on each state change, plus the text for the
 * no-more tip.
 */
package com.ixlenia.app.widget.loadmore;

/**
 * 一个带有UI装点的UI调整接口
 */
public interface UIControler {

    void onLoading(LoadMoreContainer container);

    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);

    void onTipsNoMore(LoadMoreContainer container);

    void onDisableEnable(LoadMoreContainer container);

    void setTipMessage(String tipMessage);
}
