/*
 * Full-screen pager of zoomable images. open writes the URL list as JSON and the start index into
 * the intent, and initData reads them back. initView attaches an adapter that builds one
 * PhotoDraweeView per page, loads its URL through Fresco and resizes the zoom view once the image
 * size is known. A long press on a page saves that image through PicassoUtils. The dot indicator
 * is hidden when there is exactly one image.
 */
package com.ixlenia.app.activity.imgbrowse;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.reflect.TypeToken;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.utils.PicassoUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import me.relex.photodraweeview.PhotoDraweeView;

public class ImageBrowserActivity extends HwActivity{

    /**
     * Opens on the first image.
     */
    public static boolean open(Context context , List<String> urlList) {
        return open(context, urlList, 0);
    }

    /**
     * Returns true once startActivity has been called; the index is not checked against the list
     * size here.
     */
    public static boolean open(Context context , List<String> urlList, int current) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putExtra("json-urls", JsonUtils.write(urlList));
        intent.putExtra("int-position", current);
        context.startActivity(intent);
        return true;
    }


    @BindView(R.id.view_pager)
    MultiTouchViewPager mViewPager;
    @BindView(R.id.indicator)
    CircleIndicator mIndicator;

    List<String> mUrlSources;
    int mInitPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_browser;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // The extra keys must match the ones written in open.
        mUrlSources = JsonUtils.read(intent.getStringExtra("json-urls"), new TypeToken<List<String>>(){}.getType());
        mInitPosition = intent.getIntExtra("int-position", 0);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow(false);
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setAdapter(new DraweePagerAdapter());
        mIndicator.setViewPager(mViewPager);
        if (mUrlSources.size() == 1) {
            mIndicator.setVisibility(View.GONE);
        }
        // Runs after the adapter is set so the pager has pages to move to; ViewPager clamps an
        // out-of-range index into the page range.
        mViewPager.setCurrentItem(mInitPosition);
    }

    public class DraweePagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mUrlSources.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
             // Each page key is the view itself, because instantiateItem returns the
             // PhotoDraweeView.
             return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,  @NonNull Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final PhotoDraweeView  photoDraweeView = new PhotoDraweeView(container.getContext());
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            String url = mUrlSources.get(position);
            // The URL returned by configUrl is used both to load the image and, on long press, to
            // save it.
            url = PicassoUtils.configUrl(url);
            controller.setUri(Uri.parse(url));

            // Passing the view's current controller lets Fresco reuse it when building the new
            // one.
            controller.setOldController(photoDraweeView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>(){
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // Without image info the zoom view keeps its default size.
                    if (imageInfo == null) {
                        return;
                    }
                    // Gives the zoom view the real image size so its scaling fits the picture.
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            photoDraweeView.setController(controller.build());
            // A final copy is needed so the lambda below can capture the reassigned url.
            String finalUrl = url;
            photoDraweeView.setOnLongClickListener(v -> {
                PicassoUtils.downloadImage2Media(ImageBrowserActivity.this, finalUrl);
                return true;
            });
            // A failed add is only logged, and the view is still returned as the page key.
            try {
                container.addView(photoDraweeView , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoDraweeView;
        }
    }
}
