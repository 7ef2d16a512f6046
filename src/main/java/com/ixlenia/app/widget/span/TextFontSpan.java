/*
 * Applies a font resource, and optionally a size and a color, to a text range. Because the span
 * affects metrics, the same changes go into both measuring and drawing, so layout widths match
 * what is painted.
 */
package com.ixlenia.app.widget.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.FontRes;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

public class TextFontSpan extends MetricAffectingSpan {
    int fontId;
    int textSize;
    int colorId;

    public TextFontSpan(@FontRes int fontId) {
        this.fontId = fontId;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(ResourceUtils.getFont(fontId));
        // Size is in dp and is converted on each call; a size or color id of 0 leaves the
        // inherited value unchanged.
        if(textSize > 0) paint.setTextSize(DensityUtils.dip2pxWithAdpater(textSize));
        if(colorId > 0) paint.setColor(ResourceUtils.getColor(colorId));
    }
    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(ResourceUtils.getFont(fontId));
        if(textSize > 0) paint.setTextSize(DensityUtils.dip2pxWithAdpater(textSize));
        if(colorId > 0) paint.setColor(ResourceUtils.getColor(colorId));
    }

    public TextFontSpan setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextFontSpan setTextColor(int colorId) {
        this.colorId = colorId;
        return this;
    }
}
