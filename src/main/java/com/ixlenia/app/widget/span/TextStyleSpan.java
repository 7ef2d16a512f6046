/*
 * Metric-affecting span that changes only size and color and leaves the typeface alone. Measuring
 * and drawing apply the same settings, so layout matches rendering.
 */
package com.ixlenia.app.widget.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

public class TextStyleSpan extends MetricAffectingSpan {
    int textSize;
    int colorId;

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Size is in dp and is converted on every call; fields left at zero keep the paint's size
        // and color unchanged.
        if(textSize > 0) paint.setTextSize(DensityUtils.dip2pxWithAdpater(textSize));
        if(colorId > 0) paint.setColor(ResourceUtils.getColor(colorId));
    }
    @Override
    public void updateDrawState(TextPaint paint) {
        if(textSize > 0) paint.setTextSize(DensityUtils.dip2pxWithAdpater(textSize));
        if(colorId > 0) paint.setColor(ResourceUtils.getColor(colorId));
    }

    public TextStyleSpan setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextStyleSpan setTextColor(int colorId) {
        this.colorId = colorId;
        return this;
    }
}
