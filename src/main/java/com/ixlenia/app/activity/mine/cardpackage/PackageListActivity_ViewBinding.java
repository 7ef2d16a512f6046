/*
 * Fills the activity's tab layout and view pager fields from the inflated views, and clears them
 * again on unbind.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;

public class PackageListActivity_ViewBinding implements Unbinder {
    private PackageListActivity target;

    public PackageListActivity_ViewBinding(PackageListActivity target) {
        // Without a given root, the search runs from the activity window's decor view, which
        // covers the whole screen content.
        this(target, target.getWindow().getDecorView());
    }

    public PackageListActivity_ViewBinding(PackageListActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PackageListActivity target = this.target;
        // unbind works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
