package com.ixlenia.app.activity.mine.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;

public class MessageTypeListActivity_ViewBinding implements Unbinder {
  private MessageTypeListActivity target;

  public MessageTypeListActivity_ViewBinding(MessageTypeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageTypeListActivity_ViewBinding(MessageTypeListActivity target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageTypeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mRecyclerview = null;
  }
}
