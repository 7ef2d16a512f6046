package com.ixlenia.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

/**
 * Title bar of the shop screens, built in code: a back icon that calls the activity's
 * onBackPressed, a centred title, and on the right a sub-menu icon, a menu icon and a menu text
 * that the screens fill and listen to.
 */
public class HwToolbar2 extends FrameLayout {

    public TextView menuText;
    public ImageView menuIcon;
    public ImageView subMenuIcon;
    private TextView mTitleText;

    public HwToolbar2(Context context) {
        this(context, null);
    }

    public HwToolbar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // The layout may set the title and the initial menu.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HwToolbar);
        setTitleText(a.getText(R.styleable.HwToolbar_titleText));
        menuText.setText(a.getText(R.styleable.HwToolbar_menuText));
        menuIcon.setImageResource(a.getResourceId(R.styleable.HwToolbar_menuIcon, 0));
        subMenuIcon.setImageResource(a.getResourceId(R.styleable.HwToolbar_subMenuIcon, 0));
        a.recycle();
    }

    private void init(Context context) {
        int height = DensityUtils.dip2pxWithAdpater(48);
        setMinimumHeight(height);

        ImageView navigationIcon = new ImageView(context);
        navigationIcon.setScaleType(ImageView.ScaleType.CENTER);
        navigationIcon.setImageResource(R.drawable.abc_ic_ab_back_material);
        navigationIcon.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(navigationIcon, new LayoutParams(height, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        // The side margins keep a long title clear of the icons on both ends.
        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleText.setTextColor(ResourceUtils.getColor(R.color.gray_333));
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleParams.leftMargin = titleParams.rightMargin = DensityUtils.dip2pxWithAdpater(96);
        addView(mTitleText, titleParams);

        LinearLayout menuContainer = new LinearLayout(context);
        menuContainer.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2pxWithAdpater(10);

        subMenuIcon = new ImageView(context);
        subMenuIcon.setScaleType(ImageView.ScaleType.CENTER);
        subMenuIcon.setPadding(padding, 0, padding, 0);
        menuContainer.addView(subMenuIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        menuIcon = new ImageView(context);
        menuIcon.setScaleType(ImageView.ScaleType.CENTER);
        menuIcon.setPadding(padding, 0, padding, 0);
        menuContainer.addView(menuIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        menuText = new TextView(context);
        menuText.setGravity(Gravity.CENTER);
        menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        menuText.setTextColor(ResourceUtils.getColor(R.color.gray_333));
        menuText.setPadding(padding, 0, padding + padding / 2, 0);
        menuContainer.addView(menuText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        addView(menuContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitleText(CharSequence t) {
        mTitleText.setText(t);
    }
}
