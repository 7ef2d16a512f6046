/*
 * Bitmap helpers for share payloads: encoding a bitmap to PNG bytes, decoding a file at reduced
 * resolution and re-encoding it as JPEG under a size limit, and turning bytes back into a bitmap.
 * getBitmap chains the others. It reads the image bounds, picks a sample size with
 * calculateInSampleSize, decodes the file, then hands the bitmap to compressImage.
 */
package com.ixlenia.app.wechat.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvirel.quick.base_library.utils.android.Log;

import java.io.ByteArrayOutputStream;

public final class Utils {
    private static final String TAG = "Utils";

    private Utils() {
    }

    /**
     * @see 描述 将bitmap转换成byte数组
     * @see recycle == true 参数代表将bitmap使用后就回收掉
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress because the PNG bytes are already in output by then.
        if (recycle) {
            bmp.recycle();
        }

        byte[] result = null;
        try {
            result = output.toByteArray();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * quality is passed on unchanged as compressImage's size limit in KB.
     */
    public static byte[] getBitmap(String pathString, long quality,
                                   float partViewWidth, float partViewHeight) {
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会只入到options中.
        BitmapFactory.decodeFile(pathString, options);
        // Must be reset, or the second decode would again return only the bounds and no bitmap.
        options.inJustDecodeBounds = false;

        // 计算缩放比
        options.inSampleSize = calculateInSampleSize(options, partViewWidth,
                partViewHeight);
        Bitmap bm = BitmapFactory.decodeFile(pathString, options);
        return compressImage(bm, quality);
    }

    /**
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @see 描述 计算图片的缩放值
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            float reqWidth, float reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The sample size stays 1 when the image fits the requested box on both sides.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率

            if (width > height) {
                // Divides the shorter side by its requested length. For example, 1000x200 against
                // 120x120 gives round(200/120) = 2.
                inSampleSize = Math.round(height / reqHeight);
            } else {
                inSampleSize = Math.round(width / reqWidth);
            }
            // 上面的计算只能保证图片在width跟height上最小是多少.
            // 但是却不能保证另一条边大于我们所希望的.所以增加了下面的计算.
            float totalPixels = width * height;
            // 这里的2倍则代表我们上面所获得的最小边的另一边的最小长度.
            // 如果想要更加节省内存,则将所乘的系数减小即可.
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // 直到像素小于我们的系想要的数相同.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                // Raises the sample until the decoded pixel count is at most twice the requested
                // area. With 200000 pixels and a cap of 28800, 200000/4 = 50000 is too many and
                // 200000/9 ≈ 22222 fits, so 3 is returned.
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * @param image
     * @see 描述 给图片按指定大小压缩，并返回压缩后图片的byte[]
     */
    public static byte[] compressImage(Bitmap image, long desireSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The first attempt is at full quality. The loop then steps down through 80, 75, … 0, at
        // most 17 more tries, and stops once the size in whole KB (integer division) is at most
        // desireSize. If quality 0 is still too large, that result is returned anyway.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 80;
        while (baos.toByteArray().length / 1024 > desireSize && options >= 0) { // 循环判断如果压缩后图片是否大于?KB,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options
            // ％,把压缩后的数据存放到baos中
            options -= 5; // 每次都减少5
        }
        Log.d(TAG, "baos.toByteArray()==" + baos.toByteArray());
        return baos.toByteArray();
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        // An empty array gives null. Otherwise BitmapFactory decodes the bytes and itself returns
        // null for data it cannot decode.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }
}
