/*
 * Lists the logged-in user's saved addresses and lets them add, edit or delete one. open starts
 * the screen only after a login check. initView builds an adapter with one row layout and calls
 * getAddressHttp, which fills the adapter or switches mLoadingView to its empty or error state.
 * The add button and a row tap both go to NewAddressActivity, which starts for result with request
 * code 13; onActivityResult reloads the list on that code with RESULT_OK. Deletion asks the server
 * first and removes the row locally only after success.
 */
package com.ixlenia.app.activity.mine.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.LoadingView;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

public class AddressListActivity extends HwActivity {

    @BindView(R.id.rv_address)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    SingleAdapter<Address> mAdapter;

    /**
     * Returns false without starting anything when LoginActivity.checkLogin fails, and true once
     * the activity has been started.
     */
    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        context.startActivity(new Intent(context, AddressListActivity.class));
        return true;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setTransparentForWindow();

        // The adapter starts with no data and a single item layout; rows appear only after
        // getAddressHttp answers.
        mAdapter = new SingleAdapter<Address>(this, null)
                .append(new AddressItemLayout());
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        getAddressHttp();
    }

    void getAddressHttp() {
        HttpUtil.request(Api.getAddressList(), new ActiveSubscriber<QueryResponse<QueryResult<Address>>>(mLoadingView) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<Address>> response) {
                // Responses can arrive after the activity is destroyed, so each callback checks
                // isDestroy before touching views or the adapter.
                if (!isDestroy()) {
                    QueryResult<Address> addresses = response.getData();

                    // A null result, a null list and an empty list are all treated as no
                    // addresses.
                    if (addresses == null || addresses.list == null || addresses.list.size() == 0) {
                        mLoadingView.empty();
                        // Clearing the data source drops rows from an earlier load, for example
                        // after a reload that returns nothing.
                        mAdapter.setDataSource(null);
                        return;
                    }

                    mAdapter.setDataSource(addresses.list);
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (!isDestroy()) {
                    // The server's message is set before error() so the error state shows that
                    // text.
                    mLoadingView.setErrorText(response.getErrorMsg());
                    mLoadingView.error();
                }
            }
        }, mLifecycleSubject);
    }

    @OnClick(R.id.tv_add_address)
    public void onClick() {
        // Passing null opens the form in create mode.
        NewAddressActivity.open(this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 13 is the request code that NewAddressActivity.open uses, and both of its save paths set
        // RESULT_OK before finishing, so any successful add or edit refetches the whole list.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            getAddressHttp();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    /**
     * Inner, non-static class, so it can read mAdapter and start activities from the outer
     * activity. isDeclareItemType always returns true, so every Address uses item type 0 and
     * item_address.
     */
    public class AddressItemLayout extends AbstractLayoutItem<Address, ViewHolder> implements View.OnClickListener {
        @Override
        public Class<Address> getDataClass() {
            return Address.class;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public boolean isDeclareItemType(Address data) {
            return true;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_address;
        }

        @Override
        public ViewHolder createViewHolder(View view, int itemType) {
            ViewHolder viewHolder = new ViewHolder(view, itemType);
            // One listener instance handles both the delete button and the row body; onClick tells
            // them apart by view id.
            viewHolder.setOnClickListener(R.id.tv_delete, this);
            viewHolder.setOnClickListener(R.id.cl_customer, this);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder h, Address data) {

            if (data.isDefault()) {
                h.getView(R.id.tv_default).setVisibility(View.VISIBLE);
            } else {
                h.getView(R.id.tv_default).setVisibility(View.GONE);
            }

            LinearLayout mAddressLogoLayout = h.getView(R.id.iv_location);

            // tagId 0 is what NewAddressActivity stores when no label is checked; such rows hide
            // the tag text and show the first character of custName on a per-address tint instead
            // of an icon.
            if (data.tagId == 0) {
                h.getView(R.id.tv_type).setVisibility(View.GONE);
                mAddressLogoLayout.setBackgroundTintList(ResourceUtils.getColorStateList(data.getLocalColor()));
                h.setText(R.id.tv_type_image, data.custName.substring(0, 1));
                h.getView(R.id.tv_type_image).setBackground(null);
            } else {
                h.setText(R.id.tv_type, data.local_address_tag.tagName);
                h.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                h.setText(R.id.tv_type_image, "");
                mAddressLogoLayout.setBackgroundTintList(ResourceUtils.getColorStateList(R.color.white_FFF6EC));
                // Only tag ids 1, 2 and 3 set an icon here; any other tagId changes no background
                // in this switch.
                switch (data.tagId) {
                    case 1:
                        h.getView(R.id.tv_type_image).setBackgroundResource(R.drawable.icon_location_yellow);
                        break;
                    case 2:
                        h.getView(R.id.tv_type_image).setBackgroundResource(R.drawable.icon_company);
                        break;
                    case 3:
                        h.getView(R.id.tv_type_image).setBackgroundResource(R.drawable.icon_school);
                        break;
                }
            }

            // The separator dot is hidden on the last row. For example, with three rows, positions
            // 0 and 1 show it and position 2 hides it.
            if (mAdapter.getDataSource().size() == 1) {
                h.setVisible(R.id.view_dot, false);
            } else if (h.getItemPosition() == mAdapter.getCount() - 1) {
                h.setVisible(R.id.view_dot, false);
            } else {
                h.setVisible(R.id.view_dot, true);
            }

            h.setText(R.id.tv_title_address, data.custName);
            h.setText(R.id.tv_phone, data.custMobile);
            h.setText(R.id.tv_address_content, TempUtils.appendTextTrim(data.province, data.city, data.district, data.street, data.address));

            // Each clickable child carries the holder, and the row root carries the Address.
            // onClick recovers both from these tags, and deleteAddress later compares the root tag
            // to detect rebinding.
            h.setTag(R.id.tv_delete, h);
            h.setTag(R.id.cl_customer, h);
            h.getView().setTag(data);
        }

        @Override
        public void onClick(View v) {
            // The tag set in bindItemData2ViewHolder gives the holder, and the holder's root tag
            // gives the bound Address.
            ViewHolder h = (ViewHolder) v.getTag();
            Address d = (Address) h.getView().getTag();

            switch (v.getId()) {
                case R.id.tv_delete:
                    deleteAddress(d, h);
                    break;
                case R.id.cl_customer:
                    NewAddressActivity.open(AddressListActivity.this, d);
                    break;
            }
        }

        /**
         * Sends the delete by id behind a LoadingDialogComponent. On success it removes the row at
         * the holder's current layout position, not the position it had when clicked, so earlier
         * removals that shift rows are accounted for.
         */
        void deleteAddress(Address address, ViewHolder holder) {
            HttpUtil.request(Api.deleteAddress(address.id),
                    new ActiveSubscriber<Response>(new LoadingDialogComponent(AddressListActivity.this, true)) {
                        @Override
                        protected void _onNext(Response response) {
                            // If the holder was recycled for a different Address while the request
                            // ran, the identity check fails and no local row is removed.
                            if (!isDestroy() && holder.getView().getTag() == address) {
                                int position = holder.getLayoutPosition();
                                // For example, with rows 0 to 2, deleting row 2 removes index 2
                                // and leaves a count of 2, which meets the rebind condition below.
                                mAdapter.getDataSource().remove(position);
                                mAdapter.getRecyclerAdapter().notifyItemRemoved(position);
                                // The new last row is rebound so its separator dot is hidden.
                                if (position > 0 && position == mAdapter.getCount()) {
                                    mAdapter.getRecyclerAdapter().notifyItemChanged(position - 1);
                                }
                                // Removing the last remaining row switches mLoadingView to its
                                // empty state.
                                if (mAdapter.getCount() == 0) {
                                    mLoadingView.empty();
                                }
                            }
                        }

                        @Override
                        protected void _onError(ErrorResponse response) {
                            // On failure the row stays in place and only the server message is
                            // shown.
                            if (!isDestroy()) {
                                SnackbarUtils.show(AddressListActivity.this, response.getErrorMsg());
                            }
                        }
                    }, mLifecycleSubject);
        }
    }
}
