/*
 * Bottom sheet that loads the package list into a wheel picker and reports the choice to its host
 * through callbackActivity with request code 10. getCardPackageName, started from initView, builds
 * mPackageItemList with a locally made entry at index 0 followed by the server packages, so picker
 * positions and list indexes match. The value-change listener keeps checkedIndex in sync; OK sends
 * that index with the list, while cancel sends only 0.
 */
package com.ixlenia.app.activity.mine.cardpackage;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.cardpackage.model.PackageItem;
import com.ixlenia.app.dialog.SlideBottomDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.widget.wheelview.NumberPickerView5;

import java.util.ArrayList;
import java.util.List;

public class PackagePickDialog extends SlideBottomDialog {

    @BindView(R.id.picker_view)
    NumberPickerView5 mPickviewClass;
    /**
     * Filled only by the success callback; entries are appended, so index 0 is always the local
     * entry once loaded.
     */
    List<PackageItem> mPackageItemList = new ArrayList<>();
    /**
     * Starts at 0 and stays 0 if loading fails, since the error handler sets nothing.
     */
    int checkedIndex;

    public static PackagePickDialog getInstance() {

        return new PackagePickDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_item_picker;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);

        getCardPackageName();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {
        // The dialog is dismissed before the host is called back, whichever button was pressed.
        dismissDialog();
        switch (view.getId()) {
            case R.id.tv_cancel:
                callbackActivity(10, 0);
                break;
            case R.id.tv_ok:
                // The index refers to mPackageItemList, so 0 means the local entry with no id
                // rather than a server package.
                callbackActivity(10, -1, checkedIndex, mPackageItemList);
                break;
        }
    }

    void getCardPackageName() {

        HttpUtil.request(Api.getPackageList(), new ActiveSubscriber<QueryResponse<QueryResult<PackageItem>>>(null) {

            @Override
            protected void _onNext(QueryResponse<QueryResult<PackageItem>> packageItemQueryResponse) {
                if (isDetached()) {
                    return;
                }
                QueryResult<PackageItem> queryResult = packageItemQueryResponse.getData();

                // The local entry is added before the server rows so it always sits at index 0
                // ahead of them.
                PackageItem item = new PackageItem();
                item.packageName = "新建卡包";
                mPackageItemList.add(item);
                List<String> list = new ArrayList<>();
                // With server rows the picker shows all names in list order; with none it shows
                // only the local entry.
                if (queryResult != null && queryResult.list != null && queryResult.list.size() != 0) {
                    mPackageItemList.addAll(queryResult.list);
                    for (PackageItem goodItem : mPackageItemList) {
                        list.add(goodItem.packageName);
                    }
                } else {
                    list.add(item.packageName);
                }
                int length = list.size();
                String[] arr = new String[length];
                list.toArray(arr);
                mPickviewClass.refreshByNewDisplayedValues(arr);
                // Preselects the first server package when there is one: 3 packages give 4 names
                // and value 1; no packages give value 0.
                if (length > 1) {
                    mPickviewClass.setValue(1);
                    checkedIndex = 1;
                } else {
                    mPickviewClass.setValue(0);
                    checkedIndex = 0;
                }

                // Attached after the initial setValue, so checkedIndex is assigned explicitly
                // above and afterwards follows each scroll.
                mPickviewClass.setOnValueChangedListener((picker, oldVal, newVal) -> checkedIndex = newVal);
            }

            // Errors are silent: the picker stays empty and OK would report index 0 with an empty
            // list.
            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (isDetached()) {
                    return;
                }
            }

        }, mLifecycleSubject);
    }

}
