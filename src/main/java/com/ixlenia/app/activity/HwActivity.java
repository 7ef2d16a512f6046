/*
 * Base activity that applies the application's adapted display metrics, locks portrait
 * orientation, tracks pause state and, in debug builds, runs a shake listener. It also tracks the
 * soft keyboard. watchKeyboardWithEdit hooks reSizeLayout to the content frame's layout passes and
 * maps EditText ids to CoordinateView strategies. reSizeLayout compares the visible frame's bottom
 * with the previous one to decide whether the keyboard opened or closed, and can resize the
 * content's first child. When a field gains or loses focus, the focus hooks look up its strategy
 * and pass the stored keyboard state, height and top, so the strategy can scroll a ScrollView or
 * translate a view.
 */
package com.ixlenia.app.activity;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.ixlenia.app.HwApplication;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.StatusBarUtils;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.debug.ShakeListener;
import com.cyvirel.quick.ui.activity.BaseActivity;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;

import java.util.List;

import rx.subjects.PublishSubject;

public abstract class HwActivity extends BaseActivity {

    /**
     * Screen-height fractions computed once at class load. A change in the visible bottom between
     * a quarter and a half of the window height counts as the keyboard opening or closing; for
     * example, a 2400 px window gives 600 and 1200.
     */
    public static final int OFFSET_MIN = DensityUtils.getWindowWH().y / 4;

    public static final int OFFSET_MAX = DensityUtils.getWindowWH().y / 2;

    protected boolean inPauseState; //是否已经切换出当前应用，停止监听
    /**
     * Created only in debug builds by initView, so every use checks it for null.
     */
    private ShakeListener mShakeListener;

