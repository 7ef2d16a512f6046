/*
 * Foreground color span that takes a color resource id and resolves it once, at construction.
 */
package com.ixlenia.app.widget.span;

import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

public class TextColorSpan extends ForegroundColorSpan {
    public TextColorSpan(@ColorRes int color) {
        super(ResourceUtils.getColor(color));
    }
}
