/*
 * Base activity that runs a fixed creation sequence, publishes every lifecycle callback to
 * mLifecycleSubject, and offers helpers for dialogs, fragments, main-thread posting and the soft
 * keyboard. The sequence is: hooks around super.onCreate, then initData, the layout, focus-point
 * lookup, ButterKnife binding and initView. One lazily created main-looper Handler backs all
 * delayed work and is purged in onDestroy. When the layout has a view with id focus_point, touch
 * dispatch and a proxy focus listener work together. A tap outside the focused EditText schedules
 * a focus shift to that point after 300 ms. Each focus loss moves the proxy listener onto the
 * newly focused view, keeping that view's own listener in a view tag.
 */
package com.cyvirel.quick.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Unbinder;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.cyvirel.quick.ui.fragment.BaseFragment;
import com.cyvirel.quick.ui.other.WeakRefenceRunnable;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.utils.ViewBindUtils;

import rx.subjects.PublishSubject;

/**
 * Subclasses supply content through getLayoutView or getLayoutId; returning neither throws
 * InitializationException in onCreate unless isBreakInitView returns true.
 */
public abstract class BaseActivity extends AppCompatActivity {
    // 打印日志    内部控制，外部定义日志标签
    public String mLabel = getClass().getSimpleName();
    /**
     * Ids of views whose touches still pass through while isInterceptEvent is true; when this is
     * null, every touch is swallowed.
     */
    private int[] mUninterceptIds;
    /**
     * Ids of views that keep the current EditText focus when tapped, instead of scheduling the
     * shift to mFocusPoint.
     */
    private int[] mKeepIds;
    private boolean isInterceptEvent;
    /**
     * Focusable view with id focus_point, looked up after setContentView; when it is null, all
     * focus and keyboard tracking in dispatchTouchEvent and shiftFocus2FocusPoint is off.
     */
    private View mFocusPoint;

    private Unbinder mUnbinder;
    private Handler mMainHandler;

    /**
     * Each lifecycle override emits its event before calling super, so subscribers see the event
     * ahead of the framework's own work.
     */
    protected final PublishSubject<ActivityLifeCycleEvent> mLifecycleSubject = PublishSubject.create();// 控制Activity生命周期

    private void logLife(String eventName, Bundle savedInstanceState) {
        // The bundle contents are printed only when a bundle is given; otherwise the last field is
        // left blank.
        Log.i2("life", "%s %s %s", mLabel, eventName, savedInstanceState == null ? "" : Log.convertBundle2Str(savedInstanceState));
    }

    /**
     * Runs before super.onCreate, so nothing the framework restores there is available yet.
     */
    protected void superOnCreateBefore(@Nullable Bundle savedInstanceState) {
        //TODO: 在super.onCreate(savedInstanceState)方法执行之前执行的方法
        //注意：该方法的执行，早于 initData 方法和 initView 方法
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (ContextHolder.LOGLIFE) logLife("onCreate", savedInstanceState);

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);

        // Restoring the flag means a recreated activity whose saved value is false does not run
        // onFirstStart again.
        if (savedInstanceState != null) {
            isFirstStart = savedInstanceState.getBoolean("bundle.activity.is_first_start", false);
        }

        superOnCreateBefore(savedInstanceState);
        super.onCreate(savedInstanceState);
        superOnCreateAffter(savedInstanceState);

        // initData runs after super.onCreate but before any layout is set, so it cannot reach
        // views.
        initData(getIntent(), savedInstanceState);

        // Returning true skips the layout, focus setup, binding and initView, leaving the activity
        // without content.
        if (isBreakInitView()) return;

        // A view from getLayoutView wins; getLayoutId is consulted only when it returns null, and
        // 0 there counts as missing.
        View contentView = getLayoutView(savedInstanceState);
        if (contentView != null) {
            setContentView(contentView);
        } else {
            int layoutId = getLayoutId();
            if (layoutId == 0) {
                throw new InitializationException("getLayoutId() must not be 0");
            } else {
                setContentView(layoutId);
            }
        }

