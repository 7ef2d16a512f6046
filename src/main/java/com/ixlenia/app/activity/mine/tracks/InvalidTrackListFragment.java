/*
 * Reuses HomeFragment unchanged except for supplying a different layout resource.
 */
package com.ixlenia.app.activity.mine.tracks;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.home.HomeFragment;

/**
 * 失效商品
 */
public class InvalidTrackListFragment extends HomeFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invalid_tarck_list;
    }

}