    /**
     * The keyboard strategies and reSizeLayout use this to do nothing once the activity is being
     * torn down.
     */
    public boolean isDestroy() {
        return CheckUtils.checkActivityIsDestory(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the application's adapted display metrics to the newly attached base context, so
        // this activity's base context carries them.
        super.attachBaseContext(newBase);
        // 设置全局
        DensityUtils.adaptiveMetrics2Context(HwApplication.ADAPTER_DISPLAY_METRICS, getBaseContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //还原全局设置
        DensityUtils
            .adaptiveMetrics2Context(HwApplication.ADAPTER_DISPLAY_METRICS, getApplication(), getApplication().getBaseContext());
        // The adjustment above runs before super.onCreate, so the base class setup already sees
        // the adjusted application metrics.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Debug only: logs the display metrics of the application and activity base contexts side
        // by side, so a mismatch in the adaptation can be spotted.
        if (ContextHolder.DEBUG) {
            Log.v(mLabel, "||========ActivityManager==========||");
            Log.logSimpleDisplayMetrics(mLabel + "|| application base context", getApplication().getBaseContext().getResources().getDisplayMetrics());
            Log.logSimpleDisplayMetrics(mLabel + "|| activity base context", getBaseContext().getResources().getDisplayMetrics());
            Log.v(mLabel, "||=================================||");
        }
    }

    @Override
    protected void superOnCreateAffter(Bundle savedInstanceState) {
        // Base-class hook; here it fixes the orientation to portrait for every subclass.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setTransparentForWindow() {
        setTransparentForWindow(true);
    }

    /**
     * Delegates to StatusBarUtils with this activity; the no-argument form passes true.
     */
    public void setTransparentForWindow(boolean isFullScreenInContent) {
        StatusBarUtils.setTransparentForWindow(this, isFullScreenInContent);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Subclasses that override initView must call super, as EmptyActivity does, or the debug
        // shake listener is never created.
        if (ContextHolder.DEBUG) {
            mShakeListener = new ShakeListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on resume; onFocusLoseFromEditText reads this flag to force the keyboard state
        // to hidden when focus is lost while the activity is paused.
        inPauseState = false;
        if (mShakeListener != null) {
            mShakeListener.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the listener pauses, so any focus loss that arrives while paused sees the
        // activity as paused.
        inPauseState = true;
        if (mShakeListener != null) {
            mShakeListener.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public boolean isInPaused() {
        return inPauseState;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShakeListener != null) {
            // Releases the debug shake listener, which is null outside debug builds.
            mShakeListener.destory();
        }
    }

    /**
     * Forwards an activity result to each fragment currently held by getFmanager(). Returns early
     * when there is no manager, it is destroyed or it holds no fragments. An exception from any
     * fragment is printed and stops delivery to the remaining ones.
     */
    public void dispatchActivityResult2Fragment(int requestCode, int resultCode, Intent data) {
        try {
            FragmentManager manager = getFmanager();
            if (manager == null || manager.isDestroyed()) {
                return;
            }
            List<Fragment> fragments = manager.getFragments();
            if (fragments.isEmpty()) {
                return;
            }
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PublishSubject<ActivityLifeCycleEvent> getLifecycleSubject() {
        // Exposes the base class's lifecycle subject so outside code can follow this activity's
        // lifecycle events.
        return mLifecycleSubject;
    }

    /**
     * Prefix for every keyboard-tracking log tag; each call site appends a bracketed step number.
     */
    String mKeyboardTag = "Keyboard-Watch";

    /**
     * Rewrites an explicit intent aimed at MainActivity so it opens LoginActivity when the session
     * account is not logged in. The same intent object is changed and returned. Intents without a
     * component, or aimed at any other class, come back untouched.
     */
    public static Intent checkIntent(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component != null && MainActivity.class.getName().equals(component.getClassName())) {
            if (!SessionManager.getInstance().mAccount.isLogin()) {
                intent.setClass(context, LoginActivity.class);
            }
        }
        return intent;
    }

    /**
     * Strategy called from the focus hooks with the keyboard state, its height and the screen y of
     * its top; each implementation decides how to keep the field in view.
     */
    public interface CoordinateView {
        void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop);

        void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop);
    }

    /**
     * Scrolls either a ScrollView or a NestedScrollView through one shared animator; each
     * constructor sets only one of the two. A new scroll cancels the running one and starts from
     * the current scroll position, so motions never overlap.
     */
    public abstract static class ScrollCoordinateView implements CoordinateView {
        private ScrollView mScrollView;
        private NestedScrollView mNestedScrollView;
        private ValueAnimator scrollAnimation;

        public ScrollCoordinateView(ScrollView scrollView) {
            mScrollView = scrollView;
        }

        public ScrollCoordinateView(NestedScrollView scrollView) {
            mNestedScrollView = scrollView;
        }

        // 按指定偏移量滚动
        public void scrollBy(int delisY) {
            // Cancelling first stops two animators from writing the scroll position at once; the
            // new one then starts from wherever the old one stopped.
            if (scrollAnimation != null && scrollAnimation.isRunning()) {
                scrollAnimation.cancel();
            }
            int startY;
            if (mScrollView != null) {
                startY = mScrollView.getScrollY();
            } else {
                startY = mNestedScrollView.getScrollY();
            }
            scrollAnimation = ValueAnimator.ofInt(startY, startY + delisY);
            scrollAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Each frame scrolls whichever view is set to the animated value, keeping x at 0.
            scrollAnimation.addUpdateListener((ValueAnimator valueAnimator) -> {
                // 添加动画监听类
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, value);
                } else if (mNestedScrollView != null) {
                    mNestedScrollView.scrollTo(0, value);
                }
            });
            // Duration grows with distance: under 100 px takes 100 ms, under 200 takes 200, under
            // 300 takes 300, and anything larger takes 500. So a 250 px move lasts 300 ms, and a
            // positive distance moves the content up.
            if (Math.abs(delisY) < 100) {
                scrollAnimation.setDuration(100);
            } else if (Math.abs(delisY) < 200) {
                scrollAnimation.setDuration(200);
            } else if (Math.abs(delisY) < 300) {
                scrollAnimation.setDuration(300);
            } else if (Math.abs(delisY) < 500) {
                scrollAnimation.setDuration(500);
            } else {
                scrollAnimation.setDuration(500);
            }
            scrollAnimation.start();
        }

        /**
         * Animates to an absolute scroll position. The duration depends on the gap from the
         * current position: under 100 px 100 ms, under 300 px 350 ms, under 500 px 550 ms,
         * otherwise 600 ms. Going from 800 to 350 (gap 450) therefore takes 550 ms.
         */
        public void scrollTo(int topPosition) {
            if (scrollAnimation != null && scrollAnimation.isRunning()) {
                scrollAnimation.cancel();
            }
            int startY;
            if (mScrollView != null) {
                startY = mScrollView.getScrollY();
            } else {
                startY = mNestedScrollView.getScrollY();
            }
            int gapValue = startY - topPosition;
            scrollAnimation = ValueAnimator.ofInt(startY, topPosition);
            scrollAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scrollAnimation.addUpdateListener((ValueAnimator valueAnimator) -> {
                // 添加动画监听类
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, value);
                } else if (mNestedScrollView != null) {
                    mNestedScrollView.scrollTo(0, value);
                }
            });
            if (Math.abs(gapValue) < 100) {
                scrollAnimation.setDuration(100);
            } else if (Math.abs(gapValue) < 300) {
                scrollAnimation.setDuration(350);
            } else if (Math.abs(gapValue) < 500) {
                scrollAnimation.setDuration(550);
            } else {
                scrollAnimation.setDuration(600);
            }
            scrollAnimation.start();
        }
    }

