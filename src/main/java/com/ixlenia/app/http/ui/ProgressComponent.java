/*
 * Callbacks a subscriber uses to start and stop progress UI and to hand over a controller for
 * cancelling the request.
 */
package com.ixlenia.app.http.ui;

import com.ixlenia.app.http.subscriber.RequestControll;

public interface ProgressComponent {
    void onStartProgress();

    void onEndProgress();

    void setRequestControll(RequestControll requestControll);
}
