/*
 * Shows a drop-down menu with two entries that open the add-friend screen or the contact picker
 * for creating a group, and places itself under an anchor view. Its layout comes from the base
 * popup class, and the generated binding routes both entries' clicks to onClick.
 */
package com.ixlenia.app.rongyun.activity.conversation_list;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.rongyun.activity.friend.AddFriendActivity;
import com.ixlenia.app.rongyun.activity.group.PickContactActivity;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.ui.popupwindow.BasePopupWindow;

public class MenuPopupWindow extends BasePopupWindow{


    public static MenuPopupWindow getInstance(Activity activity)
    {
        return new MenuPopupWindow(activity);
    }

    public MenuPopupWindow(Activity activity) {
        super(activity);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_conversation_menu;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected boolean isAlphaWindow() {
        return false;
    }

    /**
     * Dismisses the popup before starting the next screen. Any other view id falls through the
     * switch and only dismisses.
     */
    @OnClick({R.id.tv_add_friend,R.id.tv_create_group})
    public void onClick(View view)
    {
        dismiss();
        switch (view.getId()){
            case R.id.tv_add_friend:
                AddFriendActivity.open(mActivity);
                break;

            case R.id.tv_create_group:
                PickContactActivity.open(mActivity,null,false);
                break;
        }
    }

    /**
     * Only the anchor's width feeds the offset: x is that width minus 143 adapted dp, and y is 8
     * adapted dp up. For a 300px-wide anchor where 143 converts to 429px, x is -129.
     */
    public void show(View view)
    {
        int[] points = new int[2];
        view.getLocationInWindow(points);
        Rect rect = new Rect(points[0], points[1], points[0] + view.getWidth(), points[1] + view.getHeight());

        showAsDropDown(view,rect.width() - DensityUtils.dip2pxWithAdpater(143) ,-DensityUtils.dip2pxWithAdpater(8));
    }
}
