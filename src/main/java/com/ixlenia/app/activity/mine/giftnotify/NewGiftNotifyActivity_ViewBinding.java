/*
 * ButterKnife view binding for NewGiftNotifyActivity. The constructor looks up each annotated view
 * by id, assigns it to the activity's fields, and routes clicks on the four clickable views to the
 * activity's onClick(). It also keeps those four views so that unbind() can detach their listeners
 * and clear every field it set.
 */
package com.ixlenia.app.activity.mine.giftnotify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.ixlenia.app.R;

public class NewGiftNotifyActivity_ViewBinding implements Unbinder {
  private NewGiftNotifyActivity target;

  private View layoutObjectView;
  private View layoutReasonView;
  private View layoutNotifyTimeView;
  private View tvSaveView;

  public NewGiftNotifyActivity_ViewBinding(NewGiftNotifyActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public NewGiftNotifyActivity_ViewBinding(final NewGiftNotifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch fails at bind time rather than later as a null field.
    target.mTvObject = Utils.findRequiredViewAsType(source, R.id.tv_object, "field 'mTvObject'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mFlexBox = Utils.findRequiredViewAsType(source, R.id.flexbox, "field 'mFlexBox'", FlexboxLayout.class);
    // The clickable view is kept in a field because unbind() must reach it to remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_object, "method 'onClick'");
    layoutObjectView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, which keeps a double tap on save from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_reason, "method 'onClick'");
    layoutReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_notify_time, "method 'onClick'");
    layoutNotifyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NewGiftNotifyActivity target = this.target;
    // A second unbind() call throws here because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvObject = null;
    target.mTvReason = null;
    target.mTvTime = null;
    target.mEtContent = null;
    target.mFlexBox = null;

    // Removing the listeners drops the anonymous listeners' references to the activity along with
    // the view fields.
    layoutObjectView.setOnClickListener(null);
    layoutObjectView = null;
    layoutReasonView.setOnClickListener(null);
    layoutReasonView = null;
    layoutNotifyTimeView.setOnClickListener(null);
    layoutNotifyTimeView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
