/*
 * Shows one coupon-share event and lets a logged-in user join it. open checks login and passes the
 * event id and a joined flag as extras; initData reads them and initView requests either the
 * not-yet-joined detail or the joined detail. The not-joined path fills a greeting card through
 * showPage and, while the event is running, shows a pulsing join icon; tapping it calls
 * joinActiveHttp. Both the joined request and a successful join hide the card and reveal an
 * ActiveJoinFragment in a circular animation. The pulse animator is built in showPage, and the
 * lifecycle methods start or cancel it only while the icon is visible.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.coupon_share.model.ActivePackageDetail;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.FitImageView;
import com.ixlenia.app.widget.LoadingView;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;

import org.joda.time.DateTime;

/**
 * 优惠券活动的参与页面
 */
public class ActiveJoinActivity extends HwActivity {

    @BindView(R.id.iv_background)
    FitImageView mIvBackground;
    @BindView(R.id.tv_coupon_end)
    TextView mTvCouponEnd;
    @BindView(R.id.tv_look_coupon)
    TextView mTvLookCoupon;
    @BindView(R.id.tv_join)
    TextView mTvJoin;
    @BindView(R.id.iv_join)
    ImageView mIvJoin;
    @BindView(R.id.tv_object)
    TextView mTvObject;
    @BindView(R.id.tv_greet)
    TextView mTvGreet;
    @BindView(R.id.tv_mine)
    TextView mTvMine;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    /**
     * Event id from the "id-active" extra; it is sent with every request and handed to the
     * fragment.
     */
    String mActivityId;
    /**
     * From the "is-InJoined" extra, defaulting to false; it decides which detail request initView
     * makes.
     */
    boolean isInJoined;
    /**
     * Stays null until showPage sees an event that has not ended, which is why every lifecycle
     * check tests it first.
     */
    ObjectAnimator mIvJoinAnimator;


    /**
     * Returns false and starts nothing when LoginActivity.checkLogin rejects the context; the
     * extra keys used here must match the ones initData reads.
     */
    public static boolean open(Context context, String activeId, boolean isInJoined) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        Intent intent = new Intent(context, ActiveJoinActivity.class);
        intent.putExtra("id-active", activeId);
        intent.putExtra("is-InJoined", isInJoined);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_join;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        mActivityId = intent.getStringExtra("id-active");
        isInJoined = intent.getBooleanExtra("is-InJoined", false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();

        // Both branches show progress through mLoadingView while the first detail loads.
        if (isInJoined) {
            getActiveInfo4inJoinedHttp(mLoadingView);
        } else {
            getActiveInfo4unJoinHttp();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The visibility test keeps the pulse stopped once a join has hidden the icon; onResume
        // repeats the same check.
        if (mIvJoinAnimator != null && mIvJoin != null && mIvJoin.getVisibility() == View.VISIBLE) {
            mIvJoinAnimator.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIvJoinAnimator != null && mIvJoin != null && mIvJoin.getVisibility() == View.VISIBLE) {
            mIvJoinAnimator.start();
        }
    }

    @Override
    protected void onPause() {
        // The pulse repeats forever, so it is cancelled while the page is not in the foreground.
        if (mIvJoinAnimator != null && mIvJoin != null && mIvJoin.getVisibility() == View.VISIBLE) {
            mIvJoinAnimator.cancel();
        }
        super.onPause();
    }

    /**
     * Called only by the not-joined request; it reveals the card and then branches on whether the
     * event has ended.
     */
    void showPage(ActivePackageDetail data) {
        PicassoUtils.showImage(data.coverPicPath, mIvBackground);

        mScrollView.setVisibility(View.VISIBLE);

        mTvObject.setText(data.recipient);
        // The leading spaces indent the first line of the greeting text.
        mTvGreet.setText("      " + data.greeting);
        mTvMine.setText(data.sender);
        // createTime goes through a Joda DateTime and is shown as a date only, in yyyy-MM-dd form.
        mTvTime.setText(JodaFormatUtils.formatDate(new DateTime(data.createTime), "yyyy-MM-dd"));

        // An ended event shows the end notice and an underlined look-coupon link; a running one
        // shows the join icon and its pulse.
        if (data.isActiveEnd()) {
            mTvCouponEnd.setVisibility(View.VISIBLE);
            // OR-ing the underline flag keeps the paint's existing flags such as anti-aliasing.
            mTvLookCoupon.getPaint().setFlags(mTvLookCoupon.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mTvLookCoupon.setVisibility(View.VISIBLE);
            // Replaces the listener bound to onClick, which ignores this id; the joined detail
            // loads with no progress component, so no overlay appears.
            mTvLookCoupon.setOnClickListener(v -> {
                getActiveInfo4inJoinedHttp(null);
            });
        } else {
            mIvJoin.setVisibility(View.VISIBLE);
            mTvJoin.setVisibility(View.VISIBLE);

            // Scales the icon from 1.0 to 1.15 and back; with REVERSE each leg takes 700 ms, so
            // one full pulse lasts 1400 ms.
            PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.15f);
            PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.15f);
            mIvJoinAnimator = ObjectAnimator.ofPropertyValuesHolder(mIvJoin, holder1, holder2);
            mIvJoinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mIvJoinAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mIvJoinAnimator.setDuration(700);
            mIvJoinAnimator.start();
        }
    }