        // Must follow setContentView, because addFocusView looks up R.id.focus_point in the
        // inflated layout.
        addFocusView();
        // Binding happens before initView so bound fields are ready inside it; the returned
        // Unbinder is kept for onDestroy.
        mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder, this);
        initView(getWindow().getDecorView(), savedInstanceState);
    }

    protected void superOnCreateAffter(@Nullable Bundle savedInstanceState) {
        //TODO:在super.onCreate(savedInstanceState)方法执行之后执行的方法
        //注意：该方法的执行，早于 initData 方法和 initView 方法
    }

    protected boolean isBreakInitView() {
        return false;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected View getLayoutView(@Nullable Bundle saveInstanceState) {
        return null;
    }

    /**
     * 初始化所有非视图方法
     */
    protected void initData(Intent intent, @Nullable Bundle saveInstanceState) {

    }

    /**
     * 初始化所有的视图组件
     */
    protected void initView(View decorView, @Nullable Bundle saveInstanceState) {

    }

    /**
     * 该Activity第一次onStart时调用
     */
    protected void onFirstStart() {
    }

    /**
     * True until the first onStart completes; it is carried across recreation under the key
     * bundle.activity.is_first_start.
     */
    boolean isFirstStart = true;

    @Override
    protected void onStart() {
        if (ContextHolder.LOGLIFE) logLife("onStart", null);
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.START);
        super.onStart();
        // onFirstStart runs after super.onStart, once per instance, unless the restored state says
        // it already ran.
        if (isFirstStart) {
            onFirstStart();
            isFirstStart = false;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (ContextHolder.LOGLIFE) logLife("onRestoreInstanceState", savedInstanceState);
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESTORE);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        if (ContextHolder.LOGLIFE) logLife("onResume", null);
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
        super.onResume();

        // When a focus point exists, every resume hides the keyboard and moves focus there, so no
        // EditText keeps focus on return.
        shiftFocus2FocusPoint();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (ContextHolder.LOGLIFE) logLife("onSaveInstanceState", outState);
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.SAVESTATE);
        // Written before super so it goes into the same bundle the framework saves.
        outState.putBoolean("bundle.activity.is_first_start", isFirstStart);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        if (ContextHolder.LOGLIFE) logLife("onPause", null);
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (ContextHolder.LOGLIFE) logLife("onStop", null);
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        if (ContextHolder.LOGLIFE) logLife("onRestart", null);
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESTART);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if (ContextHolder.LOGLIFE) logLife("onDestroy", null);

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
        // Passing a null token drops every pending callback on the shared handler. That includes
        // delayed dialog closes and focus shifts, so none of them runs after destruction.
        ViewBindUtils.unbindButterKnife(mUnbinder);
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Creates the main-looper handler lazily; postRunnableOnMainThread shares this instance, so
     * cancellation and the onDestroy purge cover both paths.
     */
    public final Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    public final void postRunnableOnMainThread(Runnable runnable) {
        postRunnableOnMainThread(runnable, 0);
    }

    /**
     * Even with a delay of 0 the runnable is posted, so it runs on a later loop pass, never
     * inline.
     */
    public final void postRunnableOnMainThread(Runnable runnable, long delay) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.postDelayed(runnable, delay);
    }

    /**
     * Does nothing when no handler was ever created, since nothing can be pending then.
     */
    public final void cancelRunnableOnMainThread(Runnable runnable) {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(runnable);
        }
    }


    public FragmentManager getFmanager() {
        return getSupportFragmentManager();
    }

    public void showDialog(BaseDialogFragment baseDialogFragment) {
        // Uses the dialog's own flag as its fragment tag.
        showDialog(baseDialogFragment, baseDialogFragment.getFlag());
    }

    public void showDialog(final BaseDialogFragment baseDialogFragment, final String tag) {
        FragmentManager mManager = getFmanager();
        // Returns silently when there is no manager or it is destroyed, so no transaction is
        // started on it.
        if (mManager == null || mManager.isDestroyed()) return;

        try {
            // An existing fragment under the same tag is handled first. If it is this same
            // instance, nothing happens. A resumed one is removed synchronously; any other is only
            // marked closed. A fragment under the tag that is not a BaseDialogFragment makes the
            // cast throw, which the catch below prints.
            BaseDialogFragment oldDialogFragment = (BaseDialogFragment) mManager.findFragmentByTag(tag);
            if (oldDialogFragment != null) {
                if (oldDialogFragment == baseDialogFragment) return;

                if (oldDialogFragment.isResumed()) {
                    mManager.beginTransaction().remove(oldDialogFragment).commitNowAllowingStateLoss();
                } else {
                    oldDialogFragment.setClosed(true);
                }
            }

            // Clears the closed mark, which a previous close may have set on this instance, before
            // showing it again.
            baseDialogFragment.setClosed(false);

            baseDialogFragment.show(mManager.beginTransaction(), tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDialog(String tag) {
        FragmentManager mManager = getFmanager();
        if (mManager == null || mManager.isDestroyed()) return;

        BaseDialogFragment baseDialogFragment = (BaseDialogFragment) mManager.findFragmentByTag(tag);
        if (baseDialogFragment == null) return;

        try {
            // Only a resumed dialog is removed at once; otherwise it is only flagged through
            // setClosed(true).
            if (baseDialogFragment.isResumed()) {
                mManager.beginTransaction().remove(baseDialogFragment).commitNowAllowingStateLoss();
            } else {
                baseDialogFragment.setClosed(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void closeDialog(final String tag, long delayMillis) {
        FragmentManager mManager = getFmanager();
        if (mManager == null || mManager.isDestroyed()) return;

        BaseDialogFragment baseDialogFragment = (BaseDialogFragment) mManager.findFragmentByTag(tag);
        if (baseDialogFragment == null) return;

        // The dialog is marked closed immediately; the actual removal comes later, when the posted
        // runnable calls closeDialog(tag).
        baseDialogFragment.setClosed(true);

        WeakRefenceRunnable closeRunnable = createCloseRunnable(tag);

        Handler mHandler = getMainHandler();
        // On API 28 and later the tag is the post token, so an earlier pending close for the same
        // tag is removed and only the latest delay counts. Older versions have no token overload
        // and queue every request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mHandler.removeCallbacksAndMessages(tag);
            mHandler.postDelayed(closeRunnable, tag, delayMillis);
        } else {
            mHandler.postDelayed(closeRunnable, delayMillis);
        }
    }

    /**
     * The runnable reads the tag from its bundle when it runs and calls closeDialog on the
     * activity passed to run as context.
     */
    private WeakRefenceRunnable createCloseRunnable(String tag) {
        WeakRefenceRunnable<BaseActivity> closeRunnable = new WeakRefenceRunnable<BaseActivity>(this) {

            @Override
            public void run(BaseActivity context) {
                context.closeDialog(bundle.getString("bundle.activity.dialog_tag"));
            }
        };
        Bundle tagBundle = new Bundle();
        tagBundle.putString("bundle.activity.dialog_tag", tag);
        closeRunnable.setBundle(tagBundle);
        return closeRunnable;
    }

    public void clearFragments() {
        FragmentManager fragmentManager = getFmanager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) return;
        try {
            // Each fragment, dialogs included, is removed in its own synchronous transaction; an
            // exception stops the loop and leaves the remaining fragments in place.
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFragment(final String fragmentTag) {
        if (fragmentTag == null) return;
        FragmentManager fragmentManager = getFmanager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) return;
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void showFragment(BaseFragment baseFragment) {
        // This overload needs R.id.fragment_container in the layout.
        showFragment(R.id.fragment_container, baseFragment);
    }

    protected final void showFragment(@IdRes int fragmentContent, BaseFragment baseFragment) {
        FragmentManager fragmentManager = getFmanager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) return;
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Three cases are handled. A fragment not yet added replaces whatever the container
            // holds; a detached one is reattached; a hidden one is shown. An already visible
            // fragment gets no commit, and the commits run asynchronously.
            if (!baseFragment.isAdded()) {
                //异步事务
                fragmentTransaction.replace(fragmentContent, baseFragment, baseFragment.getFlag());
                fragmentTransaction.commitAllowingStateLoss();
            } else if (baseFragment.isDetached()) {
                fragmentTransaction.attach(baseFragment);
                fragmentTransaction.commitAllowingStateLoss();
            } else if (baseFragment.isHidden()) {
                fragmentTransaction.show(baseFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void switchContent(BaseFragment from, BaseFragment to) {
        switchContent(R.id.fragment_container, from, to, null);
    }

    protected final void switchContent(@IdRes int fragmentContent, BaseFragment from, BaseFragment to) {
        switchContent(fragmentContent, from, to, null);
    }

    protected final void switchContent(BaseFragment from, BaseFragment to, Bundle toBundle) {
        switchContent(R.id.fragment_container, from, to, toBundle);
    }

    protected final void switchContent(@IdRes int fragmentContent, BaseFragment from, BaseFragment to, Bundle toBundle) {
        FragmentManager fragmentManager = getFmanager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) return;
        // Without a from fragment it falls back to showFragment, which uses replace rather than
        // add.
        if (from == null) {
            showFragment(fragmentContent, to);
            return;
        }
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The hide is committed only together with one of the branches below. If to is already
            // added and visible, nothing is committed and from stays shown.
            if (from.isAdded()) {
                fragmentTransaction.hide(from);
            }
            if (!to.isAdded()) {
                // Arguments are set only on a fragment not yet added.
                if (toBundle != null) {
                    to.setArguments(toBundle);
                }
                fragmentTransaction.add(fragmentContent, to, to.getFlag());
                fragmentTransaction.commitAllowingStateLoss();
            } else if (to.isDetached()) {
                fragmentTransaction.attach(to);
                fragmentTransaction.commitAllowingStateLoss();
            } else if (to.isHidden()) {
                fragmentTransaction.show(to);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the back-stack entry id from the commit. It returns -1 when the manager is missing
     * or destroyed, when the fragment is already added (the transaction is then dropped
     * uncommitted), or when an exception occurs.
     */
    protected final int showFragmentAddStack(String name, BaseFragment to) {
        FragmentManager fragmentManager = getFmanager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) return -1;
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(name);
            fragmentTransaction.replace(R.id.fragment_container, to, to.getFlag());
            if (!to.isAdded()) {
                return fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    protected final void popStack() {
        FragmentManager fragmentManager = getFmanager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) return;
        try {
            // popBackStack is asynchronous; the pop takes effect on a later pass.
            fragmentManager.popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInterceptAllEvent(boolean bool) {
        isInterceptEvent = bool;
    }

    public boolean isInterceptAllEvent() {
        return isInterceptEvent;
    }

    /**
     * Replaces any earlier ids; ids of 0 or less are skipped during dispatch.
     */
    public void setUninterceptId(int... viewIds) {
        mUninterceptIds = viewIds;
    }

    public void setKeepFocusId(int... viewIds) {
        mKeepIds = viewIds;
    }

    /**
     * The focus point is made focusable in touch mode so requestFocus succeeds during touch
     * interaction.
     */
    private void addFocusView() {
        mFocusPoint = findViewById(R.id.focus_point);
        if (mFocusPoint == null) return;
        mFocusPoint.setFocusable(true);
        mFocusPoint.setFocusableInTouchMode(true);
    }

    /**
     * 切换焦点到一个较远的位置
     */
    public void shiftFocus2FocusPoint() {
        // The keyboard is hidden first, while the EditText still holds focus and supplies the
        // window token. The proxy listener then goes on mFocusPoint, so its later focus loss
        // starts the tracking cycle.
        if (mFocusPoint != null) {
            hideKeyboard();
            mFocusPoint.requestFocus();
            mFocusPoint.setOnFocusChangeListener(mFocusLoseProxyListener);
            Log.v("Focus-Tracking【0】", "Shift Focus to mFocusPoint.");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While intercepting, a touch is consumed without dispatch unless it lands inside the
        // bounds of a view from mUninterceptIds. For example, with ids {R.id.close}, only taps on
        // that view are dispatched.
        if (isInterceptEvent) {
            if (mUninterceptIds == null) return true;
            // 设置了不拦截的，就走默认流程
            boolean isOnUninterceptView = false;
            for (int id : mUninterceptIds) {
                if (id <= 0) continue;
                View uninterceptView = findViewById(id);
                if (isTouchOnView(ev, uninterceptView)) {
                    isOnUninterceptView = true;
                    break;
                }
            }
            if (!isOnUninterceptView) {
                return true;
            }
        }

        // The before and after hooks bracket normal dispatch, so they can compare the focused
        // EditText before and after the touch is handled.
        if (mFocusPoint != null) {
            processKeyboardEventBefore(ev);
            boolean isHandle = super.dispatchTouchEvent(ev);
            processKeyboardEventAfter(ev);
            return isHandle;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A single shared instance, so a pending shift can be cancelled by identity.
     */
    WeakRefenceRunnable<BaseActivity> shiftFocusRunnable = new WeakRefenceRunnable<BaseActivity>(BaseActivity.this) {
        @Override
        public void run(BaseActivity context) {
            if (context != null && !context.isDestroyed())
                context.shiftFocus2FocusPoint();
        }
    };

    /**
     * Id of the EditText that was focused when the last ACTION_UP arrived;
     * processKeyboardEventAfter compares against it after dispatch.
     */
    int beforeEditId;

    private void processKeyboardEventBefore(MotionEvent ev) {
        // Only ACTION_UP is considered, so a tap is judged when the finger lifts.
        if (ev.getAction() != MotionEvent.ACTION_UP) return;

        View focusView = getCurrentFocus();
        if (!(focusView instanceof EditText)) return;

        // Tapping a visible keep view records the id and returns without scheduling a shift, so
        // focus stays in the EditText.
        if (mKeepIds != null) {
            for (int id : mKeepIds) {
                if (id <= 0) continue;
                View keepView = findViewById(id);
                if (keepView != null && keepView.getVisibility() == View.VISIBLE
                        && isTouchOnView(ev, keepView)) {
                    beforeEditId = focusView.getId();
                    return;
                }
            }
        }
        // A tap outside the focused EditText schedules the focus shift after 300 ms;
        // processKeyboardEventAfter may cancel it.
        if (!isTouchOnView(ev, focusView)) {
            postRunnableOnMainThread(shiftFocusRunnable, 300);
        }
        beforeEditId = focusView.getId();
    }

    private void processKeyboardEventAfter(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_UP) return;

        View focusView = getCurrentFocus();
        if (!(focusView instanceof EditText)) return;

        // If a different EditText now has focus, the tap landed on another input, so the pending
        // shift is cancelled. If the same one is still focused, it is cancelled only when the tap
        // was inside it.
        if (focusView.getId() != beforeEditId) {
            cancelRunnableOnMainThread(shiftFocusRunnable);
        } else {
            if (isTouchOnView(ev, focusView)) {
                cancelRunnableOnMainThread(shiftFocusRunnable);
            }
        }
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to use, so nothing is hidden.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                        0);
            }
        }
    }

    /**
     * 延时显示键盘
     */
    public void showKeyboardDelay(final View view, final Context context) {
        showKeyboardDelay(view, context, 300);
    }

    /**
     * After the delay (300 ms in the shorter overload), the view is made focusable and focused,
     * and the keyboard is shown with SHOW_IMPLICIT.
     */
    public void showKeyboardDelay(final View view, final Context context,
                                  long delayMills) {
        postRunnableOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();  //edittext是要输入文字的控件
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT); // 显示输入法
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    // Puts the cursor after the last character, or at 0 when the text is null.
                    editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
                }
            }
        }, delayMills);
    }

    /**
     * Compares event coordinates with the view's window position using strict bounds, so touches
     * exactly on an edge count as outside. Example: a 100x50 view at (20,40) accepts x in (20,120)
     * and y in (40,90); x=20 is rejected.
     */
    public boolean isTouchOnView(MotionEvent ev, View v) {
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int left = location[0], top = location[1], right = left + v.getWidth(), bottom = top + v.getHeight();
        return ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom;
    }

    /**
     * Runs 300 ms after a view loses focus. It reports the lost EditText to
     * onFocusLoseFromEditText, then moves the proxy listener to the view now holding focus, or
     * back to mFocusPoint if none does.
     */
    WeakRefenceRunnable<BaseActivity> shiftProxyListenerRunnable = new WeakRefenceRunnable<BaseActivity>(this) {
        @Override
        public void run(BaseActivity context) {
            if (context == null || context.isFinishing() || context.isDestroyed())
                return;
            // The id was put into the reused bundle by mFocusLoseProxyListener just before
            // posting.
            int id = bundle.getInt("id-Last-Losed-Focus-Edit");
            View lastFocusView = findViewById(id);
            if (lastFocusView != null) {
                if (ContextHolder.DEBUG)
                    Log.i("Focus-Tracking【2】", "Last focus view%s.", ResourceUtils.getResName4Simple(lastFocusView.getId()));
                if (lastFocusView instanceof EditText) {
                    onFocusLoseFromEditText((EditText) lastFocusView);
                }
            }
            View focusView = getCurrentFocus();
            if (focusView == null) {
                if (ContextHolder.DEBUG)
                    Log.e("Focus-Tracking【error】", "Find current focus view is null!");
                shiftFocus2FocusPoint();
            } else {
                View.OnFocusChangeListener currentListener = focusView.getOnFocusChangeListener();
                // The view's current listener is kept in the focus_listener_key tag, so the proxy
                // can forward to it and restore it later. If the proxy itself is current, the tag
                // is cleared so it never forwards to itself.
                if (mFocusLoseProxyListener == currentListener) {
                    focusView.setTag(R.id.focus_listener_key, null);
                } else {
                    focusView.setTag(R.id.focus_listener_key, currentListener);
                }
                focusView.setOnFocusChangeListener(mFocusLoseProxyListener);
                if (ContextHolder.DEBUG)
                    Log.w("Focus-Tracking【3】", "Current focus view%s, FocusLoseProxyListener shift on this.\nOriginal FocusLitener=%s", ResourceUtils.getResName4Simple(focusView.getId()), currentListener == null ? null : currentListener.hashCode());
                if (focusView instanceof EditText) {
                    onFocusChange2EditText((EditText) focusView);
                }
            }
        }
    };

    protected void onFocusChange2EditText(EditText editText) {
    }

    protected void onFocusLoseFromEditText(EditText lastFocusView) {
        // 输入框失去焦点
    }

    /**
     * Sits on the focused view and forwards each focus change to the original listener kept in its
     * tag, except on mFocusPoint. On focus loss it restores that original listener and schedules
     * shiftProxyListenerRunnable.
     */
    View.OnFocusChangeListener mFocusLoseProxyListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // 获取原始的FocusChangeListener
            final View.OnFocusChangeListener originalListener = (View.OnFocusChangeListener) v.getTag(R.id.focus_listener_key);
            if (v != mFocusPoint && originalListener != null && originalListener != mFocusLoseProxyListener) {
                // 触发FocusChange事件
                originalListener.onFocusChange(v, hasFocus);
            }
            if (!hasFocus) {
                // 失去焦点，恢复原始FocusChangeListener对象
                v.setOnFocusChangeListener(originalListener);
                if (v instanceof EditText) {
                    onFocusLosedRightNow((EditText) v);
                }
                if (ContextHolder.DEBUG)
                    Log.v("Focus-Tracking【1】", "view%s losing Focus, FocusLoseProxyListener will be shift.\nOriginal FocusLitener=%s", ResourceUtils.getResName4Simple(v.getId()), originalListener == null ? null : originalListener.hashCode());

                // Cancelling first collapses rapid focus changes into one run 300 ms after the
                // last loss, carrying the id of the view that lost focus most recently.
                cancelRunnableOnMainThread(shiftProxyListenerRunnable);
                shiftProxyListenerRunnable.reuseBundle().putInt("id-Last-Losed-Focus-Edit", v.getId());
                postRunnableOnMainThread(shiftProxyListenerRunnable, 300);
            }
        }
    };

    /**
     * 抽离到onFocusChangeListener再回调
     */
    protected void onFocusLosedRightNow(EditText view) {

    }
}