    /**
     * 以中间定位滚动行为
     */
    public class MiddleScrollByView extends ScrollCoordinateView {

        /**
         * Subtracted from half the visible frame's bottom, which moves the target line up by this
         * many pixels.
         */
        private int mMiddleOffset;

        public MiddleScrollByView(ScrollView scrollView, int middleOffset) {
            super(scrollView);
            mMiddleOffset = middleOffset;
        }

        public MiddleScrollByView(NestedScrollView scrollView, int middleOffset) {
            super(scrollView);
            mMiddleOffset = middleOffset;
        }

        @Override
        public void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {

        }

        /**
         * Does nothing unless the keyboard is shown; otherwise it scrolls so the field's vertical
         * centre lands on the target line.
         */
        @Override
        public void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
            if (isDestroy()) {
                return;
            }
            if (!isKeyboardShow) {
                return;
            }
            Rect visiableRect = new Rect();
            v.getWindowVisibleDisplayFrame(visiableRect);
            int viewMiddlePosition; // 当前可用屏幕中间位置(y轴)
            viewMiddlePosition = visiableRect.bottom / 2 - mMiddleOffset;
            int[] location = new int[2];
            int targetPosition;
            // If the EditText carries a TextInputLayout under tag R.id.target_key_a, that
            // wrapper's centre is used instead of the field's own.
            TextInputLayout textInputLayout = (TextInputLayout) v.getTag(R.id.target_key_a);
            if(textInputLayout != null){
                textInputLayout.getLocationOnScreen(location);
                targetPosition = location[1] + textInputLayout.getMeasuredHeight() / 2;
            }else{
                v.getLocationOnScreen(location);
                targetPosition = location[1] + v.getMeasuredHeight() / 2;
            }
            // For a visible bottom of 1400 and an offset of 100 the target line is y=600. A field
            // whose screen top is 1000 and height 80 has its centre at 1040, so the view scrolls
            // by 440.
            int scrollDis = targetPosition - viewMiddlePosition;
            if (ContextHolder.DEBUG) {
                Log.v("MiddleScrollByView", "lintest EditText=%s\n%s-%s=%s ", ResourceUtils.getResName(v.getId()), location[1], viewMiddlePosition, scrollDis);
            }
            if (scrollDis != 0) {
                scrollBy(scrollDis);
            }
        }
    }

    /**
     * 以文字中间定位滚动行为
     */
    public class FocusCourseScrollByView extends ScrollCoordinateView {

        /**
         * Same role as in MiddleScrollByView: lifts the target line above the middle of the
         * visible frame.
         */
        private int mMiddleOffset;

        public FocusCourseScrollByView(ScrollView scrollView, int middleOffset) {
            super(scrollView);
            mMiddleOffset = middleOffset;
        }

        public FocusCourseScrollByView(NestedScrollView scrollView, int middleOffset) {
            super(scrollView);
            mMiddleOffset = middleOffset;
        }

        @Override
        public void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {

        }

        /**
         * Like MiddleScrollByView, but the point brought to the target line is the top of the
         * cursor's text line, turned into a screen y by adding the field's screen top.
         */
        @Override
        public void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
            if (isDestroy()) {
                return;
            }
            if (!isKeyboardShow) {
                return;
            }
            Rect visiableRect = new Rect();
            v.getWindowVisibleDisplayFrame(visiableRect);
            int viewMiddlePosition; // 当前可用屏幕中间位置(y轴)
            viewMiddlePosition = visiableRect.bottom / 2 - mMiddleOffset;
            int[] location = new int[2];

            v.getLocationOnScreen(location);
            Point cursorPoint = getCursorPosition(v);
            int cursorY = cursorPoint.y;
            // When both the cursor line top and the view height are within the minimum height, the
            // field's centre is used instead; a field at screen top 900 with height 60 gives 930.
            if (cursorY <= v.getMinHeight() && v.getHeight() <= v.getMinHeight()) { //仅单行文字
                cursorY = location[1] + v.getMeasuredHeight() / 2;
            } else {
                cursorY += location[1];
            }
            int scrollDis = cursorY - viewMiddlePosition;
            if (scrollDis != 0) {
                scrollBy(scrollDis);
            }
        }

        /**
         * Returns the cursor's x within the text layout and the top of its line, both in layout
         * coordinates rather than screen coordinates. It needs getLayout() to be non-null, so the
         * field must already have been laid out.
         */
        public Point getCursorPosition(EditText editText) {
            int selectionStart = editText.getSelectionStart();
            Layout layout = editText.getLayout();
            int line = layout.getLineForOffset(selectionStart);
            int baseline = layout.getLineBaseline(line);
            int baselineTop = layout.getLineTop(line); //这才是顶部
            int ascent = layout.getLineAscent(line); //顶部(控件)到文字内容顶部(理论)的距离
            int desc = layout.getLineDescent(line); //baseline与viewbottom的距离,只有>0才行
            int bottom = layout.getLineBottom(line);
            float primaryHorizontal = layout.getPrimaryHorizontal(selectionStart);
            return new Point((int) primaryHorizontal, baselineTop);
        }
    }

    /**
     * 以Focus定位滚动行为
     */
    public class PositionScrollByView extends ScrollCoordinateView {

        /**
         * Only a ScrollView form exists for this strategy.
         */
        public PositionScrollByView(ScrollView scrollView) {
            super(scrollView);
        }

        @Override
        public void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {

        }

        /**
         * Target scroll position for catchFocus: returns 0, the top of the content, unless a
         * subclass overrides it.
         */
        public int calculateTargetPosition() {
            return 0;
        }

        /**
         * Ignores the field's position and scrolls to calculateTargetPosition() whenever the
         * keyboard is shown.
         */
        @Override
        public void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
            if (isDestroy()) {
                return;
            }
            if (!isKeyboardShow) {
                return;
            }
            int targetPosition = calculateTargetPosition();
            scrollTo(targetPosition);
        }
    }

    /**
     * 当有margin值时的移动定位
     */
    public class ScrollByViewMin extends ScrollCoordinateView {
        private int mMinOffset; // margin值

        public ScrollByViewMin(ScrollView scrollView, int minOffset) {
            super(scrollView);
            mMinOffset = minOffset;
        }

        public ScrollByViewMin(NestedScrollView scrollView, int minOffset) {
            super(scrollView);
            mMinOffset = minOffset;
        }

        @Override
        public void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {

        }

        /**
         * Keeps at least mMinOffset pixels between the field's visible bottom and the keyboard
         * top. With the keyboard top at 1500 and the field bottom at 1480 the gap is 20, so a
         * margin of 60 scrolls up by 40. A field bottom at 1600 gives a gap of -100 and a scroll
         * of 160.
         */
        @Override
        public void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
            if (isDestroy()) {
                return;
            }
            if (!isKeyboardShow) {
                return;
            }
            Rect rect = new Rect(); //(0,0,width,height)
            // Gives the field's visible bounds in global coordinates, which are compared directly
            // with keyboardTop.
            v.getGlobalVisibleRect(rect);
            int offset = keyboardTop - rect.bottom;
            if (ContextHolder.DEBUG) {
                // 移动距离: EditText距离屏幕底部(键盘顶部)高度 - 某个规定的距离(mMinOffset)
                Log.v("ScrollByViewMin", "EditText=%s rect=%s\n%s-%s=%s ?< %s", ResourceUtils.getResName(v.getId()), rect.toShortString(),
                      keyboardTop, rect.bottom, offset, mMinOffset);
            }
            if (offset < mMinOffset) {
                scrollBy(mMinOffset - offset);
            }
        }
    }

    /**
     * 当有margin值时的移动定位
     */
    public class ScrollByViewMax extends ScrollCoordinateView {
        private int mMinOffset; // margin值

        public ScrollByViewMax(ScrollView scrollView, int minOffset) {
            super(scrollView);
            mMinOffset = minOffset;
        }

        public ScrollByViewMax(NestedScrollView scrollView, int minOffset) {
            super(scrollView);
            mMinOffset = minOffset;
        }

        @Override
        public void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {

        }

        /**
         * Mirror of ScrollByViewMin: when the gap above the keyboard is larger than mMinOffset, it
         * scrolls by the negative difference, pulling the field down until the gap equals the
         * margin. A gap of 300 with a margin of 60 gives scrollBy(-240).
         */
        @Override
        public void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
            if (isDestroy()) {
                return;
            }
            if (!isKeyboardShow) {
                return;
            }
            Rect rect = new Rect(); //(0,0,width,height)
            v.getGlobalVisibleRect(rect);
            int offset = keyboardTop - rect.bottom;
            if (ContextHolder.DEBUG) {
                // 移动距离: EditText距离屏幕底部高度 - 某个规定的距离(mMinOffset)
                Log.v("ScrollByViewMax", "EditText=%s rect=%s\n%s-%s=%s ?< %s", ResourceUtils.getResName(v.getId()), rect.toShortString(),
                      keyboardTop, rect.bottom, offset, mMinOffset);
            }
            if (offset > mMinOffset) {
                scrollBy(mMinOffset - offset);
            }
        }
    }

    /**
     * 以当前view位置为基点的移动
     */
    public class TransView implements CoordinateView {
        /**
         * The view moved by translationY, which need not be the focused EditText.
         */
        protected View mView;
        /**
         * Translation applied while the keyboard is shown; setOffset changes it only for the next
         * catchFocus, not a translation already applied.
         */
        private int mOffset;

        public TransView(View view, int offset) {
            this.mView = view;
            this.mOffset = offset;
        }

        protected void setOffset(int offset) {
            mOffset = offset;
        }

        /**
         * Returns the view to translationY 0 only once the keyboard is reported hidden, and skips
         * the animation if the view is already at 0.
         */
        @Override
        public void loseFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
            if (isDestroy()) {
                return;
            }
            if (isKeyboardShow) {
                return;
            }
            if (mView.getTranslationY() == 0) {
                return;
            }
            // Stops any running translation before the new one is started.
            mView.animate().cancel();
            mView.animate().translationY(0);
        }

        /**
         * Moves the view to mOffset when the keyboard is shown, unless it is already there.
         */
        @Override
        public void catchFocus(EditText v, boolean isKeyboardShow, int keyboardHeight, int keyboardTop) {
            if (isDestroy()) {
                return;
            }
            if (!isKeyboardShow) {
                return;
            }
            if (mView.getTranslationY() == mOffset) {
                return;
            }
            mView.animate().cancel();
            mView.animate().translationY(mOffset);
        }

    }


    //======================Keyboard============================================

    private SparseArray<CoordinateView> mTransViewArray = new SparseArray<>(); //所有关注View的键盘监听View位置映射表

    /**
     * Single-id form, which always asks for the content's first child to be resized.
     */
    public void watchKeyboardWithEdit(int editViewId, CoordinateView coordinateView) {
        watchKeyboardWithEdit(new int[]{editViewId}, coordinateView, true);
    }

    /**
     * Turns on keyboard tracking and maps each id to the same strategy; a later call for an id
     * replaces its earlier strategy. It must run after the content view is set, because
     * watchKeyboardState throws otherwise.
     */
    public void watchKeyboardWithEdit(int[] editViewIdArray, CoordinateView coordinateView, boolean isReLayout) {
        watchKeyboardState(isReLayout);
        for (int editId : editViewIdArray) {
            mTransViewArray.put(editId, coordinateView);
        }
    }

    /**
     * Hooks reSizeLayout to the content frame's global layout passes and records whether resizing
     * is wanted. With resizing on, the content frame's first child is the view whose height
     * follows the visible bottom. Throws InitializationException if android.R.id.content is not
     * found.
     */
    protected void watchKeyboardState(boolean resizeLayout) {
        FrameLayout contentView = findViewById(android.R.id.content);
        if (contentView == null) {
            throw new InitializationException("watchKeyBoard must be called after setContent(View) method");
        }
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(() -> reSizeLayout());
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> reSizeLayout());
        isReLayout = resizeLayout;
        if (resizeLayout) {
            mRelayoutView = contentView.getChildAt(0);
        } else {
            mRelayoutView = null;//最外层需要重新布局的view,将内容布局重新调整到键盘外
        }
    }

    /**
     * The content frame's first child when resizing was requested, otherwise null; it is read only
     * when isReLayout is true.
     */
    View mRelayoutView;
    /**
     * Starts at 0. When the first bottom exceeds OFFSET_MAX, as with bottom 2400 on a 2400 px
     * window, no branch fires and the call only records the baseline.
     */
    private int mLastBottom; //监测每次变化后的底部位置
    private int mKeyBoardTop; //键盘显示第一时间的显示区域的坐标
    private int mKeyBoardHeight; //键盘显示期间保持的当前键盘高度
    private boolean isShowKeyboard; //是否显示键盘
    private boolean isReLayout; //是否因监测调整了layout参数

    /**
     * Runs on every global layout and acts only when the visible frame's bottom moved. A drop
     * between OFFSET_MIN and OFFSET_MAX means the keyboard opened, and a rise of that size means
     * it closed; both can set the resized view's height to the new bottom. Any other drop still
     * marks the keyboard shown, without resizing. Other rises only update the baseline.
     */
    private void reSizeLayout() {
        if (isDestroy()) {
            return;
        }
        Rect visiableRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visiableRect);  //获取可视区域
        int bottom = visiableRect.bottom;
        if (bottom != mLastBottom) {
            int offset = bottom - mLastBottom;
            if (ContextHolder.DEBUG) {
                Log.i(mKeyboardTag + "【1】", "reSizeLayout() offset = %s\n", offset);
            }
            // On a 2400 px window, a bottom moving from 2400 to 1500 gives offset -900, which lies
            // inside (-1200, -600), so the keyboard is shown with height 900 and top 1500.
            if (offset < -OFFSET_MIN && offset > -OFFSET_MAX) {
                //如果不adjust resize,这里会自动监测
                if (isReLayout) {
                    mRelayoutView.getLayoutParams().height = bottom; //当键盘显示时重新调整视窗高度布局
                    mRelayoutView.requestLayout();
                }
                isShowKeyboard = true;
                mKeyBoardHeight = Math.abs(offset);
                mKeyBoardTop = visiableRect.bottom; //当前的底部那里是键盘的第一个像素的位置,即顶部
                keyboardOnShow(mKeyBoardHeight, mKeyBoardTop);
            } else if (offset > OFFSET_MIN && offset < OFFSET_MAX) {
                if (isReLayout) {
                    mRelayoutView.getLayoutParams().height = bottom;
                    mRelayoutView.requestLayout();
                }
                isShowKeyboard = false;
                keyboardOnDismiss();
            } else if (offset < 0) {
                isShowKeyboard = true;
                mKeyBoardHeight = -offset;
                mKeyBoardTop = visiableRect.bottom; //当前的底部那里是键盘的第一个像素的位置,即顶部
                keyboardOnShow(mKeyBoardHeight, mKeyBoardTop);
            }
            // Keeps the stored top equal to the current bottom whenever the keyboard is considered
            // shown, including after rises too small to count as closing.
            if (isShowKeyboard) {
                mKeyBoardTop = visiableRect.bottom;
            }
            // Updated on every change, so each comparison is against the previous layout rather
            // than the keyboard-free one.
            mLastBottom = bottom;
        }
    }

    /**
     * 软键盘显示的回调
     *
     * @param keyboardHeight
     * @param keyboardTop    顶部在屏幕中的位置,即Y轴的高度
     */
    protected void keyboardOnShow(int keyboardHeight, int keyboardTop) {
        // Protected hook whose default only logs the focused view in debug builds.
        if (ContextHolder.DEBUG) {
            View focus = getCurrentFocus();
            Log.d(mKeyboardTag + "【2】", "keyboard show current Focus view=%s", (focus == null ? "" : ResourceUtils.getResName(focus.getId())));
        }
    }

    protected void keyboardOnDismiss() {
        // When the keyboard closes while an EditText still holds focus, control passes to the base
        // class's shiftFocus2FocusPoint.
        View currentFocus = getCurrentFocus();
        if (ContextHolder.DEBUG) {
            Log.d(mKeyboardTag + "【3】", "keyboard dismiss current Focus view=%s", (currentFocus == null ? "" : ResourceUtils.getResName(currentFocus.getId())));
        }
        if (currentFocus instanceof EditText) {
            shiftFocus2FocusPoint();
        }
    }

    @Override
    protected void onFocusChange2EditText(EditText editText) {
        // Base-class focus hook: looks up the strategy registered for the field's id and passes
        // the keyboard state last measured by reSizeLayout; fields with no strategy are ignored.
        if (ContextHolder.DEBUG) {
            Log.i(mKeyboardTag + "【4】", "onFocusChange2EditText Focus view=%s ,isShowKeyboard=%s", ResourceUtils.getResName(editText.getId()),
                  isShowKeyboard);
        }
        CoordinateView coordinateView = mTransViewArray.get(editText.getId());
        if (coordinateView != null) { //关注View处理
            coordinateView.catchFocus(editText, isShowKeyboard, mKeyBoardHeight, mKeyBoardTop);
        }
    }

    @Override
    protected void onFocusLoseFromEditText(EditText editText) {
        // activity 直接进入pause状态时,没有执行onKeyboardDismiss()回调, 这样仅能调用一次就好,如果执行多次则一直变化会导致布局状态错乱
        if (isInPaused()) {
            isShowKeyboard = false;
        }
        if (ContextHolder.DEBUG) {
            Log.w(mKeyboardTag + "【5】", "onFocusLoseFromEditText Focus view=%s ,isShowKeyboard=%s", ResourceUtils.getResName(editText.getId()),
                  isShowKeyboard);
        }
        // Same lookup as on focus gain. Because the keyboard state is forced to hidden while
        // paused, a TransView here moves its view back to 0.
        CoordinateView coordinateView = mTransViewArray.get(editText.getId());
        if (coordinateView != null) { //关注View处理
            coordinateView.loseFocus(editText, isShowKeyboard, mKeyBoardHeight, mKeyBoardTop);
        }
    }

}
