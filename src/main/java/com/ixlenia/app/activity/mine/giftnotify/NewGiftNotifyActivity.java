/*
 * Lets a signed-in user create a new gift reminder or edit an existing one, with the choice made
 * by whether an item arrived through the launch intent. open() serializes the item into the
 * intent, initData() reads it back, and initView() fills the form and requests the option lists
 * from the server. showPage() turns the reminder-day options into checkboxes. Picker dialogs
 * report choices back through onDialogCallback(). Saving validates the form into either
 * newGiftNotify (create) or mGiftNotify (edit), sends it, and opens the list screen on success.
 */
package com.ixlenia.app.activity.mine.giftnotify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.giftnotify.model.GiftNotifyItem;
import com.ixlenia.app.activity.mine.giftnotify.model.GiftNotifyPremise;
import com.ixlenia.app.dialog.DatePickerDialog;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.ItemPickerDialog;
import com.ixlenia.app.dialog.LunarDatePickerDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.SnackbarUtils;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class NewGiftNotifyActivity extends HwActivity implements HwDialog.OnDialogCallback {
    @BindView(R.id.tv_object)
    TextView mTvObject;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.flexbox)
    FlexboxLayout mFlexBox;

    /**
     * The item being edited, read from the intent; null means the screen is in create mode, and
     * tv_save and the date picker branch on this.
     */
    GiftNotifyItem mGiftNotify;
    /**
     * Server-supplied option lists for objects, reasons and reminder days; null until
     * getGiftPremiseHttp() succeeds, yet the pickers and save paths index into it.
     */
    GiftNotifyPremise mGiftPremise;
    /**
     * Holds create-mode values; dateType is set here by the date picker before save fills the
     * remaining fields.
     */
    GiftNotifyItem newGiftNotify = new GiftNotifyItem();


    /**
     * Returns false and starts nothing when LoginActivity.checkLogin rejects the caller; otherwise
     * the item travels as JSON under "json-giftNotify", the same key initData() reads.
     */
    public static boolean open(Activity activity, GiftNotifyItem giftNotify) {
        if (!LoginActivity.checkLogin(activity))
            return false;

        Intent intent = new Intent(activity, NewGiftNotifyActivity.class);
        intent.putExtra("json-giftNotify", JsonUtils.write(giftNotify));
        activity.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        mGiftNotify = JsonUtils.read(intent.getStringExtra("json-giftNotify"), GiftNotifyItem.class);
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        setTransparentForWindow();
        if (mGiftNotify != null) {
            mTvObject.setText(mGiftNotify.giftObject);
            mTvReason.setText(mGiftNotify.giftReason);
            // giftDate holds epoch milliseconds and is shown as yyyy-MM-dd; both save paths parse
            // this same pattern back into milliseconds.
            mTvTime.setText(JodaFormatUtils.formatDate(new DateTime(mGiftNotify.giftDate), "yyyy-MM-dd"));
            if (!CheckUtils.isEmpty(mGiftNotify.remark))
                mEtContent.setText(mGiftNotify.remark);
        }
        // Requested after the form is filled so that showPage() can pre-check the reminder days
        // stored in mGiftNotify.
        getGiftPremiseHttp();
    }

    /**
     * Clears and rebuilds the reminder-day checkboxes in list order, so child index i of mFlexBox
     * always matches remindTimeList.get(i); the save methods rely on that mapping.
     */
    void showPage(GiftNotifyPremise data) {
        int distance = DensityUtils.dip2pxWithAdpater(10.f);
        int minWidth = DensityUtils.dip2pxWithAdpater(70.f);
        mFlexBox.removeAllViews();
        if (data.remindTimeList == null || data.remindTimeList.isEmpty())
            return;

        for (String chk : data.remindTimeList) {
            CheckBox checkBox = new CheckBox(this, null, 0, R.style.hw_label_yellow_border_checker);
            // Each entry must be an integer string, because Integer.parseInt throws
            // NumberFormatException on anything else.
            checkBox.setId(Integer.parseInt(chk));
            checkBox.setText("提前" + chk + "天");
            checkBox.setOnClickListener(labelCheckListener);
            // A day is pre-checked only in edit mode with isCustom "1"; for example, customDates
            // "3,7" splits to ["3","7"], so the boxes for "3" and "7" start checked and
            // highlighted.
            if (mGiftNotify != null && "1".equals(mGiftNotify.isCustom) && mGiftNotify.customDates != null
                    && Arrays.asList(mGiftNotify.customDates.split(",")).contains(chk)) {
                checkBox.setChecked(true);
                checkBox.setTextColor(getResources().getColor(R.color.yellow_FF8600));
            }
            mFlexBox.addView(checkBox);

            // Layout params are read after addView because FlexboxLayout assigns its own
            // LayoutParams type when the child is added, which makes this cast and setMinWidth
            // possible.
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) checkBox.getLayoutParams();
            params.rightMargin = distance;
            params.setMinWidth(minWidth);
        }
    }

    /**
     * CheckBox toggles its checked state before the click listener runs, so isChecked() here
     * already reflects the new state and the color follows it.
     */
    View.OnClickListener labelCheckListener = view -> {
        CheckBox box = (CheckBox) view;
        if (box.isChecked())
            box.setTextColor(getResources().getColor(R.color.yellow_FF8600));
        else
            box.setTextColor(getResources().getColor(R.color.gray_666));
    };

    void getGiftPremiseHttp() {
        HttpUtil.request(Api.getGiftPremise(), new ActiveSubscriber<Response<GiftNotifyPremise>>(null) {
            @Override
            protected void _onNext(Response<GiftNotifyPremise> response) {
                // The response can arrive after the screen is gone; returning early avoids
                // touching destroyed views.
                if (NewGiftNotifyActivity.this.isDestroy())
                    return;

                mGiftPremise = response.getData();
                showPage(mGiftPremise);
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (NewGiftNotifyActivity.this.isDestroy())
                    return;

                SnackbarUtils.show(NewGiftNotifyActivity.this, errorResponse.toString());
            }
        }, mLifecycleSubject);
    }


    /**
     * Collects the checked positions first, maps them to remindTimeList values, and only then
     * validates the text fields.
     */
    void addGiftNotifyHttp() {
        List<Integer> checkPosList = new ArrayList<>();
        for (int i = 0; i < mFlexBox.getChildCount(); i++) {
            CheckBox box = (CheckBox) mFlexBox.getChildAt(i);
            if (box.isChecked())
                checkPosList.add(i);
        }

        if (checkPosList.size() == 0) {
            newGiftNotify.isCustom = "0";
            newGiftNotify.customDates = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Integer pos : checkPosList) {
                // Example: for remindTimeList ["1","3","7"] with boxes 0 and 2 checked, the
                // builder holds "1,7," and the delete below drops the trailing comma to give
                // "1,7".
                sb.append(mGiftPremise.remindTimeList.get(pos));
                sb.append(",");
            }
            newGiftNotify.isCustom = "1";
            newGiftNotify.customDates = sb.delete(sb.length() - 1, sb.length()).toString();
        }

        // Each missing field stops the save with a snackbar, so nothing is sent until the object,
        // reason and date are all set.
        if (CheckUtils.isEmpty(mTvObject.getText())) {
            SnackbarUtils.show(this, "请选择送礼对象");
            return;
        }
        newGiftNotify.giftObject = mTvObject.getText().toString();

        if (CheckUtils.isEmpty(mTvReason.getText())) {
            SnackbarUtils.show(this, "请选择送礼原因");
            return;
        }
        newGiftNotify.giftReason = mTvReason.getText().toString();

        if (CheckUtils.isEmpty(mTvTime.getText())) {
            SnackbarUtils.show(this, "请选择送礼时间");
            return;
        }
        newGiftNotify.giftDate = JodaFormatUtils.parseDate(mTvTime.getText().toString(), "yyyy-MM-dd").getMillis();

        if (CheckUtils.isEmpty(mEtContent.getText()))
            newGiftNotify.remark = "";
        else
            newGiftNotify.remark = mEtContent.getText().toString();

        HttpUtil.request(Api.createGiftNotify(newGiftNotify), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, false)) {
            @Override
            protected void _onNext(Response response) {
                if (NewGiftNotifyActivity.this.isDestroy())
                    return;

                // On success the list screen is opened; this activity itself is not finished here.
                GiftNotifyListActivity.open(NewGiftNotifyActivity.this);
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (NewGiftNotifyActivity.this.isDestroy())
                    return;

                SnackbarUtils.show(NewGiftNotifyActivity.this, errorResponse.toString());
            }
        }, mLifecycleSubject);
    }


    // 修改礼物订阅
    void uploadGiftNotifyHttp() {
        // Edit mode writes straight into mGiftNotify, so fields assigned before a later check
        // fails keep their new values in memory.
        if (CheckUtils.isEmpty(mTvObject.getText())) {
            SnackbarUtils.show(this, "请选择送礼对象");
            return;
        }
        mGiftNotify.giftObject = mTvObject.getText().toString();

        if (CheckUtils.isEmpty(mTvReason.getText())) {
            SnackbarUtils.show(this, "请选择送礼原因");
            return;
        }
        mGiftNotify.giftReason = mTvReason.getText().toString();

        if (CheckUtils.isEmpty(mTvTime.getText())) {
            SnackbarUtils.show(this, "请选择送礼时间");
            return;
        }
        mGiftNotify.giftDate = JodaFormatUtils.parseDate(mTvTime.getText().toString(), "yyyy-MM-dd").getMillis();

        if (CheckUtils.isEmpty(mEtContent.getText()))
            mGiftNotify.remark = "";
        else
            mGiftNotify.remark = mEtContent.getText().toString();

        // Same position-to-value mapping as in addGiftNotifyHttp(), relying on the child order
        // built by showPage().
        List<Integer> checkPosList = new ArrayList<>();
        for (int i = 0; i < mFlexBox.getChildCount(); i++) {
            CheckBox box = (CheckBox) mFlexBox.getChildAt(i);
            if (box.isChecked())
                checkPosList.add(i);
        }

        if (checkPosList.size() == 0) {
            mGiftNotify.isCustom = "0";
            mGiftNotify.customDates = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < checkPosList.size(); i++) {
                sb.append(mGiftPremise.remindTimeList.get(checkPosList.get(i)));
                sb.append(",");
            }
            mGiftNotify.isCustom = "1";
            mGiftNotify.customDates = sb.delete(sb.length() - 1, sb.length()).toString();
        }

        HttpUtil.request(Api.updateGiftNotify(mGiftNotify), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, true)) {
            @Override
            protected void _onNext(Response response) {
                if (NewGiftNotifyActivity.this.isDestroy())
                    return;

                GiftNotifyListActivity.open(NewGiftNotifyActivity.this);
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (NewGiftNotifyActivity.this.isDestroy())
                    return;

                SnackbarUtils.show(NewGiftNotifyActivity.this, errorResponse.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    @OnClick({R.id.layout_object, R.id.layout_reason, R.id.layout_notify_time, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_object:
                // The picker starts at the index of the current text; the loop keeps the last
                // match, and with no match or empty text it starts at 0.
                int objPos = 0;
                if (!CheckUtils.isEmpty(mTvObject.getText())) {
                    for (int i = 0; i < mGiftPremise.giftObjectList.size(); i++) {
                        if (mTvObject.getText().equals(mGiftPremise.giftObjectList.get(i)))
                            objPos = i;
                    }
                }
                // The action is set to -1 so that onDialogCallback() can route the result to the
                // object field.
                showDialog(ItemPickerDialog.getInstance(mGiftPremise.giftObjectList, objPos).setAction(-1));
                break;
            case R.id.layout_reason:
                int reasonPos = 0;
                if (!CheckUtils.isEmpty(mTvReason.getText())) {
                    for (int i = 0; i < mGiftPremise.giftReasonList.size(); i++) {
                        if (mTvReason.getText().equals(mGiftPremise.giftReasonList.get(i)))
                            reasonPos = i;
                    }
                }
                showDialog(ItemPickerDialog.getInstance(mGiftPremise.giftReasonList, reasonPos));
                break;
            case R.id.layout_notify_time:
                // Selectable dates run from tomorrow to one year after tomorrow; with no date
                // chosen yet the picker opens with type 1 and no initial value, otherwise it uses
                // the stored date type of whichever item is active.
                DateTime tomorrow = new DateTime().plusDays(1);
                if (CheckUtils.isEmptyTrim(mTvTime.getText()))
                    showDialog(LunarDatePickerDialog.getInstance(1,
                            null,
                            tomorrow.toString(DatePickerDialog.DateFormt), tomorrow.plusYears(1).toString(DatePickerDialog.DateFormt)));
                else if (mGiftNotify != null)
                    showDialog(LunarDatePickerDialog.getInstance(mGiftNotify.getDateType(),
                            mTvTime.getText().toString().trim(),
                            tomorrow.toString(DatePickerDialog.DateFormt), tomorrow.plusYears(1).toString(DatePickerDialog.DateFormt)));
                else
                    showDialog(LunarDatePickerDialog.getInstance(newGiftNotify.getDateType(),
                            mTvTime.getText().toString().trim(),
                            tomorrow.toString(DatePickerDialog.DateFormt), tomorrow.plusYears(1).toString(DatePickerDialog.DateFormt)));
                break;
            case R.id.tv_save:
                // Edit mode sends an update of mGiftNotify; create mode builds and sends
                // newGiftNotify.
                if (mGiftNotify != null)
                    uploadGiftNotifyHttp();
                else
                    addGiftNotifyHttp();
                break;
        }
    }

    @Override
    public void onDialogCallback(int i, Object... objects) {
        if (i == -1) {
            mTvObject.setText(objects[1].toString());
        } else if (i == 2) {
            mTvReason.setText(objects[1].toString());
        } else if (i == 6) {
            if (mGiftNotify != null)
                mGiftNotify.dateType = (Integer) objects[0];
            else
                newGiftNotify.dateType = (Integer) objects[0];
            mTvTime.setText(objects[1].toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_gift_notify;
    }
}
