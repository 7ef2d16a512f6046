/*
 * Connects UpdatePhoneNumberStep1Activity to its layout. The phone and code inputs, the captcha
 * view and the next button are found in a source view and stored in the activity's fields, and the
 * button gets a debounced listener that calls onClick. unbind clears those four fields and the
 * listener so the views stop holding the activity.
 */
package com.ixlenia.app.activity.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.CaptchaTextView;

public class UpdatePhoneNumberStep1Activity_ViewBinding implements Unbinder {
    private UpdatePhoneNumberStep1Activity target;
    private View                      view2131361931;

    /**
     * Searches from the decor view, so setContentView must have run first.
     */
    public UpdatePhoneNumberStep1Activity_ViewBinding(UpdatePhoneNumberStep1Activity target) {
        this(target, target.getWindow()
                           .getDecorView());
    }

    public UpdatePhoneNumberStep1Activity_ViewBinding(final UpdatePhoneNumberStep1Activity target, View source) {
        this.target = target;

        View view;
        target.mInputPhone      = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", TextInputEditText.class);
        target.mInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.input_verify_code, "field 'mInputVerifyCode'", TextInputEditText.class);
        target.mCaptchaView     = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaTextView.class);
        // One lookup serves both the mBtnNext field and the click binding, so the view is found
        // once and then cast to Button.
        view                    = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
        target.mBtnNext         = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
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
        UpdatePhoneNumberStep1Activity target = this.target;
        // A second unbind call throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputPhone      = null;
        target.mInputVerifyCode = null;
        target.mCaptchaView     = null;
        target.mBtnNext         = null;

        view2131361931.setOnClickListener(null);
        view2131361931 = null;
    }
}
