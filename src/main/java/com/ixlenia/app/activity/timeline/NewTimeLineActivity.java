/*
 * Lets a logged-in user write a post from text, up to nine uploaded images and up to three linked
 * products, then publish it or save it as a draft through the HTTP API. At startup it runs a
 * one-shot location lookup that fills the province, city and district of a shared request body,
 * and it asks the server for an existing draft. Picking images goes through a permission check and
 * then the Matisse picker; the chosen paths are bound into the upload layout, which then starts
 * uploading. showProduct fills the product slots in order 0, 1, 2, and publish and save read them
 * back in that same order. Dialog answers come back through onDialogCallback, dispatched by an
 * action code.
 */
package com.ixlenia.app.activity.timeline;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.search.SearchActivity;
import com.ixlenia.app.activity.timeline.model.DraftResponse;
import com.ixlenia.app.activity.timeline.model.NewTimeLineBody;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.LocationManager;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.PriceTexView;
import com.ixlenia.app.widget.UploadImageLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsComponent;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Arrays;
import java.util.List;

public class NewTimeLineActivity extends HwActivity implements PermissionsComponent, UploadImageLayout.OperationListener, HwDialog.OnDialogCallback {

    /**
     * Returns false and starts nothing when the login check fails. SINGLE_TOP plus CLEAR_TOP reuse
     * a composer already in the task instead of stacking a new one, so that instance receives the
     * intent in onNewIntent.
     */
    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        Intent intent = new Intent(context, NewTimeLineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }

