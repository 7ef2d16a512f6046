/*
 * Base for frameless, full-width dialogs styled with R.style.SlideTopDialog that answer true to
 * the isTop hook and give the dialog window a transparent status bar.
 */
package com.ixlenia.app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixlenia.app.R;

public abstract class SlideTopDialog extends HwDialog {

    @Override
    protected void initStyle() {
        setStyle(STYLE_NO_FRAME, R.style.SlideTopDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog= super.onCreateDialog(savedInstanceState);
        Window window=dialog.getWindow();
        // getWindow can return null, and then the flags are skipped. setStatusBarColor only takes
        // effect when translucent status is cleared and the window draws system bar backgrounds,
        // so the two flag calls must come first.
        if (window!=null){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        return dialog;
    }

    @Override
    protected int getLayoutWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }


    @Override
    protected boolean isTop() {
        return true;
    }

}
