/*
 * Minimal activity for layout activity_empty: after the base setup it makes the window transparent
 * and fills its one bound text view with a fixed string.
 */
package com.ixlenia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlenia.app.R;

public class EmptyActivity extends HwActivity{
    @BindView(R.id.tv_text_content)
    TextView mTvTextContent;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTransparentForWindow();
        mTvTextContent.setText("1234.2");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

}
