/*
 * A screen with a titled toolbar and a RecyclerView. It is started by open(), which does no login
 * check and passes no extras. initView sets only the toolbar title, and no adapter is attached to
 * the RecyclerView here.
 */
package com.ixlenia.app.activity.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.widget.HwToolbar;

public class NotRecordedActivity extends HwActivity {


    @BindView(R.id.tb_not_recorded_title)
    HwToolbar mTbTitle;

    @BindView(R.id.rv_not_recorded)
            RecyclerView mRvNotRecorded;

    public static void open(Context context){
        Intent intent = new Intent(context,NotRecordedActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        // The title string is read from resources each time the view is set up.
        mTbTitle.setTitleText(getResources().getString(R.string.t13_distribution_unCashed));


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_not_recorded;
    }
}
