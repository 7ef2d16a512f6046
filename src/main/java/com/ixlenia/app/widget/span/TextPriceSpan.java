/*
 * Superscript span that draws its text 2dp smaller than the surrounding paint and can optionally
 * recolor it.
 */
package com.ixlenia.app.widget.span;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

import androidx.annotation.ColorRes;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

public class TextPriceSpan extends SuperscriptSpan {
    @ColorRes int colorId;
    /**
     * The 2dp reduction is converted to pixels once per instance.
     */
    int dp2 = DensityUtils.dip2pxWithAdpater(2f);

    public TextPriceSpan setTextColor(int colorId) {
        this.colorId = colorId;
        return this;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTextSize(tp.getTextSize() - dp2);
        if(colorId > 0) tp.setColor(ResourceUtils.getColor(colorId));
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        // Reuses the draw logic so the reduced size also applies during layout measurement.
        updateDrawState(tp);
    }
}
