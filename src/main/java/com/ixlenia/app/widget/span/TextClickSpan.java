/*
 * Base class for clickable text ranges: subclasses supply the click handling, while the chained
 * setters configure how updateDrawState paints the range. The defaults are a regular Noto Sans
 * font, a yellow color resource and no underline.
 */
package com.ixlenia.app.widget.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.FontRes;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

public abstract class TextClickSpan extends ClickableSpan {
    @FontRes int fontId = R.font.notosans_regular;
    @ColorRes int colorId  = R.color.yellow_FFB100;
    /**
     * Size in dp; 0 or less keeps the paint's current size.
     */
    int textSize;
    boolean underLine = false;

    public TextClickSpan setUnderLine(boolean underLine) {
        this.underLine = underLine;
        return this;
    }

    public TextClickSpan setFont(@FontRes int fontId) {
        this.fontId = fontId;
        return this;
    }

    public TextClickSpan setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Expects a color resource id, which is resolved each time the span is drawn.
     */
    public TextClickSpan setTextColor(int colorId) {
        this.colorId = colorId;
        return this;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The font and color resources are looked up again on every draw, so later setter calls
        // take effect at the next redraw.
        ds.setColor(ResourceUtils.getColor(colorId));
        ds.setUnderlineText(underLine);
        ds.setTypeface(ResourceUtils.getFont(fontId));
        if (textSize > 0) {
            ds.setTextSize(DensityUtils.dip2pxWithAdpater(textSize));
        }
    }
}
