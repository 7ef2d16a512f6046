/*
 * Builds a row or column of an optional start icon, a text view and an optional end icon, all from
 * one set of XML attributes read once in init during construction. init adds the children in
 * start, text, end order, so LinearLayout places them in that sequence. It then tunes each icon's
 * LinearLayout params: size, margin toward the text, gravity and weight. An image field stays null
 * when neither its drawable nor both of its size attributes were given.
 */
package com.ixlenia.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ixlenia.app.R;

import static android.os.Build.VERSION_CODES.LOLLIPOP;

public class IconTextView extends LinearLayout {

    public TextView mContentTextView;
    public ImageView mStartImage;
    public ImageView mEndImage;

    public IconTextView(Context context, AttributeSet attrs) {
        // Every constructor chains to the four-argument one, so init runs exactly once.
        this(context, attrs, 0);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressLint("NewApi")
    void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The array is recycled only at the end of init, so every attribute read has to happen
        // before that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextView, defStyleAttr, defStyleRes);

        Drawable startDrawable = typedArray.getDrawable(R.styleable.IconTextView_startDrawable);
        LayoutParams startParams = null;
        if (startDrawable != null) {
            mStartImage = new ImageView(context);
            mStartImage.setImageDrawable(startDrawable);
            addView(mStartImage);

            // addView assigned LinearLayout's default params, so this cast succeeds; the steps
            // below edit that same object in place.
            startParams = (LayoutParams) mStartImage.getLayoutParams();
        }
        // A size is applied only when both width and height are given; with just one of them the
        // icon keeps its default params.
        if (typedArray.hasValue(R.styleable.IconTextView_startDrawableWidth) && typedArray.hasValue(R.styleable.IconTextView_startDrawableHeight)) {
            int startDrawableWidth = typedArray.getDimensionPixelOffset(R.styleable.IconTextView_startDrawableWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            int startDrawableHeight = typedArray.getDimensionPixelOffset(R.styleable.IconTextView_startDrawableHeight, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Without a drawable, an empty ImageView is still added so the requested space is
            // reserved and setStartImageRes has a target later.
            if (mStartImage == null) {
                mStartImage = new ImageView(context);
                addView(mStartImage);
                startParams = (LayoutParams) mStartImage.getLayoutParams();
            }
            startParams.width = startDrawableWidth;
            startParams.height = startDrawableHeight;
        }

        // Padding becomes a margin on the side facing the text: right when horizontal, bottom when
        // vertical. It is skipped while startParams is null, that is when no start image exists.
        if (typedArray.hasValue(R.styleable.IconTextView_startDrawablePadding) && startParams != null) {
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                startParams.setMargins(0, 0, typedArray.getDimensionPixelOffset(R.styleable.IconTextView_startDrawablePadding, 0), 0);
            } else {
                startParams.setMargins(0, 0, 0, typedArray.getDimensionPixelOffset(R.styleable.IconTextView_startDrawablePadding, 0));
            }
        }

        if (typedArray.hasValue(R.styleable.IconTextView_startDrawableGravity) && startParams != null) {
            // The raw gravity flags from the attribute are stored; the LEFT default is never used
            // because hasValue was checked first.
            startParams.gravity = typedArray.getInt(R.styleable.IconTextView_startDrawableGravity, Gravity.LEFT);
        }

        if (typedArray.hasValue(R.styleable.IconTextView_startDrawableWeight) && startParams != null) {
            startParams.weight = typedArray.getFloat(R.styleable.IconTextView_startDrawableWeight, 0);
        }

        if (Build.VERSION.SDK_INT >= LOLLIPOP) {
            // Passing the same attrs and styles lets text attributes written on this view, such as
            // text size or color, configure the inner TextView. The four-argument constructor
            // exists only from Lollipop on.
            mContentTextView = new TextView(context, attrs, defStyleAttr, defStyleRes);
        } else {
            mContentTextView = new TextView(context, attrs, defStyleAttr);
        }
        // The inner view also picked up padding, background and, from API 23 where setForeground
        // exists, foreground from those attrs; clearing them keeps those effects on the container
        // only.
        mContentTextView.setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContentTextView.setForeground(null);
        }
        mContentTextView.setBackground(null);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // content weight attribute
        if (typedArray.hasValue(R.styleable.IconTextView_textWeight)) {
            // Weight is read as an integer; for example, textWeight 1 with no icon weights lets
            // the text take the remaining space along the orientation.
            textParams.weight = typedArray.getInt(R.styleable.IconTextView_textWeight, LayoutParams.WRAP_CONTENT);
        }

        addView(mContentTextView, textParams);

        Drawable endDrawable = typedArray.getDrawable(R.styleable.IconTextView_endDrawable);
        LayoutParams endParams = null;
        if (endDrawable != null) {
            mEndImage = new ImageView(context);
            mEndImage.setImageDrawable(endDrawable);
            addView(mEndImage);

            endParams = (LayoutParams) mEndImage.getLayoutParams();
        }
        if (typedArray.hasValue(R.styleable.IconTextView_endDrawableWidth) && typedArray.hasValue(R.styleable.IconTextView_endDrawableHeight)) {
            int endDrawableWidth = typedArray.getDimensionPixelOffset(R.styleable.IconTextView_endDrawableWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            int endDrawableHeight = typedArray.getDimensionPixelOffset(R.styleable.IconTextView_endDrawableHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mEndImage == null) {
                mEndImage = new ImageView(context);
                addView(mEndImage);
                endParams = (LayoutParams) mEndImage.getLayoutParams();
            }
            endParams.width = endDrawableWidth;
            endParams.height = endDrawableHeight;
        }

        if (typedArray.hasValue(R.styleable.IconTextView_endDrawablePadding) && endParams != null) {
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                // Mirrors the start icon: the margin goes on the end icon's left edge when
                // horizontal or its top edge when vertical, the side that faces the text.
                endParams.setMargins(typedArray.getDimensionPixelOffset(R.styleable.IconTextView_endDrawablePadding, 0), 0, 0, 0);
            } else {
                endParams.setMargins(0, typedArray.getDimensionPixelOffset(R.styleable.IconTextView_endDrawablePadding, 0), 0, 0);
            }
        }
        if (typedArray.hasValue(R.styleable.IconTextView_endDrawableGravity) && endParams != null) {
            endParams.gravity = typedArray.getInt(R.styleable.IconTextView_endDrawableGravity, Gravity.LEFT);
        }

        if (typedArray.hasValue(R.styleable.IconTextView_endDrawableWeight) && endParams != null) {
            endParams.weight = typedArray.getFloat(R.styleable.IconTextView_endDrawableWeight, 0);
        }

        typedArray.recycle();
    }


    public void setText(CharSequence text) {
        mContentTextView.setText(text);
    }

    public void setTextSize(Float size) {
        // The Float is unboxed, so null throws; TextView.setTextSize(float) treats the value as
        // scaled pixels.
        mContentTextView.setTextSize(size);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mContentTextView.setVisibility(visibility);
    }

    public CharSequence getText() {
        // Returns null instead of throwing if the text view does not exist yet.
        return mContentTextView != null ? mContentTextView.getText() : null;
    }

    public void setStartImageRes(@DrawableRes int resId) {
        // Does nothing when no start image was created, that is when neither startDrawable nor
        // both start size attributes were set.
        if (mStartImage != null) {
            mStartImage.setImageResource(resId);
        }
    }
}
