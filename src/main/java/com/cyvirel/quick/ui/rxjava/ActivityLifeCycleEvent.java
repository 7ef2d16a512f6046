package com.cyvirel.quick.ui.rxjava;

/**
 * Lifecycle steps that BaseActivity, BaseFragment and BaseDialogFragment push to their
 * mLifecycleSubject; RxHelper.createTakeUntilTransformer ends a stream at one of them.
 * ATTACH, CREATEVIEW, ACTIVITYCREATED, DESTORYVIEW and DETACH come from fragments only;
 * RESTART and RESTORE from activities only.
 */
public enum ActivityLifeCycleEvent {
    ATTACH,
    CREATE,
    CREATEVIEW,
    ACTIVITYCREATED,
    START,
    RESTART,
    RESTORE,
    RESUME,
    PAUSE,
    STOP,
    SAVESTATE,
    DESTORYVIEW,
    DESTROY,
    DETACH
}
