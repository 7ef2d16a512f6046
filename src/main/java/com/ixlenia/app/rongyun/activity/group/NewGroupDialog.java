/*
 * A scaled dialog asking for a new group name. OK passes code 16 and the typed text to
 * callbackActivity. OK and Cancel both dismiss it.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.dialog.ScaleDialog;

public class NewGroupDialog extends ScaleDialog {

    @BindView(R.id.et_group_name)
    TextInputEditText mEtGroupName;

    public static NewGroupDialog getInstance() {
        return new NewGroupDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_group;
    }

    @OnClick({R.id.tv_ok, R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The text is passed unchecked; an empty name is forwarded as an empty string.
                callbackActivity(16, mEtGroupName.getText().toString());
                break;
        }
        // Runs for both buttons, so Cancel only dismisses.
        dismissDialog();
    }
}
