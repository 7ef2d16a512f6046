/*
 * Binds SearchFriendActivity's two view fields and sends clicks on the back icon, the clear icon
 * and the search text to its onClick. The constructor fills the fields and attaches debouncing
 * listeners. It keeps each clickable view so that unbind can detach their listeners later. unbind
 * may run only once, because a second call throws.
 */
package com.ixlenia.app.rongyun.activity.friend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class SearchFriendActivity_ViewBinding implements Unbinder {
    private SearchFriendActivity target;

    private View iconBackView;
    private View ivClearView;
    private View tvSearchView;

    public SearchFriendActivity_ViewBinding(SearchFriendActivity target) {
        // Binding against the window's decor view lets every id in the activity's layout be found.
        this(target, target.getWindow().getDecorView());
    }

    public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the id is missing or has the wrong type, and its message
        // names the field or method.
        target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mInputSearch'", TextInputEditText.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.icon_back, "method 'onClick'");
        iconBackView = view;
        // All three listeners forward to the same onClick, which picks the action from the clicked
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClick'");
        ivClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchFriendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding as cleared before the fields and listeners are
        // released.
        this.target = null;

        target.mInputSearch = null;
        target.mLoadingView = null;

        iconBackView.setOnClickListener(null);
        iconBackView = null;
        ivClearView.setOnClickListener(null);
        ivClearView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
    }
}
