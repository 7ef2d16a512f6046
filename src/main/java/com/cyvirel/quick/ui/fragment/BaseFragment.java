/*
 * Base fragment that pushes each lifecycle callback into an Rx PublishSubject, optionally logs it,
 * and calls subclass hooks in a fixed order: initArguments and initData in onCreate, initView or
 * reuseView in onCreateView, and onFirstTimeLaunch in onActivityCreated. Its own state lives in
 * the arguments Bundle. The constructor installs an empty Bundle, setArguments merges into it, and
 * saveStateToArguments stores a subclass-filled Bundle under a key at onSaveInstanceState and
 * onDestroyView, which onCreateView passes back through onRestoreState. The inflated content view
 * is cached and reattached rather than reinflated. Helpers on the child FragmentManager show and
 * close BaseDialogFragment instances by tag, switch or stack child fragments, and post work to a
 * lazily created main-thread Handler.
 */
package com.cyvirel.quick.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Unbinder;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.cyvirel.quick.ui.other.WeakRefenceRunnable;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.utils.ViewBindUtils;

import java.util.List;

import rx.subjects.PublishSubject;

import static com.cyvirel.quick.base_library.ContextHolder.LOGLIFE;
import static com.cyvirel.quick.base_library.utils.android.Log.convertBundle2Str;
import static com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent.*;

/**
 * Subclasses must supply getLayoutId; it is used only when getLayoutView returns null.
 */
public abstract class BaseFragment extends Fragment {

    private Handler mMainHandler;

    /**
     * Used in lifecycle log lines and written by the default onSaveState, so even a subclass that
     * saves nothing leaves a non-empty save bundle.
     */
    public String mLabel = this.getClass().getSimpleName();
    /**
     * Default tag for child fragments and dialogs; two instances of the same class share it unless
     * setFlag is called first.
     */
    private String mFlag = getClass().getSimpleName();

    /**
     * A PublishSubject replays nothing, so subscribers see only events emitted after they
     * subscribe; each callback emits before calling super.
     */
    public final PublishSubject<ActivityLifeCycleEvent> mLifecycleSubject = PublishSubject.create();

    /**
     * Survives onDestroyView, so the next onCreateView returns the same View instead of inflating
     * again; it stays referenced for the fragment's whole life.
     */
    private View mContentView;

    private Unbinder mUnbinder;

    /**
     * Null until a save happens or a saved bundle is read back from the arguments;
     * onActivityCreated uses null to mean first launch.
     */
    private Bundle mSaveBundle;
    private static final String BUNDLE_EXTRA_FRAGMENT_SAVE_BUNDLE_KEY = "bundle.fragment.save_bundle_key";
    private static final String BUNDLE_EXTRA_FRAGMENT_TEMP = "bundle.fragment.temp";


    //---------------------------------------------------------生命周期---------------------------------------------------------

    public BaseFragment() {
        super();
        // Arguments must be non-null before anything calls the overridden setArguments, which
        // merges into getArguments() and would otherwise throw.
        initSaveBundleContainer();
    }

    private void logLife(String state, Bundle savedInstanceState){
        // An empty string is logged when there is no bundle to print.
        Log.w2("life", "%s %s %s", mLabel, state, savedInstanceState==null? "" : convertBundle2Str(savedInstanceState));
    }

