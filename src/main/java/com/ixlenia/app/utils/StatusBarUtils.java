package com.ixlenia.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling shared by every screen.
 */
public class StatusBarUtils {

    /**
     * Makes the status bar transparent with dark icons (the app's bars are light). With
     * isFullScreenInContent the content is laid out under the status bar (the layout keeps its
     * own top space); otherwise the content starts below it.
     */
    public static void setTransparentForWindow(Activity activity, boolean isFullScreenInContent) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        int flags = 0;
        // Dark status bar icons exist from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (isFullScreenInContent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
