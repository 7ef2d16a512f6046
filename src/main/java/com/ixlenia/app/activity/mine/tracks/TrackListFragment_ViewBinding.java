/*
 * Looks up TrackListFragment's three required views in the given root and assigns them to its
 * fields; unbind nulls them again. No click handlers are wired, and calling unbind twice throws
 * IllegalStateException.
 */
package com.ixlenia.app.activity.mine.tracks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;

public class TrackListFragment_ViewBinding implements Unbinder {
  private TrackListFragment target;

  public TrackListFragment_ViewBinding(TrackListFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the view is missing or not of the stated
    // class, so the fragment's layout must supply all three ids.
    target.mRcvTracks = Utils.findRequiredViewAsType(source, R.id.rcv_tracks, "field 'mRcvTracks'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    TrackListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvTracks = null;
    target.mLoadmoreContainer = null;
    target.mLoadingView = null;
  }
}
