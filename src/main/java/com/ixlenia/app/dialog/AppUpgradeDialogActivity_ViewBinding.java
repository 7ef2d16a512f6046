/*
 * Binds the upgrade dialog's version text, description text and both buttons from the decor view
 * or a given root, and sends cancel clicks to clickCancel. The OK button is bound as a field only;
 * its click handler is set in the activity's initView.
 */
package com.ixlenia.app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class AppUpgradeDialogActivity_ViewBinding implements Unbinder {
  private AppUpgradeDialogActivity target;

  private View tvCancelView;

  public AppUpgradeDialogActivity_ViewBinding(AppUpgradeDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppUpgradeDialogActivity_ViewBinding(AppUpgradeDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // The cancel button is both a field and a click target, so it is found once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'clickCancel'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", Button.class);
    // Kept so unbind() can remove the listener.
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", Button.class);
  }

  @Override
  public void unbind() {
    AppUpgradeDialogActivity target = this.target;
    // Clears every bound field; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mTvContent = null;
    target.mTvCancel = null;
    target.mTvOk = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
