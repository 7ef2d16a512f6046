/*
 * ButterKnife binding for ContactListFragment: the constructor looks up the list, letter bar,
 * loading view and toolbar in the given root view and assigns them to the fragment's fields, and
 * unbind clears them again.
 */
package com.ixlenia.app.rongyun.activity.conversation_list;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LetterView;
import com.ixlenia.app.widget.LoadingView;

public class ContactListFragment_ViewBinding implements Unbinder {
  private ContactListFragment target;

  public ContactListFragment_ViewBinding(ContactListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong type, and
    // its message names the field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, R.id.letter_view, "field 'mLetterView'", LetterView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar.class);
  }

  @Override
  public void unbind() {
    ContactListFragment target = this.target;
    // A second unbind fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLetterView = null;
    target.mLoadingView = null;
    target.mToolbar = null;
  }
}
