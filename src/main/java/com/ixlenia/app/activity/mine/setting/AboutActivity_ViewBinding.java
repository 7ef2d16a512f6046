/*
 * Connects AboutActivity to its layout by looking up the version text and the notify view. It
 * attaches debounced click listeners to the four tappable views, and each listener forwards to
 * AboutActivity.onClick. Each clicked view is kept in a field so unbind can detach its listener.
 * unbind works once, after which the activity's view fields are null.
 */
package com.ixlenia.app.activity.mine.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131362289;

  private View view2131363240;

  private View view2131363147;

  private View view2131363054;

  /**
   * Uses the activity window's decor view as the search root, so the content layout must already
   * be set.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * An id missing from source makes findRequiredView throw, with the field or method named in the
   * message. The debounced listeners filter rapid repeat taps before they reach onClick.
   */
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mViewNotify = Utils.findRequiredView(source, R.id.view_notify, "field 'mViewNotify'");
    view = Utils.findRequiredView(source, R.id.layout_check_version, "method 'onClick'");
    view2131362289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_protocol, "method 'onClick'");
    view2131363240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private_protocol, "method 'onClick'");
    view2131363147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_distribution_protocol, "method 'onClick'");
    view2131363054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second call throws because target is nulled first, which marks the bindings as spent
    // before any view is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mViewNotify = null;

    view2131362289.setOnClickListener(null);
    view2131362289 = null;
    view2131363240.setOnClickListener(null);
    view2131363240 = null;
    view2131363147.setOnClickListener(null);
    view2131363147 = null;
    view2131363054.setOnClickListener(null);
    view2131363054 = null;
  }
}
