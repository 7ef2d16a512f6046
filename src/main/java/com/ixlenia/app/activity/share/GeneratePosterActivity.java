/*
 * Shows a poster for a PosterShareContent and shares a snapshot of it through WeChat. open checks
 * login and passes the content as an intent extra; initData reads it back, and initView fills the
 * picture, price label, title, body and QR caption, then requests a QR image from the server.
 * Success decodes the Base64 reply into the QR view and sets the button to the share label;
 * failure sets a retry label. The button's text decides what each click does: share the drawn
 * layout as a bitmap, or ask for the QR code again.
 */
package com.ixlenia.app.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.share.content.PosterShareContent;
import com.ixlenia.app.activity.share.content.ProductContent;
import com.ixlenia.app.activity.share.content.TimeLineContent;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.subscriber.RequestControll;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.wechat.share.content.ImageContent;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.widget.PriceTexView;
import com.cyvirel.quick.base_library.utils.android.BitmapUtils;
import com.cyvirel.quick.base_library.utils.android.FillUtils;

public class GeneratePosterActivity extends HwActivity implements ActiveProgressComponent {

    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.tv_pic_label)
    PriceTexView mTvPicLabel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.tv_qr_label)
    TextView mTvQrLabel;

    @BindView(R.id.sk_view)
    SpinKitView mSkView;
    @BindView(R.id.btn_share)
    Button mBtnShare;

    PosterShareContent mShareContent;

    /**
     * Returns false and starts nothing when the login check fails; otherwise starts the poster
     * screen with the content under the "obj-share" key, which initData reads back with
     * getSerializableExtra.
     */
    public static boolean open(Context context, PosterShareContent shareContent) {
        if (!LoginActivity.checkLogin(context))
            return false;
        Intent intent = new Intent(context, GeneratePosterActivity.class);
        intent.putExtra("obj-share", shareContent);
        // NEW_TASK lets a context that is not an Activity start this screen, as ImagePoster does
        // with its held context; CLEAR_TOP clears any activities above an existing instance in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // initView dereferences this field straight away, so the extra must be present and of this
        // type.
        mShareContent = (PosterShareContent) intent.getSerializableExtra("obj-share");
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        setTransparentForWindow();

        PicassoUtils.showImage(mShareContent.pic, mIvPic);
        // A null label hides the price view; otherwise only TimeLine and Product contents show it
        // with the "¥ " prefix stripped, e.g. "¥ 12.50" becomes "12.50", and every other subtype
        // hides it.
        if (mShareContent.picLabel == null)
            mTvPicLabel.setVisibility(View.GONE);
        else {
            if (mShareContent instanceof TimeLineContent)
                mTvPicLabel.setText(mShareContent.picLabel.replace("¥ ", ""));
            else if (mShareContent instanceof ProductContent)
                mTvPicLabel.setText(mShareContent.picLabel.replace("¥ ", ""));
            else
                mTvPicLabel.setVisibility(View.GONE);

        }
        mTvTitle.setText(mShareContent.title);
        FillUtils.fillTxt2TextView(mTvContent, mShareContent.content);
        mTvQrLabel.setText(mShareContent.qrLabel);
        // Requested during view setup so the QR code starts loading as soon as the screen opens.
        generateCodeHttp();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generate_poster;
    }

    @OnClick({R.id.btn_share})
    public void onClick(View view) {
        // The button text doubles as state: it holds the share label only after a successful QR
        // request, so any other text, including the retry label, triggers a new QR request instead
        // of a share.
        if (mBtnShare.getText().toString().equals("分享好友")) {
            // The snapshot runs later on the main thread; the isDestroy check skips it if the
            // activity has closed in the meantime.
            postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isDestroy())
                        return;
                    mLayoutContent.buildDrawingCache();
                    // The bitmap takes the layout's measured size and the layout draws itself into
                    // it, so the shared image holds exactly what the poster shows, QR code
                    // included.
                    Bitmap bitmap = Bitmap.createBitmap(mLayoutContent.getMeasuredWidth(), mLayoutContent.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    mLayoutContent.draw(canvas);
                    new WeChatSession(new ImageContent(bitmap)).share();
                }
            }, 50);

        } else
            generateCodeHttp();
    }

    /**
     * Sends the content's qrBody to the QR endpoint; the subscriber gets this activity, which
     * implements the progress component, and the call also gets mLifecycleSubject.
     */
    void generateCodeHttp() {
        HttpUtil.request(Api.generateQRcode(mShareContent.qrBody), new ActiveSubscriber<Response<String>>(this) {
            @Override
            protected void _onNext(Response<String> stringResponse) {
                // The response data is a Base64 string decoded into the QR bitmap; setting the
                // share label is what lets the next click share rather than retry.
                mIvQrCode.setImageBitmap(BitmapUtils.decodeBase64ToBitmap(stringResponse.getData()));
                mBtnShare.setText("分享好友");

            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                // On failure a snackbar asks the user to tap to regenerate, and the retry label
                // makes the next click call this method again.
                SnackbarUtils.show(GeneratePosterActivity.this, "生成二维码失败，请点击重新生成二维码");
                mBtnShare.setText("重新生成二维码");
            }
        }, mLifecycleSubject);
    }

    /**
     * Left empty, so no request controller is kept.
     */
    @Override
    public void setRequestControll(RequestControll requestControll) {

    }

    /**
     * While a request runs the spinner shows and the button is disabled, so a click can neither
     * start a second request nor share a poster without its QR code.
     */
    @Override
    public void onStartProgress() {
        mSkView.setVisibility(View.VISIBLE);
        mBtnShare.setEnabled(false);
    }

    @Override
    public void onEndProgress() {
        mSkView.setVisibility(View.GONE);
        mBtnShare.setEnabled(true);
    }

    /**
     * Delegates to the base class; the runnable in onClick uses it to skip the snapshot once the
     * activity is gone.
     */
    @Override
    public boolean isDestroy() {
        return super.isDestroy();
    }
}
