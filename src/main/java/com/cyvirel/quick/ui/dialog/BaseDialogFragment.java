/*
 * Base DialogFragment that pushes each lifecycle step into a PublishSubject, optionally logs it,
 * and calls subclass hooks in a fixed order: initData, initArguments and initStyle in onCreate,
 * onRestoreState and initView in onCreateView, onFirstTimeLaunch in onActivityCreated,
 * configWindow in onStart. Subclass state is written through onSaveState into a nested bundle
 * inside the fragment's own arguments, whose presence later tells a restore from a first launch.
 * Child dialogs are shown and closed through the child FragmentManager with a deferred close: a
 * dialog that is not resumed is only flagged, dismisses itself on its next onResume, and keeps the
 * flag across instance state.
 */
package com.cyvirel.quick.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.Unbinder;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.other.WeakRefenceRunnable;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.utils.ViewBindUtils;

import rx.subjects.PublishSubject;

/**
 * T is the concrete subclass, so setDismissListener can return it for chaining.
 */
public abstract class BaseDialogFragment<T extends BaseDialogFragment> extends DialogFragment {

    /**
     * Key under which the default onSaveState stores mLabel, so the nested save bundle is never
     * empty after a save.
     */
    private static final String BUNDLE_EXTRA_DIALOG_TEMP = "bundle.dialog.temp";

    /**
     * 保存bundle
     */
    private final static String BUNDLE_EXTRA_DIALOG_SAVE_BUNDLE_KEY = "bundle.dialog.save_bundle_key";

    /**
     * 关闭的tag
     */
    private final static String BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG = "bundle.fragment.dialog_close_tag";

    /**
     * 描述
     */
    public String mLabel = this.getClass().getSimpleName();

    /**
     * 供外部通过该标识获取弹窗实例,或者标识弹窗
     */
    private String mFlag = this.getClass().getSimpleName();

    /**
     * rxjava 生命周期
     */
    public final PublishSubject<ActivityLifeCycleEvent> mLifecycleSubject = PublishSubject.create();

    /**
     * Null until a save happens or a saved bundle is found in the arguments; onActivityCreated
     * uses its nullness to decide whether this is a first launch.
     */
    private Bundle mSaveBundle;

    private Unbinder mUnbinder;

    /**
     * Deferred close flag: set by setClosed, checked in onResume, and written to and read from
     * instance state.
     */
    private boolean isClosed;

    /**
     * 主线程handler
     */
    private Handler mMainHandler;

    /**
     * Receives only the dialog's own dismiss and cancel callbacks, forwarded from onDismiss and
     * onCancel.
     */
    private DismissListenner mDismissListenner;

    {
        // Instance initializer runs before any constructor body, so getArguments() is non-null
        // from construction and the overridden setArguments only ever merges into it.
        initSaveBundleContainer();
    }



    /**
     * Prints the label, callback name and, when given, the state bundle converted to text.
     */
    private void logLife(String life, @Nullable Bundle state) {
        Log.w2("life", "%s %s %s", mLabel, life, state == null ? "" : Log.convertBundle2Str(state));
    }


