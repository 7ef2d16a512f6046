/*
 * Runs a load-more footer for a scrolling list from four flags: auto, loading, has-more and error.
 * Subclasses call onReachBottom when their list hits the bottom and attach the footer to it; this
 * class decides whether to load, calls the LoadMoreEventListener and tells the UIControler which
 * state to show. Each onLoadMore must be answered with loadMoreFinish or loadMoreError, or no
 * further load can start.
 */
package com.ixlenia.app.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvirel.quick.base_library.utils.android.Log;

/**
 * LoadMoreContainer的基础实现，特化了对View上的事件监听的相关处理
 */
public abstract class BaseLoadMoreContainer extends LinearLayout implements LoadMoreContainer {
    protected String mTag = getClass().getSimpleName();
    private boolean mAutoLoadMore = true;
    /**
     * Raised before the listener runs and cleared only by loadMoreFinish or loadMoreError; while
     * set, bottom events and footer clicks are ignored.
     */
    private boolean mIsLoading;
    /**
     * Starts false, so reaching the bottom does nothing until loadMoreFinish(true) has been called
     * once.
     */
    private boolean mHasMore;
    /**
     * While set, reaching the bottom no longer loads; a footer click is then the only retry, and
     * loadMoreFinish clears it.
     */
    private boolean mLoadError;
    private View mDecorateView;
    private UIControler mUIControler;
    private LoadMoreEventListener mLoadMoreListenner;
    /**
     * Read only when the no-more state is applied, so set it before loadMoreFinish or
     * setUIControler.
     */
    private boolean mTipsNoMore;

    public BaseLoadMoreContainer(Context context) {
        super(context);
        init();
    }

    public BaseLoadMoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    private void init() {

    }

    /**
     * 设置默认的UI
     */
    public void useDefaultDecorateFooterView() {
        // One instance serves as both footer and controller, so its clicks start loads and it
        // shows every state change.
        DefaultDecorateFooterView defaultDecorateFooterView = new DefaultDecorateFooterView(getContext());
        setDecorateView(defaultDecorateFooterView);
        setUIControler(defaultDecorateFooterView);
    }

    public void setTipMessage(String message) {
        if (mUIControler != null) {
            mUIControler.setTipMessage(message);
        }
    }

    protected abstract void attachDecorateView2ObservableView(View decorateView);

    protected abstract void detachDecorateViewFromObservableView(View decorateView);

    @Override
    public final void onReachBottom() {
        Log.d(mTag, " onReachBottom()");
        // In manual mode the footer only shows a prompt and the load waits for a click.
        if (!mLoadError && mHasMore && !mIsLoading) {
            if (mAutoLoadMore) {
                tryToPerformLoadMore();
            } else if (mUIControler != null) {
                mUIControler.onWaitToLoadMore(this);
            }
        }
    }

    private final void tryToPerformLoadMore() {
        mIsLoading = true;
        if (mUIControler != null) {
            mUIControler.onLoading(this);
        }

        if (mLoadMoreListenner != null) {
            mLoadMoreListenner.onLoadMore(this);
        }
    }

    @Override
    public final void loadMoreFinish(boolean hasMore) {
        // With hasMore true the footer is left showing its loading state until the next load.
        mHasMore = hasMore;
        if (!mHasMore && mUIControler != null) {
            if (mTipsNoMore) {
                mUIControler.onTipsNoMore(this);
            } else {
                mUIControler.onDisableEnable(this);
            }

        }

        mIsLoading = false;
        mLoadError = false;
    }

    @Override
    public final void loadMoreError(int errorCode, String errorMessage) {
        if (mUIControler != null) {
            mUIControler.onLoadError(this, errorCode, errorMessage);
        }

        mIsLoading = false;
        mLoadError = true;
    }

    @Override
    public final void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public final void setEventListenerListenner(LoadMoreEventListener loadMoreListenner) {
        this.mLoadMoreListenner = loadMoreListenner;
    }

    @Override
    public final void setDecorateView(View decorateView) {
        // A null view or the one already installed is ignored, so repeating the call does not add
        // the footer again.
        if (decorateView == null
                || (mDecorateView != null && this.mDecorateView == decorateView)) {
            return;
        }

        if (mDecorateView != null && mDecorateView != decorateView) {
            detachDecorateViewFromObservableView(mDecorateView);
        }

        mDecorateView = decorateView;
        // A click is the manual path for wait-to-load and for retry; it is skipped while loading or
        // when there is no more data.
        mDecorateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsLoading && mHasMore) {
                    tryToPerformLoadMore();
                }
            }
        });
        attachDecorateView2ObservableView(decorateView);
    }

    @Override
    public final void setUIControler(UIControler uiControler) {
        mUIControler = uiControler;
        // Syncs the new controller with the current state: no more data shows the tip or hides the
        // footer, otherwise the loading state is shown.
        if (!mHasMore) {
            if (mTipsNoMore) {
                mUIControler.onTipsNoMore(this);
            } else {
                mUIControler.onDisableEnable(this);
            }
        } else {
            mUIControler.onLoading(this);
        }
    }

    @Override
    public final void setTipsNoMore(boolean needTip) {
        mTipsNoMore = needTip;
    }
}
