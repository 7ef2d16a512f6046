/*
 * Lets a logged-in user turn a card package into a gift activity and then share it. The package
 * arrives as JSON through open and is read back in initData. initView builds the mode switch and
 * fills the greeting, cover and signature, and the pickers started from onClick report back
 * through onActivityResult. createPackageActiveHttp checks the form, copies it into
 * mSharePackageBody and posts it, keeping the returned id in mPackageActiveId. onDialogCallback
 * uses that id to build the share, and receiveEventBus2 uses it to match the share result, opening
 * ActiveCreatorActivity on success and closing the screen in both outcomes.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.greeting.GreetingPicSelectorActivity;
import com.ixlenia.app.activity.greeting.GreetingSelectorActivity;
import com.ixlenia.app.activity.greeting.model.GreetingDefault;
import com.ixlenia.app.activity.greeting.model.GreetingLabel;
import com.ixlenia.app.activity.greeting.model.GreetingPicture;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.cardpackage.model.PackageItem;
import com.ixlenia.app.activity.mine.coupon_share.model.CreateActiveBody;
import com.ixlenia.app.activity.share.content.WechatShareResult;
import com.ixlenia.app.activity.web.WebActivity;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.platform.RongPlatform;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.widget.HwToolbar2;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

/**
 * 分享卡包界面
 */
public class SharePackageActivity extends HwActivity implements HwDialog.OnDialogCallback {
    @BindView(R.id.toolbar)
    HwToolbar2 mToolbar;

    @BindView(R.id.layout_guide)
    LinearLayout mLayoutGuide; //送礼指南 按钮

    @BindView(R.id.tv_mode)
    TextView mTvMode;//送礼模式

    @BindView(R.id.tv_mode_count)
    TextView mTvModeCount;//送礼模式数量

    @BindView(R.id.tv_change_mode)
    TextView mTvChangeMode;//切换发送模式 按钮

    @BindView(R.id.et_send_object)
    EditText mEtSendObject;//赠送对象

    @BindView(R.id.et_greet_content)
    EditText mEtGreetContent;//祝福语

    @BindView(R.id.tv_change_greet)
    TextView mTvChangeGreet;//更换祝福语按钮

    @BindView(R.id.et_mine)
    EditText mEtMine;//我的落款

    @BindView(R.id.tv_theme)
    TextView mTvTheme;//选择为主题

    @BindView(R.id.layout_select_theme)
    LinearLayout mLayoutSelectTheme;//选择主题

