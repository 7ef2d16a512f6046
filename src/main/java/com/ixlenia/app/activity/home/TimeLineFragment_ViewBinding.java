/*
 * Binds the five @BindView fields of TimeLineFragment to views found under a root view, and clears
 * them on unbind. The constructor looks each id up with Utils.findRequiredViewAsType, which fails
 * with the field name in its message if a view is missing or of the wrong type. unbind nulls the
 * fields and the stored target, so a second call throws IllegalStateException.
 */
package com.ixlenia.app.activity.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class TimeLineFragment_ViewBinding implements Unbinder {
  private TimeLineFragment target;

  public TimeLineFragment_ViewBinding(TimeLineFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
    target.mPtrFramelayout = Utils.findRequiredViewAsType(source, R.id.ptr_framelayout, "field 'mPtrFramelayout'", PtrFrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", HwToolbar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    TimeLineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, fragment code sees these fields as null, which is what the mRecyclerView
    // check in refreshTimeItem handles.
    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
    target.mPtrFramelayout = null;
    target.mToolbar = null;
    target.mLoadingView = null;
  }
}
