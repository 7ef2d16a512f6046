/*
 * Static helpers that transform, encode and decode Android bitmaps, and that compress them until
 * the output fits a size limit in KB. Most compress* methods first encode at quality 100. If that
 * output exceeds reqMaxSize, they step one setting (width, height, scale factor, sample size,
 * config or quality) until the output fits or a goal bound is reached, and they return a
 * CompressResult holding bytes, a bitmap or both. The overloads that take several CompressWay
 * values run them in argument order. Each step gets its input through CompressResult.getBitmap,
 * the previous holder is recycled, and the chain stops at the first result within the limit. The
 * decodeBitmap helpers decode in two passes (bounds first, then pixels with a computed sample
 * size), and compressImageFile rotates photos by their EXIF orientation before compressing.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Bitmap工具类
 */
public final class BitmapUtils {

    /**
     * Divisor that turns byte counts into kilobytes as a float, so sizes compare against
     * reqMaxSize with fractions: 1536 bytes gives 1.5.
     */
    public static float KB = 1024f;

    /**
     * Not instantiable; every member is static.
     */
    private BitmapUtils() {
    }

    /**
     * 获取缩放的位图
     *
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Scales each axis on its own to reach the requested size. A 400x300 bitmap asked for
        // 200x100 gets sx 0.5 and sy 0.333, so the aspect ratio is not kept.
        Matrix m = new Matrix();
        float sx = width * 1.0f / bitmap.getWidth();  //求出缩放比例
        float sy = height * 1.0f / bitmap.getHeight();
        m.postScale(sx, sy);  //利用矩阵进行缩放不会造成内存溢出
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    /**
     * 缩放图像
     *
     * @param bitmap
     * @param scale
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Uniform scale about the origin: 0.5 on 800x600 yields 400x300, and a factor above 1
        // enlarges. compressByScale uses this overload only for factors above 1.
        Matrix m = new Matrix();
        m.preScale(scale, scale);  //利用矩阵进行缩放不会造成内存溢出
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    /**
     * 裁剪图像
     *
     * @param bitmap
     * @return
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int x = 0, y = 0;
        // Cuts a fixed region from the top edge. Its width is half the shorter side, its height
        // that width divided by 1.2, and its left edge sits one third across. For 1200x900 this
        // gives w 450, h 375 and x 400, covering columns 400 to 849 and rows 0 to 374. The region
        // stays inside the source because W/3 plus min(W,H)/2 is below W.
        w = Math.min(h, w) / 2;
        h = (int) (w / 1.2);
        x = (bitmap.getWidth() / 3);
        bitmap = Bitmap.createBitmap(bitmap, x, y, w, h, null, false);
        return bitmap;
    }

    /**
     * 旋转图像
     *
     * @param bitmap
     * @param rotate
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        // createBitmap sizes the output to the rotated bounds, so 90 degrees on 400x300 gives
        // 300x400. With a rotation of 0 the matrix is identity, and createBitmap may hand back the
        // source object itself, which compressImageFile checks for before recycling.
        Matrix mar = new Matrix();
        mar.setRotate(rotate);//旋转图像
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mar, false);//创建新的图像
    }

    /**
     * 扭曲图像
     *
     * @param bitmap
     * @return
     */
    public static Bitmap skewBitmap(Bitmap bitmap) {
        // Unlike the other transforms, a null input returns null instead of throwing.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mar = new Matrix();
        // Fixed shear factors; the output takes the bounding box of the sheared shape, so 100x100
        // becomes about 160x130.
        mar.postSkew(-0.6f, -0.3f);//扭曲图像
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mar, false);
    }

    /**
     * bitmap转base64
     *
     * @param bitmap
     * @return
     */
    public static String codeBitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format) {
        // Quality 100 is passed for every format; lossless PNG ignores it. Base64.DEFAULT wraps
        // lines, so the string contains newlines. Any exception, such as one from a null bitmap,
        // leaves the result null.
        String data = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(format, 100, baos);
            byte[] byteArray = baos.toByteArray();
            if (byteArray != null) {
                data = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * base64转bitmap
     *
     * @param value
     * @return
     */
    public static Bitmap decodeBase64ToBitmap(String value) {
        Bitmap bitmap = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught, so the method
            // returns null. It also returns null when decodeByteArray does not recognise the bytes
            // as an image.
            byte[] decode = Base64.decode(value, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * bitmap转byte
     *
     * @param bm
     * @return
     */
    public static byte[] bitmap2Byte(Bitmap bm, Bitmap.CompressFormat format) {
        // Returns null when CheckUtils.checkBitmapAvailable rejects the bitmap. The multi-way
        // compressBitmap2File passes its source through here as PNG.
        if (!CheckUtils.checkBitmapAvailable(bm)) {
            return null;
        }
        byte[] data = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bm.compress(format, 100, baos);
            data = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(baos);
        }
        return data;
    }

    /**
     * byte转bitmap
     *
     * @param data
     * @return
     */
    public static Bitmap byte2Bitmap(byte[] data) {
        Bitmap bitmap = null;
        // Empty input returns null before any decode is attempted.
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * drawable转bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        try {
            Bitmap bitmap;
            // Uses the drawable's intrinsic size. Drawables without one report -1, which makes
            // createBitmap throw, so the method returns null.
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Opaque drawables get RGB_565 (2 bytes per pixel, no alpha); any other opacity keeps
            // alpha with ARGB_8888 (4 bytes per pixel).
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(w, h, config);
            Canvas canvas = new Canvas(bitmap);
            // draw paints into the current bounds, so they are set to the full bitmap first. The
            // caller's drawable keeps these bounds afterwards.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 对图片进行压缩
     *
     * @param file
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeBitmapByLong(File file, int reqWidth, int reqHeight) {
        // A missing or zero-length file returns null before any decoding.
        if (file == null || !file.exists() || file.length() == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first pass only fills outWidth and outHeight
            // without allocating pixels. The sample size is computed from those, by the longer
            // side here.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = calculateInSampleSizeByLong(options, reqWidth, reqHeight);
            // Must be cleared, or the second decode would also return no bitmap.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对图片进行压缩
     *
     * @param file
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeBitmap(File file, int reqWidth, int reqHeight) {
        // Same two-pass decode, but the sample size is chosen by the shorter side.
        // compressImageFile uses this when both requested sides are non-zero.
        if (file == null || !file.exists() || file.length() == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = calculateInSampleSizeBySort(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对图片进行压缩
     *
     * @param data
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeBitmap(byte[] data, int reqWidth, int reqHeight) {
        // Byte-array counterpart of the file version; the same array is parsed twice, once for
        // bounds and once for pixels.
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateInSampleSizeBySort(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按短边计算源文件的压缩倍数
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSizeBySort(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Stays 1 unless a side exceeds its request. The first guess divides the image's smaller
        // side by the matching request and rounds. The loop then raises it until the sampled pixel
        // count fits within twice the requested area. Example: 8000x2000 with 1000x1000 requested.
        // Height is smaller, so the guess is round(2000/1000) = 2. 16e6/4 = 4e6 exceeds the 2e6
        // cap; 3 gives 1.78e6, so 3 is returned.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            if (width < height) {
                // A rounded guess can be 0, for example width 1100 against a reqWidth of 3000. The
                // loop's float division by 0 then gives Infinity, which lifts it to at least 1.
                inSampleSize = Math.round((float) width / reqWidth);
            } else {
                inSampleSize = Math.round((float) height / reqHeight);
            }
            Log.d("lintest", "init inSampleSize by Sort=%s", inSampleSize);
            float totalPixels = width * height;
            float totalReqPixelsCap = (reqWidth) * (reqHeight) * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        Log.d("lintest", "result inSampleSize by Sort=%s", inSampleSize);
        return inSampleSize;
    }

    /**
     * 按长边计算源文件的压缩倍数
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSizeByLong(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Mirrors calculateInSampleSizeBySort but takes the first guess from the longer side. For
        // 4000x3000 against 1000x1000: round(4000/1000) = 4, and 12e6/16 = 0.75e6 is under the 2e6
        // cap, so 4 is returned; the shorter-side variant gives 3 for the same input.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            // When width equals height, both variants use the height ratio.
            if (width > height) {
                inSampleSize = Math.round((float) width / reqWidth);
            } else {
                inSampleSize = Math.round((float) height / reqHeight);
            }
            Log.d("lintest", "init inSampleSize by Long=%s", inSampleSize);
            float totalPixels = width * height;
            float totalReqPixelsCap = (reqWidth) * (reqHeight) * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        Log.d("lintest", "result inSampleSize by Long=%s", inSampleSize);
        return inSampleSize;
    }

    /**
     * 根据format设置压缩
     *
     * @param bitmap
     * @param format
     * @return
     */
    public static CompressResult compressByFormat(Bitmap bitmap, Bitmap.CompressFormat format) {
        // Single re-encode at quality 100 in the given format. reqMaxSize is not consulted; the
        // chaining loops test the size after this step.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(format, 100, baos);
            byte[] data = baos.toByteArray();
            if (ContextHolder.DEBUG) {
                Log.i2("lintest", "compress: format=%s,size=%s", format.toString(), baos.size() / KB);
            }
            return new CompressResult(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(baos);
        }
    }

    /**
     * 根据config设置压缩
     *
     * @param bitmap
     * @param format
     * @param config
     * @param reqMaxSize
     * @return
     */
    public static CompressResult compressByConfig(Bitmap bitmap, Bitmap.CompressFormat format, Bitmap.Config config, int reqMaxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(format, 100, baos);
            // With no limit, or when the first encoding already fits, those bytes are returned
            // unchanged.
            if (reqMaxSize <= 0 || baos.size() / KB <= reqMaxSize) {
                return new CompressResult(baos.toByteArray());
            }
            byte[] bitmapData = baos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            // The quality-100 bytes are decoded again with inPreferredConfig, for example RGB_565,
            // and then re-encoded in the same format.
            Bitmap newBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
            baos.reset();
            newBitmap.compress(format, 100, baos);
            if (ContextHolder.DEBUG) {
                Log.i2("lintest", "compress: format=%s,config=%s, size=%s, wh=(%s,%s), bitmap=%s", format.toString(), config.toString(), baos.size() / KB, newBitmap.getWidth(), newBitmap.getHeight(), newBitmap.getByteCount() / KB);
            }
            // The re-encoding is kept only if strictly smaller. Otherwise the decoded bitmap is
            // recycled and the first bytes are returned alone, so the next getBitmap decodes them
            // again.
            if (baos.size() < bitmapData.length) {
                return new CompressResult(baos.toByteArray(), newBitmap);
            } else {
                newBitmap.recycle();
                return new CompressResult(bitmapData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(baos);
        }
    }

    /**
     * 根据sample值设置压缩，此方法没有考虑goal值
     *
     * @param bitmap
     * @param format
     * @param step
     * @param reqMaxSize
     * @return
     */
    public static CompressResult compressBySample(Bitmap bitmap, Bitmap.CompressFormat format, float step, int reqMaxSize) {
        // Each attempt decodes the same quality-100 bytes with a larger inSampleSize, so the steps
        // do not compound. The input bitmap is never modified or recycled here.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(format, 100, baos);
            byte[] bitmapData = baos.toByteArray();
            if (baos.size() / KB <= reqMaxSize) {
                return new CompressResult(bitmapData);
            }
            // step is truncated to an integer cap on the sample size; a cap of 1 or less means no
            // cap.
            int stepInt = (int) step;
            boolean noSampleCap = (stepInt <= 1);
            boolean noSizeTarget = (reqMaxSize <= 0);
            if (noSampleCap && noSizeTarget) {
                return new CompressResult(baos.toByteArray());
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Without a size target the loop jumps straight to the cap: step 4 gives addition 3,
            // so the only decode uses sample 4, and the next value 7 ends the loop. With a target,
            // samples 2, 3, 4 and so on are tried until the output fits or the cap is passed; with
            // no cap either, it continues until the output fits.
            int addition = noSizeTarget ? stepInt - options.inSampleSize : 1;
            options.inSampleSize += addition;
            Bitmap newBitmap = null;
            // The size test reads the previous pass's output, which on the first pass is the
            // original encoding.
            while ((noSampleCap || options.inSampleSize <= stepInt) && (noSizeTarget || baos.size() / KB > reqMaxSize)) {
                // Only replaced intermediates are recycled here; the last decode leaves inside the
                // CompressResult.
                if (newBitmap != null && !newBitmap.isRecycled()) {
                    newBitmap.recycle();
                }
                newBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
                baos.reset();
                newBitmap.compress(format, 100, baos);
                if (ContextHolder.DEBUG) {
                    Log.i2("lintest", "compress: format=%s,sample=%s, size=%s, wh=(%s,%s), bitmap=%s", format.toString(), options.inSampleSize, baos.size() / KB, newBitmap.getWidth(), newBitmap.getHeight(), newBitmap.getByteCount() / KB);
                }
                options.inSampleSize += addition;
            }
            if (newBitmap != null) {
                return new CompressResult(baos.toByteArray(), newBitmap);
            }
            return new CompressResult(bitmapData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(baos);
        }
    }

    /**
     * 根据质量设置压缩
     *
     * @param bitmap
     * @param format
     * @param step
     * @param goal
     * @param reqMaxSize
     * @return
     */
    public static CompressResult compressByQuality(Bitmap bitmap, Bitmap.CompressFormat format, float step, float goal, int reqMaxSize) {
        // Re-encodes the unchanged input bitmap at falling quality. goal acts as a quality floor
        // only when strictly between 0 and 100; otherwise the floor is 0.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(format, 100, baos);
            if (baos.size() / KB <= reqMaxSize) {
                return new CompressResult(baos.toByteArray());
            }
            int quality = 100;
            int add = (int) step;
            int goalInt = (int) goal;
            int min = (goalInt <= 0 || goalInt >= 100) ? 0 : goalInt;
            boolean noQualityFloor = (min == 0);
            boolean noSizeTarget = (reqMaxSize <= 0);
            if (noQualityFloor && noSizeTarget) {
                return new CompressResult(baos.toByteArray());
            }
            // With a size target the step must be negative. A zero or positive step returns the
            // quality-100 bytes without trying anything else.
            if (!noSizeTarget && add >= 0) {
                return new CompressResult(baos.toByteArray());
            }
            // No size target: one jump straight to the floor. A floor of 50 gives add -50, so the
            // only re-encode is at quality 50.
            if (noSizeTarget) {
                add = min - quality;
            }
            // Each pass first checks the bytes from the previous pass, so whatever is returned is
            // the latest encoding made. Example with step -5, floor 50 and a target never met:
            // encodings run at 95, 90 and so on down to 50. Quality 45 then falls below the floor,
            // and the quality-50 bytes are returned.
            while (true) {
                quality += add;
                if (quality < min) {
                    return new CompressResult(baos.toByteArray());
                }
                if (!noSizeTarget && !(baos.size() / KB > reqMaxSize)) {
                    return new CompressResult(baos.toByteArray());
                }
                baos.reset();
                // Always compresses the original bitmap, not the previous output, so quality
                // losses do not stack.
                bitmap.compress(format, quality, baos);
                if (ContextHolder.DEBUG) {
                    Log.i2("lintest", "compress: format=%s,quality=%s, size=%s, wh=(%s,%s), bitmap=%s", format.toString(), quality, baos.size() / KB, bitmap.getWidth(), bitmap.getHeight(), bitmap.getByteCount() / KB);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(baos);
        }
    }

    /**
     * 根据width设置压缩
     *
     * @param bitmap
     * @param format
     * @param step
     * @param goal
     * @param reqMaxSize
     * @return
     */
    public static CompressResult compressByWidth(Bitmap bitmap, Bitmap.CompressFormat format, float step, float goal, int reqMaxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(format, 100, baos);
            if (baos.size() / KB <= reqMaxSize) {
                return new CompressResult(baos.toByteArray());
            }
            int add = (int) step;
            int goalInt = (int) goal;
            // goal is a target width; 0 or less means no width bound.
            boolean noWidthLimit = (goalInt <= 0);
            boolean noSizeTarget = (reqMaxSize <= 0);
            if (noWidthLimit && noSizeTarget) {
                return new CompressResult(baos.toByteArray());
            }
            // With a size target, a zero step could never change the size, so the first encoding
            // is returned as is.
            if (!noSizeTarget && add == 0) {
                return new CompressResult(baos.toByteArray());
            }

            // Works on an immutable copy so the caller's bitmap is left alone. The copy and each
            // intermediate are recycled as they are replaced.
            Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), false);
            if (noSizeTarget) {
                // Without a size target the step becomes a single jump to the goal: width 1000
                // with goal 600 gives add -400.
                add = goalInt - newBitmap.getWidth();
            }
            // A negative step shrinks while the width is above the goal and the output above the
            // limit. A positive step grows while the width is below the goal and the output below
            // the limit. With the Width defaults (-30, 600), a 1000-wide bitmap goes 970, 940 and
            // so on until it fits. If it never fits, it passes 610 and stops at 580, the first
            // value not above 600.
            while ((add > 0 && (noWidthLimit || newBitmap.getWidth() < goalInt) && (noSizeTarget || baos.size() / KB < reqMaxSize)) || (add < 0 && (noWidthLimit || newBitmap.getWidth() > goalInt) && (noSizeTarget || baos.size() / KB > reqMaxSize))) {
                // Height follows the width ratio and is truncated: 1000x750 narrowed by 30 gives
                // 970 x (0.97 * 750 = 727.5), which becomes 727.
                Bitmap newBm = BitmapUtils.scaleBitmap(newBitmap, newBitmap.getWidth() + add, (int) (((1.0f * (newBitmap.getWidth() + add)) / newBitmap.getWidth()) * newBitmap.getHeight()));
                newBitmap.recycle();
                newBitmap = newBm;
                baos.reset();
                newBitmap.compress(format, 100, baos);
                if (ContextHolder.DEBUG) {
                    Log.i2("lintest", "compress: format=%s, size=%s, wh=(%s,%s), bitmap=%s", format.toString(), baos.size() / KB, newBitmap.getWidth(), newBitmap.getHeight(), newBitmap.getByteCount() / KB);
                }
            }
            // If the loop never ran, this is the quality-100 encoding paired with the unscaled
            // copy.
            return new CompressResult(baos.toByteArray(), newBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(baos);
        }
    }

    /**
     * 根据height设置压缩
     *
     * @param bitmap
     * @param format
     * @param step
     * @param goal
     * @param reqMaxSize
     * @return
     */
    public static CompressResult compressByHeight(Bitmap bitmap, Bitmap.CompressFormat format, float step, float goal, int reqMaxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(format, 100, baos);
            if (baos.size() / KB <= reqMaxSize) {
                return new CompressResult(baos.toByteArray());
            }
            int add = (int) step;
            int goalInt = (int) goal;
            // goal is a target height; 0 or less means no height bound.
            boolean noHeightLimit = (goalInt <= 0);
            boolean noSizeTarget = (reqMaxSize <= 0);
            if (noHeightLimit && noSizeTarget) {
                return new CompressResult(baos.toByteArray());
            }
            if (!noSizeTarget && add == 0) {
                return new CompressResult(baos.toByteArray());
            }

            Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), false);
            if (noSizeTarget) {
                // Without a size target the step is a single jump to the goal height.
                add = goalInt - newBitmap.getHeight();
            }
            // Same stop rules as compressByWidth, applied to height. With the Height defaults
            // (-50, 800), a 1200-tall bitmap goes 1150, 1100 and so on, and ends at exactly 800 if
            // it never fits.
            while ((add > 0 && (noHeightLimit || newBitmap.getHeight() < goalInt) && (noSizeTarget || baos.size() / KB < reqMaxSize)) || (add < 0 && (noHeightLimit || newBitmap.getHeight() > goalInt) && (noSizeTarget || baos.size() / KB > reqMaxSize))) {
                // Width follows the height ratio and is truncated to an integer.
                Bitmap newBm = BitmapUtils.scaleBitmap(newBitmap, (int) (((1.0f * (newBitmap.getHeight() + add)) / newBitmap.getHeight()) * newBitmap.getWidth()), newBitmap.getHeight() + add);
                newBitmap.recycle();
                newBitmap = newBm;
                baos.reset();
                newBitmap.compress(format, 100, baos);
                if (ContextHolder.DEBUG) {
                    Log.i2("lintest", "compress: format=%s, size=%s, wh=(%s,%s), bitmap=%s", format.toString(), baos.size() / KB, newBitmap.getWidth(), newBitmap.getHeight(), newBitmap.getByteCount() / KB);
                }
            }
            return new CompressResult(baos.toByteArray(), newBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(baos);
        }
    }

    /**
     * 根据scale设置压缩
     *
     * @param bitmap
     * @param format
     * @param step
     * @param goal
     * @param reqMaxSize
     * @return
     */
    public static CompressResult compressByScale(Bitmap bitmap, Bitmap.CompressFormat format, float step, float goal, int reqMaxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(format, 100, baos);
            if (baos.size() / KB <= reqMaxSize) {
                return new CompressResult(baos.toByteArray());
            }
            // goal bounds the cumulative scale; a goal of 1, or of 0 or less, means no bound.
            boolean noScaleLimit = (goal == 1 || goal <= 0);
            boolean noSizeTarget = (reqMaxSize <= 0);
            if (noScaleLimit && noSizeTarget) {
                return new CompressResult(baos.toByteArray());
            }
            // With a size target, a step of 1 or of 0 or less changes nothing, so the first
            // encoding is returned.
            if (!noSizeTarget && (step == 1 || step <= 0)) {
                return new CompressResult(baos.toByteArray());
            }
            Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), false);
            // Without a size target the whole goal is applied as one factor; otherwise step is
            // applied repeatedly. modAfter is the cumulative scale once the current pass has run.
            float mod = (noSizeTarget) ? goal : step;
            float modAfter = mod;
            // Shrinking runs while the cumulative scale stays at or above goal. With the Scale
            // defaults (0.95, 0.8), passes give 0.95, 0.9025, 0.857 and 0.8145; the next value,
            // 0.774, ends the loop, so there are at most four passes. Growing runs while the
            // cumulative factor is at most goal and the output is below the limit.
            while ((mod > 1 && (noScaleLimit || modAfter <= goal) && (noSizeTarget || baos.size() / KB < reqMaxSize)) || (mod < 1 && mod > 0 && (noScaleLimit || modAfter >= goal) && (noSizeTarget || baos.size() / KB > reqMaxSize))) {
                // Enlarging uses the factor overload. Shrinking computes truncated integer sizes,
                // so 0.95 on 101 pixels gives 95.
                if (mod > 1) {
                    Bitmap newBm = scaleBitmap(newBitmap, mod);
                    newBitmap.recycle();
                    newBitmap = newBm;
                } else {
                    Bitmap scale = scaleBitmap(newBitmap, (int) (newBitmap.getWidth() * mod), (int) (newBitmap.getHeight() * mod));
                    newBitmap.recycle();
                    newBitmap = scale;
                }
                baos.reset();
                newBitmap.compress(format, 100, baos);
                if (ContextHolder.DEBUG) {
                    Log.i2("lintest", "compress: format=%s,scale=%s, size=%s, wh=(%s,%s), bitmap=%s", format.toString(), modAfter, baos.size() / KB, newBitmap.getWidth(), newBitmap.getHeight(), newBitmap.getByteCount() / KB);
                }
                modAfter *= mod;
            }
            return new CompressResult(baos.toByteArray(), newBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(baos);
        }
    }

    /**
     * Writes the quality-100 encoding. outFile must come back from FileUtils.createNewFile as an
     * existing file, and false is returned if compress reports failure.
     */
    public static boolean compressBitmap2File(Bitmap bitmap, File outFile, Bitmap.CompressFormat format) {
        outFile = FileUtils.createNewFile(outFile);
        if (outFile == null || !outFile.exists()) {
            return false;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap.compress(format, 100, baos)) {
            byte[] bitmapData = baos.toByteArray();
            return FileUtils.writeByteToFile(bitmapData, outFile, false);
        }
        return false;
    }

    /**
     * Runs the ways in order, each on the bitmap held by or decoded from the previous result.
     * Stops after the first result whose whole-KB size is within reqMaxSize.
     */
    public static boolean compressBitmap2File(Bitmap sourceBitmap, File outFile, Bitmap.CompressFormat format, int reqMaxSize, CompressWay... ways) {
        try {
            // An empty varargs array is not null. The loop then does nothing, and the source's PNG
            // bytes are written unchanged.
            if (ways == null) {
                return compressBitmap2File(sourceBitmap, outFile, format);
            }
            // The source is captured as PNG bytes, so the loop can recycle every intermediate
            // without touching the caller's bitmap.
            byte[] bitmapData = bitmap2Byte(sourceBitmap, Bitmap.CompressFormat.PNG);
            CompressResult startResult = new CompressResult(bitmapData);
            CompressResult result = null;
            for (CompressWay way : ways) {
                Log.e2("lintest", "source bitmap isRecycled=%s", sourceBitmap.isRecycled());
                switch (way) {
                    case Width:
                        result = compressByWidth(startResult.getBitmap(), way.format, way.offset, way.limitOffset, reqMaxSize);
                        break;
                    case Height:
                        result = compressByHeight(startResult.getBitmap(), way.format, way.offset, way.limitOffset, reqMaxSize);
                        break;
                    case Config:
                        result = compressByConfig(startResult.getBitmap(), way.format, way.config, reqMaxSize);
                        break;
                    case Sample:
                        result = compressBySample(startResult.getBitmap(), way.format, way.limitOffset, reqMaxSize);
                        break;
                    case Format:
                        result = compressByFormat(startResult.getBitmap(), way.format);
                        break;
                    case Scale:
                        result = compressByScale(startResult.getBitmap(), way.format, way.offset, way.limitOffset, reqMaxSize);
                        break;
                    case Quality:
                        result = compressByQuality(startResult.getBitmap(), way.format, way.offset, way.limitOffset, reqMaxSize);
                        break;
                }
                // Recycling the previous holder also recycles the bitmap just passed in. No result
                // refers to that input: width, height and scale return their own copies, and the
                // others return bytes or a freshly decoded bitmap.
                startResult.recycle();
                startResult = result;
                // Integer division counts whole KB, unlike the float KB inside the compress
                // methods: 205,600 bytes counts as 200 here but 200.78 there.
                if ((result.byteResult.length / 1024) <= reqMaxSize) {
                    break;
                }
            }
            outFile = FileUtils.createNewFile(outFile);
            if (outFile == null || !outFile.exists()) {
                startResult.recycle();
                return false;
            }
            // Held bytes are returned as they are, so format applies only when the final result
            // holds a bitmap alone.
            return FileUtils.writeByteToFile(startResult.getByteArrayRecycle(format), outFile, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 压缩图片文件
     *
     * @param fromFile 指定文件
     * @param toFile   压缩后保存到本地的文件
     * @param format   压缩格式
     * @param reqMaxSize 压缩后的单位：K
     * @param ways     压缩方式
     * @return
     */
    public static boolean compressImageFile(File fromFile, File toFile, Bitmap.CompressFormat format, int reqMaxSize, CompressWay... ways) {
        if (fromFile == null || !fromFile.exists()) {
            return false;
        }
        try {
            //旋转角度纠正
            Bitmap storeBitmap = BitmapFactory.decodeFile(fromFile.getAbsolutePath());
            // createBitmap can return the very same object for an identity rotation, so the
            // decoded bitmap is recycled only when a rotated copy was made.
            Bitmap sourceBitmap = BitmapUtils.rotateBitmap(storeBitmap, getPhotoOrientation(fromFile));
            if (sourceBitmap != storeBitmap) {
                storeBitmap.recycle();
            }

            // This path writes the rotated bitmap at quality 100 and then recycles it.
            if (ways == null) {
                boolean status = compressBitmap2File(sourceBitmap, toFile, format);
                recycle(sourceBitmap);
                return status;
            }
            // Unlike the bitmap overload, the first step works directly on the rotated bitmap,
            // which the loop's first recycle() frees.
            CompressResult startResult = new CompressResult(sourceBitmap);
            CompressResult result = null;

            for (CompressWay way : ways) {
                switch (way) {
                    case Width:
                        result = compressByWidth(startResult.getBitmap(), way.format, way.offset, way.limitOffset, reqMaxSize);
                        break;
                    case Height:
                        result = compressByHeight(startResult.getBitmap(), way.format, way.offset, way.limitOffset, reqMaxSize);
                        break;
                    case Config:
                        result = compressByConfig(startResult.getBitmap(), way.format, way.config, reqMaxSize);
                        break;
                    case Sample:
                        result = compressBySample(startResult.getBitmap(), way.format, way.limitOffset, reqMaxSize);
                        break;
                    case Format:
                        result = compressByFormat(startResult.getBitmap(), way.format);
                        break;
                    case Scale:
                        result = compressByScale(startResult.getBitmap(), way.format, way.offset, way.limitOffset, reqMaxSize);
                        break;
                    case Quality:
                        result = compressByQuality(startResult.getBitmap(), way.format, way.offset, way.limitOffset, reqMaxSize);
                        break;
                }
                startResult.recycle();
                startResult = result;
                if ((result.byteResult.length / 1024) <= reqMaxSize) {
                    break;
                }
            }
            // On failure to create the file, the last result is recycled before returning false.
            toFile = FileUtils.createNewFile(toFile);
            if (toFile == null || !toFile.exists()) {
                startResult.recycle();
                return false;
            }
            byte[] saveByte = startResult.getByteArrayRecycle(format);
            return FileUtils.writeByteToFile(saveByte, toFile, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 压缩图片文件
     *
     * @param fromFile  指定文件
     * @param toFile    压缩后保存到本地的文件
     * @param format    压缩格式
     * @param reqWidth  希望压缩后的宽
     * @param reqHeight 希望压缩后的高
     * @param reqMaxSize  压缩后的单位：K
     * @param way       压缩方式
     * @return
     */
    public static boolean compressImageFile(File fromFile, File toFile, Bitmap.CompressFormat format, int reqWidth, int reqHeight, int reqMaxSize, CompressWay way) {
        if (fromFile == null || !fromFile.exists()) {
            return false;
        }
        try {
            Bitmap bitmap = null;
            CompressResult result = null;
            // Sampled decoding happens only when both requested sides are non-zero, which also
            // keeps the sample-size divisions away from zero. Otherwise the image is decoded at
            // full size.
            if (reqHeight != 0 && reqWidth != 0) {
                bitmap = decodeBitmap(fromFile, reqWidth, reqHeight);
            } else {
                bitmap = BitmapFactory.decodeFile(fromFile.getAbsolutePath());
            }
            //旋转角度纠正
            bitmap = BitmapUtils.rotateBitmap(bitmap, getPhotoOrientation(fromFile));
            // With no way, the rotated bitmap is written at quality 100 and then freed.
            if (way == null) {
                boolean status = compressBitmap2File(bitmap, toFile, format);
                recycle(bitmap);
                return status;
            }
            switch (way) {
                case Width:
                    result = compressByWidth(bitmap, way.format, way.offset, way.limitOffset, reqMaxSize);
                    break;
                case Height:
                    result = compressByHeight(bitmap, way.format, way.offset, way.limitOffset, reqMaxSize);
                    break;
                case Config:
                    result = compressByConfig(bitmap, way.format, way.config, reqMaxSize);
                    break;
                case Sample:
                    result = compressBySample(bitmap, way.format, way.limitOffset, reqMaxSize);
                    break;
                case Format:
                    result = compressByFormat(bitmap, way.format);
                    break;
                case Scale:
                    result = compressByScale(bitmap, way.format, way.offset, way.limitOffset, reqMaxSize);
                    break;
                case Quality:
                    result = compressByQuality(bitmap, way.format, way.offset, way.limitOffset, reqMaxSize);
                    break;
            }
            // The result never refers to bitmap, for the same reasons as in the multi-way
            // overload, so it is freed before the file is written.
            recycle(bitmap);

            toFile = FileUtils.createNewFile(toFile);
            if (toFile == null || !toFile.exists()) {
                result.recycle();
                return false;
            }
            // Every result here carries bytes, so getByteArray returns them unchanged and recycles
            // any bitmap held alongside.
            byte[] saveByte = result.getByteArray(format);
            return FileUtils.writeByteToFile(saveByte, toFile, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获取图片文件的旋转角度
     *
     * @param file 图片文件
     * @return 旋转角度
     */
    public static int getPhotoOrientation(File file) {
        // Maps the three pure-rotation EXIF values to the degrees rotateBitmap applies. Normal,
        // missing, mirrored or transposed orientations and any read error all give 0, so mirroring
        // is not undone.
        int result = 0;
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each constant carries the parameters its compress method reads. Scale steps by 0.95 down to
     * 0.8. Sample caps the sample size at 4. Width and Height step by -30 and -50 toward 600 and
     * 800 pixels. Quality steps by -5 down to 50. Format and Config set only the format, and
     * Config also sets RGB_565.
     */
    public enum CompressWay {
        Scale(0.95f, 0.8f, Bitmap.CompressFormat.PNG),
        Sample(4, Bitmap.CompressFormat.PNG),
        Width(-30, 600, Bitmap.CompressFormat.PNG),
        Height(-50, 800, Bitmap.CompressFormat.PNG),
        Format(Bitmap.CompressFormat.JPEG),
        Config(Bitmap.Config.RGB_565, Bitmap.CompressFormat.JPEG),
        Quality(-5, 50, Bitmap.CompressFormat.JPEG);
        /**
         * Passed as step. Unset fields stay 0, as Sample's offset does.
         */
        float offset;
        /**
         * Passed as goal, or as step for Sample.
         */
        float limitOffset;
        Bitmap.Config config;
        Bitmap.CompressFormat format;

        CompressWay(Bitmap.CompressFormat format) {
            this.format = format;
        }

        CompressWay(float delta, Bitmap.CompressFormat format) {
            this.limitOffset = delta;
            this.format = format;
        }

        CompressWay(float offset, float delta, Bitmap.CompressFormat format) {
            this.offset = offset;
            this.limitOffset = delta;
            this.format = format;
        }

        CompressWay(Bitmap.Config config, Bitmap.CompressFormat format) {
            this.config = config;
            this.format = format;
        }

        /**
         * Enum constants are single shared instances, so these setters change the parameters for
         * every later use of that constant in the process.
         */
        public CompressWay setFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public CompressWay setConfig(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public CompressWay setOffset(float offset) {
            this.offset = offset;
            return this;
        }

        public CompressWay setLimitOffset(float goal) {
            this.limitOffset = goal;
            return this;
        }
    }

    /**
     * 压缩结果，持有字节数组或Bitmap
     */
    public static class CompressResult {
        private byte[] byteResult;
        private Bitmap bitmapResult;

        public CompressResult(byte[] data) {
            byteResult = data;
        }

        public CompressResult(Bitmap bitmap) {
            bitmapResult = bitmap;
        }

        public CompressResult(byte[] data, Bitmap bitmap) {
            byteResult = data;
            bitmapResult = bitmap;
        }

        /**
         * Prefers the held bitmap; otherwise decodes the bytes. Either way the bytes are dropped,
         * so a later getByteArray must re-encode the bitmap. Missing or empty bytes give null.
         */
        public Bitmap getBitmap() {
            if (bitmapResult != null) {
                byteResult = null;
                return bitmapResult;
            }
            if (byteResult != null && byteResult.length > 0) {
                bitmapResult = BitmapFactory.decodeByteArray(byteResult, 0, byteResult.length);
                byteResult = null;
                return bitmapResult;
            }
            return null;
        }

        /**
         * Held bytes win and are returned unchanged, ignoring format, and any bitmap alongside is
         * recycled. Otherwise a live bitmap is encoded at quality 100 in format and kept. Returns
         * null when neither is usable.
         */
        public byte[] getByteArray(Bitmap.CompressFormat format) {
            if (byteResult != null && byteResult.length > 0) {
                BitmapUtils.recycle(bitmapResult);
                bitmapResult = null;
                return byteResult;
            }
            if (bitmapResult != null && !bitmapResult.isRecycled()) {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmapResult.compress(format, 100, stream);
                    return stream.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Drops both forms after reading; the returned array stays valid because recycle only
         * clears the reference.
         */
        public byte[] getByteArrayRecycle() {
            byte[] data = getByteArray(Bitmap.CompressFormat.PNG);
            recycle();
            return data;
        }

        public byte[] getByteArrayRecycle(Bitmap.CompressFormat format) {
            byte[] data = getByteArray(format);
            recycle();
            return data;
        }

        /**
         * Can be called repeatedly: references are cleared, and BitmapUtils.recycle skips null or
         * already recycled bitmaps.
         */
        public void recycle() {
            byteResult = null;
            BitmapUtils.recycle(bitmapResult);
            bitmapResult = null;
        }

    }

    /**
     * 回收Bitmap
     *
     * @param bitmap
     */
    public static void recycle(final Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap
        // is harmless.
        try {
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * view转bitmap
     *
     * @param v
     * @return
     */
    public static Bitmap getBitmapFromView(View v) {
        // Renders a view offscreen at its own measured size, taking the screen size from the
        // ContextHolder context.
        WindowManager wm = (WindowManager) ContextHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Replaces the view's layout params with wrap-content on both axes, which stays in effect
        // after this call.
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int size = 0;
        // Raw pixel counts are passed as MeasureSpecs. Their mode bits are zero, meaning
        // UNSPECIFIED, so the view reports its desired size.
        v.measure(screenWidth, screenHeight);
        // Laid out over the full screen from the origin. The bitmap takes the measured size, so
        // drawing beyond it is clipped.
        v.layout(0, size, screenWidth, screenHeight);
        v.buildDrawingCache();  //创建视图资源（影像）
        Bitmap image = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);  //利用位图绘画图片
        Canvas canvas = new Canvas(image);   //在位图上画出视图
        v.draw(canvas);
        return image;  //image即保存图片的位图
    }


}
