/*
 * Shows a dialog that lists members passed in as JSON and sends a coupon to the chosen ones.
 * getInstance writes the list and an activity id into the arguments bundle. initArguments reads
 * them back before initView fills the count label and the recycler adapter from that list. Tapping
 * send collects the uids of items that have both local_isCheck and local_isEnable set, then posts
 * them together with the activity id. On success it calls back the activity with 19 and closes; on
 * error it shows the message in a snackbar.
 */
package com.ixlenia.app.activity.mine.coupon_share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.coupon_share.model.ActiveMemberBody;
import com.ixlenia.app.activity.mine.coupon_share.model.ActiveMemberItem;
import com.ixlenia.app.dialog.ScaleDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择转赠会员
 *
 */
public class SelectShareMemberDialog extends ScaleDialog {

  /**
   * Starts as an empty list so that it is never null before initArguments replaces it with the
   * parsed list.
   */
  List<ActiveMemberItem> mMemberList = new ArrayList<>();
  @BindView(R.id.tv_member_count)

  TextView mTvMemberCount;
  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerview;
  SingleAdapter<ActiveMemberItem> mAdapter;
  String mActivityId;

  /**
   * The list is stored as a JSON string so that it fits in the arguments bundle, and the keys must
   * match those read in initArguments.
   */
  static public SelectShareMemberDialog getInstance(List<ActiveMemberItem> memberList, String activityId) {
    SelectShareMemberDialog dialog = new SelectShareMemberDialog();
    Bundle bundle = new Bundle();
    bundle.putString("str-memberList", JsonUtils.write(memberList));
    bundle.putString("str-activity", activityId);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  protected void initArguments(Bundle bundle, @Nullable Bundle savedInstanceState) {
    super.initArguments(bundle, savedInstanceState);
    mMemberList = JsonUtils.readList2(bundle.getString("str-memberList"), ActiveMemberItem.class);
    mActivityId = bundle.getString("str-activity");

  }

  @Override
  protected void initView(View view, @Nullable Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);

    // The count is the size of the whole list, not only the checked items; for example, three
    // members give "已选择(3人)".
    mTvMemberCount.setText("已选择(" + mMemberList.size() + "人)");

    // The adapter has only one item layout, so every row uses item_member.
    mAdapter = new SingleAdapter<ActiveMemberItem>(getContext(), null).append(new MemberDialogItemLayout());
    mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());
    mAdapter.setDataSource(mMemberList);

  }


  public class MemberDialogItemLayout extends AbstractLayoutItem<ActiveMemberItem, ViewHolder> {
    @Override
    public int declareItemType() {
      return 0;
    }

    @Override
    public boolean isDeclareItemType(ActiveMemberItem item) {
      // Accepting every item makes this layout the handler for all rows, under item type 0.
      return true;
    }

    @Override
    public int getLayoutId(int type) {
      return R.layout.item_member;
    }

    @Override
    public ViewHolder createViewHolder(View view, int type) {
      return new ViewHolder(view, type);
    }

    @Override
    public void bindItemData2ViewHolder(ViewHolder viewHolder, ActiveMemberItem data) {
      // Each row shows only the avatar from headPic and the userName, with no checked state bound
      // here.
      PicassoUtils.showImage(data.headPic, (ImageView) viewHolder.getView(R.id.iv_avatar));
      viewHolder.setText(R.id.tv_name, data.userName);

    }

    @Override
    public Class<ActiveMemberItem> getDataClass() {
      return ActiveMemberItem.class;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_select_share_member;
  }

  @Override
  protected int getLayoutWidth() {
    // The dialog width is 335 dp, converted to pixels by DensityUtils.
    return DensityUtils.dip2pxWithAdpater(335);
  }

  @OnClick({R.id.layout_close, R.id.tv_send_coupon})
  public void onClick(View view) {
    // Clicks reach this method through the binding's listeners on the close layout and on the send
    // button.
    switch (view.getId()) {
      case R.id.layout_close:
        dismissDialog();
        break;
      case R.id.tv_send_coupon:
        sendCoupon4MemberHttp();
        break;
    }
  }

  void sendCoupon4MemberHttp() {
    ActiveMemberBody body = new ActiveMemberBody();
    List<String> uidList = new ArrayList<>();
    for (ActiveMemberItem item : mMemberList) {
      // A member counts only when both flags are true, so a checked but disabled member is left
      // out. If no member qualifies, the request is still sent with an empty uidList.
      if (item.local_isCheck && item.local_isEnable) {
        uidList.add(item.uid);
      }
    }

    body.uidList = uidList;
    body.cardActivityId = mActivityId;
    // The request gets a LoadingDialogComponent built on the host activity, and it also gets
    // mLifecycleSubject.
    HttpUtil.request(Api.sendCoupon4Member(body), new ActiveSubscriber<Response<String>>(new LoadingDialogComponent(getActivity(), false)) {
      @Override
      protected void _onNext(Response<String> data) {
        // Skips the work if the fragment has already been detached, because the callback and the
        // dismissal both act on the host.
        if (isDetached()) return;
        // The host is notified with code 19 before the dialog closes.
        callbackActivity(19);
        dismissDialog();

      }

      @Override
      protected void _onError(ErrorResponse response) {
        if (isDetached()) return;
        // On failure the dialog stays open and shows the server's error message.
        SnackbarUtils.show(getActivity(), response.getErrorMsg());
      }
    }, mLifecycleSubject);
  }

}
