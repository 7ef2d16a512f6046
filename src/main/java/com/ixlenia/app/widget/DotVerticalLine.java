/*
 * Draws a dashed vertical line down the horizontal centre of the view, spanning its full height.
 * The colour comes from the dotLineColor attribute or from setColor, while the stroke width and
 * dash lengths are fixed in dp.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

public class DotVerticalLine extends View {
    public DotVerticalLine(Context context) {
        super(context, null);
        init(context, null, 0);
    }

    public DotVerticalLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DotVerticalLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public DotVerticalLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Field initializers run before the constructor body, and every constructor calls init, so
     * init's value replaces this one.
     */
    private int mColor = ResourceUtils.getColor(R.color.yellow_FF8600);

    public void setColor(int color) {
        mColor = color;
        // The paint is updated as well as the field because onDraw reads only mPaint.
        mPaint.setColor(color);
        invalidate();
    }

    void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotVerticalLine, defStyleAttr, 0);
        // If dotLineColor is absent, yellow_FF8600 is used.
        mColor = a.getColor(R.styleable.DotVerticalLine_dotLineColor, ResourceUtils.getColor(R.color.yellow_FF8600));
        a.recycle();

        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DensityUtils.dip2pxWithAdpater(1.f));
        // The dash pattern is 6 dp drawn and 4 dp gap, starting at phase 0; each length is
        // converted to pixels by DensityUtils.dip2pxWithAdpater.
        PathEffect effect = new DashPathEffect(new float[]{DensityUtils.dip2pxWithAdpater(6.f), DensityUtils.dip2pxWithAdpater(4.f),}, 0);
        mPaint.setPathEffect(effect);
    }

    Paint mPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        // x is width / 2 as a float, so a view 5 pixels wide draws at 2.5 rather than rounding to
        // 2.
        canvas.drawLine(1.f * getWidth() / 2, 0,
                1.f * getWidth() / 2, getHeight(), mPaint);
    }
}
