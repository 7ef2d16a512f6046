/*
 * Draws a dashed underline under the keyStart–keyEnd part of a text line and grows the line's font
 * metrics to make room for it. The constructor picks a horizontal alignment from the TextView's
 * gravity. drawBackground uses that alignment to work out the segment's two x positions, then
 * strokes a dashed path below the baseline. Stroke width and dash pattern are set only on the
 * first draw, so chooseHeight calls made before that see a stroke width of zero.
 */
package com.ixlenia.app.widget.span;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.StringUtils;

public class DashedUnderlineSpan extends StringUtils.TextBackgroundSpan {

    private float mSpacingExtra;
    Paint.Align mAlign = Paint.Align.LEFT;
    private Paint mPaint;
    Rect r = new Rect();
    private int color;

    public DashedUnderlineSpan(TextView tv, int size) {
        mSpacingExtra = DensityUtils.dip2pxWithAdpater(size);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        if (tv == null)
            return;
        int horizontalGravity = tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Right is tested before left, and anything that matches neither, such as centered text,
        // draws centered; with no TextView the alignment stays LEFT.
        if ((horizontalGravity & Gravity.RIGHT) == Gravity.RIGHT)
            mAlign = Paint.Align.RIGHT;
        else if ((horizontalGravity & Gravity.LEFT) == Gravity.LEFT)
            mAlign = Paint.Align.LEFT;
        else
            mAlign = Paint.Align.CENTER;
    }

    public DashedUnderlineSpan setColor(@ColorRes int res) {
        color = ResourceUtils.getColor(res);
        return this;
    }

    public DashedUnderlineSpan(TextView tv) {
        this(tv, 0);
    }


    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        // Pads the line by the larger of stroke width and extra spacing on both sides; e.g. 6px
        // spacing and a 2px stroke move ascent and top up by 6, and descent and bottom down by 6.
        int spacing = (int) Math.max(mPaint.getStrokeWidth(), mSpacingExtra);
        fm.ascent -= spacing;
        fm.top -= spacing;
        fm.descent += spacing;
        fm.bottom += spacing;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        float x1, x2;
        // Right alignment works backward from the right edge: x1 sits at right minus the width of
        // the text after keyEnd, and x2 lies one key-range bounds width to its left.
        if (mAlign == Paint.Align.RIGHT) {
            int start1 = start;
            int end1 = end;
            if (keyStart > start) start1 = keyStart;
            float left1 = 0;
            float right1 = 0;
            if (keyEnd < end) {
                left1 = p.measureText(text, keyEnd, end1);
                end1 = keyEnd;
                right1 = p.measureText(text, end1, end1 + 1);
            }
            x1 = -left1 + right;
            p.getTextBounds(text.toString(), start1, end1, r);
            x2 = x1 - r.width();
        } else if (mAlign == Paint.Align.CENTER) {
            // x2 starts at the left edge of the centered range and moves right past the text
            // before keyStart; x1 ends one key-range width further on.
            p.getTextBounds(text.toString(), start, end, r);
            x2 = (right - r.width()) / 2f;
            int start1 = start;
            if (keyStart > start) {
                x2 += p.measureText(text, start1, keyStart);
                start1 = keyStart;
            }
            int end1 = end;
            if (keyEnd < end) end1 = keyEnd;
            p.getTextBounds(text.toString(), start1, end1, r);
            x1 = x2 + r.width();
        } else {
            int start1 = start;
            x1 = 0;
            x2 = 0;
            // With a prefix, both ends start at its measured width; e.g. a 20px prefix and 50px
            // key bounds draw from 20 to 70. Without a prefix, x1 starts at the first character's
            // advance minus its ink width.
            if (keyStart > start) {
                x2 = p.measureText(text, start1, keyStart);
                start1 = keyStart;
            } else {
                p.getTextBounds(text.toString(), start1, start1 + 1, r);
                x1 = p.measureText(text, start1, start1 + 1) - r.width();
            }
            int end1 = end;
            if (keyEnd < end) end1 = keyEnd;
            x1 += x2;
            p.getTextBounds(text.toString(), start1, end1, r);
            x2 = x2 + r.width();
        }
        // Stroke is 1/16 of the text size, with dashes and gaps three widths long: 32px text gives
        // a 2px stroke and 6px dashes. These values are kept for all later draws.
        if (mPaint.getPathEffect() == null) {
            float width = p.getTextSize() / 16f;
            mPaint.setStrokeWidth(width);
            mPaint.setPathEffect(new DashPathEffect(new float[]{width * 3, width * 3}, 0));
        }
        float y = baseline + p.getFontMetrics().bottom - (p.getStrokeWidth() / 2f) + mSpacingExtra;
        Path path = new Path();
        path.moveTo(x1, y);
        path.lineTo(x2, y);
        // A resolved color of 0 falls back to the text paint's color.
        mPaint.setColor(color == 0 ? p.getColor() : color);
        c.drawPath(path, mPaint);
    }
}