    @BindView(R.id.btn_send)
    Button mBtnSend;//立即发送

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * Returns false and starts nothing when checkLogin fails. Otherwise the package travels as
     * JSON under "json-cardPackage", the same key initData reads.
     */
    public static boolean open(Context context, PackageItem packageItem) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        Intent i = new Intent(context, SharePackageActivity.class);
        i.putExtra("json-cardPackage", JsonUtils.write(packageItem));
        context.startActivity(checkIntent(context, i));
        return true;
    }

    /**
     * Receives RxBus events under tag "9" while this instance is registered. A result is handled
     * only when its transaction equals mPackageActiveId, and that id stays null until
     * createPackageActiveHttp succeeds. errCode 0 opens ActiveCreatorActivity with the id, and any
     * other code shows a retry hint. The screen finishes in both cases.
     */
    @Subscribe(tags = {
            @Tag("9")
    })
    public void receiveEventBus2(WechatShareResult result) {
        if (result.transaction.equals(mPackageActiveId)) {
            if (result.errCode == 0) {
                ActiveCreatorActivity.open(this, mPackageActiveId);
            } else {
                TempUtils.show("卡包分享失败," + "点击赠送中按钮可进行再次分享！");
            }
            finish();
        }
    }


    /**
     * Package being shared, parsed from the intent extra in initData.
     */
    PackageItem mPackageItem;
    /**
     * Activity id returned by the create request, null until it succeeds. It is used both to build
     * the share content and to recognise the matching share result.
     */
    String mPackageActiveId;
    /**
     * Request body built in initData and then filled in piece by piece. activityType is set by the
     * mode links, coverId by the default request or the cover picker, and the text fields just
     * before sending.
     */
    CreateActiveBody mSharePackageBody;

    @Override
    protected void onDestroy() {
        // Matches the register call in getLayoutId, so a destroyed instance no longer receives
        // share results.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Subscribes receiveEventBus2 to RxBus; onDestroy holds the matching unregister.
        RxBus.get().register(this);
        return R.layout.activity_share_package;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mPackageItem = JsonUtils.read(intent.getStringExtra("json-cardPackage"), PackageItem.class);

        mSharePackageBody = new CreateActiveBody();
        mSharePackageBody.cardPackageId = mPackageItem.id;
        // Starts at activityType 2, the same mode initView shows first ("每人收礼数", with the switch
        // offering "送给一个人").
        mSharePackageBody.activityType = 2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();
        mToolbar.setTitleText(mPackageItem.packageName);

        mTvMode.setText("每人收礼数");
        String count;

        // count is the total number of cards, and a null list counts as 0. Per-person mode shows 1
        // card, or 0 cards when the list is null.
        if (mPackageItem.cardPackageItemResponseList != null) {
            count = String.valueOf(mPackageItem.cardPackageItemResponseList.size());
            mTvModeCount.setText("1 张");
        } else {
            count = String.valueOf(0);
            mTvModeCount.setText("0 张");
        }

        // Worked example with 3 cards: strMine is "当前卡劵总数3张,每人可领取一张。改为送给一个人". The prefix is 6
        // characters, so the colour span runs from index 6 to 6 + count.length() and covers just
        // "3". A two-digit count such as "12" covers indices 6 to 8.
        String strMine = "当前卡劵总数" + count + "张,每人可领取一张。改为送给一个人";

        SpannableStringBuilder mineSpannable = new SpannableStringBuilder(strMine);
        mineSpannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black_000)), 6, count.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String strEach = "当前卡劵总数" + count + "张,每人可领取一张。改为每人1张";

        SpannableStringBuilder eachSpannable = new SpannableStringBuilder(strEach);
        eachSpannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black_000)), 6, count.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The last 7 characters of strMine, "改为送给一个人", form the link. Tapping it switches to
        // activityType 1, shows the full count and swaps the switch text to eachSpannable so that
        // the next tap can switch back.
        mineSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mSharePackageBody.activityType = 1;
                mTvChangeMode.setText(eachSpannable);
                mTvMode.setText("送给一个人");
                mTvModeCount.setText(count + " 张");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ResourceUtils.getColor(R.color.yellow_FF8600));
            }
        }, strMine.length() - 7, strMine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The last 6 characters, "改为每人1张", switch back to activityType 2 and restore
        // mineSpannable. Here a count of "0" shows 0 cards and any other count shows 1.
        eachSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mSharePackageBody.activityType = 2;
                mTvChangeMode.setText(mineSpannable);
                mTvMode.setText("每人收礼数");
                if (count.equals("0")) {
                    mTvModeCount.setText("0 张");
                } else {
                    mTvModeCount.setText("1 张");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ResourceUtils.getColor(R.color.yellow_FF8600));
            }
        }, strEach.length() - 6, strEach.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvChangeMode.setText(mineSpannable);
        // A transparent highlight avoids a coloured block on tap. LinkMovementMethod is what
        // routes touches to the ClickableSpans in the first place.
        mTvChangeMode.setHighlightColor(0x00000000);
        mTvChangeMode.setMovementMethod(LinkMovementMethod.getInstance());
        // The signature defaults to the logged-in account's user name.
        mEtMine.setText(SessionManager.getInstance().mAccount.userName);

        // Fills in the default greeting, cover name and coverId. Until this returns, or a cover is
        // picked, coverId is empty and sending is refused. The isDestroy check skips UI updates
        // once the screen is gone.
        HttpUtil.request(Api.getGreetingDefault(), new ActiveSubscriber<Response<GreetingDefault>>(null) {
            @Override
            protected void _onNext(Response<GreetingDefault> response) {
                if (isDestroy()) {
                    return;
                }
                mEtGreetContent.setText(response.getData().giftGreetingCatOption.greeting);
                mTvTheme.setText(response.getData().giftCover.coverName);
                mSharePackageBody.coverId = response.getData().giftCover.id;
            }
        }, mLifecycleSubject);
    }

    void createPackageActiveHttp() {
        // Checks run in the order greeting, signature, cover, and stop at the first failure with a
        // snackbar. The recipient field is not checked and may be sent empty.
        if (CheckUtils.isEmpty(mEtGreetContent.getText())) {
            SnackbarUtils.show(this, "祝福语不能为空");
            return;
        }
        if (CheckUtils.isEmpty(mEtMine.getText())) {
            SnackbarUtils.show(this, "落款昵称不能为空");
            return;
        }
        if (CheckUtils.isEmpty(mSharePackageBody.coverId)) {
            SnackbarUtils.show(this, "卡包封面不能为空");
            return;
        }
        // Text is copied into the body only after all checks pass.
        mSharePackageBody.greeting = mEtGreetContent.getText().toString();
        mSharePackageBody.recipient = mEtSendObject.getText().toString();
        mSharePackageBody.sender = mEtMine.getText().toString();
        HttpUtil.request(Api.createPackageActive(mSharePackageBody), new ActiveSubscriber<Response<String>>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response<String> response) {
                if (isDestroy()) {
                    return;
                }
                // Stores the new activity id, posts "5" on RxBus, then asks whether to send now.
                // The answer comes back through onDialogCallback.
                mPackageActiveId = response.getData();
                RxBus.get().post("5");
                showDialog(TipsDialog.getInstance(null, "卡包活动已生成，是否立即发送给好友？", "取消", "立即发送"));
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) {
                    return;
                }
                // The server's error message is shown as is, and the form stays filled so the user
                // can retry.
                SnackbarUtils.show(SharePackageActivity.this, errorResponse.getErrorMsg());
            }
        });
    }

    @Override
    public void onDialogCallback(int eventId, Object... args) {
        // Only eventId 6 is handled. When args[0] is -1, a share with both platforms is built from
        // mSharePackageBody and mPackageActiveId, and its result returns through receiveEventBus2.
        // Any other value finishes the screen.
        switch (eventId) {
            case 6: {
                if (-1 == (int) args[0]) {
                    ShareClient.Builder.create()
                            .append(new RongPlatform(mSharePackageBody.getCouponShareContent(mPackageActiveId)))
                            .append(new WeChatSession(mSharePackageBody.getMiniProgramShareContent(mPackageActiveId)))
                            .build().show(this);
                } else {
                    finish();
                }
            }
            break;
        }
    }

    @OnClick({R.id.layout_guide, R.id.tv_change_greet, R.id.layout_select_theme, R.id.btn_send})
    public void onClick(View view) {
        // All four bound clickable views route here. The pickers are started with null and report
        // back through onActivityResult.
        switch (view.getId()) {
            case R.id.layout_guide: //送礼指南
                WebActivity.open(this, "送礼指南", "https://www.giftshop.example/app/cardpackageguide");
                break;
            case R.id.layout_select_theme: //选择主题
                GreetingPicSelectorActivity.open(this, null);
                break;
            case R.id.tv_change_greet://换一换 祝福语
                GreetingSelectorActivity.open(this, null);
                break;
            case R.id.btn_send://立即发送
                createPackageActiveHttp();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the form unchanged.
        if (resultCode != RESULT_OK) return;
        // Both picker results arrive under the same "json-greeting" extra. Code 16 parses it as a
        // GreetingLabel and code 17 as a GreetingPicture.
        switch (requestCode) {
            case 16: //祝福语
                GreetingLabel greetingLabel = JsonUtils.read(data.getStringExtra("json-greeting"), GreetingLabel.class);
                mEtGreetContent.setText(greetingLabel.greeting);
                break;
            case 17:  //封面图片
                GreetingPicture pic = JsonUtils.read(data.getStringExtra("json-greeting"), GreetingPicture.class);
                mTvTheme.setText(pic.coverName);
                // Only the cover picker changes coverId, which createPackageActiveHttp requires.
                mSharePackageBody.coverId = pic.id;
                break;
        }
    }
}
