/*
 * Form for creating a new address or editing an existing one. open writes the passed Address as
 * JSON into the intent and starts the screen for result with request code 13. initData parses that
 * JSON back into mAddress, and a null mAddress means create mode; the mode picks the title, the
 * prefilled fields and which request the toolbar menu sends. Address tags fetched from the server
 * become radio buttons inside the radio group. The region picked in CitySelectorActivity returns
 * through onActivityResult into mAddress or mNewAddress. Both save paths check the same four
 * fields, then set RESULT_OK and finish, which makes the list screen reload.
 */
package com.ixlenia.app.activity.mine.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.city.CitySelectorActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.activity.mine.address.model.AddressTag;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.DelayRadioButton;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.IconTextView;
import com.ixlenia.app.widget.RadioGroup;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

import java.util.List;

public class NewAddressActivity extends HwActivity {

    @BindView(R.id.tb_location)
    HwToolbar2 mToolbar;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_address)
    IconTextView mTvAddress;
    @BindView(R.id.et_address_detail)
    EditText mEtAddressDetail;
    @BindView(R.id.switch_crash)
    SwitchCompat mSwitchCrash;
    @BindView(R.id.flexbox)
    FlexboxLayout mFlexbox;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;

    /**
     * The address being edited, or null in create mode. The form and region picks overwrite its
     * fields before it is sent.
     */
    Address mAddress;

    public static boolean open(Activity context, Address address) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }

        Intent intent = new Intent(context, NewAddressActivity.class);
        // The key "json-address" must match the one read in initData.
        intent.putExtra("json-address", JsonUtils.write(address));
        // 13 is the request code that AddressListActivity checks before reloading.
        context.startActivityForResult(intent, 13);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);

        mAddress = JsonUtils.read(intent.getStringExtra("json-address"), Address.class);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setTransparentForWindow();

        // The toolbar menu text is the save action; mAddress decides between the update and create
        // requests.
        mToolbar.menuText.setOnClickListener((v) -> {
            if (mAddress != null) {
                updateAddressHttp();
            } else {
                addAddressHttp();
            }
        });

        if (mAddress != null) {
            mToolbar.setTitleText("编辑收货地址");
            mEtName.setText(mAddress.custName);
            mEtPhone.setText(mAddress.custMobile);
            // The save paths only check that this text is non-empty; the region actually sent
            // comes from the Address fields.
            mTvAddress.setText(mAddress.province + " " + mAddress.city + " " + mAddress.district);
            // Street and address are merged into one detail field; on save, street becomes "" and
            // the whole text goes into address.
            mEtAddressDetail.setText(TempUtils.appendTextTrim(mAddress.street, mAddress.address));
            mSwitchCrash.setChecked(mAddress.isDefault());
        } else {
            mToolbar.setTitleText("新增收货地址");
        }

        getAddressTagHttp();
    }

    /**
     * Tapping an unchecked label checks it, and tapping the checked one clears the whole
     * selection. This lets the user return to no label, which is saved as tagId 0.
     */
    DelayRadioButton.EventListener labelClickListener = (view, event) -> {
        if (!((RadioButton) view).isChecked()) {
            mRadioGroup.check(view.getId());
        } else {
            mRadioGroup.clearCheck();
        }
        return true;
    };

    void showAddressLabel(List<AddressTag> tagList) {
        // The labels are rebuilt from scratch on every call. An empty or null list leaves the
        // flexbox with no buttons.
        mFlexbox.removeAllViews();

        if (tagList == null || tagList.isEmpty()) {
            return;
        }

        int dp_margin = DensityUtils.dip2pxWithAdpater(20), dp_minWidth = DensityUtils.dip2pxWithAdpater(46);
        // Buttons are added while the flexbox is detached from the radio group, and the filled
        // flexbox is added back after the loop.
        mRadioGroup.removeView(mFlexbox);
        // View ids are counters starting at 1, not tag ids. For example, three tags get ids 1, 2
        // and 3. The save paths map a checked id back to its AddressTag through getTag.
        int index = 1;
        for (AddressTag tag : tagList) {
            DelayRadioButton radioButton = new DelayRadioButton(this, null, 0, R.style.hw_label_yellow_checker);
            radioButton.setId(index++);
            radioButton.setText(tag.tagName);
            radioButton.setEventListener(labelClickListener);
            radioButton.setTag(tag);

            mFlexbox.addView(radioButton);

            // The layout params are read after addView, because the flexbox assigns them when the
            // child is added.
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) radioButton.getLayoutParams();
            layoutParams.leftMargin = dp_margin;
            layoutParams.setMinWidth(dp_minWidth);

            // In edit mode, the label whose id matches the address's tagId starts checked.
            if (mAddress != null && mAddress.tagId == tag.id) {
                radioButton.setChecked(true);
            }
        }

        mRadioGroup.addView(mFlexbox);
    }

    void getAddressTagHttp() {
        HttpUtil.request(Api.getAddressTagList(), new ActiveSubscriber<Response<List<AddressTag>>>(null) {
            @Override
            protected void _onNext(Response<List<AddressTag>> response) {
                if (!isDestroy()) {
                    // If this call fails, a snackbar is shown and no labels appear, so saving
                    // stores tagId 0.
                    showAddressLabel(response.getData());
                }
            }

            @Override
            protected void _onError(ErrorResponse response) {
                if (!isDestroy()) {
                    SnackbarUtils.show(NewAddressActivity.this, response.getErrorMsg());
                }
            }
        }, mLifecycleSubject);
    }

    /**
     * Used only in create mode. The region picker fills its region fields, and addAddressHttp
     * fills the rest. It lives as long as the activity, so a failed save keeps the picked region.
     */
    Address mNewAddress = new Address();

    private void addAddressHttp() {
        // Checks run in order. The first failure shows its message and returns without sending a
        // request.
        if (CheckUtils.isEmptyTrim(mEtName.getText())) {
            SnackbarUtils.show(this, "请输入姓名");
            return;
        }

        // The phone must be exactly 11 digits. For example, "12345678901" passes, while
        // "1234567890" and "+1234567890" fail.
        if (CheckUtils.isEmptyTrim(mEtPhone.getText()) || !MatcherUtils.isMatchPattern(mEtPhone.getText().toString(), "^\\d{11}$")) {
            SnackbarUtils.show(this, "请输正确的联系方式");
            return;
        }

        if (CheckUtils.isEmptyTrim(mTvAddress.getText())) {
            SnackbarUtils.show(this, "请选择所在地区");
            return;
        }

        if (CheckUtils.isEmptyTrim(mEtAddressDetail.getText())) {
            SnackbarUtils.show(this, "请输入详细地址");
            return;
        }

        mNewAddress.custName = mEtName.getText().toString();
        mNewAddress.custMobile = mEtPhone.getText().toString();
        // Street is emptied because the detail field already holds the street text that was merged
        // in on load.
        mNewAddress.street = "";
        mNewAddress.address = mEtAddressDetail.getText().toString();
        mNewAddress.setDefault(mSwitchCrash.isChecked());

        // -1 means no label is checked. tagId 0 then marks the address as untagged, which the list
        // shows with the name's first character.
        if (mRadioGroup.getCheckedRadioButtonId() == -1) {
            mNewAddress.tagId = 0;
        } else {
            // The checked button's tag is the AddressTag set in showAddressLabel.
            AddressTag tag = (AddressTag) mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId()).getTag();
            mNewAddress.tagId = tag.id;
        }

        HttpUtil.request(Api.addAddress(mNewAddress),
                new ActiveSubscriber<Response>(new LoadingDialogComponent(this, true)) {
                    @Override
                    protected void _onNext(Response response) {
                        if (!isDestroy()) {
                            Intent intent = new Intent();
                            // RESULT_OK with request code 13 makes AddressListActivity refetch its
                            // list.
                            setResult(RESULT_OK, intent);
                            // Only the create path also posts the string "4" on RxBus.
                            RxBus.get().post("4");
                            finish();
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        if (!isDestroy()) {
                            SnackbarUtils.show(NewAddressActivity.this, response.getErrorMsg());
                        }
                    }
                }, mLifecycleSubject);
    }

    /**
     * Runs the same checks as addAddressHttp but writes into mAddress and sends uploadAddress. The
     * region fields are those loaded with the address, or those changed by a later pick.
     */
    void updateAddressHttp() {
        if (CheckUtils.isEmptyTrim(mEtName.getText())) {
            SnackbarUtils.show(this, "请输入姓名");
            return;
        }

        if (CheckUtils.isEmptyTrim(mEtPhone.getText()) || !MatcherUtils.isMatchPattern(mEtPhone.getText().toString(), "^\\d{11}$")) {
            SnackbarUtils.show(this, "请输正确的联系方式");
            return;
        }

        if (CheckUtils.isEmptyTrim(mTvAddress.getText())) {
            SnackbarUtils.show(this, "请选择所在地区");
            return;
        }
        if (CheckUtils.isEmptyTrim(mEtAddressDetail.getText())) {
            SnackbarUtils.show(this, "请输入详细地址");
            return;
        }

        mAddress.custName = mEtName.getText().toString();
        mAddress.custMobile = mEtPhone.getText().toString();
        mAddress.address = mEtAddressDetail.getText().toString();
        mAddress.street = "";

        mAddress.setDefault(mSwitchCrash.isChecked());

        if (mRadioGroup.getCheckedRadioButtonId() == -1) {
            mAddress.tagId = 0;
        } else {
            AddressTag tag = (AddressTag) mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId()).getTag();
            mAddress.tagId = tag.id;
        }

        HttpUtil.request(Api.uploadAddress(mAddress),
                new ActiveSubscriber<Response>(new LoadingDialogComponent(this, true)) {
                    @Override
                    protected void _onNext(Response response) {
                        if (!isDestroy()) {
                            // Unlike the create path, this posts nothing on RxBus.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    protected void _onError(ErrorResponse response) {
                        if (!isDestroy()) {
                            SnackbarUtils.show(NewAddressActivity.this, response.getErrorMsg());
                        }
                    }
                }, mLifecycleSubject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 18 is the city picker's result code, and data must carry "location". For example,
        // "A,B,C" sets province A, city B and district C. Two parts clear the district.
        // Any other count changes no field but still updates the text.
        if (requestCode == 18 && resultCode == RESULT_OK) {
            String[] split = data.getStringExtra("location").split(",");

            // The mode decides which object receives the picked region.
            if (mAddress != null) {
                if (split.length == 3) {
                    mAddress.province = split[0];
                    mAddress.city = split[1];
                    mAddress.district = split[2];
                } else if (split.length == 2) {
                    mAddress.province = split[0];
                    mAddress.city = split[1];
                    mAddress.district = "";
                }
            } else {
                if (split.length == 3) {
                    mNewAddress.province = split[0];
                    mNewAddress.city = split[1];
                    mNewAddress.district = split[2];
                } else if (split.length == 2) {
                    mNewAddress.province = split[0];
                    mNewAddress.city = split[1];
                    mNewAddress.district = "";
                }
            }


            // Commas become two spaces for display. For example, "A,B,C" shows as "A  B  C".
            String address = data.getStringExtra("location").replace(",", "  ");
            mTvAddress.setText(address);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_address;
    }

    @OnClick(R.id.tv_address)
    public void onClick() {
        // The picker's answer arrives in onActivityResult under request code 18.
        CitySelectorActivity.open(this);
    }
}
