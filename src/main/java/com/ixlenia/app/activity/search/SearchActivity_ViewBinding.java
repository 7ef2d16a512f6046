/*
 * Connects the view fields of SearchActivity to views in its layout and routes taps on three views
 * to SearchActivity.onClick. The constructor needs the layout already set, because each required
 * lookup throws if its view is missing. unbind nulls the fields and detaches the listeners, and it
 * may run only once.
 */
package com.ixlenia.app.activity.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view7f0a01db;

  private View view7f0a01c9;

  private View view7f0a0199;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", TextInputEditText.class);
    target.mFlexboxHotLabel = Utils.findRequiredViewAsType(source, R.id.flexbox, "field 'mFlexboxHotLabel'", FlexboxLayout.class);
    target.mFlexboxHistoryLabel = Utils.findRequiredViewAsType(source, R.id.flexbox_history_label, "field 'mFlexboxHistoryLabel'", FlexboxLayout.class);
    target.mTvHotLabel = Utils.findRequiredViewAsType(source, R.id.tv_hot_label, "field 'mTvHotLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_navigation, "method 'onClick'");
    view7f0a01db = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the main
    // thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    view7f0a01c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    view7f0a0199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditSearch = null;
    target.mFlexboxHotLabel = null;
    target.mFlexboxHistoryLabel = null;
    target.mTvHotLabel = null;

    // The views are kept in fields so that their listeners can be removed here, which drops each
    // listener's reference to the activity.
    view7f0a01db.setOnClickListener(null);
    view7f0a01db = null;
    view7f0a01c9.setOnClickListener(null);
    view7f0a01c9 = null;
    view7f0a0199.setOnClickListener(null);
    view7f0a0199 = null;
  }
}
