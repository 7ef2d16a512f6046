/*
 * An image view with three extra fitting modes, chosen by the fitScaleType XML attribute or by
 * setFitScaleType. When a mode is set and a drawable exists, onMeasure sizes the height from the
 * drawable's aspect ratio. onDraw then bypasses the base drawing: it clips to the padded area and
 * applies a matrix that fitMatrix builds from the current sizes. With no mode, with UNDEFINED, or
 * with no drawable, every step falls back to AppCompatImageView.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixlenia.app.R;

/** 图片自定义图片适合策略
 * 默认原图
 */
public class FitImageView extends AppCompatImageView {
    String tag=this.getClass().getSimpleName();
    /**
     * Maps each mode to the integer stored in the fitScaleType attribute.
     */
    public enum FitScaleType {
        UNDEFINED(-1),
        FIT_WIDTH_START(0),
        FIT_HEIGHT_CROP_CENTER(1),
        FIT_HEIGHT_CROP_LEFT(2);
        private int mType;

        FitScaleType(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }

        /**
         * A linear search by integer; any value with no match, such as 7, yields UNDEFINED rather
         * than null.
         */
        public static FitScaleType setType(int type) {
            FitScaleType[] values = FitScaleType.values();
            for (FitScaleType value : values
                    ) {
                if (value.getType() == type) return value;
            }
            return UNDEFINED;
        }
    }

    private FitScaleType mFitScaleType;

    public FitImageView(Context context) {
        this(context, null);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FitImageView);
            // The attribute defaults to UNDEFINED's -1, so a missing attribute leaves the view in
            // base-class mode.
            mFitScaleType = FitScaleType.setType(a.getInt(R.styleable.FitImageView_fitScaleType, FitScaleType.UNDEFINED.getType()));
            a.recycle();
            if (hasSetFitScaleType())
                mDrawMatrix = new Matrix();
        } else {
            // Without attrs the mode stays null until setFitScaleType is called; fitMatrix also
            // creates the matrix on demand.
            mDrawMatrix = new Matrix();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!hasSetFitScaleType() || getDrawable() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            // Height follows the drawable's aspect ratio unless it is fixed exactly
            if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
                // Height keeps the drawable's ratio over the full width spec size: a width of 1080
                // with a 540×300 drawable gives scale 2.0 and height 600.
                double scale = widthSpecSize * 1.0 / getDrawable().getIntrinsicWidth();
                int h = (int) (getDrawable().getIntrinsicHeight() * scale);
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    private Matrix mDrawMatrix = null;//必須提前創建實例

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasSetFitScaleType() || getDrawable() == null) {
            super.onDraw(canvas);
        } else {
            int dx = getPaddingLeft();
            int dy = getPaddingTop();
            int saveCount = canvas.save();
            // Clipping to the padded area hides whatever the matrix pushes outside it, and that is
            // what crops the image.
            canvas.clipRect(dx, dy, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            canvas.translate(dx, dy);
            fitMatrix();
            if (mDrawMatrix != null) canvas.concat(mDrawMatrix);
            getDrawable().draw(canvas);
            canvas.restoreToCount(saveCount);
        }

    }

    private void fitMatrix() {
        if (mDrawMatrix == null) mDrawMatrix = new Matrix();
        Drawable mDrawable = getDrawable();
        int dWidth = mDrawable.getIntrinsicWidth();
        int dHeight = mDrawable.getIntrinsicHeight();
        int vWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int vHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scaleX = vWidth * 1.0f / dWidth;
        float scaleY = vHeight * 1.0f / dHeight;
        switch (mFitScaleType) {
            case FIT_HEIGHT_CROP_CENTER:
                mDrawMatrix.setScale(scaleY, scaleY);
                // Scales to fill the content height and shifts by half the leftover width. For
                // example, a 300×200 content area with a 600×100 drawable gives scale 2 and scaled
                // width 1200, so dx = round(0.5 × (300 − 1200)) = −450, which crops 450 px from
                // each side.
                mDrawMatrix.postTranslate(Math.round(0.5f * (vWidth - scaleY * dWidth)), 0);
                break;
            case FIT_HEIGHT_CROP_LEFT:
                // Same height fit, but anchored at the left, so any excess width is clipped on the
                // right.
                mDrawMatrix.setScale(scaleY, scaleY);
                break;
            case FIT_WIDTH_START:
                // Fits the width and anchors at the top, so any extra height is clipped at the
                // bottom.
                mDrawMatrix.setScale(scaleX, scaleX);
                break;
        }
    }

    public FitScaleType getFitScaleType() {
        return mFitScaleType;
    }

    public void setFitScaleType(FitScaleType fitScaleType) {
        // Only a changed mode triggers a redraw, and the new matrix is built during the next
        // onDraw.
        if (mFitScaleType != fitScaleType) {
            mFitScaleType = fitScaleType;
            invalidate();
        }
    }

    private boolean hasSetFitScaleType() {
        return mFitScaleType != null && mFitScaleType != FitScaleType.UNDEFINED;
    }


}
