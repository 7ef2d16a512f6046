/*
 * Absolute size span that takes a dp value and converts it to pixels once, at construction.
 */
package com.ixlenia.app.widget.span;

import android.text.style.AbsoluteSizeSpan;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;

public class TextSizeSpan extends AbsoluteSizeSpan {
    public TextSizeSpan(int size) {
        super(DensityUtils.dip2pxWithAdpater(size));
    }
}
