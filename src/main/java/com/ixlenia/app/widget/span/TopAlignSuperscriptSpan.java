package com.ixlenia.app.widget.span;

import android.graphics.Paint.FontMetrics;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

public class TopAlignSuperscriptSpan extends SuperscriptSpan {
    /**
     * 2 halves the text size.
     */
    protected int fontScale = 2;
    protected float shiftPercentage = 0f;

    TopAlignSuperscriptSpan() {
    }

    public TopAlignSuperscriptSpan(float shiftPercentage) {
        // Values outside (0, 1) are ignored, and the shift stays 0.
        if(shiftPercentage > 0 && shiftPercentage< 1) {
            this.shiftPercentage = shiftPercentage;
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        float ascent = tp.ascent();      // top of span
        tp.setTextSize(tp.getTextSize() / fontScale);
        FontMetrics fm = tp.getFontMetrics();     // new metrics based on shrunken font
        // This works out to (ascent - fm.ascent) * (1 - shiftPercentage). For example, -40 and -20
        // with a shift of 0 raise the text 20px, which aligns the tops.
        tp.baselineShift = (int)(tp.baselineShift + (ascent          // shift baseline up (ascent is negative)
                - ascent * shiftPercentage    // shrink gap by fraction of space above baseline
                - (fm.ascent - shiftPercentage * fm.ascent))); // minus shrunken space above baseline
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        updateDrawState(tp);
    }
}
