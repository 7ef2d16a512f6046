/*
 * ScrollView whose height is capped at maxHeight pixels. onMeasure narrows the parent's height
 * spec before normal measuring. The cap comes either from an XML attribute in dp or from
 * setMaxHeight in pixels.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;

/**
 * 加了最大高度的ScrollView
 */
public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Reads a plain MaxHeight attribute with no namespace as an integer dp value; 0 or an
        // absent attribute leaves the cap off.
        int maxH = attrs.getAttributeIntValue(null, "MaxHeight", 0);
        if (maxH > 0) {
            maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxH, context.getResources().getDisplayMetrics());
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        // Takes pixels, without the dp conversion that init applies.
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // For example, a 200dp cap at density 2 is 400px: a parent offering 1000px gets
            // AT_MOST 400, while an offer of 300px is passed on unchanged.
            if (height > maxHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