    @OnClick({R.id.iv_join, R.id.tv_look_coupon})
    public void onClick(View v) {
        // Only the join icon triggers a request; tv_look_coupon is bound here too but does nothing
        // in this method.
        if (v.getId() == R.id.iv_join) {
            joinActiveHttp();
        }
    }

    void getActiveInfo4unJoinHttp() {
        HttpUtil.request(Api.getPackageActiveWithoutJoinMember(mActivityId), new ActiveSubscriber<Response<ActivePackageDetail>>(mLoadingView) {
            @Override
            protected void _onNext(Response<ActivePackageDetail> response) {
                showPage(response.getData());
            }

            @Override
            protected void _onError(ErrorResponse response) {
                // A failed first load leaves the page on the loading view's error state with the
                // server's message.
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    /**
     * loadingView may be null, as on the look-coupon path, in which case no progress component is
     * passed.
     */
    void getActiveInfo4inJoinedHttp(ActiveProgressComponent loadingView) {
        HttpUtil.request(Api.getPackageActiveWithJoinMember(mActivityId), new ActiveSubscriber<Response<ActivePackageDetail>>(loadingView) {
            @Override
            protected void _onNext(Response<ActivePackageDetail> response) {
                // The response can arrive after the activity is destroyed, so views are left
                // untouched then.
                if (isDestroy()) return;

                mScrollView.setVisibility(View.GONE);
                PicassoUtils.showImage(response.getData().coverPicPath, mIvBackground);
                showFragment(ActiveJoinFragment.getInstance(response.getData(), mActivityId));

                // The reveal grows from the bottom centre: for a 1080×1920 container the centre is
                // (540, 1920) and the radius goes from 0 to 1920.
                Animator animator = ViewAnimationUtils.createCircularReveal(
                  mFragmentContainer,
                  mFragmentContainer.getWidth() / 2,
                  mFragmentContainer.getHeight(),
                  0,
                  mFragmentContainer.getHeight());
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The container becomes visible only as the reveal begins, so it appears
                        // growing rather than all at once.
                        mFragmentContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (isDestroy()) return;

                // The error goes to mLoadingView even when the request was started with a null
                // progress component.
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    void joinActiveHttp() {
        // No progress component is passed, so joining shows no loading overlay; failures surface
        // through the snackbar below.
        HttpUtil.request(Api.joinPackageActive(mActivityId), new ActiveSubscriber<Response<ActivePackageDetail>>(null) {
            @Override
            protected void _onNext(Response<ActivePackageDetail> response) {
                if (isDestroy()) return;

                mScrollView.setVisibility(View.GONE);
                mIvJoin.setVisibility(View.GONE);
                // The join icon is only visible after showPage built the animator, so the animator
                // exists when this click leads here.
                mIvJoinAnimator.cancel();

                // The same fragment is shown as on the joined path, filled from the join response.
                showFragment(ActiveJoinFragment.getInstance(response.getData(), mActivityId));

                Animator animator = ViewAnimationUtils.createCircularReveal(
                  mFragmentContainer,
                  mFragmentContainer.getWidth() / 2,
                  mFragmentContainer.getHeight(),
                  0,
                  mFragmentContainer.getHeight());
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mFragmentContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();

            }

            @Override
            protected void _onError(ErrorResponse response) {
                // The default error handling runs first, then the server's message is shown in a
                // snackbar.
                super._onError(response);
                SnackbarUtils.show(ActiveJoinActivity.this, response.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

}