    @Override
    public void onAttach(Context context) {
        if (LOGLIFE) {
            logLife("onAttach", null);
        }
        mLifecycleSubject.onNext(ATTACH);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (LOGLIFE) {
            logLife("onCreate", savedInstanceState);
        }
        mLifecycleSubject.onNext(CREATE);
        super.onCreate(savedInstanceState);
        // Arguments are handled before the host activity's Intent, both after super.onCreate, so
        // initData can rely on what initArguments set up.
        initArguments(getArguments(), savedInstanceState);
        initData(getActivity().getIntent(), savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (LOGLIFE) {
            logLife("onCreateView", savedInstanceState);
        }
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATEVIEW);
        // Reads the bundle written by saveStateToArguments; it is null on the first creation of
        // this instance.
        mSaveBundle = getArguments().getBundle(BUNDLE_EXTRA_FRAGMENT_SAVE_BUNDLE_KEY);
        if (mSaveBundle != null) {
            onRestoreState(mSaveBundle);
        }
        // First creation builds and binds the view; later creations after onDestroyView reuse the
        // cached one.
        if (mContentView == null) {
            mContentView = getLayoutView(inflater, container, savedInstanceState);
            if(mContentView == null) {
                // attachToRoot is false because the framework adds the returned view to the
                // container itself.
                mContentView = inflater.inflate(getLayoutId(), container, false);
            }
            // The previous Unbinder is handed in along with the new view and the result replaces
            // it.
            mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder, this, mContentView);
            //这里不用hookInitView，所以mContetView整个View也都会起作用
            View hookView = hookInitView();
            // If a subclass hooks in a different view, initView receives that view, but the full
            // mContentView is still what gets returned.
            if(hookView == null){
                hookView = mContentView;
            }
            initView(hookView, savedInstanceState);
        } else {
            // A View can have only one parent, so the cached view is pulled out of its old
            // container before the framework adds it again.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            // Binding is redone because onDestroyView unbound the previous bindings.
            mUnbinder = ViewBindUtils.bindButterKnife(mUnbinder, this, mContentView);
            // reuseView runs instead of initView, so one-time view setup in initView is not
            // repeated.
            reuseView(mContentView, savedInstanceState);
        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (LOGLIFE) {
            logLife("onActivityCreated", savedInstanceState);
        }
        mLifecycleSubject.onNext(ACTIVITYCREATED);
        super.onActivityCreated(savedInstanceState);
        // After the view was destroyed and recreated, mSaveBundle was read back in onCreateView
        // and is non-null, so this runs only when no save bundle exists in the arguments.
        if (mSaveBundle == null) {
            onFirstTimeLaunch();
        }
    }

    @Override
    public void onStart() {
        if (LOGLIFE) {
            logLife("onStart", null);
        }
        mLifecycleSubject.onNext(START);
        super.onStart();
    }

    @Override
    public void onResume() {
        if (LOGLIFE) {
            logLife("onResume", null);
        }
        mLifecycleSubject.onNext(RESUME);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (LOGLIFE) {
            logLife("onSaveInstanceState", null);
        }
        mLifecycleSubject.onNext(SAVESTATE);
        super.onSaveInstanceState(outState);
        // Saving after super means the subclass bundle is written into the arguments, not into
        // outState.
        saveStateToArguments();
    }

