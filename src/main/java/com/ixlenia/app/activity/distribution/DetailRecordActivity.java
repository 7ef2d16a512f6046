/*
 * A screen that supplies only its layout id and leaves everything else to HwActivity.
 */
package com.ixlenia.app.activity.distribution;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;

/***
 * 明细记录
 */
public class DetailRecordActivity extends HwActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_record;
    }
}
