/*
 * Lists the text greetings for one GreetingSubject and returns the one the user picks to the host
 * activity. getInstance stores the subject both in a field and as JSON in the arguments, so
 * initData can rebuild it when the fragment is recreated with the field empty. initView creates
 * the adapter and then requests the list for mSubject.id. The reply either fills the adapter or
 * switches the LoadingView to its empty or error state. Tapping a row ends the host activity with
 * RESULT_OK and the chosen label as JSON under "json-greeting".
 */
package com.ixlenia.app.activity.greeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.greeting.model.GreetingLabel;
import com.ixlenia.app.activity.greeting.model.GreetingSubject;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.widget.LoadingView;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.List;

public class GreetingFragment extends HwFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView  mLoadingView;
    SingleAdapter<GreetingLabel> mAdapter;


    /**
     * The subject goes into two places: the field for immediate use, and the "json-subject"
     * argument, which survives when the fragment is recreated.
     */
    public static GreetingFragment getInstance(GreetingSubject greetingSubject){
        GreetingFragment fragment  = new GreetingFragment();
        fragment.setSubject(greetingSubject);

        //json-subject
        Bundle bundle =  new Bundle();
        bundle.putString("json-subject",JsonUtils.write(greetingSubject));
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Id of the label that is currently chosen; a row whose id equals it is shown checked. If it
     * is null, no row is checked.
     */
    String mCheckId;

    @Override
    protected void initData(Intent intent, Bundle savedInstanceData) {
        super.initData(intent, savedInstanceData);
        // Restores the subject only when the field is empty, so a subject given through setSubject
        // is never overwritten by the arguments.
        if (mSubject == null && getArguments() != null)
            mSubject = JsonUtils.read(getArguments().getString("json-subject"), GreetingSubject.class);
        // Read from the intent passed to initData under "id-String", the key
        // GreetingPicSelectorActivity.open also uses.
        mCheckId = intent.getStringExtra("id-String");
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        // The adapter starts with no data, and the single item layout below handles every row.
        mAdapter = new SingleAdapter<GreetingLabel>(getActivity(), null)
                .append(new GreetingItemLayout());
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        getGreetingListHttp();
    }

    /**
     * Needs mSubject to be non-null; it is called from initView after initData has had a chance to
     * restore the subject.
     */
    void getGreetingListHttp(){
        HttpUtil.request(Api.getGreetingList(mSubject.id), new ActiveSubscriber<Response<List<GreetingLabel>>>(mLoadingView) {
            @Override
            protected void _onNext(Response<List<GreetingLabel>> o) {

                // A null or empty list both show the empty state. The adapter keeps its earlier
                // data in that case.
                if(o.getData() == null || o.getData().size() == 0)
                    mLoadingView.empty();
                else
                    mAdapter.setDataSource(o.getData());
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                // The error text must be set before error() so the state shows the server message.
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
        return R.layout.fragment_greeting;
    }


    /**
     * The one row type for this list. Each label is shown as a CheckBox that uses the label text,
     * and a tap on the row returns that label to the caller.
     */
    class GreetingItemLayout extends AbstractLayoutItem<GreetingLabel, ViewHolder> implements View.OnClickListener{

        @Override
        public int declareItemType() {
            // Type 0 is the only type declared, and isDeclareItemType accepts every label.
            return 0;
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_greeting;
        }

        @Override
        public boolean isDeclareItemType(GreetingLabel greetingLabel) {
            return true;
        }

        @Override
        public ViewHolder createViewHolder(View view, int i) {
            ViewHolder viewHolder = new ViewHolder(view,i);
            // The listener is set on the whole row view once, when the holder is created, so it is
            // not set again on every bind.
            viewHolder.getView().setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(final ViewHolder holder, GreetingLabel greetingLabel) {
            CheckBox checkbox = holder.getView(R.id.checkbox);
            checkbox.setText(greetingLabel.greeting);
            // Rows are recycled, so the checked state is set in both branches. Otherwise a reused
            // row would keep the previous row's check.
            if(greetingLabel.id.equals(mCheckId))
                checkbox.setChecked(true);
            else
                checkbox.setChecked(false);

            // onClick reads this tag back, so the tag has to be on the same view that holds the
            // listener.
            holder.getView().setTag(greetingLabel);

        }

        @Override
        public void onClick(View v) {
            GreetingLabel greetingLabel = (GreetingLabel) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("json-greeting",JsonUtils.write(greetingLabel));
            // The result carries the chosen label as JSON. The activity finishes at once, so only
            // one selection is ever returned.
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }

        @Override
        public Class<GreetingLabel> getDataClass() {
            return GreetingLabel.class;
        }
    }



}