    @Override
    public void onPause() {
        if (LOGLIFE) {
            logLife("onPause", null);
        }
        mLifecycleSubject.onNext(PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        if (LOGLIFE) {
            logLife("onStop", null);
        }
        mLifecycleSubject.onNext(STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (LOGLIFE) {
            logLife("onDestroyView", null);
        }
        mLifecycleSubject.onNext(DESTORYVIEW);
        // Runs before super.onDestroyView while getView() is still non-null, so onSaveState is
        // called with the view present; unbinding comes after super.
        saveStateToArguments();
        super.onDestroyView();

        ViewBindUtils.unbindButterKnife(mUnbinder);
    }

    @Override
    public void onDestroy() {
        if (LOGLIFE) {
            logLife("onDestroy", null);
        }
        mLifecycleSubject.onNext(DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (LOGLIFE) {
            logLife("onDetach", null);
        }
        mLifecycleSubject.onNext(DETACH);
        super.onDetach();
    }

    //---------------------------------------------------------生命周期---------------------------------------------------------


    //---------------------------------------------------------Activity拥有的方法Start---------------------------------------------------------
    public final Handler getMainHandler() {
        // Created on first use and shared with postRunnableOnMainThread, so
        // cancelRunnableOnMainThread can remove anything posted through either.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    public final void postRunnableOnMainThread(Runnable runnable) {
        postRunnableOnMainThread(runnable, 0L);
    }

    /**
     * A delay of 0 still queues the runnable, so it runs after the current main-thread message
     * even when posted from the main thread.
     */
    public final void postRunnableOnMainThread(Runnable runnable, long durationMillis) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.postDelayed(runnable, durationMillis);
    }

    public final void cancelRunnableOnMainThread(Runnable runnable) {
        // If no Handler exists yet, nothing has been posted through it, so there is nothing to
        // remove.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(runnable);
        }
    }
    //---------------------------------------------------------Activity拥有的方法End---------------------------------------------------------


    //---------------------------------------------------------Dialog---------------------------------------------------------
    public FragmentManager getFmanager() {
        // Dialogs and content fragments are children of this fragment, so they are removed along
        // with it and are not visible to the activity's manager.
        return getChildFragmentManager();
    }

    public void showDialog(BaseDialogFragment fragment) {
        showDialog(fragment, fragment.getFlag());
    }

    /**
     * If the tag already belongs to this same instance, nothing happens. A different resumed
     * dialog is removed at once. A non-resumed one is only marked closed. The new dialog is then
     * marked open and shown. A tag held by a fragment that is not a BaseDialogFragment makes the
     * cast throw, which is caught, so nothing is shown.
     */
    public void showDialog(BaseDialogFragment fragment, String tag) {
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                BaseDialogFragment dialogFragment = (BaseDialogFragment) fmanager.findFragmentByTag(tag);
                if (dialogFragment != null) {
                    if (dialogFragment == fragment) {
                        return;
                    }
                    if (dialogFragment.isResumed()) {
                        fmanager.beginTransaction().remove(dialogFragment).commitNowAllowingStateLoss();
                    } else {
                        dialogFragment.setClosed(true);
                    }
                }
                fragment.setClosed(false);
                fragment.show(fmanager.beginTransaction(), tag);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes a resumed dialog immediately; a dialog that is not resumed is only flagged closed.
     * An unknown tag is ignored.
     */
    public void closeDialog(String tag) {
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                BaseDialogFragment dialogFragment = (BaseDialogFragment) fmanager.findFragmentByTag(tag);
                if (dialogFragment == null) {
                    return;
                }
                if (dialogFragment.isResumed()) {
                    fmanager.beginTransaction().remove(dialogFragment).commitNowAllowingStateLoss();
                } else {
                    dialogFragment.setClosed(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is flagged closed at once and the real closeDialog(tag) runs after the delay.
     * From API 28 the tag is the message token, so a newer call cancels a pending one. For
     * example, closeDialog("x", 500) at t=0 and again at t=100 removes only once, at t=600. Older
     * versions queue both, and the second finds no dialog and returns.
     */
    public void closeDialog(String tag, long durationMillis) {
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                BaseDialogFragment dialogFragment = (BaseDialogFragment) fmanager.findFragmentByTag(tag);
                if (dialogFragment == null) {
                    return;
                }
                dialogFragment.setClosed(true);
                WeakRefenceRunnable runnable = createCloseRunnable(tag);
                Handler handler = getMainHandler();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler.removeCallbacksAndMessages(tag);
                    handler.postDelayed(runnable, tag, durationMillis);
                } else {
                    handler.postDelayed(runnable, durationMillis);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tag travels in a Bundle set on the runnable and is read back from it inside run; the
     * isAdded check skips the close when this fragment is no longer added.
     */
    private WeakRefenceRunnable createCloseRunnable(String tag) {
        WeakRefenceRunnable runnable = new WeakRefenceRunnable<BaseFragment>(this) {

            @Override
            public void run(BaseFragment object) {
                if (object.isAdded()) {
                    object.closeDialog(bundle.getString("bundle.fragment.dialog_close_tag"));
                }
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("bundle.fragment.dialog_close_tag", tag);
        runnable.setBundle(bundle);
        return runnable;
    }
    //---------------------------------------------------------Dialog---------------------------------------------------------



    //---------------------------------------------------------AddFragment---------------------------------------------------------
    public void clearFragments() {
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                List<Fragment> fragments = fmanager.getFragments();
                for (Fragment fragment : fragments) {
                    fmanager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null flag returns early; an unknown flag finds nothing and removes nothing.
     */
    public void removeFragment(String flag) {
        if (flag == null) {
            return;
        }
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                Fragment fragment = fmanager.findFragmentByTag(flag);
                if (fragment != null) {
                    fmanager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected final void showFragment(BaseFragment fragment){
        showFragment(R.id.fragment_container, fragment);
    }

    /**
     * A fragment that is not added replaces whatever occupies the container. A detached one is
     * attached and a hidden one shown. An already visible fragment commits nothing.
     */
    protected final void showFragment(int containerId, BaseFragment fragment){
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                FragmentTransaction transaction = fmanager.beginTransaction();
                if (!fragment.isAdded()) {
                    transaction.replace(containerId, fragment, fragment.getFlag());
                    transaction.commitAllowingStateLoss();
                } else {
                    if (fragment.isDetached()) {
                        transaction.attach(fragment);
                        transaction.commitAllowingStateLoss();
                    } else if (fragment.isHidden()) {
                        transaction.show(fragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected final void switchContent(BaseFragment fromFragment, BaseFragment toFragment){
        switchContent(R.id.fragment_container, fromFragment, toFragment, null);
    }

    protected final void switchContent(int containerId, BaseFragment fromFragment, BaseFragment toFragment){
        switchContent(containerId, fromFragment, toFragment, null);
    }

    protected final void switchContent(BaseFragment fromFragment, BaseFragment toFragment, Bundle bundle){
        switchContent(R.id.fragment_container, fromFragment, toFragment, bundle);
    }

    /**
     * Unlike showFragment this hides the old fragment and adds the new one, so the old keeps its
     * view and state. The bundle is applied only when toFragment is not yet added, and it is
     * merged into existing arguments by the override. A null fromFragment falls back to
     * showFragment, which replaces.
     */
    protected final void switchContent(int containerId, BaseFragment fromFragment, BaseFragment toFragment, Bundle bundle) {
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            if (fromFragment == null) {
                showFragment(containerId, toFragment);
                return;
            }
            try {
                FragmentTransaction transaction = fmanager.beginTransaction();
                if (fromFragment.isAdded()) {
                    transaction.hide(fromFragment);
                }
                if (!toFragment.isAdded()) {
                    if(bundle != null) {
                        toFragment.setArguments(bundle);
                    }
                    transaction.add(containerId, toFragment, toFragment.getFlag());
                    transaction.commitAllowingStateLoss();
                } else {
                    if (toFragment.isDetached()) {
                        transaction.attach(toFragment);
                        transaction.commitAllowingStateLoss();
                    } else if (toFragment.isHidden()) {
                        transaction.show(toFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the back-stack id from commit. It returns -1 when the manager is unavailable, an
     * exception is caught, or the fragment is already added, in which case the built transaction
     * is never committed.
     */
    protected final int showFragmentAddStack(String tag, BaseFragment fragment) {
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                FragmentTransaction transaction = fmanager.beginTransaction();
                transaction.addToBackStack(tag);
                transaction.replace(R.id.fragment_container, fragment, fragment.getFlag());
                if(!fragment.isAdded()) {
                    return transaction.commitAllowingStateLoss();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return -1;
    }

    protected final void popStack(){
        FragmentManager fmanager = getFmanager();
        if (fmanager != null && !fmanager.isDestroyed()) {
            try {
                // popBackStack is asynchronous, so the stack has not changed yet when this
                // returns.
                fmanager.popBackStack();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    //---------------------------------------------------------AddFragment---------------------------------------------------------



    //---------------------------------------------------------saveStates---------------------------------------------------------
    private void initSaveBundleContainer() {
        // Calls super directly because the override below reads getArguments(), which is still
        // null at construction.
        super.setArguments(new Bundle());
    }

    @Override
    public void setArguments(Bundle args) {
        // Merges instead of replacing, so the save bundle and earlier arguments survive later
        // calls.
        getArguments().putAll(args);
    }

    private void saveStateToArguments() {
        // With a view present a fresh bundle is built each time. Without one, as in
        // onSaveInstanceState after onDestroyView, the last bundle is written again unchanged.
        if (getView() != null) {
            mSaveBundle = new Bundle();
            onSaveState(mSaveBundle);
        }
        if (mSaveBundle != null) {
            getArguments().putBundle(BUNDLE_EXTRA_FRAGMENT_SAVE_BUNDLE_KEY, mSaveBundle);
        }
    }

    protected void onRestoreState(Bundle savedInstanceState) {

    }

    /**
     * Subclasses override this to save their own state; calling super keeps the label entry.
     */
    protected void onSaveState(Bundle outState) {
        outState.putString(BUNDLE_EXTRA_FRAGMENT_TEMP, mLabel);
    }
    //---------------------------------------------------------saveStates---------------------------------------------------------


    //---------------------------------------------------------Other---------------------------------------------------------
    public String getFlag() {
        return mFlag;
    }

    public void setFlag(String flag) {
        mFlag = flag;
    }
    //---------------------------------------------------------Other---------------------------------------------------------


    //---------------------------------------------------------InitialLifeCycle---------------------------------------------------------
    protected void initArguments(Bundle bundle, Bundle savedInstanceState) {

    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Returning a view here makes initView receive it instead of the whole content view.
     */
    protected View hookInitView(){
        return null;
    }

    protected void initView(View rootView, Bundle savedInstanceState) {

    }

    /**
     * Called on every onCreateView after the first, with the already bound cached view.
     */
    protected void reuseView(View rootView, Bundle savedInstanceState) {

    }

    protected void initData(Intent intent, Bundle savedInstanceState) {

    }

    /**
     * Runs from onActivityCreated only when no save bundle exists.
     */
    protected void onFirstTimeLaunch() {

    }
    //---------------------------------------------------------InitialLifeCycle---------------------------------------------------------
}
