/*
 * Base popup window that builds its content from a subclass layout during construction and dims
 * the host activity's window while it is shown. The constructors store the activity and arguments,
 * then call createWindow(), which runs initArguments, inflation, view binding and initView before
 * it sizes the window. Showing through showAtLocation or the four-argument showAsDropDown fades
 * the activity window's alpha from 1.0 to 0.4. Dismissal reaches onDismiss, which fades the alpha
 * back and then notifies any DismissListener.
 */
package com.cyvirel.quick.ui.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.utils.ViewBindUtils;

/**
 * PopupWindow
 */
public abstract class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Bundle mParameter;
    private DismissListener mDismissListener;

    protected Activity mActivity;

    public BasePopupWindow(Activity context) {
        super(context);
        // This must be set before createWindow(), because inflation and the fade animations read
        // mActivity.
        mActivity = context;
        // Subclass hooks run here from inside the superclass constructor, so fields that the
        // subclass initialises in its own declarations or constructor are not yet set when
        // initArguments, getLayoutId and initView execute.
        createWindow();
    }


    public BasePopupWindow(Activity context, Bundle args) {
        super(context);
        mActivity = context;
        mParameter = args;
        createWindow();
    }

    protected void createWindow() {
        // Runs first so a subclass can read its arguments before it supplies a layout; mParameter
        // is null when the one-argument constructor was used.
        initArguments(mParameter);
        View mContentView = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);

        // Binds the annotated fields of this window to views in the inflated tree, which is why
        // initView comes after this call.
        ViewBindUtils.bindButterKnife(null, this, mContentView);

        initView(mContentView);

        this.setContentView(mContentView);
        this.setWidth(getLayoutWidth());
        this.setHeight(getLayoutHeight());
        this.setOutsideTouchable(true);

        this.setBackgroundDrawable(new ColorDrawable());
        // Registering itself routes dismissals through onDismiss, which restores the alpha before
        // the external listener is told.
        this.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        disAnimation();
        if (null != mDismissListener)
            mDismissListener.onDismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        showAnimation();
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 初始化参数
     */
    protected void initArguments(Bundle arguments) {

    }

    /**
     * 初始化界面
     * 子类初始化view的操作
     *
     * @param view view
     */
    protected abstract void initView(View view);

    /**
     * 获取窗口的布局Id
     *
     * @return 返回Id
     */
    protected abstract int getLayoutId();

    /**
     * 获取窗口的宽度
     * 默认ViewGroup.LayoutParams.WRAP_CONTENT
     *
     * @return 窗口的宽度
     */
    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取窗口的高度
     * 默认ViewGroup.LayoutParams.WRAP_CONTENT
     *
     * @return 窗口高度
     */
    protected int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * 是否需要背景滤镜
     */
    protected boolean isAlphaWindow() {
        return true;
    }

    public void showAnimation() {
        if (!isAlphaWindow()) {
            return;
        }
        // Example: with the accelerate-decelerate curve, halfway through the 500 ms the value is
        // 0.7, which is 1.0 plus half of the -0.6 change.
        final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.4f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames may still arrive after the activity is gone, so an update is skipped when
                // this check reports true or when the window is null.
                if (CheckUtils.checkActivityIsDestory(mActivity)) {
                    return;
                }

                Window _window = mActivity.getWindow();
                if (_window == null) {
                    return;
                }
                WindowManager.LayoutParams params = _window.getAttributes();
                params.alpha = (float) animator.getAnimatedValue();
                _window.setAttributes(params);
            }
        });
        animator.start();
    }

    public void disAnimation() {
        if (!isAlphaWindow()) {
            return;
        }
        // Mirrors showAnimation, rising from 0.4 back to 1.0 so the activity returns to full
        // opacity.
        final ValueAnimator animator = ValueAnimator.ofFloat(0.4f, 1.0f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (CheckUtils.checkActivityIsDestory(mActivity)) {
                    return;
                }

                Window _window = mActivity.getWindow();
                if (_window == null) {
                    return;
                }

                WindowManager.LayoutParams params = _window.getAttributes();
                params.alpha = (float) animator.getAnimatedValue();
                _window.setAttributes(params);
            }
        });
        animator.start();
    }

}
