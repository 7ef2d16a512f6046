/*
 * Assigns NotRecordedActivity's toolbar and RecyclerView by looking each one up by id, and sets
 * them back to null in unbind. A missing view or a view of the wrong type makes the lookup fail
 * while binding.
 */
package com.ixlenia.app.activity.distribution;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;

public class NotRecordedActivity_ViewBinding implements Unbinder {
  private NotRecordedActivity target;

  public NotRecordedActivity_ViewBinding(NotRecordedActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public NotRecordedActivity_ViewBinding(NotRecordedActivity target, View source) {
    this.target = target;

    target.mTbTitle = Utils.findRequiredViewAsType(source, R.id.tb_not_recorded_title, "field 'mTbTitle'", HwToolbar.class);
    target.mRvNotRecorded = Utils.findRequiredViewAsType(source, R.id.rv_not_recorded, "field 'mRvNotRecorded'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotRecordedActivity target = this.target;
    // Nulling target first makes any later unbind call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTbTitle = null;
    target.mRvNotRecorded = null;
  }
}