    /**
     * Works like the other open, but also passes the product as JSON under "json-product".
     * initView or onNewIntent reads it back and passes it to showProduct.
     */
    public static boolean open(Context context, Product product) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        Intent intent = new Intent(context, NewTimeLineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("json-product", JsonUtils.write(product));
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reopened composer adds the product to the next free slot, so products already shown
        // are kept.
        String product = intent.getStringExtra("json-product");
        if (product != null) {
            showProduct(JsonUtils.read(product, Product.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in getLayoutId.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void receiveEventBus(String s) {
        // Only the event "14" gets an answer, by posting "15"; every other string is ignored.
        if (s.equals("14")) {
            RxBus.get().post("15");
        }
    }

    @Override
    protected int getLayoutId() {
        // Registers here, where the layout is requested, and is paired with the unregister in
        // onDestroy.
        RxBus.get().register(this);
        return R.layout.activity_new_time_line;
    }

    /**
     * Request body shared by publish and save-draft. The location callback writes the place
     * fields. Publish and save always overwrite content, but they assign media and
     * associateGoodsIds only when the joined string is non-empty, so an earlier value stays in
     * that case.
     */
    private NewTimeLineBody mNewTimeLineBody = new NewTimeLineBody();

    // 编辑控件
    @BindView(R.id.toolbar)
    HwToolbar mToolbar;
    @BindView(R.id.upload_image_layout)
    UploadImageLayout mUploadImageLayout;
    @BindView(R.id.et_content)
    TextInputEditText mEtContent;

    // 关联商品控件
    @BindView(R.id.iv_product_pic0)
    ShapeableImageView mIvProductPic0;
    @BindView(R.id.tv_product_name0)
    TextView mTvProductName0;
    @BindView(R.id.tv_product_price0)
    PriceTexView mTvProductPrice0;
    /**
     * The visibility of each slot layout works as its occupied flag, and its tag holds the product
     * id sent to the server.
     */
    @BindView(R.id.layout_product0)
    ConstraintLayout mLayoutProduct0;

    @BindView(R.id.iv_product_pic1)
    ShapeableImageView mIvProductPic1;
    @BindView(R.id.tv_product_name1)
    TextView mTvProductName1;
    @BindView(R.id.tv_product_price1)
    PriceTexView mTvProductPrice1;
    @BindView(R.id.layout_product1)
    ConstraintLayout mLayoutProduct1;

    @BindView(R.id.iv_product_pic2)
    ShapeableImageView mIvProductPic2;
    @BindView(R.id.tv_product_name2)
    TextView mTvProductName2;
    @BindView(R.id.tv_product_price2)
    PriceTexView mTvProductPrice2;
    @BindView(R.id.layout_product2)
    ConstraintLayout mLayoutProduct2;

    /**
     * Made visible by the first showProduct call.
     */
    @BindView(R.id.layout_scroll_view)
    HorizontalScrollView mLayoutScrollView;

    /**
     * The image whose failed-upload warning was tapped last; the retry-upload branch of
     * onDialogCallback restarts or deletes this view.
     */
    UploadImageLayout.UploadImageView mUploadImageView;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();

        // One-shot lookup. Errors are only printed, and the body's place fields then stay as they
        // were.
        LocationManager.getInstance().startOnce(new LocationManager.LocationListener() {
            @Override
            public void onLocationStart() {

            }

            @Override
            public void onLocationError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onLocationChange(AMapLocation aMapLocation) {
                // The result can arrive after the screen is gone, so it is dropped then.
                if (isDestroy()) {
                    return;
                }

                mNewTimeLineBody.province = aMapLocation.getProvince();
                mNewTimeLineBody.city = aMapLocation.getCity();
                mNewTimeLineBody.district = aMapLocation.getDistrict();
            }

            @Override
            public void onLocationStop() {

            }
        });

        // Capacity is nine images. The listener sends add taps and failed-upload warning taps back
        // to onAddClick and onWarningClick.
        mUploadImageLayout.setMaxPics(9)
                .setAddIconViewText("上传图片\n（最多9张）")
                .setOperationListener(this);

        mToolbar.navigationIcon.setOnClickListener(v -> {
            checkBack();
        });

        mToolbar.menuText.setOnClickListener(v -> {
            createTimeLineHttp();
        });

        // A product passed through open(Context, Product) goes into the first free slot.
        String product = getIntent().getStringExtra("json-product");
        if (product != null) {
            showProduct(JsonUtils.read(product, Product.class));
        }

        // Runs on every creation; a draft the server returns is offered in a use-or-discard
        // dialog.
        getDraftHttp();
    }

    /**
     * Closes at once only when the text is empty and the layout reports no image URLs. Otherwise
     * it asks about saving a draft, and the DIALOG_ACTION_SAVE_DRAFT branch either saves and
     * closes on success or closes without saving.
     */
    void checkBack() {
        if (CheckUtils.isEmpty(mEtContent.getText()) && mUploadImageLayout.getImageUrls().size() <= 0) {
            finish();
        } else {
            showDialog(TipsDialog.getInstance("提示", "是否保存草稿箱").setAction(DIALOG_ACTION_SAVE_DRAFT));
        }
    }

    /**
     * Hardware back takes the same path as the toolbar back icon.
     */
    @Override
    public void onBackPressed() {
        checkBack();
    }

    /**
     * Fills the first slot whose layout is still GONE. For example, with slot 0 taken, the next
     * call fills slot 1. When all three slots are visible, the product is dropped with no message.
     */
    public void showProduct(Product product) {
        mLayoutScrollView.setVisibility(View.VISIBLE);
        if (mLayoutProduct0.getVisibility() == View.GONE) {
            mLayoutProduct0.setTag(product.getId());
            mLayoutProduct0.setVisibility(View.VISIBLE);
            PicassoUtils.showImage(product.getProductIcon(), mIvProductPic0);
            mTvProductName0.setText(product.goodsName);
            mTvProductPrice0.setText(String.valueOf(product.price));
        } else if (mLayoutProduct1.getVisibility() == View.GONE) {
            mLayoutProduct1.setTag(product.getId());
            mLayoutProduct1.setVisibility(View.VISIBLE);
            PicassoUtils.showImage(product.getProductIcon(), mIvProductPic1);
            mTvProductName1.setText(product.goodsName);
            mTvProductPrice1.setText(String.valueOf(product.price));
        } else if (mLayoutProduct2.getVisibility() == View.GONE) {
            mLayoutProduct2.setTag(product.getId());
            mLayoutProduct2.setVisibility(View.VISIBLE);
            PicassoUtils.showImage(product.getProductIcon(), mIvProductPic2);
            mTvProductName2.setText(product.goodsName);
            mTvProductPrice2.setText(String.valueOf(product.price));
        }
    }

    @OnClick(R.id.iconview_related_product)
    public void onClick() {
        // Because slots fill in order, a visible slot 2 means all three are taken, so the search
        // screen is blocked.
        if (mLayoutProduct2.getVisibility() == View.VISIBLE) {
            SnackbarUtils.show(this, "最多只能关联三个商品");
        } else {
            SearchActivity.open(NewTimeLineActivity.this);
        }
    }

    /**
     * Checks that there is text, at least one image, and a URL for every image; the last check is
     * skipped once the user agrees to submit anyway.
     */
    void createTimeLineHttp() {
        if (CheckUtils.isEmpty(mEtContent.getText())) {
            SnackbarUtils.show(this, "请输入发布内容");
            return;
        }

        if (mUploadImageLayout.getImageCount() < 1) {
            SnackbarUtils.show(this, "请选择发布的图片");
            return;
        }

        List<String> imageUrls = mUploadImageLayout.getImageUrls();
        // A null tag means the user has not yet agreed. For example, 3 images with 2 URLs opens
        // the prompt. After the user agrees the tag stays set, so later calls skip this check for
        // the life of the screen.
        if (mUploadImageLayout.getTag() == null && imageUrls.size() != mUploadImageLayout.getImageCount()) {
            showDialog(TipsDialog.getInstance("提示", "您选择的图片并未完全上传，是否立即发表心圈？", "取消", "提交")
                    .setAction(DIALOG_ACTION_RETRY_CREATE_TIMELINE));
            return;
        }

        mNewTimeLineBody.content = mEtContent.getText().toString();

        // Joins the URLs with commas and trims the trailing one, so ["a","b"] becomes "a,b".
        StringBuilder builder = new StringBuilder();
        for (String imageUrl : imageUrls) {
            builder.append(imageUrl);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
            mNewTimeLineBody.media = builder.toString();
        }

        // Collects ids only through consecutive visible slots from 0; slots 0 and 1 filled gives
        // "id0,id1".
        builder = new StringBuilder();
        if (mLayoutProduct0.getVisibility() == View.VISIBLE) {
            builder.append(mLayoutProduct0.getTag());
            builder.append(",");

            if (mLayoutProduct1.getVisibility() == View.VISIBLE) {
                builder.append(mLayoutProduct1.getTag());
                builder.append(",");

                if (mLayoutProduct2.getVisibility() == View.VISIBLE) {
                    builder.append(mLayoutProduct2.getTag());
                    builder.append(",");
                }
            }
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
            mNewTimeLineBody.associateGoodsIds = builder.toString();
        }

        // Shows a loading dialog during the request. Success closes the screen; failure shows a
        // snackbar unless the screen is already destroyed.
        HttpUtil.request(Api.newTimeLine(mNewTimeLineBody), new ActiveSubscriber<Response>(new LoadingDialogComponent(NewTimeLineActivity.this, false)) {
            @Override
            protected void _onNext(Response response) {
                finish();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) {
                    return;
                }
                SnackbarUtils.show(NewTimeLineActivity.this, "心圈发表失败");
            }
        });
    }

    /**
     * Same serialization as publish but with no checks, so empty text or partly uploaded images
     * can still be saved; success closes the screen.
     */
    void saveDraftHttp() {
        mNewTimeLineBody.content = mEtContent.getText().toString();

        List<String> imageUrls = mUploadImageLayout.getImageUrls();
        StringBuilder builder = new StringBuilder();
        for (String imageUrl : imageUrls) {
            builder.append(imageUrl);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
            mNewTimeLineBody.media = builder.toString();
        }

        builder = new StringBuilder();
        if (mLayoutProduct0.getVisibility() == View.VISIBLE) {
            builder.append(mLayoutProduct0.getTag());
            builder.append(",");

            if (mLayoutProduct1.getVisibility() == View.VISIBLE) {
                builder.append(mLayoutProduct1.getTag());
                builder.append(",");

                if (mLayoutProduct2.getVisibility() == View.VISIBLE) {
                    builder.append(mLayoutProduct2.getTag());
                    builder.append(",");
                }
            }
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
            mNewTimeLineBody.associateGoodsIds = builder.toString();
        }

        HttpUtil.request(Api.saveDraft(mNewTimeLineBody), new ActiveSubscriber<Response>(new LoadingDialogComponent(NewTimeLineActivity.this, false)) {
            @Override
            protected void _onNext(Response response) {
                if (isDestroy()) {
                    return;
                }
                finish();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) {
                    return;
                }
                SnackbarUtils.show(NewTimeLineActivity.this, "草稿箱保存失败");
            }
        });
    }

    void getDraftHttp() {
        // No loading UI, and the request is tied to mLifecycleSubject. Only a successful response
        // with non-null data opens the dialog.
        HttpUtil.request(Api.getDraft(), new ActiveSubscriber<Response<DraftResponse>>(null) {
            @Override
            protected void _onNext(Response<DraftResponse> response) {
                if (isDestroy()) {
                    return;
                }
                if (response.getData() != null) {
                    // The draft travels as JSON through setTarget and returns as data[1] in
                    // onDialogCallback.
                    showDialog(TipsDialog.getInstance("提示", "您有一个待发布的草稿", "丢弃草稿", "使用草稿").setTarget(JsonUtils.write(response.getData())).setAction(DIALOG_ACTION_FOUND_DRAFT));
                }
            }
        }, mLifecycleSubject);
    }

    // dialog
    private static final int DIALOG_ACTION_RETRY_UPLOAD = 6;
    /**
     * Each TipsDialog is tagged with one of these codes so onDialogCallback can tell which
     * question was answered; the codes must stay distinct.
     */
    private static final int DIALOG_ACTION_RETRY_CREATE_TIMELINE = -1;
    private static final int DIALOG_ACTION_FOUND_DRAFT = -3;
    private static final int DIALOG_ACTION_SAVE_DRAFT = -2;

    /**
     * data[0] holds the pressed button; in every branch, -1 takes the affirmative path (restart,
     * submit, save, use draft) and any other value takes the alternative.
     */
    @Override
    public void onDialogCallback(int action, Object... data) {
        if (action == DIALOG_ACTION_RETRY_UPLOAD) {
            if (-1 == (int) data[0]) {
                mUploadImageView.start();
            } else {
                mUploadImageLayout.deleteView(mUploadImageView);
            }
        } else if (action == DIALOG_ACTION_RETRY_CREATE_TIMELINE) {
            if (-1 == (int) data[0]) {
                // The tag records consent, so the call to createTimeLineHttp that follows passes
                // the upload check instead of reopening this dialog.
                mUploadImageLayout.setTag(new Boolean(true));
                createTimeLineHttp();
            }
        } else if (action == DIALOG_ACTION_SAVE_DRAFT) {
            if (-1 == (int) data[0]) {
                saveDraftHttp();
            } else {
                finish();
            }
        } else if (action == DIALOG_ACTION_FOUND_DRAFT) {
            // Parsed before the branch because both branches need it: using the draft reads its
            // content, and discarding it needs its id.
            DraftResponse draftResponse = JsonUtils.read((String) data[1], DraftResponse.class);
            if (-1 == (int) data[0]) {
                if (draftResponse.content != null) {
                    mEtContent.setText(draftResponse.content);
                }
                if (draftResponse.media != null) {
                    // Strips double quotes before splitting on commas, so "a","b" becomes a and b.
                    String media = draftResponse.media.replace("\"", "");
                    String[] split = media.split(",");
                    mUploadImageLayout.bindUrls(Arrays.asList(split));
                }
                if (draftResponse.associateGoodsList != null) {
                    for (Product product : draftResponse.associateGoodsList) {
                        // Draft products go through showProduct, so they follow any product
                        // already shown and anything past the third slot is dropped.
                        showProduct(product);
                    }
                }
            } else {
                // Discarding deletes the draft on the server; the result is ignored.
                HttpUtil.request(Api.deleteDraft(draftResponse.id), new ActiveSubscriber(null), mLifecycleSubject);
            }
        }
    }

    @Override
    public void onWarningClick(UploadImageLayout.UploadImageView view) {
        // Stored so the answer to this dialog can act on the same image view.
        mUploadImageView = view;
        showDialog(TipsDialog.getInstance("提示", "该图片上传失败,是否重新上传？", "删除", "重新上传"));
    }

    /**
     * Matched in onActivityResult to recognize the picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE = 19;

    @Override
    public void onAddClick() {
        // 申请权限
        if (PermissionsUtils.isLackPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            // If either permission is missing, request them; onAccessAllPermissions calls back
            // into this method once they are granted, and a denial does nothing.
            PermissionsUtils.requestPermissions(1, this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        } else {
            // The selection limit is the remaining capacity: a max size of 9 with 4 images allows
            // 5 more. Camera shots go through the given FileProvider authority, and both listeners
            // only log.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP),
                            true)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.ixlenia.app.provider"))
                    .maxSelectable(mUploadImageLayout.getMaxSize() - mUploadImageLayout.getImageCount())
                    .gridExpectedSize(DensityUtils.dip2px(120))
                    .thumbnailScale(0.5f)
                    .imageEngine(new GlideEngine())
                    .setOnSelectedListener((uriList, pathList) -> {
                        Log.e("lintest", "onSelected: pathList=" + pathList);
                    })
                    .showSingleMediaType(true)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .autoHideToolbarOnSingleTap(true)
                    .showPreview(false)
                    .setOnCheckedListener(isChecked -> {
                        Log.e("lintest", "onCheck: isChecked=" + isChecked);
                    })
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    @Override
    public void onAccessAllPermissions(List<String> permissions) {
        // Retries the add now that the permissions are granted, which opens the picker.
        onAddClick();
    }

    @Override
    public void onLosedPermissions(List<String> permissions, List<String> owingPermissions, List<String> foreverDeniedPermissions) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker is handled; the selected file paths are bound
        // first.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> selected = Matisse.obtainPathResult(data);
            mUploadImageLayout.bindData(selected);

            // The upload starts 100 ms later on the main thread and is skipped if the screen has
            // been destroyed by then.
            postRunnableOnMainThread(() -> {
                if (isDestroy()) {
                    return;
                }
                mUploadImageLayout.start();
            }, 100L);
        }
    }
}
