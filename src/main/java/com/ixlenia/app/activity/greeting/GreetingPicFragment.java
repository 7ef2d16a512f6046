/*
 * Shows the background pictures for one GreetingSubject in a grid with a text header, and returns
 * the picked picture to the host activity. The subject handling matches GreetingFragment:
 * getInstance keeps it in a field and as "json-subject" JSON, and initData restores it only when
 * the field is empty. initView builds the adapter, adds the header and spacing, and then requests
 * the pictures for mSubject.id. Tapping a picture's checkbox ends the host activity with RESULT_OK
 * and that picture as JSON under "json-greeting".
 */
package com.ixlenia.app.activity.greeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.greeting.model.GreetingPicture;
import com.ixlenia.app.activity.greeting.model.GreetingSubject;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.recycler.GridLayoutDivider;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.List;

public class GreetingPicFragment extends HwFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView  mLoadingView;
    SingleAdapter<GreetingPicture> mAdapter;


    /**
     * The arguments copy lets initData rebuild mSubject when the fragment is recreated without
     * going through this method.
     */
    public static GreetingPicFragment getInstance(GreetingSubject greetingSubject){
        GreetingPicFragment fragment  = new GreetingPicFragment();
        fragment.setSubject(greetingSubject);

        //json-subject
        Bundle bundle =  new Bundle();
        bundle.putString("json-subject",JsonUtils.write(greetingSubject));
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Id of the picture to show as already chosen, taken from the "id-String" extra; null leaves
     * every picture unchecked.
     */
    String mCheckId;

    @Override
    protected void initData(Intent intent, Bundle savedInstanceData) {
        super.initData(intent, savedInstanceData);
        // Only fills an empty field, so a subject set through setSubject takes priority over the
        // stored JSON.
        if (mSubject == null && getArguments() != null)
            mSubject = JsonUtils.read(getArguments().getString("json-subject"), GreetingSubject.class);
        mCheckId = intent.getStringExtra("id-String");
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        // The adapter starts empty; the one item layout accepts every picture.
        mAdapter = new SingleAdapter<GreetingPicture>(getActivity(), null)
                .append(new GreetingPicItemLayout());
        // The header is a TextView built in code with a fixed prompt, 14 text size and a grey
        // colour. It is added as the adapter's single header view.
        TextView textView = new TextView(getActivity());
        textView.setTextSize(14);
        textView.setTextColor(ResourceUtils.getColor(R.color.gray_999));
        textView.setText("选择一张您喜欢的背景图片");
        // The left padding is 18 and the other sides are 10, both converted by
        // DensityUtils.dip2pxWithAdpater.
        int padding = DensityUtils.dip2pxWithAdpater(10);
        textView.setPadding(DensityUtils.dip2pxWithAdpater(18),padding,padding,padding);
        mAdapter.addHeaderView(textView);

        // setHeaderViewCount(1) matches the one header added above, so the grid spacing counts
        // from the first picture and not from the header. If another header is added, this count
        // has to change with it.
        mRecyclerView.addItemDecoration(new GridLayoutDivider(18,8).setBottom(10).setFirstLineTop(0).setHeaderViewCount(1));
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        getGreetingPicListHttp();
    }

    /**
     * Uses mSubject.id, so the subject must be set or restored before initView calls this.
     */
    void getGreetingPicListHttp(){
        HttpUtil.request(Api.getGreetingPicList(mSubject.id), new ActiveSubscriber<Response<List<GreetingPicture>>>(mLoadingView) {
            @Override
            protected void _onNext(Response<List<GreetingPicture>> o) {

                // A null or an empty list shows the empty state and leaves the adapter untouched.
                if(o.getData() == null || o.getData().size() == 0)
                    mLoadingView.empty();
                else
                    mAdapter.setDataSource(o.getData());
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                // The server message is set first so the error state shows it.
                mLoadingView.setErrorText(errorResponse.getErrorMsg());
                mLoadingView.error();
            }
        },mLifecycleSubject);
    }


    GreetingSubject mSubject;
    public GreetingSubject getSubject() {
        return mSubject;
    }

    public void setSubject(GreetingSubject greetingSubject) {
        this.mSubject = greetingSubject;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_greeting_pic;
    }


    /**
     * The one cell type for the picture grid. It loads the cover image and marks the picture whose
     * id equals mCheckId.
     */
    class GreetingPicItemLayout extends AbstractLayoutItem<GreetingPicture, ViewHolder> implements View.OnClickListener{

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_greeting_picture;
        }

        @Override
        public boolean isDeclareItemType(GreetingPicture picture) {
            return true;
        }

        @Override
        public ViewHolder createViewHolder(View view, int i) {
            ViewHolder viewHolder = new ViewHolder(view,i);
            // Only the checkbox listens for clicks, not the whole cell, so tapping the image
            // itself returns nothing.
            viewHolder.setOnClickListener(R.id.checkbox, this);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(final ViewHolder holder, GreetingPicture picture) {
            CheckBox checkbox = holder.getView(R.id.checkbox);
            // Both branches run because cells are recycled; a reused cell would otherwise keep an
            // old checked state.
            if(picture.id.equals(mCheckId))
                checkbox.setChecked(true);
            else
                checkbox.setChecked(false);

            PicassoUtils.showImage(picture.coverPicPath,(ImageView) holder.getView(R.id.iv_pic));
            // The tag goes on the checkbox because that is the view whose click reaches onClick.
            // onClick reads the picture back from v.getTag().
            checkbox.setTag(picture);
        }

        @Override
        public void onClick(View v) {
            GreetingPicture picture = (GreetingPicture) v.getTag();
            Intent intent = new Intent();
            // The picked picture goes back as JSON, and finish() ends selection after the first
            // tap.
            intent.putExtra("json-greeting",JsonUtils.write(picture));
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }

        @Override
        public Class<GreetingPicture> getDataClass() {
            return GreetingPicture.class;
        }
    }



}
