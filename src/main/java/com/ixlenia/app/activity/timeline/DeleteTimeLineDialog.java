/*
 * Bottom-sheet dialog that offers delete or cancel for one timeline item. getInstance stores the
 * item id and two positions in the arguments. A delete click hands them with code 15 to
 * callbackActivity, and then the dialog closes.
 */
package com.ixlenia.app.activity.timeline;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.dialog.SlideBottomDialog;

public class DeleteTimeLineDialog extends SlideBottomDialog {

    public static DeleteTimeLineDialog getInstance(String id, int position, int position2) {
        DeleteTimeLineDialog dialog = new DeleteTimeLineDialog();
        Bundle bundle = new Bundle();
        bundle.putString("str-value", id);
        bundle.putInt("position", position);
        bundle.putInt("position2", position2);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_delete_time_line;
    }

    /**
     * Every click ends in dismissDialog, cancel included. Only delete reads the arguments, under
     * the same keys getInstance wrote, so the dialog must be built through getInstance.
     */
    @OnClick({R.id.tv_delete, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                callbackActivity(15, getArguments().getString("str-value"),
                        getArguments().getInt("position"),
                        getArguments().getInt("position2"));
                break;
            case R.id.btn_cancel:
                break;
        }
        dismissDialog();
    }
}
