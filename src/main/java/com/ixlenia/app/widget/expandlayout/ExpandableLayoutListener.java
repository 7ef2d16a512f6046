package com.ixlenia.app.widget.expandlayout;

import android.view.View;

/**
 * Events of an ExpandableLinearLayout; each one passes the layout itself.
 */
public interface ExpandableLayoutListener {
    void onAnimationStart(View v);

    void onAnimationEnd(View v);

    /** Before opening starts; content changed here is measured for the open height. */
    void onPreOpen(View v);

    void onPreClose(View v);

    void onOpened(View v);

    void onClosed(View v);

    /** setExpanded was asked for the state the layout already has. */
    void unChange(View v);
}
