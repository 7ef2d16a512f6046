/*
 * Inflates a footer with a progress area and a tips area and switches between them for each load
 * state the container reports. Loading shows the progress; the waiting, error and no-more states
 * show a text in the tips area; the disabled state hides the whole footer. Clicks are handled by
 * the container that installs it through setDecorateView.
 */
package com.ixlenia.app.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlenia.app.R;

/**
 * 一个默认风格的装点footview
 */
public class DefaultDecorateFooterView extends RelativeLayout implements UIControler {
    private View mProgressLayout;
    private TextView mTipsTv;
    private View mTipsLayout;

    /**
     * Shown only by onTipsNoMore; setTipMessage changes it, but a footer already showing the tip
     * keeps the old text until that state is applied again.
     */
    private String mTipMessage = "没有更多数据了~";

    public DefaultDecorateFooterView(Context context) {
        this(context, null);
    }

    public DefaultDecorateFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultDecorateFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    @Override
    public void setTipMessage(String tipMessage) {
        this.mTipMessage = tipMessage;
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_loadmore_default_decorate_foot, this);
        this.mTipsLayout = findViewById(R.id.layout_tips);
        this.mProgressLayout = findViewById(R.id.layout_progress);
        this.mTipsTv = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mTipsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.INVISIBLE);

        // The container's click listener on this footer performs the load, so this text asks for
        // that click.
        mTipsTv.setText("点击加载更多");
        mTipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.INVISIBLE);

        mTipsTv.setText("加载失败~点击重试");
        mTipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTipsNoMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.INVISIBLE);

        mTipsTv.setText(mTipMessage);
        mTipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDisableEnable(LoadMoreContainer container) {
        // Only this state hides the footer view itself rather than one of its inner areas.
        setVisibility(View.GONE);
    }
}
