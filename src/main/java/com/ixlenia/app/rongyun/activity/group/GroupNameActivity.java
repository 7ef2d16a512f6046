/*
 * Lets the user rename a group. open serializes the GroupItem to JSON, and initData reads it back
 * to prefill the field. The toolbar's menu text validates the name and sends an update request. On
 * success it posts the RxBus "16" message that GroupManagerActivity listens for to reload the
 * group, then closes.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.rongyun.activity.group.mode.GroupBody;
import com.ixlenia.app.rongyun.activity.group.mode.GroupItem;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.HwToolbar;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;

public class GroupNameActivity extends HwActivity {

    @BindView(R.id.toolbar)
    HwToolbar mToolbar;

    @BindView(R.id.et_group_name)
    TextInputEditText mInputName;

    GroupItem mGroupResult;

    /**
     * Starts the screen only after a login check, with request code 20, and returns whether it
     * started.
     */
    public static boolean open(Activity activity, GroupItem result) {
        if (LoginActivity.checkLogin(activity)) {
            Intent intent = new Intent(activity, GroupNameActivity.class);
            intent.putExtra("json-group", JsonUtils.write(result));
            activity.startActivityForResult(intent, 20);
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_name;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);

        // Rebuilds the group from the JSON extra written by open; it is needed for the group id
        // when saving.
        mGroupResult = JsonUtils.read(intent.getStringExtra("json-group"), GroupItem.class);
    }

    @Override
    protected void initView(View viewDecoration, Bundle savedInstanceState) {
        super.initView(viewDecoration, savedInstanceState);
        setTransparentForWindow();
        watchKeyboardState(true);
        // The input and its clear button are kept as focus views, presumably so tapping the clear
        // button does not drop the keyboard.
        setKeepFocusId(R.id.et_group_name, R.id.iv_clear_name);

        if (mGroupResult != null) {
            mInputName.setText(mGroupResult.name);
            // Puts the cursor after the current name so typing appends.
            mInputName.setSelection(mGroupResult.name.length());
        }

        mToolbar.menuText.setTextColor(ResourceUtils.getColor(R.color.yellow_FF8600));
        // The toolbar menu text acts as the save button.
        mToolbar.menuText.setOnClickListener(v -> {
            checkName();
        });
    }

    @Override
    protected void onFirstStart() {
        super.onFirstStart();

        // Shows the keyboard 300 ms after the first start, once the window can take focus.
        showKeyboardDelay(mInputName, this, 300L);
    }

    private void checkName() {
        String name = mInputName.getText().toString();

        // 1-12 chars: Chinese characters, letters, digits or '-'
        if (MatcherUtils.isMatchPattern(name, "[\\u4e00-\\u9fa5a-zA-Z0-9\\-]{1,12}")) {

            GroupBody body = new GroupBody();
            body.name = mInputName.getText().toString();
            body.userGroupId = mGroupResult.id;
            updateGroupNameHttp(body);
        } else {
            Toast.makeText(this, "昵称不符合", Toast.LENGTH_SHORT).show();
        }
    }

    public void updateGroupNameHttp(GroupBody body) {
        HttpUtil.request(Api.updateGroupName(body),
                new ActiveSubscriber<Response>(new LoadingDialogComponent(this)) {
                    @Override
                    protected void _onNext(Response response) {
                        if (isDestroy()) {
                            return;
                        }
                        // "16" is the refresh event GroupManagerActivity.receiveEventBus reacts
                        // to; the new name reaches it through a refetch.
                        RxBus.get().post("16");
                        finish();
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {
                        if (isDestroy()) {
                            return;
                        }
                        SnackbarUtils.show(GroupNameActivity.this, error.getErrorMsg());
                    }
                }, mLifecycleSubject);
    }

    @OnClick(R.id.iv_clear_name)
    public void onClick() {
        // The clear icon only empties the field; nothing is saved until the menu text is tapped.
        mInputName.setText("");
    }
}
