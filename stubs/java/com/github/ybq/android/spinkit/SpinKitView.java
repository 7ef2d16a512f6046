// Stands in for SpinKit's class com.github.ybq.android.spinkit.SpinKitView (com.github.ybq:Android-SpinKit, not served by any registry).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A loading indicator: the platform's turning indeterminate progress, with no SpinKit styles.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
