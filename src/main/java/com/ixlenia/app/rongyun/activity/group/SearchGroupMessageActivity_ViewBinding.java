/*
 * Binds the views of a group-message search screen to fields of its activity and sends clicks on
 * the search text, back icon and clear icon to the activity's one onClick handler. The constructor
 * looks up each view by id under the source view, which fails if a required view is absent. It
 * keeps the three clickable views so that unbind can detach their listeners. unbind clears the
 * activity's fields and the held views, and it may run only once.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class SearchGroupMessageActivity_ViewBinding implements Unbinder {
    private SearchGroupMessageActivity target;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set.
     */
    public SearchGroupMessageActivity_ViewBinding(SearchGroupMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchGroupMessageActivity_ViewBinding(SearchGroupMessageActivity target, View source) {
        this.target = target;

        target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mInputSearch'", TextInputEditText.class);
        // The search text view is looked up once as a plain View and then cast, so one reference
        // serves both the field and the click listener.
        View view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
        target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        this.tvSearchView = view;
        // DebouncingOnClickListener drops rapid repeated clicks before forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.icon_back, "method 'onClick'");
        this.iconBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClick'");
        this.ivClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SearchGroupMessageActivity target = this.target;
        // A second call throws here because target is already null, so the fields and listeners
        // are never cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputSearch = null;
        target.mTvSearch = null;
        target.mRecyclerview = null;
        target.mLoadingView = null;

        this.tvSearchView.setOnClickListener(null);
        this.tvSearchView = null;
        this.iconBackView.setOnClickListener(null);
        this.iconBackView = null;
        this.ivClearView.setOnClickListener(null);
        this.ivClearView = null;
    }

    /**
     * Held only so unbind can remove the click listeners the constructor set.
     */
    private View tvSearchView;
    private View iconBackView;
    private View ivClearView;
}
