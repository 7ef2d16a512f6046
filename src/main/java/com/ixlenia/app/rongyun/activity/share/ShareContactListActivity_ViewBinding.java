/*
 * Looks up the list, letter bar, loading view and toolbar of the contact-sharing screen by id and
 * assigns them to the activity's fields, failing if any required view is missing. No click
 * listeners are attached, so unbind only nulls the four fields. It clears target first and throws
 * on a second call.
 */
package com.ixlenia.app.rongyun.activity.share;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LetterView;
import com.ixlenia.app.widget.LoadingView;

public class ShareContactListActivity_ViewBinding implements Unbinder {
    private ShareContactListActivity target;

    /**
     * This form roots the lookup at the window's decor view, so the content view must already be
     * set.
     */
    public ShareContactListActivity_ViewBinding(ShareContactListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareContactListActivity_ViewBinding(ShareContactListActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mLetterView = Utils.findRequiredViewAsType(source, R.id.letter_view, "field 'mLetterView'", LetterView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar.class);
    }

    @Override
    public void unbind() {
        ShareContactListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mLetterView = null;
        target.mLoadingView = null;
        target.mToolbar = null;
    }
}
