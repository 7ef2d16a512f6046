/*
 * Adapts BaseSubscriber for a ProgressComponent by registering itself as the component's request
 * controller, so the component can cancel the subscription. The result callbacks are left empty
 * for subclasses to override.
 */
package com.ixlenia.app.http.subscriber;

import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.ui.ProgressComponent;

public class ProgressSubscriber<T> extends BaseSubscriber<T> implements RequestControll {
    public ProgressSubscriber(ProgressComponent progressComponent) {
        // A null component is accepted, and then no controller is registered.
        if (progressComponent != null)
            progressComponent.setRequestControll(this);
    }

    @Override
    public void cancelRequest() {
        cancle();
    }

    @Override
    protected void _onNext(T o) {

    }

    @Override
    protected void _onCompleted() {

    }

    @Override
    protected void _onError(ErrorResponse errorResponse) {

    }
}
