package com.ixlenia.app.dialog;

import android.view.WindowManager;

/**
 * Bottom sheet whose window height follows its content, so a list that loads later grows the
 * sheet instead of being cut off.
 */
public abstract class WrapHeightSlideBottomDialog extends SlideBottomDialog {

    @Override
    protected int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
