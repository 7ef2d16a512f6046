// Stands in for Matisse's interface com.zhihu.matisse.listener.OnSelectedListener (com.zhihu.android:matisse, not served by any registry).
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

/**
 * Told the whole selection each time it changes in the picker.
 */
public interface OnSelectedListener {

    void onSelected(List<Uri> uriList, List<String> pathList);
}
