// Stands in for Matisse's class com.zhihu.matisse.engine.impl.GlideEngine (com.zhihu.android:matisse, not served by any registry).
package com.zhihu.matisse.engine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine the app names. The app has no Glide, so this one decodes the file itself with
 * BitmapFactory, sampled down to the thumbnail size.
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        imageView.setImageDrawable(placeholder);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        int sampleSize = 1;
        while (resize > 0 && Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= resize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
