package com.ixlenia.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;

/**
 * Title bar built in code: a back icon on the left, a centred title, and on the right an optional
 * sub-menu icon, a menu icon and a menu text. The back icon calls the activity's onBackPressed
 * until another listener is set. The background stays the layout's, so a screen can lay the bar
 * over a picture and turn title and icon white.
 */
public class HwToolbar extends FrameLayout {

    public ImageView navigationIcon;
    public TextView titleText;
    public TextView menuText;
    public ImageView menuIcon;
    public ImageView subMenuIcon;

    public HwToolbar(Context context) {
        this(context, null);
    }

    public HwToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // The layout may set the title and the initial menu.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HwToolbar);
        setTitleText(a.getText(R.styleable.HwToolbar_titleText));
        menuText.setText(a.getText(R.styleable.HwToolbar_menuText));
        if (a.hasValue(R.styleable.HwToolbar_menuIcon)) {
            setMenu(a.getResourceId(R.styleable.HwToolbar_menuIcon, -1));
        }
        if (a.hasValue(R.styleable.HwToolbar_subMenuIcon)) {
            setSubMenu(a.getResourceId(R.styleable.HwToolbar_subMenuIcon, 0));
        }
        a.recycle();
    }

    private void init(Context context) {
        int height = DensityUtils.dip2pxWithAdpater(48);
        setMinimumHeight(height);

        navigationIcon = new ImageView(context);
        navigationIcon.setScaleType(ImageView.ScaleType.CENTER);
        navigationIcon.setImageResource(R.drawable.abc_ic_ab_back_material);
        navigationIcon.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(navigationIcon, new LayoutParams(height, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        // The side margins keep a long title clear of the icons on both ends.
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(ResourceUtils.getColor(R.color.gray_333));
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleParams.leftMargin = titleParams.rightMargin = DensityUtils.dip2pxWithAdpater(96);
        addView(titleText, titleParams);

        LinearLayout menuContainer = new LinearLayout(context);
        menuContainer.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2pxWithAdpater(10);

        subMenuIcon = new ImageView(context);
        subMenuIcon.setScaleType(ImageView.ScaleType.CENTER);
        subMenuIcon.setPadding(padding, 0, padding, 0);
        subMenuIcon.setVisibility(View.GONE);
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
        titleText.setText(t);
    }

    /**
     * Shows iconRes as the menu icon; -1 hides the icon.
     */
    public void setMenu(int iconRes) {
        if (iconRes == -1) {
            menuIcon.setVisibility(View.GONE);
            return;
        }
        menuIcon.setImageResource(iconRes);
        menuIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Shows iconRes left of the menu icon.
     */
    public void setSubMenu(int iconRes) {
        subMenuIcon.setImageResource(iconRes);
        subMenuIcon.setVisibility(View.VISIBLE);
    }

    public void setNavigationIcon(int iconRes) {
        navigationIcon.setImageResource(iconRes);
    }

    public void setNavigationClickListener(View.OnClickListener l) {
        navigationIcon.setOnClickListener(l);
    }
}
