/*
 * Extends the date picker dialog with a radio group that picks between two calendar kinds, stored
 * as 1 or 2. The factory adds the kind to the date arguments. initView checks radio1 for kind 1
 * and radio2 for any other value. Every callbackActivity call is rewritten to code 6, with the
 * checked kind first and the first original argument second.
 */
package com.ixlenia.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.ixlenia.app.R;

public class LunarDatePickerDialog extends DatePickerDialog {
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    int type;

    public static LunarDatePickerDialog getInstance(int type, String currentDate, String startDate, String endDate) {
        LunarDatePickerDialog mInstance = new LunarDatePickerDialog();
        Bundle mArg = new Bundle();
        mArg.putInt("int-type", type);
        mArg.putString("date-current", currentDate);
        mArg.putString("date-start", startDate);
        mArg.putString("date-end", endDate);
        mInstance.setArguments(mArg);
        return mInstance;
    }

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        super.initArguments(arguments, savedInstanceState);
        type = arguments.getInt("int-type");
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        mRadioGroup.check(type == 1 ? R.id.radio1 : R.id.radio2);
    }

    @Override
    public void callbackActivity(int RESULT_CODE, Object... objs) {
        // The caller's code and any arguments after objs[0] are dropped; e.g. a call (code, d)
        // becomes (6, 2, d) when radio2 is checked.
        super.callbackActivity(6, mRadioGroup.getCheckedRadioButtonId() == R.id.radio1 ? 1 : 2, objs[0]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lunar_date_picker;
    }
}
