/*
 * A bottom sheet that lists the user's saved addresses, lets one be checked and, on confirm, sends
 * it back through callbackActivity with request code 9. initData registers on RxBus and restores a
 * refresh flag, and initView builds the adapter and loads the list. A "4" event sets the flag, and
 * the next onStart reloads. The selection lives on each Address as local_ischecked, and the item
 * click handler rewrites it.
 */
package com.ixlenia.app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.address.NewAddressActivity;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.LoadingView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

public class AddressPickDialog extends WrapHeightSlideBottomDialog {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    SingleAdapter<Address> mAdapter;

    public static AddressPickDialog getInstance() {
        return new AddressPickDialog();
    }

    /**
     * The target string is stored as the "json-target" argument and passed back unchanged with the
     * chosen address on confirm; the no-argument getInstance() leads to null there.
     */
    public static AddressPickDialog getInstance(String target) {
        AddressPickDialog dialog = new AddressPickDialog();
        Bundle bundle = new Bundle();
        bundle.putString("json-target", target);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);

        // Registering here lets "4" events arrive for the dialog's whole life; onDestroy removes
        // the registration.
        RxBus.get().register(this);
        if (savedInstanceState != null) {
            // Restores a pending reload after recreation, paired with onSaveInstanceState.
            isNeedRefreshHttp = savedInstanceState.getBoolean("is-refresh");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_address_pick;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // The adapter starts with no data and a single item layout; getAddressHttp fills it.
        mAdapter = new SingleAdapter<Address>(getContext(), null)
                .append(new AddressDialogItemLayout());

        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());

