/*
 * Loads images into views with Picasso, builds resource URIs and bundled-drawable placeholders,
 * and downloads bitmaps to a disk cache or the gallery. Relative paths pass through configUrl,
 * which prefixes HOST_IMAGE. showCacheImage reads an icon from the cache directory if one exists;
 * otherwise it loads from the network and then starts a second load whose bitmap is written to the
 * cache on an IO thread. Every download Target is kept in SHARE_TARGETS from the moment it is
 * registered until its own load or failure callback removes it.
 */
package com.ixlenia.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.ixlenia.app.Constant;
import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.BitmapUtils;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PicassoUtils {

    /**
     * Used as both placeholder and error image whenever the caller passes no resource id.
     */
    public static int DEFAULT_PLACE_HOLDER_ID = R.color.white_FFF;

    public static String HOST_IMAGE = "https://app.example/image/";

    public static String PIC_SUFFIX;

    static {
        // The suffix is chosen once, at class load, from the font scale density; for example, 3.0
        // is above 2.5 and at most 3.5, so PIC_SUFFIX becomes "@3x".
        float scaleDensity = DensityUtils.getDisplayMetrics().scaledDensity;

        if (scaleDensity <= 1.25) {
            PIC_SUFFIX = "";
        } else if (scaleDensity <= 1.75) {
            PIC_SUFFIX = "@1.5x";
        } else if (scaleDensity <= 2.5) {
            PIC_SUFFIX = "@2x";
        } else if (scaleDensity <= 3.5) {
            PIC_SUFFIX = "@3x";
        } else {
            PIC_SUFFIX = "@4x";
        }
        Log.d("PicassoUtils", "scaleDensity=%s,PIC_SUFFIX=%s",
                scaleDensity, PIC_SUFFIX);
    }

    public static Uri getUriFromDrawableRes(int id) {
        Resources resources = ContextHolder.getInstance().getContext().getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(id)
                + '/' + resources.getResourceTypeName(id)
                + '/' + resources.getResourceEntryName(id);
        return Uri.parse(path);
    }

    /**
     * Example: prefix "plan" and a url ending in "my-pic.png" give "my-pic", then "plan_my-pic",
     * then "plan_my_pic". An unknown drawable (id 0) or any exception yields
     * DEFAULT_PLACE_HOLDER_ID.
     */
    public static int getUrl2ResId(String prefix, String url) {
        try {
            String name = FileUtils.resolveFileName(url).toLowerCase();
            int point = name.lastIndexOf(".");
            // point > 0 keeps a name that starts with its only dot, such as ".png", whole.
            String fileWidthOutExtern = (point > 0) ? name.substring(0, point) : name;
            int resId = ResourceUtils.getDrawableId((prefix + "_" + fileWidthOutExtern)
                    .replace("-", "_"));
            return resId == 0 ? DEFAULT_PLACE_HOLDER_ID : resId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_PLACE_HOLDER_ID;
    }

    public static void showUriPic(Uri path, ImageView imageView) {
        Picasso.get().load(path).into(imageView);
    }

    public static void showMenuPic(String currenPath, ImageView imageView, boolean showDel) {
    }

    /**
     * Empty path leaves the placeholder and the literal url string, so the error image shows.
     */
    public static void showPlanPic(String path, ImageView imageView) {
        int resId = DEFAULT_PLACE_HOLDER_ID;
        String url = "unkonw";
        if (!CheckUtils.isEmpty(path)) {
            resId = PicassoUtils.getUrl2ResId("plan", path);
            url = path.replace(".png", PIC_SUFFIX + ".png")
                    .replace(".jpg", PIC_SUFFIX + ".jpg");
        }

        Picasso.get().load(url)
                .placeholder(resId)
                .error(resId)
                .into(imageView);
    }

    /**
     * Null maps to the literal "unknow", which is not a loadable address; "a.png" becomes
     * HOST_IMAGE + "a.png".
     */
    public static String configUrl(String path) {
        if (path == null) {
            return "unknow";
        }

        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            path = PicassoUtils.HOST_IMAGE + path;
        }
        return path;
    }

    public static void showImage(String path, ImageView imageView) {
        showImage(path, imageView, DEFAULT_PLACE_HOLDER_ID);
    }

    public static void showImage(String path, ImageView imageView, int resId) {
        String url = configUrl(path);
        Picasso.get().load(url).placeholder(resId).error(resId).into(imageView);
    }

    public static void showIcon(String path, ImageView imageView) {
        showCacheImage(path, imageView, DEFAULT_PLACE_HOLDER_ID);
    }

    public static void showCacheImage(String path, ImageView imageView, int resId) {
        showCacheImage(path, imageView, resId, false);
    }

    /**
     * The cache file name is derived from the full configured url, so the same path always maps to
     * the same icon file.
     */
    public static void showCacheImage(String path, ImageView imageView, int resId, boolean useBlur) {
        String url = configUrl(path);
        File file = FileUtils.defindFile(Constant.Dir.ImageCache, "icon/" + FileUtils.decodeFileName(url));
        if (file == null || !file.exists()) {
            // 有待优化，不应该共享白色占位
            Picasso.get().load(url).error(resId).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    // A separate Target is needed to get the Bitmap itself, which the ImageView
                    // callback does not supply.
                    Target iconTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Removed first so the set does not keep the Target once this load
                            // ends; saving then runs on the IO scheduler.
                            SHARE_TARGETS.remove(this);
                            // 保存图片
                            Observable.just(bitmap)
                                    .map(bitmap1 -> saveIconImage(bitmap1, url))
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(saved -> {
                                    }, Throwable::printStackTrace);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            SHARE_TARGETS.remove(this);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    SHARE_TARGETS.add(iconTarget);
                    Picasso.get().load(url).into(iconTarget);

                    // The drawable is checked now and read again inside the delayed task, 100 ms
                    // later.
                    if (useBlur && imageView.getContext() != null && imageView.getDrawable() != null) {
                        imageView.postDelayed(() -> {

                            Bitmap bitmap = BitmapUtils.drawable2Bitmap(DrawableCompat.wrap(imageView.getDrawable()).mutate());
                            // Blurs a copy taken from a mutated wrap of the drawable, with radius
                            // argument 12.
                            Bitmap bitmapBlur = TempUtils.doBlur(bitmap, 12, true);
                            imageView.setImageBitmap(bitmapBlur);
                        }, 100);

                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            // Cache hit: no network load and no re-save, only the optional blur.
            Picasso.get().load(file).into(imageView, new Callback() {
                @Override
                public void onSuccess() {

                    if (useBlur && imageView.getContext() != null && imageView.getDrawable() != null) {
                        imageView.postDelayed(() -> {

                            Bitmap bitmap = BitmapUtils.drawable2Bitmap(DrawableCompat.wrap(imageView.getDrawable()).mutate());
                            Bitmap bitmapBlur = TempUtils.doBlur(bitmap, 12, true);
                            imageView.setImageBitmap(bitmapBlur);
                        }, 100);

                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });

        }
    }

    /**
     * Writes a PNG only if the file is missing or empty; an existing non-empty file returns true
     * without being rewritten.
     */
    public static boolean saveIconImage(Bitmap bitmap, String url) {
        File file = FileUtils.defindFile(Constant.Dir.ImageCache, "icon/" + FileUtils.decodeFileName(url));
        if (!file.exists() || file.length() <= 0) {
            return BitmapUtils.compressBitmap2File(bitmap, file, Bitmap.CompressFormat.PNG);
        }
        return true;
    }

    /**
     * A tracking event is sent both when the download fails and when saving the bitmap fails.
     */
    public static void downloadShareImage(String path) {
        String url = configUrl(path);
        Log.i("lintest", "start download share image:%s", path);
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                SHARE_TARGETS.remove(this);
                if (!saveShareImage(bitmap, url)) {
                    TrackUtils.put("url", url).track("ImageDownLoadError");
                }

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                SHARE_TARGETS.remove(this);
                TrackUtils.put("url", url).track("ImageDownLoadError");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso holds a Target weakly: kept here until its download ends.
        SHARE_TARGETS.add(target);
        Picasso.get().load(url).into(target);
    }

    /**
     * Strong references to in-flight Targets; the anonymous Targets use identity equality, so each
     * add is matched by that Target's own remove.
     */
    private static final java.util.Set<Target> SHARE_TARGETS = new java.util.HashSet<>();

    /**
     * Same rule as saveIconImage, under the share/ subfolder.
     */
    public static boolean saveShareImage(Bitmap bitmap, String url) {
        File file = FileUtils.defindFile(Constant.Dir.ImageCache, "share/" + FileUtils.decodeFileName(url));
        if (!file.exists() || file.length() <= 0) {
            return BitmapUtils.compressBitmap2File(bitmap, file, Bitmap.CompressFormat.PNG);
        }
        return true;
    }

    /**
     * Saves the downloaded bitmap into the MediaStore under a random UUID name, then asks the
     * media scanner to index the returned URI.
     */
    public static void downloadImage2Media(Context context, String path) {
        String url = configUrl(path);
        Log.i("lintest", "start download image 2 Media:%s", path);
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                SHARE_TARGETS.remove(this);
                try {
                    String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            bitmap,
                            DeviceUtils.generateUuid() + ".png",
                            null);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(insertImage)));
                    TempUtils.show("图片成功保存到相册");
                } catch (Exception e) {
                    TempUtils.show("图片保存失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                SHARE_TARGETS.remove(this);
                TempUtils.show("图片保存失败");
                TrackUtils.put("url", url).track("ImageDownLoadError");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        SHARE_TARGETS.add(target);
        Picasso.get().load(url).into(target);

    }
}
