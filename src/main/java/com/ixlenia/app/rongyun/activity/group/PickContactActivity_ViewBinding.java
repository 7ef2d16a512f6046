/*
 * Looks up the toolbar, list, letter index and loading view of a PickContactActivity and assigns
 * them to its fields, failing if any is missing. The one-argument constructor searches the
 * window's decor view.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LetterView;
import com.ixlenia.app.widget.LoadingView;

public class PickContactActivity_ViewBinding implements Unbinder {
  private PickContactActivity target;

  public PickContactActivity_ViewBinding(PickContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickContactActivity_ViewBinding(PickContactActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, R.id.letter_view, "field 'mLetterView'", LetterView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar.class);
  }

  @Override
  public void unbind() {
    PickContactActivity target = this.target;
    // unbind can run only once: target is cleared before the four fields are nulled, so a repeat
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLetterView = null;
    target.mLoadingView = null;
    target.mToolbar = null;
  }
}