        getAddressHttp();
    }

    /**
     * Set by a "4" event on RxBus and kept across recreation; while true, onStart fetches the list
     * again. No line here sets it back to false.
     */
    boolean isNeedRefreshHttp;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is-refresh", isNeedRefreshHttp);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no event reaches a destroyed dialog.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isNeedRefreshHttp) {
            getAddressHttp();
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_new_address, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The close button reports RESULT_CANCELED under code 9 with no address.
                callbackActivity(9, Activity.RESULT_CANCELED);
                dismissDialog();
                break;
            case R.id.tv_new_address:
                // The dialog stays open; the list reloads only if a "4" event arrives before the
                // next onStart.
                NewAddressActivity.open(getActivity(), null);
                break;
            case R.id.tv_confirm:
                // Takes the first checked address; row clicks keep at most one checked, so this is
                // the selected one.
                for (Address item : mAdapter.getDataSource()) {
                    if (item.local_ischecked) {
                        dismissDialog();
                        Bundle arguments = getArguments();
                        callbackActivity(9, Activity.RESULT_OK, item,
                                arguments == null ? null : arguments.getString("json-target"));
                        return;
                    }
                }
                // Reached when no address is checked, which includes an empty list.
                TempUtils.show("请选择收货的地址");
                break;
        }
    }

    void getAddressHttp() {
        HttpUtil.request(Api.getAddressList(), new ActiveSubscriber<QueryResponse<QueryResult<Address>>>(mLoadingView) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<Address>> response) {
                // Skips touching the views when the response arrives after the dialog has left its
                // host.
                if (AddressPickDialog.this.isDetached()) {
                    return;
                }
                QueryResult<Address> result = response.getData();
                // A null result, a null list or an empty list all show the empty state on a white
                // background and clear the adapter.
                if (result != null && result.list != null && result.list.size() != 0) {
                    mAdapter.setDataSource(result.list);
                } else {
                    mLoadingView.emptyView.setBackgroundResource(R.color.white_FFF);
                    mLoadingView.empty();
                    mAdapter.setDataSource(null);
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (AddressPickDialog.this.isDetached()) {
                    return;
                }
                // Errors reuse the white background and show the server's message in the loading
                // view's error state.
                mLoadingView.emptyView.setBackgroundResource(R.color.white_FFF);
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @Subscribe
    public void receiveEventBus(String code) {
        switch (code) {
            case "4":
                isNeedRefreshHttp = true;
                break;
        }
    }

    /**
     * Renders each Address row and handles row taps; one layout serves every entry, since
     * isDeclareItemType accepts all items and declareItemType returns type 0.
     */
    public class AddressDialogItemLayout extends AbstractLayoutItem<Address, ViewHolder> implements View.OnClickListener {
        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_pick_address;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            ViewHolder holder = new ViewHolder(itemView, viewType);
            // One listener serves all rows; the tapped row's Address is recovered from the view
            // tag set in bindItemData2ViewHolder.
            holder.getView().setOnClickListener(this);
            return holder;
        }

        @Override
        public boolean isDeclareItemType(Address entity) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public Class<Address> getDataClass() {
            return Address.class;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the Address last bound to this row view, so the cast relies on
            // bindItemData2ViewHolder having run.
            Address address = (Address) v.getTag();
            // Clears every check before setting the tapped one, which keeps the selection single;
            // notifyDataSetChanged then rebinds all the checkboxes.
            for (Address item : mAdapter.getDataSource()) {
                item.setLocal_ischecked(false);
            }
            address.setLocal_ischecked(true);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder items, Address data) {
            // The "default" badge shows only when isDefault() is true.
            if (data.isDefault()) {
                items.getView(R.id.tv_default).setVisibility(View.VISIBLE);
            } else {
                items.getView(R.id.tv_default).setVisibility(View.GONE);
            }
            LinearLayout iv_location = items.getView(R.id.iv_location);
            // A tagId of 0 shows no tag label; the icon becomes the first character of custName
            // over a tint from getLocalColor().
            if (data.tagId == 0) {//其他
                items.getView(R.id.tv_type).setVisibility(View.GONE);
                iv_location.setBackgroundTintList(ResourceUtils.getColorStateList(data.getLocalColor()));
                items.setText(R.id.tv_type_image, data.custName.substring(0, 1));
                items.getView(R.id.tv_type_image).setBackground(null);
            } else {
                // Tagged addresses show the tag name from local_address_tag, clear the icon text
                // and use a fixed light tint; tagId 1, 2 and 3 choose the home, company and school
                // icons.
                items.setText(R.id.tv_type, data.local_address_tag.tagName);
                items.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                items.setText(R.id.tv_type_image, "");
                iv_location.setBackgroundTintList(ResourceUtils.getColorStateList(R.color.white_FFF6EC));
                switch (data.tagId) {
                    case 1://家
                        items.getView(R.id.tv_type_image).setBackgroundResource(R.drawable.icon_location_yellow);
                        break;
                    case 2://公司
                        items.getView(R.id.tv_type_image).setBackgroundResource(R.drawable.icon_company);
                        break;
                    case 3://学校
                        items.getView(R.id.tv_type_image).setBackgroundResource(R.drawable.icon_school);
                        break;
                }
            }
            // The dot separator is hidden on the last row. With 3 rows, for example, positions 0
            // and 1 show it and position 2 does not, and a single row never shows it.
            if (mAdapter.getDataSource().size() == 1) {
                items.setVisible(R.id.view_dot, false);
            } else if (items.getItemPosition() == mAdapter.getCount() - 1) {
                items.setVisible(R.id.view_dot, false);
            } else {
                items.setVisible(R.id.view_dot, true);
            }
            items.setText(R.id.tv_title_address, data.custName);
            items.setText(R.id.tv_phone, data.custMobile);
            // Joins province, city, district, street and address in that order through
            // TempUtils.appendTextTrim.
            items.setText(R.id.tv_address_content
                    , TempUtils.appendTextTrim(data.province, data.city, data.district, data.street, data.address));
            CheckBox cb_address_choice = items.getView(R.id.address_checkbox);
            cb_address_choice.setChecked(data.local_ischecked);
            // The row view carries its Address for onClick, and its holder under target_key_a.
            items.getView().setTag(data);
            items.getView().setTag(R.id.target_key_a, items);
        }

    }
}
