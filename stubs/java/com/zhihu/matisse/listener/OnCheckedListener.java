// Stands in for Matisse's interface com.zhihu.matisse.listener.OnCheckedListener (com.zhihu.android:matisse, not served by any registry).
package com.zhihu.matisse.listener;

/**
 * Told when the picker's "original image" toggle changes.
 */
public interface OnCheckedListener {

    void onCheck(boolean isChecked);
}
