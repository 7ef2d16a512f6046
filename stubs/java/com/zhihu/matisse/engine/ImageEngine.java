// Stands in for Matisse's interface com.zhihu.matisse.engine.ImageEngine (com.zhihu.android:matisse, not served by any registry).
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads the picker's images.
 */
public interface ImageEngine {

    /**
     * Shows the image at uri in imageView, scaled down to about resize pixels a side; placeholder
     * shows until it is there.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
