/*
 * Style span that renders its covered text in a bold typeface.
 */
package com.ixlenia.app.widget.span;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class TextBoldSpan extends StyleSpan {
    public TextBoldSpan() {
        super(Typeface.BOLD);
    }
}
