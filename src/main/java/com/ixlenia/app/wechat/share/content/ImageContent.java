/*
 * Shares a bitmap held in memory. Its thumbnail is made from that bitmap, compressed as PNG toward
 * getSize() KB, instead of through MediaContent's cache-file or resource lookup.
 */
package com.ixlenia.app.wechat.share.content;

import android.graphics.Bitmap;

import com.cyvirel.quick.base_library.utils.android.BitmapUtils;

public class ImageContent extends MediaContent {

    public Bitmap image;

    public ImageContent(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImgBmp() {
        return image;
    }

    @Override
    public byte[] getThumbData() {
        return BitmapUtils.compressBySample(image,
                Bitmap.CompressFormat.PNG, 0, getSize())
                .getByteArray(Bitmap.CompressFormat.PNG);

    }
}
