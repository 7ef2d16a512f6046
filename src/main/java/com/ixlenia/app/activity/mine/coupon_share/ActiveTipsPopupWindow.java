/*
 * Popup that shows the activity tips layout above an anchor view. initView measures the inflated
 * layout into mSize, and show uses that size to compute its drop-down offsets.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.ViewUtils;
import com.cyvirel.quick.ui.popupwindow.BasePopupWindow;

public class ActiveTipsPopupWindow extends BasePopupWindow {

    public static ActiveTipsPopupWindow getInstance(Activity activity) {
        return new ActiveTipsPopupWindow(activity);
    }

    Point mSize;

    public ActiveTipsPopupWindow(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_active_tips;
    }

    @Override
    protected boolean isAlphaWindow() {
        return false;
    }

    @Override
    protected void initView(View view) {
        mSize = ViewUtils.getViewMeasured(view);
    }

    /**
     * Example: a 300×120 popup on a 100×40 anchor gives offsets x −100 and y −160, which places
     * the popup's bottom on the anchor's top.
     */
    public void show(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        setAnimationStyle(R.style.popwindow_up_animation);
        // Centered horizontally above the anchor view
        showAsDropDown(v, -(mSize.x - v.getWidth()) / 2, -mSize.y - v.getHeight());
    }

}
