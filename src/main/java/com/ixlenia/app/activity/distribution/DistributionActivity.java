/*
 * Shows the distribution summary screen. Callers go through open(), which starts the screen only
 * for a logged-in user. initView draws over a transparent window, gives the toolbar a white title
 * and back icon, and fills the three amount fields. The toolbar and number views are assigned by
 * DistributionActivity_ViewBinding, which finds them by the ids in the annotations.
 */
package com.ixlenia.app.activity.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.NumberTextView;

/***
 * 分销系统
 */
public class DistributionActivity extends HwActivity {



    @BindView(R.id.tb_distribution)
    HwToolbar mTbDistribution;

    @BindView(R.id.tv_cash)
    NumberTextView mTvCash;
    @BindView(R.id.tv_cashed)
    NumberTextView mTvCashed;
    @BindView(R.id.tv_uncashed)
    NumberTextView mTvUnCashed;

    /**
     * Returns false and starts nothing when LoginActivity.checkLogin fails, so the caller can tell
     * whether the screen opened.
     */
    public static boolean open(Context context){
        if(!LoginActivity.checkLogin(context))
            return false;
        Intent intent = new Intent(context, DistributionActivity.class);
        context.startActivity(intent);
        return true;
    }


    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        setTransparentForWindow();


        mTbDistribution.setTitleText(getResources().getString(R.string.t11_distribution_system));
        // The title and back icon are white so that they show against the transparent window set
        // above.
        mTbDistribution.titleText.setTextColor(ContextCompat.getColor(this,R.color.white_FFF));
        mTbDistribution.setNavigationIcon(R.drawable.icon_back_white);

        // These amounts are fixed literals; nothing in this class loads or updates them.
        mTvCash.setNumberText("6888.20");
        mTvCashed.setNumberText("626.20");
        mTvUnCashed.setNumberText("628.20");


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_distribution;
    }
}
