/*
 * Base for shares that carry a title, a description and a thumbnail. getThumbData first tries an
 * image cached on disk for thumb_path, then the drawable thumb_resId, and returns null if neither
 * yields bytes. setThumb_path starts a download when the cache file is missing, so the cached
 * thumbnail may only be found on a later call. Subclasses change the target dimensions and the
 * size limit by overriding getWidth, getHeight and getSize.
 */
package com.ixlenia.app.wechat.share.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlenia.app.Constant;
import com.ixlenia.app.utils.PicassoUtils;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.BitmapUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

import java.io.File;

public abstract class MediaContent implements ShareContent {

    public String title;
    public String description;

    /**
     * 缩略图资源id
     */
    public int thumb_resId;
    /**
     * Returned by getTransaction to identify the share. WechatCallbackActivity posts no share
     * result for a response without a transaction.
     */
    public String transaction;
    /**
     * 网络上的图片url
     */
    private String thumb_path;

    public MediaContent() {

    }

    /**
     * 获取分享图片的宽度
     *
     * @return int
     */
    public int getWidth() {
        return 120;
    }

    /**
     * 获取分享图片的高度
     *
     * @return int
     */
    public int getHeight() {
        return 120;
    }

    /**
     * 获取缩略图的压缩大小
     *
     * @return int
     */
    public int getSize() {
        return 32;// KB
    }

    /**
     * 获取缩略图的最终大小
     *
     * @return byte[]
     */
    public byte[] getThumbData() {
        if (this.thumb_path != null) { // 网络链接
            // The cache file is ImageCache/share/ plus a name derived from the URL. This is the
            // same file that createThumbBitmap checks before downloading.
            File imgFile = FileUtils.defindFile(Constant.Dir.ImageCache,
                    "share/" + FileUtils.decodeFileName(this.thumb_path));
            if (imgFile.exists() && imgFile.length() > 0) {
                Bitmap bmp = BitmapUtils.decodeBitmap(imgFile,
                        getWidth(), getHeight());

                byte[] data = BitmapUtils.compressBySample(bmp,
                        Bitmap.CompressFormat.JPEG, 0, getSize()).getByteArrayRecycle();
                // An empty result falls through to the resource thumbnail instead of being
                // returned.
                if (data != null && data.length > 0) {
                    return data;
                }
            }
        }
        if (thumb_resId > 0) { // 本地链接
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds are read first so that the resource can be decoded with a sample size near
            // getWidth() x getHeight() instead of at full size.
            options.inJustDecodeBounds = true; //  当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
            BitmapFactory.decodeResource(ContextHolder.getInstance().getContext().getResources(), thumb_resId, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = BitmapUtils.calculateInSampleSizeByLong(
                    options, getWidth(), getHeight());
            Bitmap bmp = BitmapFactory
                    .decodeResource(ContextHolder.getInstance().getContext()
                            .getResources(), thumb_resId, options);

            byte[] data = BitmapUtils.compressBySample(bmp,
                    Bitmap.CompressFormat.PNG, 0, getSize()).getByteArrayRecycle();
            if (data != null && data.length > 0) {
                return data;
            }
        }

        return null;
    }

    public void setThumb_path(String thumb_path) {
        this.thumb_path = thumb_path;
        // Setting a path checks the cache right away and may start a download. A null path just
        // clears the field.
        if (this.thumb_path != null) { // 网络链接
            createThumbBitmap(this.thumb_path);
        }
    }

    public static void createThumbBitmap(String iconUrl) {
        if (iconUrl != null) { // 网络缓存链接
            File imgFile = FileUtils.defindFile(Constant.Dir.ImageCache,
                    "share/" + FileUtils.decodeFileName(iconUrl));
            // An empty file counts as missing, so an earlier empty download is fetched again.
            if (!imgFile.exists() || imgFile.length() <= 0) {
                PicassoUtils.downloadShareImage(iconUrl);
            }
        }
    }

    /**
     * 获取分享回调状态的标识.
     */
    @Override
    public String getTransaction() {
        return transaction;
    }

}
