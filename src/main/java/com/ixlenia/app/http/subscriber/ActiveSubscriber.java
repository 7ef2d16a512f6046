/*
 * Links an RxJava subscriber's lifecycle to an ActiveProgressComponent. Progress starts when the
 * subscription starts and ends on completion or error. Every callback is skipped once the
 * component reports itself destroyed. The component reference is cleared after the first end, so
 * progress is ended at most once.
 */
package com.ixlenia.app.http.subscriber;

import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.widget.LoadingView;

public class ActiveSubscriber<T> extends ProgressSubscriber<T> {
    ActiveProgressComponent mComponent;

    public ActiveSubscriber(ActiveProgressComponent progressComponent) {
        super(progressComponent);
        this.mComponent = progressComponent;
    }

    @Override
    public void _doOnStart() {
        super._doOnStart();
        start();
    }

    @Override
    protected boolean hookComplete() {
        // When the component is destroyed, returning true makes BaseSubscriber skip _onCompleted
        // and leaves progress untouched.
        if (checkDestroy()) {
            return true;
        }
        // Progress is ended before returning false, so the dialog is already closing when
        // _onCompleted runs.
        end();
        return false;
    }

    @Override
    protected boolean hookNext() {
        // Returning true drops the item entirely once the component is gone, before any
        // ErrorResponse check.
        return checkDestroy();
    }

    @Override
    protected boolean hookError() {
        if (checkDestroy()) {
            return true;
        }
        end();
        return false;
    }

    private boolean checkDestroy() {
        if (mComponent != null)
            return mComponent.isDestroy();
        else
            return false;
    }

    public void start() {
        if (mComponent != null)
            mComponent.onStartProgress();
    }

    public void end() {
        if (mComponent != null) {
            mComponent.onEndProgress();
            // Clearing the field turns later end or callback calls into no-ops, so an error
            // followed by completion does not end progress twice.
            mComponent = null;
        }
    }

    @Override
    protected void onCallbackFromParent(int type, Object... objects) {
        if (mComponent != null && !mComponent.isDestroy()) {
            // Type 1 comes from BaseSubscriber's 401 login redirect, and objects[0] is then the
            // ErrorResponse.
            if (type == 1) {
                mComponent.onEndProgress();
                if (mComponent instanceof LoadingView) {
                    ErrorResponse errorResponse = (ErrorResponse) objects[0];
                    LoadingView activeView = (LoadingView) mComponent;
                    activeView.setErrorText(errorResponse.getErrorMsg());
                    activeView.error();
                }
            }
            // The reference is cleared for any type once the callback is handled.
            mComponent = null;
        }
    }
}
