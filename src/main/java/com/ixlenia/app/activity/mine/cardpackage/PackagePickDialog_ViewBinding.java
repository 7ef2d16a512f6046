/*
 * Connects the dialog's picker field and its cancel and OK buttons to views in the given root.
 * Both buttons get debouncing listeners that forward the tapped view to the dialog's onClick,
 * which tells them apart by id. unbind clears the field, detaches both listeners and drops the
 * button references, and throws if called twice.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.wheelview.NumberPickerView5;

public class PackagePickDialog_ViewBinding implements Unbinder {
    private PackagePickDialog target;

    private View cancelView;
    private View okView;

    public PackagePickDialog_ViewBinding(final PackagePickDialog target, View source) {
        this.target = target;

        target.mPickviewClass = Utils.findRequiredViewAsType(source, R.id.picker_view, "field 'mPickviewClass'", NumberPickerView5.class);
        cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps, so one tap reaches
        // onClick once and the callback is not sent twice.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        okView = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        PackagePickDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPickviewClass = null;

        // Listeners are removed before dropping the references so the views no longer point back
        // to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
