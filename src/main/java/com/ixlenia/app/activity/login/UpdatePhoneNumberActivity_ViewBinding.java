/*
 * Connects UpdatePhoneNumberActivity to its layout. The constructor finds the phone input and the
 * next button inside a source view, stores the input in the activity, and gives the button a
 * debounced listener that calls the activity's onClick. unbind reverses this by clearing the field
 * and the listener, so the views stop holding the activity.
 */
package com.ixlenia.app.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;

public class UpdatePhoneNumberActivity_ViewBinding implements Unbinder {
    private UpdatePhoneNumberActivity target;
    private View              view2131361931;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    public UpdatePhoneNumberActivity_ViewBinding(UpdatePhoneNumberActivity target) {
        this(target, target.getWindow()
                           .getDecorView());
    }

    public UpdatePhoneNumberActivity_ViewBinding(final UpdatePhoneNumberActivity target, View source) {
        this.target = target;

        View view;
        target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", TextInputEditText.class);
        view               = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        view2131361931 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        UpdatePhoneNumberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputPhone = null;

        view2131361931.setOnClickListener(null);
        view2131361931 = null;
    }
}
