/*
 * Shows a bottom sheet listing strings, with a title, up to two buttons and a close icon; tapping
 * a row closes the sheet and passes that row to the host. The factories store the list, the title
 * and the button labels in the arguments, and initArguments reads them back. initView sets the
 * texts, hides a button whose label is absent and attaches a SingleAdapter that draws each string
 * with ShowItemLayout. The buttons and the close icon only dismiss; only a row tap calls
 * callbackActivity.
 */
package com.ixlenia.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.FillUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 包含title、recyclerView、两个按钮和取消图标
 */
public class ItemShowDialog extends WrapHeightSlideBottomDialog {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_cancel)
    Button mTvCancel;
    @BindView(R.id.tv_ok)
    Button mTvOk;

    SingleAdapter<String> mAdapter;

    String mTitle, mLeftBtnText, mRightBtnText;
    ArrayList<String> mListSource;

    public static ItemShowDialog getInstance(ArrayList<String> mListSource) {
        return getInstance(null, mListSource);
    }

    public static ItemShowDialog getInstance(String title, ArrayList<String> mListSource) {
        return getInstance(title, null, null, mListSource);
    }

    public static ItemShowDialog getInstance(String title, String leftBtn, String rightBtn, ArrayList<String> mListSource) {
        ItemShowDialog mInstance = new ItemShowDialog();
        Bundle mArg = new Bundle();
        mArg.putStringArrayList("array-list", mListSource);
        mArg.putString("str-title", title);
        mArg.putString("str-leftBtn", leftBtn);
        mArg.putString("str-rightBtn", rightBtn);
        mInstance.setArguments(mArg);
        return mInstance;
    }

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        mListSource = arguments.getStringArrayList("array-list");
        mTitle = arguments.getString("str-title");
        mLeftBtnText = arguments.getString("str-leftBtn");
        mRightBtnText = arguments.getString("str-rightBtn");
    }

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this makes a touch outside the sheet close it.
        getDialog().setCanceledOnTouchOutside(true);
        return R.layout.dialog_item_show;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        FillUtils.fillTxt2TextView(mTvTitle, mTitle);
        // If both labels are given, both buttons are renamed. If only one is given, that button is
        // renamed and the other hidden. If neither is given, both keep the layout's text and stay
        // visible.
        if (mLeftBtnText != null && mRightBtnText != null) {
            mTvCancel.setText(mLeftBtnText);
            mTvOk.setText(mRightBtnText);
        } else if (mLeftBtnText != null) {
            mTvCancel.setText(mLeftBtnText);
            mTvOk.setVisibility(View.GONE);
        } else if (mRightBtnText != null) {
            mTvOk.setText(mRightBtnText);
            mTvCancel.setVisibility(View.GONE);
        }

        mAdapter = new SingleAdapter<>(getActivity(), mListSource);
        mAdapter.append(new ShowItemLayout());
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v1, int pos) {
                dismissDialog();
                // Result code 8 with the item first and its position second, the reverse of
                // ItemPickerDialog's order (index, then text).
                callbackActivity(8, mAdapter.getItem(pos), pos);
            }
        });
    }

    /**
     * One row type serves every string: isDeclareItemType accepts all items, and each row is drawn
     * from item_show_sample.
     */
    class ShowItemLayout extends AbstractLayoutItem<String, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, String item) {
            holder.setText(R.id.tv_content, item);
            // Hides the divider under the last row only; e.g. with 3 items, rows 0 and 1 show it
            // and row 2 does not.
            holder.setVisible(R.id.line, holder.getItemPosition() != mAdapter.getCount() - 1);
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_show_sample;
        }

        @Override
        public boolean isDeclareItemType(String item) {
            return true;
        }

        @Override
        public Class<String> getDataClass() {
            return String.class;
        }
    }

    /**
     * All three controls just dismiss without a callback, so the host hears only about row taps.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_ok, R.id.iv_close})
    public void onClick(View v) {
        dismissDialog();
    }

}
