/*
 * Shows a bottom sheet with a title and a wheel picker over a list of strings, and reports the
 * chosen entry to the host when OK is tapped. The static factories pack the items, the starting
 * index and an optional title into the fragment arguments, and initArguments reads them back.
 * initView fills the wheel and copies each scroll into mSelectIndex. onClick always dismisses, and
 * for OK only it calls callbackActivity with code 2, the index and the item text.
 */
package com.ixlenia.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.wheelview.NumberPickerView5;
import com.cyvirel.quick.base_library.utils.android.FillUtils;

import java.util.List;

public class ItemPickerDialog extends SlideBottomDialog {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.picker_view)
    NumberPickerView5 mPickviewClass;
    /**
     * Index into mItemArray. It starts as the passed index and then follows the wheel's value, so
     * OK reports the last position scrolled to.
     */
    int mSelectIndex;
    String[] mItemArray;
    String mTitle;

    public static ItemPickerDialog getInstance(String[] items, int checked) {
        ItemPickerDialog mInstance = new ItemPickerDialog();
        Bundle mArg = new Bundle();
        mArg.putStringArray("array-list", items);
        mArg.putInt("index-check", checked);
        mInstance.setArguments(mArg);
        return mInstance;
    }

    /**
     * Copies the list into an array and delegates to the array factory, so no title is stored and
     * getString returns null for mTitle.
     */
    public static ItemPickerDialog getInstance(List<String> items, int checked) {
        String[] itemSrc = new String[items.size()];
        items.toArray(itemSrc);
        return getInstance(itemSrc, checked);
    }

    public static ItemPickerDialog getInstance(String title, List<String> items, int checked) {
        String[] itemSrc = new String[items.size()];
        items.toArray(itemSrc);
        ItemPickerDialog mInstance = new ItemPickerDialog();
        Bundle mArg = new Bundle();
        mArg.putStringArray("array-list", itemSrc);
        mArg.putInt("index-check", checked);
        mArg.putString("str-title", title);
        mInstance.setArguments(mArg);
        return mInstance;
    }

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        mItemArray = arguments.getStringArray("array-list");
        mSelectIndex = arguments.getInt("index-check");
        mTitle = arguments.getString("str-title");
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        FillUtils.fillTxt2TextView(mTvTitle, mTitle);
        mPickviewClass.refreshByNewDisplayedValues(mItemArray);
        mPickviewClass.setValue(mSelectIndex);
        mPickviewClass.setOnValueChangedListener((view, oldValue, newValue) -> mSelectIndex = newValue);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View v) {
        dismissDialog();
        if (v.getId() == R.id.tv_ok) {
            callbackActivity(2, mSelectIndex, mItemArray[mSelectIndex]);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_item_picker;
    }
}
