/*
 * Binds the activity's loading view, city list and letter bar from the inflated views and clears
 * them again in unbind.
 */
package com.ixlenia.app.activity.city;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LetterView;
import com.ixlenia.app.widget.LoadingView;

public class CitySelectorActivity_ViewBinding implements Unbinder {
    private CitySelectorActivity target;

    /**
     * With no source view given, lookups search the whole window through its decor view.
     */
    public CitySelectorActivity_ViewBinding(CitySelectorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType throws if a view id is missing or has another type, naming the field
     * in the message.
     */
    public CitySelectorActivity_ViewBinding(CitySelectorActivity target, View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mLetterView = Utils.findRequiredViewAsType(source, R.id.letter_view, "field 'mLetterView'", LetterView.class);
    }

    /**
     * A second call throws, because target is cleared on the first.
     */
    @Override
    public void unbind() {
        CitySelectorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mListView = null;
        target.mLetterView = null;
    }
}