    @Override
    public void onAttach(Context context) {

        if (ContextHolder.LOGLIFE) {
            logLife("onAttach", null);
        }
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.ATTACH);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (ContextHolder.LOGLIFE) {
            logLife("onCreate", savedInstanceState);
        }
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);

        super.onCreate(savedInstanceState);

        // Hooks run after super.onCreate; initStyle has to stay here because setStyle only takes
        // effect before the dialog is created.
        initData(getActivity().getIntent(), savedInstanceState);
        initArguments(getArguments(), savedInstanceState);


        initStyle();

        // ORed with the saved value so a flag set by setClosed before onCreate is not cleared by a
        // state holding false.
        if (savedInstanceState != null) {
            //恢复关闭标识
            isClosed = isClosed || savedInstanceState.getBoolean("bundle.fragment.dialog_is_closed", false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (ContextHolder.LOGLIFE) {
            logLife("onCreateDialog", savedInstanceState);
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (ContextHolder.LOGLIFE) {
            logLife("onCreateView", savedInstanceState);
        }
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATEVIEW);

        // On a fresh instance the key is absent and this is null; after onSaveInstanceState or
        // onDestroyView stored it, the saved bundle is handed to onRestoreState before initView.
        mSaveBundle = getArguments().getBundle(BUNDLE_EXTRA_DIALOG_SAVE_BUNDLE_KEY);

        if (mSaveBundle != null) {
            //恢复数据
            onRestoreState(mSaveBundle);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // The previous Unbinder is passed in so the helper can deal with a binding left from an
        // earlier view.
        mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder,this,view);
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        if (ContextHolder.LOGLIFE) {
            logLife("onActivityCreated", savedInstanceState);
        }

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.ACTIVITYCREATED);

        super.onActivityCreated(savedInstanceState);

        // When the view is recreated the arguments still hold the save bundle, so
        // onFirstTimeLaunch is skipped the second time.
        if (mSaveBundle == null) {
            //第一次打开
            onFirstTimeLaunch();
        }

    }

    @Override
    public void onStart() {

        if (ContextHolder.LOGLIFE) {
            logLife("onStart", null);
        }

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.START);

        //get window
        Window window = getDialog().getWindow();

        // Window parameters are applied before super.onStart, which is where DialogFragment shows
        // the dialog.
        configWindow(window);

        super.onStart();

    }

    @Override
    public void onResume() {

        if (ContextHolder.LOGLIFE) {
            logLife("onResume", null);
        }

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);

        super.onResume();

        // A close requested while this dialog was not resumed (closeDialog, showDialog replacing
        // it, or a restored flag) is carried out now.
        if (isClosed) {
            dismissDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (ContextHolder.LOGLIFE) {
            logLife("onSaveInstanceState", outState);
        }

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.SAVESTATE);

        // Stored in outState so the deferred close survives process or configuration recreation;
        // onCreate reads it back.
        outState.putBoolean("bundle.fragment.dialog_is_closed", isClosed);

        super.onSaveInstanceState(outState);

        // Copies subclass state into the arguments so a later onCreateView finds it under the save
        // bundle key.
        saveStateToArguments();
    }

    @Override
    public void onPause() {
        if (ContextHolder.LOGLIFE) {
            logLife("onPause", null);
        }

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);

        super.onPause();
    }

    @Override
    public void onStop() {
        if (ContextHolder.LOGLIFE) {
            logLife("onStop", null);
        }

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (ContextHolder.LOGLIFE) {
            logLife("onDestroyView", null);
        }

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTORYVIEW);

        // Saved before super.onDestroyView while getView() is still non-null, so onSaveState
        // actually runs here.
        saveStateToArguments();

        super.onDestroyView();

        // Unbinding after the view is torn down; a new binding is made in the next onCreateView.
        ViewBindUtils.unbindButterKnife(mUnbinder);
    }

    @Override
    public void onDestroy() {
        if (ContextHolder.LOGLIFE) {
            logLife("onDestroy", null);
        }

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (ContextHolder.LOGLIFE) {
            logLife("onDetach", null);
        }

        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DETACH);

        super.onDetach();
    }

    /**
     * 必须在onCreate调用 setStyle方法 来设置style
     */
    protected void initStyle() {
        // Override and call setStyle with another style; the default has no frame and uses this
        // library's half-translucent theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_half_translucent);
    }

    /**
     * Reads the current window attributes, either replaces them wholesale or edits gravity, size
     * and position, then writes them back.
     */
    protected void configWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();

        //优先处理重置布局参数
        WindowManager.LayoutParams newParams = resetWindowLayoutParams(params);
        // A non-null result from resetWindowLayoutParams wins completely: isBottom, isTop, the
        // size getters and getPosition are not consulted.
        if (newParams != null) {
            params = newParams;
        } else {

            if (isBottom()) {
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }

            // Checked after isBottom, so if both return true the top gravity is the one kept.
            if (isTop()) {
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            }

            //设置窗体尺寸
            params.width = getLayoutWidth();
            params.height = getLayoutHeight();

            //设置窗体位置
            Point point = getPosition(params);
            // Null leaves x and y as the window already had them.
            if (point != null) {
                params.x = point.x;
                params.y = point.y;
            }
        }

        //设置窗体参数
        window.setAttributes(params);
    }


    /**
     * 是否居底部显示
     *
     * @return
     */
    protected boolean isBottom() {
        return false;
    }

    /**
     * 是否居顶部显示
     *
     * @return
     */
    protected boolean isTop() {
        return false;
    }

    protected abstract
    @LayoutRes
    int getLayoutId();

    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected Point getPosition(WindowManager.LayoutParams windowParams) {
        return null;
    }

    /**
     * 重置系统提供的窗口参数,包括的设置有重力,尺寸,位置
     *
     * @param params
     * @return 如果不为null, 则上述三者不生效, 反之生效
     */
    protected WindowManager.LayoutParams resetWindowLayoutParams(WindowManager.LayoutParams params) {
        return null;
    }

    protected void initData(Intent intent, Bundle savedInstanceState) {
    }

    protected void initArguments(Bundle bundle, Bundle savedInstanceState) {
    }

    protected void initView(View convertView, Bundle savedInstanceState) {
    }

    protected void onFirstTimeLaunch() {
    }

    protected void onRestoreState(Bundle bundle) {
    }

    /**
     * 获取主线程handler
     *
     * @return
     */
    public final Handler getMainHandler() {
        // Lazily created on the main looper and shared with the post and cancel helpers below.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    public final void postRunnableOnMainThread(Runnable ra) {
        postRunnableOnMainThread(ra, 0);
    }


    public final void postRunnableOnMainThread(Runnable ra, long delay) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.postDelayed(ra, delay);
    }


    public final void cancelRunnableOnMainThread(Runnable ra) {
        // If no handler was ever created nothing can have been posted, so there is nothing to
        // remove.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(ra);
        }
    }

    /**
     * 清除所有的弹出视图
     */
    public void clearFragments() {
        // Removes each child fragment in its own immediate transaction, state loss allowed; any
        // exception is printed and stops the loop.
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                for (Fragment fragment : fmanager.getFragments()) {
                    fmanager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The parameter shadows the mFlag field; the tag removed is the one passed in, not this
     * dialog's own flag.
     */
    public void removeFragment(String mFlag) {
        if (mFlag == null) {
            return;
        }
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                Fragment fragment = fmanager.findFragmentByTag(mFlag);
                if (fragment != null) {
                    fmanager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Child manager of this dialog, so dialogs opened through showDialog are nested in it;
     * subclasses can return another manager.
     */
    public FragmentManager getFmanager() {
        return getChildFragmentManager();
    }


    /**
     * 默认以当前dialog的mFlag为tag,显示一个dialogfragment
     *
     * @param dialog 需要显示的对话框
     */
    public void showDialog(BaseDialogFragment dialog) {
        showDialog(dialog, dialog.getFlag());
    }

    /**
     * 显示一个dialogfragment
     *
     * @param dialog 需要显示的对话框
     * @param tag    对话框的tag,唯一标识
     */
    public void showDialog(BaseDialogFragment dialog, String tag) {
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                // A fragment under the tag that is not a BaseDialogFragment throws
                // ClassCastException here, which the catch below prints.
                BaseDialogFragment d = (BaseDialogFragment) fmanager.findFragmentByTag(tag);
                if (d != null) {
                    // Showing the same instance again under its own tag is a no-op.
                    if (d == dialog) {
                        //相同，不处理
                        return;
                    }
                    if (d.isResumed()) {
                        //直接移除
                        fmanager.beginTransaction().remove(d).commitNowAllowingStateLoss();
                    } else {
                        // A non-resumed holder of the tag is only flagged and dismisses itself on
                        // its next onResume, while the new dialog is added under the same tag.
                        d.setClosed(true);
                    }
                }
                // Clears a flag left from an earlier close, otherwise a reused instance would
                // dismiss itself on its first onResume.
                dialog.setClosed(false);
                dialog.show(fmanager.beginTransaction(), tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭指定dialog,未处于resume状态时只标记关闭,待onResume时再关闭
     *
     * @param tag
     */
    public void closeDialog(String tag) {
        // Same resumed-or-flag choice as showDialog; an unknown tag does nothing.
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                BaseDialogFragment d = (BaseDialogFragment) fmanager.findFragmentByTag(tag);
                if (d == null) {
                    return;
                }
                if (d.isResumed()) {
                    //直接移除
                    fmanager.beginTransaction().remove(d).commitNowAllowingStateLoss();
                } else {
                    d.setClosed(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 延时关闭对话框
     *
     * @param tag
     * @param delayMillis
     */
    public void closeDialog(String tag, long delayMillis) {
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                BaseDialogFragment d = (BaseDialogFragment) fmanager.findFragmentByTag(tag);
                if (d == null) {
                    return;
                }
                // Flagged at once, so if the dialog reaches onResume before the delay ends it
                // dismisses itself there.
                d.setClosed(true);

                WeakRefenceRunnable<BaseDialogFragment> runnable = createCloseRunnable(tag);
                Handler mainHandler = getMainHandler();
                // The token overload of postDelayed exists only from API 28; below it earlier
                // pending closes for the same tag stay queued, from 28 on messages posted with the
                // same token object are removed first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    mainHandler.postDelayed(runnable, delayMillis);
                } else {
                    mainHandler.removeCallbacksAndMessages(tag);
                    mainHandler.postDelayed(runnable, tag, delayMillis);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建关闭任务
     *
     * @param tag
     * @return
     */
    private WeakRefenceRunnable<BaseDialogFragment> createCloseRunnable(String tag) {
        // Built around this fragment; the close only runs while the fragment is still added, and
        // the tag is read from the bundle attached through setBundle below.
        WeakRefenceRunnable<BaseDialogFragment> runnable = new WeakRefenceRunnable<BaseDialogFragment>(this) {
            @Override
            public void run(BaseDialogFragment baseDialogFragment) {
                if (baseDialogFragment.isAdded()) {
                    // Calls the immediate closeDialog, so whether the target is resumed is decided
                    // when the task runs, not when it was posted.
                    baseDialogFragment.closeDialog(bundle.getString(BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG));
                }
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EXTRA_FRAGMENT_DIALOG_CLOSE_TAG, tag);
        runnable.setBundle(bundle);
        return runnable;
    }


    /**
     * 合并到已有的参数中
     *
     * @param bundle
     */
    @Override
    public void setArguments(Bundle bundle) {
        // Merges into the preset arguments instead of replacing them, so the save bundle and
        // earlier keys stay; equal keys are overwritten by the new bundle.
        getArguments().putAll(bundle);
    }


    private void initSaveBundleContainer() {
        //预置空的参数容器
        super.setArguments(new Bundle());
    }


    /**
     * 保存数据
     */
    private void saveStateToArguments() {
        // Only with a live view is a fresh bundle created and filled; otherwise the bundle from
        // the last save is written again unchanged.
        if (getView() != null)
            onSaveState(mSaveBundle = new Bundle());
        if (mSaveBundle != null)
            getArguments().putBundle(BUNDLE_EXTRA_DIALOG_SAVE_BUNDLE_KEY, mSaveBundle);
    }


    /**
     * 保存数据 重写此方法应该使用{@link #setArguments(Bundle)}方法来保存重要数据
     *
     * @param bundle
     */
    protected void onSaveState(Bundle bundle) {
        // Subclasses that override should call super or store their own keys; whatever is put here
        // comes back in onRestoreState.
        bundle.putString(BUNDLE_EXTRA_DIALOG_TEMP, mLabel);
    }

    @Deprecated
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListenner != null) {
            mDismissListenner.onDismiss4Dilaog();
        }
    }

    @Deprecated
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mDismissListenner != null) {
            mDismissListenner.onCancel4Dialog();
        }
    }

    /**
     * 仅仅用于dialog的自身的dismiss或者cancel才会触发
     * 如需有类似touchOutSide效果,可自定义
     *
     * @param dismissListenner
     * @return
     */
    public T setDismissListener(DismissListenner dismissListenner) {
        // Replaces any earlier listener; null stops forwarding.
        mDismissListenner = dismissListenner;
        return (T) this;
    }

    @Deprecated
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Deprecated
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    /**
     * Tries a normal dismiss and, if that throws (for example after state was saved), falls back
     * to dismissAllowingStateLoss; a second failure is only printed.
     */
    public void dismissDialog() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Goes through Dialog.cancel, so onCancel and then the listener's onCancel4Dialog are
     * triggered; does nothing when no dialog exists.
     */
    public void cancelDialog() {
        try {
            Dialog dialog = this.getDialog();
            if (dialog != null) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public boolean isClosed() {
        return isClosed;
    }


    /**
     * 获取标识
     *
     * @return
     */
    public String getFlag() {
        return mFlag;
    }

    /**
     * 设置标识
     *
     * @param flag
     */
    public void setFlag(String flag) {
        // Set before showDialog(dialog), since that overload uses getFlag() as the fragment tag.
        mFlag = flag;
    }

    /**
     * Callbacks forwarded from onDismiss and onCancel respectively.
     */
    public interface DismissListenner {
        void onDismiss4Dilaog();

        void onCancel4Dialog();
    }
}
