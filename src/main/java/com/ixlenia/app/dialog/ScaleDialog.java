/*
 * Base for frameless dialogs styled with R.style.ScaleDilaog, whose layout width is computed from
 * 280 dp through DensityUtils.
 */
package com.ixlenia.app.dialog;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;

public abstract class ScaleDialog extends HwDialog {
    @Override
    protected void initStyle() {
        setStyle(STYLE_NO_FRAME, R.style.ScaleDilaog);
    }

    @Override
    protected int getLayoutWidth() {
        return DensityUtils.dip2pxWithAdpater(280f);
    }

}
