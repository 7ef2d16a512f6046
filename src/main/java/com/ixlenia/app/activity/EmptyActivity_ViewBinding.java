/*
 * Butter Knife binding for EmptyActivity: finds the required text view by id under a root view,
 * assigns it to the activity's field, and clears that field on unbind.
 */
package com.ixlenia.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class EmptyActivity_ViewBinding implements Unbinder {

    private EmptyActivity target;

    public EmptyActivity_ViewBinding(EmptyActivity target) {
        // Without an explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public EmptyActivity_ViewBinding(EmptyActivity target, View source) {
        this.target = target;
        target.mTvTextContent = Utils.findRequiredViewAsType(source, R.id.tv_text_content, "field 'mTvTextContent'",
                                                             TextView.class);
    }

    @Override
    public void unbind() {
        EmptyActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTextContent = null;
    }
}
