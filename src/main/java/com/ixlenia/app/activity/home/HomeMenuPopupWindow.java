/*
 * A dropdown menu popup, sized 150 dp wide and opened under a tapped view with show(), whose four
 * text items all route to one onClick handler. That handler always dismisses the popup first, then
 * either starts a WeChat mini-program share, opens a web page, or, after a login check, asks the
 * server for a support account and opens a private conversation with it. The tv_qr_code item is
 * bound to the handler but has no case in the switch, so tapping it only closes the popup.
 */
package com.ixlenia.app.activity.home;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.web.WebActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.model.SystemSupportResult;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.popupwindow.BasePopupWindow;

public class HomeMenuPopupWindow extends BasePopupWindow {

    @BindView(R.id.tv_qr_code) TextView mTvQrCode;
    @BindView(R.id.tv_share)   TextView mTvShare;
    @BindView(R.id.tv_support) TextView mTvSupport;
    @BindView(R.id.tv_tips)    TextView mTvTips;

    /**
     * Each call builds a new popup; nothing is cached or reused.
     */
    public static HomeMenuPopupWindow getInstance(Activity activity) {
        return new HomeMenuPopupWindow(activity);
    }

    public HomeMenuPopupWindow(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected int getLayoutWidth() {
        // The popup width is fixed at 150 dp converted to pixels, and show() uses the same 150 to
        // line the popup up with the anchor.
        return DensityUtils.dip2pxWithAdpater(150);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_home_menu;
    }

    @Override
    protected boolean isAlphaWindow() {
        return false;
    }

    @Override
    protected void initView(View contentView) {

    }

    public void show(View clickView) {
        // Only the width of the rect is used later, and that always equals clickView.getWidth(),
        // so the window position read here does not change the result.
        int[] location = new int[2];
        clickView.getLocationInWindow(location);
        Rect rect = new Rect(
                location[0],
                location[1],
                location[0] + clickView.getWidth(),
                location[1] + clickView.getHeight());
        // The x offset moves the popup's left edge so that its right edge ends about 7 dp past the
        // anchor's right edge. For example, if 143 dp converts to 286 px and the anchor is 100 px
        // wide, xoff is -186.
        showAsDropDown(clickView, rect.width() - DensityUtils.dip2pxWithAdpater(150 - 7), 0);
    }

    public MiniProgramContent getMiniProgramShareContent() {
        // Only the title and thumbnail are set; every other share field keeps whatever default
        // MiniProgramContent gives it.
        MiniProgramContent content = new MiniProgramContent();
        content.title = "开盒好物，礼赠最重要的人！";
        content.setThumb_path("https://mini.shop.example/image/group1/M00/FF/FF/rBs4125xTV9IWsaAUj4ZAAEOgfga3_I770.jpg");

        return content;
    }

    @OnClick({R.id.tv_qr_code, R.id.tv_tips, R.id.tv_support, R.id.tv_share})
    public void onClick(View v) {

        // Dismissing before the switch closes the menu on every branch, including the early return
        // when the user is not logged in.
        dismiss();

        switch (v.getId()) {
            case R.id.tv_share:
                // 拉起微信分享
                new WeChatSession(getMiniProgramShareContent()).share();
                break;

            case R.id.tv_tips:
                WebActivity.open(mActivity, null, "https://www.shop.example/app/giftguide");
                break;
            case R.id.tv_support:

                // When checkLogin returns false, the handler stops here and no support request is
                // sent.
                if (!LoginActivity.checkLogin(mActivity)) {
                    return;
                }

                HttpUtil.request(Api.getSystemSupport(), new ActiveSubscriber<Response<SystemSupportResult>>(new LoadingDialogComponent(mActivity, true)) {

                    @Override
                    protected void _onNext(Response<SystemSupportResult> response) {

                        // The response can arrive after the activity is gone, so nothing is shown
                        // unless the activity is still alive.
                        if (mActivity != null && !CheckUtils.checkActivityIsDestory(mActivity)) {

                            // A conversation opens only when both the data and its
                            // platFormConsumerId are present; otherwise a busy message is shown
                            // instead.
                            if(response.getData() != null && response.getData().platFormConsumerId != null) {
                                ConversationActivity.open4Private(mActivity, response.getData().platFormConsumerId, "商城客服");
                            } else {
                                SnackbarUtils.show(mActivity, "客服繁忙，请稍后联系...");
                            }
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {

                        // The same liveness guard applies to errors, which show the server's error
                        // message in a snackbar.
                        if (mActivity != null && !CheckUtils.checkActivityIsDestory(mActivity)) {
                            SnackbarUtils.show(mActivity, error.getErrorMsg());
                        }
                    }
                });

                break;
        }
    }
}
