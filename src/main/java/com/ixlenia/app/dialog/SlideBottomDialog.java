/*
 * Base for frameless dialogs styled with R.style.SlideBottomDialog that fill the full window width
 * and answer true to the isBottom hook.
 */
package com.ixlenia.app.dialog;

import android.view.WindowManager;

import com.ixlenia.app.R;

public abstract class SlideBottomDialog extends HwDialog {
    @Override
    protected void initStyle() {
        setStyle(STYLE_NO_FRAME, R.style.SlideBottomDialog);
    }

    @Override
    protected int getLayoutWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected boolean isBottom() {
        return true;
    }
}
