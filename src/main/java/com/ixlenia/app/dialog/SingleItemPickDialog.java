/*
 * Shows a list of strings in a WrapHeightSlideBottomDialog from which the user checks one item and
 * confirms it. The factory writes the list as JSON, plus the title and optional button text, into
 * the arguments bundle; initArguments reads them back and initView fills the title, the button and
 * the RecyclerView. Tapping a row clears every item's isChecked, sets the tapped one and refreshes
 * the adapter, so mListSource itself holds the selection. On OK the first checked item goes to
 * callbackActivity with code 12 and the target string from setTarget; if none is checked, a prompt
 * is shown through TempUtils instead.
 */
package com.ixlenia.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixlenia.app.R;
import com.ixlenia.app.utils.TempUtils;
import com.cyvirel.quick.base_library.utils.android.FillUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.List;

public class SingleItemPickDialog extends WrapHeightSlideBottomDialog {
    /**
     * Shortcut with no title and no button text, so both are stored as null and the layout's own
     * OK text stays.
     */
    public static SingleItemPickDialog getInstance(List<StringWrap> listSource) {
        return getInstance(null,null,listSource);
    }
    public static SingleItemPickDialog getInstance(String title, List<StringWrap> listSource) {
        return getInstance(title,null,listSource);
    }

    /**
     * The caller's list reaches the dialog only as the JSON string under json-list, which
     * initArguments turns back into StringWrap objects.
     */
    public static SingleItemPickDialog getInstance(String title, String rightBtnText, List<StringWrap> listSource) {
        SingleItemPickDialog instance = new SingleItemPickDialog();
        Bundle bundle = new Bundle();
        bundle.putString("json-list", JsonUtils.write(listSource));
        bundle.putString("str-title", title);
        bundle.putString("str-rightBtn", rightBtnText);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Must run after getInstance, because it writes into the bundle created there; the stored
     * string is passed as the third callbackActivity argument when OK is pressed.
     */
    public SingleItemPickDialog setTarget(String target) {
        getArguments().putString("tips-dialog-target",target);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_single_item_pick;
    }

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_ok)
    Button mTvOk;

    /**
     * Null when the factory was called without a title.
     */
    String mTitle;
    /**
     * Null when no button text was given, and then setText is skipped and the layout's OK text
     * remains.
     */
    String mRightBtnText;

    @Override
    protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
        // The TypeToken keeps the generic List<StringWrap> type so that the JSON array is read
        // back as StringWrap objects and not as untyped maps.
        mListSource = JsonUtils.read(arguments.getString("json-list"), new TypeToken<List<StringWrap>>() {
        }.getType());
        mTitle = arguments.getString("str-title");
        mRightBtnText = arguments.getString("str-rightBtn");
    }

    /**
     * Shared by the adapter, the row click handler and onClick; the checked state lives on these
     * objects, not in the views.
     */
    List<StringWrap> mListSource;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        FillUtils.fillTxt2TextView(mTvTitle, mTitle);

        if (mRightBtnText != null) mTvOk.setText(mRightBtnText);

        // The single ShowItemLayout accepts every item, so all rows use item_single_pick.
        mAdapter = new SingleAdapter<>(getActivity(), mListSource).append(new ShowItemLayout());

        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
    }

    @OnClick({R.id.iv_close, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissDialog();
                break;
            case R.id.tv_ok:
                // Scans in list order and takes the first checked item; if none is checked, the
                // dialog stays open and only the prompt is shown.
                StringWrap checkedItem=null;
                for (StringWrap stringWrap : mListSource) {
                    if (stringWrap.isChecked){
                        checkedItem=stringWrap;
                        break;
                    }
                }
                if (checkedItem==null){
                    TempUtils.show("请选择一个选项");
                    break;
                }
                dismissDialog();

                // The target is null if setTarget was never called.
                callbackActivity(12, checkedItem, getArguments().getString("tips-dialog-target"));
                break;

        }
    }

    SingleAdapter<StringWrap> mAdapter;

    /**
     * One list entry holding its display text and checked flag; setChecked returns this so a flag
     * can be set inline, e.g. new StringWrap("A").setChecked(true), while building the list.
     */
    public static class StringWrap {
        public String content;
        public boolean isChecked;

        public StringWrap(String content) {
            this.content = content;

        }

        public StringWrap setChecked(boolean checked) {
            isChecked = checked;
            return this;
        }
    }

    /**
     * Inner, non-static class so that its click handler can reach the dialog's mListSource and
     * mAdapter. One listener instance serves every row, and each row's view carries its item as
     * the tag.
     */
    class ShowItemLayout extends AbstractLayoutItem<StringWrap, ViewHolder> implements View.OnClickListener {

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public Class<StringWrap> getDataClass() {
            return StringWrap.class;
        }

        @Override
        public boolean isDeclareItemType(StringWrap item) {
            return true;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_single_pick;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            ViewHolder viewHolder = new ViewHolder(itemView, viewType);
            viewHolder.getView().setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder mViewHolder, StringWrap mItem) {
            mViewHolder.setText(R.id.tv_content, mItem.content);
            mViewHolder.setChecked(R.id.checkbox, mItem.isChecked);
            // The tag is rewritten on every bind, so after a holder is reused for another position
            // its click still finds the item now shown in that row.
            mViewHolder.getView().setTag(mItem);

        }

        @Override
        public void onClick(View v) {
            // Clearing all flags first leaves only the tapped item checked; e.g. with A checked,
            // tapping B clears A, checks B, and the full refresh redraws both checkboxes.
            for (StringWrap stringWrap : mListSource) {
                stringWrap.setChecked(false);
            }
            StringWrap data= (StringWrap) v.getTag();
            data.setChecked(true);
            mAdapter.notifyDataSetChanged();
        }
    }
}
