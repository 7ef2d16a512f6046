package com.ixlenia.app.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixlenia.app.widget.span.TextPriceSpan;

/**
 * TextView for a price: whatever number is set gets a slightly smaller "¥" in front, so "12.5"
 * shows as "¥12.5". Empty text is shown as is.
 */
public class PriceTexView extends AppCompatTextView {

    public PriceTexView(Context context) {
        this(context, null);
    }

    public PriceTexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("¥");
        builder.setSpan(new TextPriceSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        super.setText(builder, type);
    }
}
