/*
 * Shows a checkable contact list with a search header and a letter index. It sends the checked
 * contacts to the server in one of three modes chosen from the launch extras: removing group
 * members, creating a new group when there is no group id, or adding members to an existing group.
 * initData reads the extras, and initView builds the list and then loads it through
 * getMemberListHttp. The result, mContactListResult, is shared by the filter, the scroll and
 * letter handlers, and getCheckIds. The toolbar menu text submits the selection; in create mode it
 * first shows NewGroupDialog, whose callback with code 16 supplies the group name.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.activity.group.mode.CreateIMGroupBody;
import com.ixlenia.app.rongyun.activity.group.mode.MemberOperationBody;
import com.ixlenia.app.rongyun.model.ContactItem;
import com.ixlenia.app.rongyun.model.ContactListResult;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LetterView;
import com.ixlenia.app.widget.LoadingView;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import rx.Observable;

public class PickContactActivity extends HwActivity implements ListView.OnScrollListener, LetterView.OnTouchingLetterChangedListener, HwDialog.OnDialogCallback {
  @BindView(R.id.toolbar)
  HwToolbar mToolbar;
  @BindView(R.id.list_view)
  ListView mListView;
  @BindView(R.id.letter_view)
  LetterView mLetterView;
  @BindView(R.id.loading_view)
  LoadingView mLoadingView;
  MultiAdapter mAdapter;
  private TextView mTipsOverlay;
  ViewHolder mHeaderHolder;
  Filter mFilter;
  TextInputEditText mSearchEditText;

  /**
   * Stays null until the first load succeeds; every reader checks for null first, so touches,
   * scrolls and searches before that point do nothing or give an empty result.
   */
  ContactListResult mContactListResult;
  String mGroupId;
  /**
   * Boxed, but initData sets it from getBooleanExtra with a false default, so it is non-null by
   * the time the toolbar and the loader unbox it.
   */
  Boolean mIsDelete;

  /**
   * Returns false without starting anything when the login check fails. A null groupId means
   * create mode, and isDelete wins over groupId wherever both are read.
   */
  public static boolean open(Context context, String groupId, boolean isDelete) {
    if (!LoginActivity.checkLogin(context)) return false;
    Intent intent = new Intent(context, PickContactActivity.class);
    intent.putExtra("str-groupId", groupId);
    intent.putExtra("boolean-delete",isDelete);
    context.startActivity(intent);
    return true;
  }

  @Override
  protected void initData(Intent intent, Bundle savedInstanceState) {
    super.initData(intent, savedInstanceState);
    mGroupId = intent.getStringExtra("str-groupId");
    mIsDelete = intent.getBooleanExtra("boolean-delete",false);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pick_contact;
  }

  @Override
  protected void initView(View rootView, Bundle savedInstanceState) {
    super.initView(rootView, savedInstanceState);
    setTransparentForWindow();

    mToolbar.menuText.setTextColor(ResourceUtils.getColor(R.color.yellow_FF8600));
    // Delete is checked before the group id, so a delete launch never reaches the create or add
    // paths. Create mode only asks for a name here; the request itself is sent later from
    // onDialogCallback.
    mToolbar.menuText.setOnClickListener(v -> {
      if (mIsDelete) {
        deleteGroupMemberHttp();
      } else if (mGroupId == null) {
        showDialog(NewGroupDialog.getInstance());
      } else {
        addGroupMemberHttp();
      }
    });

    // The overlay is inflated without a parent and attached directly to the window manager, so it
    // floats above the list and the flags stop it from taking touches or focus; onDestroy has to
    // remove it for the same reason.
    mTipsOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_letter_overlay, null);
    mTipsOverlay.setVisibility(View.GONE);
    int wh = DensityUtils.dip2pxWithAdpater(60);
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
            wh, wh,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
    );
    ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(mTipsOverlay, lp);


    // The search field lives in a list header view, so it scrolls with the list and shifts every
    // list position by the header count.
    mHeaderHolder = new ViewHolder(this, R.layout.layout_select_friend_header, 0);
    mFilter = createFilter();
    mSearchEditText = (TextInputEditText) mHeaderHolder.getView(R.id.edit_search);
    mSearchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The divider shows only while the query has non-blank text. Every change, deletions
        // included, reruns the filter.
        if (CheckUtils.isEmptyTrim(s)) {
          mHeaderHolder.setVisible(R.id.view_line, false);
        } else {
          mHeaderHolder.setVisible(R.id.view_line, true);
        }
        mFilter.filter(s);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // The data source can hold String labels and ContactItem rows; each is declared by one of
    // these layouts with its own item type, 1 for labels and 0 for contacts.
    mAdapter = new MultiAdapter(this)
        .append(new LabelItemLayout())
        .append(new FriendItemLayout());
    // The header is added before setAdapter. onScroll later subtracts getHeaderViewsCount and
    // onTouchingLetterChanged adds it, to convert between list and adapter positions.
    mListView.addHeaderView(mHeaderHolder.getView());
    mListView.setAdapter(mAdapter.getAbsAdapter());
    mListView.setOnScrollListener(this);
    mLetterView.setOnTouchingLetterChangedListener(this);

    getMemberListHttp();
  }

  /**
   * Uses the same three-way mode choice as the toolbar, so the list comes from the endpoint that
   * matches the action the submit will perform.
   */
  void getMemberListHttp() {
    Observable<Response<ContactListResult>> observable;

    if (mIsDelete) {
      observable = Api.getMemberList4Delete(mGroupId);
    } else if (mGroupId == null) {
      observable = Api.getContactList();
    } else {
      observable = Api.getMemberList4Add(mGroupId);
    }

    HttpUtil.request(observable, new ActiveSubscriber<Response<ContactListResult>>(mLoadingView) {
              @Override
              protected void _onNext(Response<ContactListResult> result) {
                // The displayed contact_list is the unfiltered source with labels. original_list
                // is kept separately for getCheckIds and the search filter.
                mContactListResult = result.getData();
                // 添加一个特殊索引，用于滚动到列表顶部
                mContactListResult.letter_index.put("↑",-1);
                mAdapter.setDataSource(result.getData().contact_list);
              }

              @Override
              protected void _onError(ErrorResponse errorResponse) {
                // On failure the loading view shows the server's message in place of the list.
                mLoadingView.setErrorText(errorResponse.getErrorMsg());
                mLoadingView.error();
              }
            },
            mLifecycleSubject);
  }

  /**
   * Walks original_list rather than the displayed list, so contacts checked before a search
   * narrowed the view are still sent. A contact counts only if it is both checked and enabled, and
   * the result is empty before the first load.
   */
  public List<String> getCheckIds(){
    List<String> checkIds = new ArrayList<>();
    if (mContactListResult == null || mContactListResult.original_list == null) return checkIds;
    for (ContactItem item : (List<ContactItem>) mContactListResult.original_list) {
      if (item.local_isCheck && item.local_isEnable) {
        checkIds.add(item.friendUserId);
      }
    }
    return checkIds;
  }

  /**
   * An empty selection stops with a snackbar before any request. On success it posts the "16"
   * event on RxBus, opens the group conversation using the id returned in the response and the
   * entered name, then finishes.
   */
  void createGroupHttp(final String gName) {
    List<String> checkIds = getCheckIds();
    if (checkIds.isEmpty()) {
      SnackbarUtils.show(this, "请选择加入群组的好友");
      return;
    }
    CreateIMGroupBody createIMGroupBody = new CreateIMGroupBody();
    createIMGroupBody.name = gName;
    createIMGroupBody.memberIds = checkIds;
    HttpUtil.request(Api.createIMGroup(createIMGroupBody),
            new ActiveSubscriber<Response<String>>
                    (new LoadingDialogComponent(this, false)) {
              @Override
              protected void _onNext(Response<String> result) {
                // The response can arrive after the activity is destroyed; the isDestroy checks
                // skip navigation and snackbars in that case.
                if (isDestroy()) return;
                RxBus.get().post("16");
                ConversationActivity.open4Group(PickContactActivity.this, result.getData(), gName);
                PickContactActivity.this.finish();
              }

              @Override
              protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                SnackbarUtils.show(PickContactActivity.this, errorResponse.getErrorMsg());
              }
            },
            mLifecycleSubject
    );
  }

  /**
   * Sends mGroupId and the checked ids. On success it posts the same "16" event as creation and
   * finishes without opening a conversation.
   */
  void addGroupMemberHttp() {
    List<String> checkIds = getCheckIds();
    if (checkIds.isEmpty()) {
      SnackbarUtils.show(this, "请选择加入群组的好友");
      return;
    }
    MemberOperationBody body = new MemberOperationBody();
    body.userGroupId = mGroupId;
    body.memberIds = checkIds;
    HttpUtil.request(Api.addGroupMember(body),
            new ActiveSubscriber<Response>
                    (new LoadingDialogComponent(this, false)) {
              @Override
              protected void _onNext(Response result) {
                if (isDestroy()) return;
                RxBus.get().post("16");
                PickContactActivity.this.finish();
              }

              @Override
              protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                SnackbarUtils.show(PickContactActivity.this, errorResponse.getErrorMsg());
              }
            },
            mLifecycleSubject
    );
  }

  /**
   * Same shape as addGroupMemberHttp but calls the delete endpoint and uses its own
   * empty-selection message.
   */
  void deleteGroupMemberHttp() {
    List<String> checkIds = getCheckIds();
    if (checkIds.isEmpty()) {
      SnackbarUtils.show(this, "请选择删除的成员");
      return;
    }
    MemberOperationBody body = new MemberOperationBody();
    body.userGroupId = mGroupId;
    body.memberIds = checkIds;
    HttpUtil.request(Api.deleteGroupMember(body),
            new ActiveSubscriber<Response>
                    (new LoadingDialogComponent(this, false)) {
              @Override
              protected void _onNext(Response result) {
                if (isDestroy()) return;
                RxBus.get().post("16");
                PickContactActivity.this.finish();
              }

              @Override
              protected void _onError(ErrorResponse errorResponse) {
                if (isDestroy()) return;
                SnackbarUtils.show(PickContactActivity.this, errorResponse.getErrorMsg());
              }
            },
            mLifecycleSubject
    );
  }


  /**
   * True only while the user drags or flings the list, so scroll callbacks caused by code do not
   * update the letter overlay.
   */
  boolean isScroll;

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
      isScroll = true;
    } else {
      isScroll = false;
    }
  }

  /**
   * Shows whichever item is at the top in the overlay, but not while a search is active. Example
   * with one header: firstVisibleItem 0 is the header, giving adapterPos -1 and an early return;
   * firstVisibleItem 3 shows adapter item 2.
   */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (!isScroll || mContactListResult == null || mSearchEditText.length() > 0) return;
    int adapterPos = firstVisibleItem - mListView.getHeaderViewsCount();
    if (adapterPos < 0) return;
    showTipsOverlay(mAdapter.getItem(adapterPos).toString());
  }

  @Override
  public void onTouchingLetterChanged(String letter) {
    // Clearing the flag makes the onScroll callbacks triggered by the jump below return early, so
    // the touched letter stays in the overlay.
    isScroll = false;
    if (mSearchEditText.length() != 0) return;
    // Letters with no entry in letter_index are ignored. "↑" is present once a load has added it.
    if (mContactListResult == null || mContactListResult.letter_index.get(letter) == null) return;
    int listIndex = mContactListResult.letter_index.get(letter);
    if (listIndex >= 0) {
      // letter_index holds adapter positions, so the header count is added back. Example: index 5
      // with one header selects list position 6.
      mListView.setSelection(listIndex + mListView.getHeaderViewsCount());
    } else {
      mListView.setSelectionFromTop(0, 0);
    }
    showTipsOverlay(letter);
  }

  /**
   * Strings made only of ASCII letters are drawn at size 32 and anything else, such as "↑", at 24.
   */
  void showTipsOverlay(String letter) {
    if (Pattern.compile("^[A-Za-z]+$").matcher(letter).matches()) { // 英文
      mTipsOverlay.setTextSize(32);
    } else {
      mTipsOverlay.setTextSize(24);
    }
    mTipsOverlay.setText(letter);
    mTipsOverlay.setVisibility(View.VISIBLE);
    // Cancelling before re-posting keeps a single pending hide, so the overlay stays up while
    // calls keep coming and hides one second after the last one.
    cancelRunnableOnMainThread(dismissTipsOverlay);
    postRunnableOnMainThread(dismissTipsOverlay, 1000);
  }

  Runnable dismissTipsOverlay = new Runnable() {
    @Override
    public void run() {
      mTipsOverlay.setVisibility(View.GONE);
    }
  };

  @Override
  protected void onDestroy() {
    // The null check covers a destroy that happens before initView added the overlay. Removing it
    // immediately and before super keeps it from outliving the activity's window.
    if (mTipsOverlay != null) {
      ((WindowManager) getSystemService(WINDOW_SERVICE)).removeViewImmediate(mTipsOverlay);
    }
    super.onDestroy();
  }

  @Override
  public void onDialogCallback(int requestCode, Object... args) {
    // Only code 16, coming from the new-group dialog, is handled, and args[0] is taken as the
    // entered name. An empty name gives a toast and leaves the screen open.
    if (requestCode == 16) {
      if (CheckUtils.isEmpty((String) args[0])) {
        TempUtils.show("群昵称不能为空");
        return;
      }
      createGroupHttp((String) args[0]);
    }
  }

  /**
   * performFiltering runs on the Filter's worker thread and publishResults on the UI thread. A
   * blank query restores contact_list with its labels. Otherwise original_list is searched, so
   * results have no labels: a contact matches if its name contains the query as typed or its
   * pingyin contains the upper-cased query, e.g. "zh" matches a pingyin containing "ZH".
   */
  private Filter createFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<ContactItem> target = new ArrayList<>();
        if (mContactListResult == null || mContactListResult.original_list == null || mContactListResult.original_list.isEmpty()) {
          results.values = target;
        } else {
          if (CheckUtils.isEmptyTrim(constraint)) {
            results.values = mContactListResult.contact_list;
          } else {
            String matchStr = constraint.toString();
            for (ContactItem item : (List<ContactItem>) mContactListResult.original_list) {
              if (item.name.contains(constraint) || item.pingyin.contains(matchStr.toUpperCase())) {
                target.add(item);
              }
            }
            results.values = target;
          }
        }
        return results;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        mAdapter.setDataSource((List<ContactItem>) results.values);
      }
    };
  }

  /**
   * Declares every ContactItem as item type 0 and toggles selection on row taps.
   */
  class FriendItemLayout extends AbstractLayoutItem<ContactItem, ViewHolder> implements View.OnClickListener{
    @Override
    public int getLayoutId(int viewType) {
      return R.layout.item_select_friend;
    }

    @Override
    public boolean isDeclareItemType(ContactItem o) {
      return true;
    }

    @Override
    public int declareItemType() {
      return 0;
    }

    @Override
    public ViewHolder createViewHolder(View itemView, int viewType) {
      ViewHolder holder = new ViewHolder(itemView, viewType);
      holder.getView().setOnClickListener(this);
      return holder;
    }

    @Override
    public void onClick(View v) {
      // The item comes from the row tag set in bindItemData2ViewHolder, so the tap acts on the
      // contact currently bound to that recycled row.
      ContactItem item = (ContactItem) v.getTag();
      CheckBox checkBox = (CheckBox) v.findViewById(R.id.friend_checkbox);
      if (checkBox == null || !checkBox.isEnabled()) return;
      // The model is updated before the checkbox, so the state survives rebinding and is what
      // getCheckIds reads.
      item.setLocalCheck(!item.local_isCheck);
      checkBox.setChecked(item.local_isCheck);
    }

    @Override
    public void bindItemData2ViewHolder(ViewHolder holder, ContactItem o) {
      holder.setText(R.id.tv_name, o.name);
      CheckBox checkBox = (CheckBox) holder.getView(R.id.friend_checkbox);
      // Disabled rows render their stored check state, but onClick refuses to toggle them and
      // getCheckIds skips them.
      checkBox.setEnabled(o.local_isEnable);
      checkBox.setChecked(o.local_isCheck);
      holder.getView().setTag(o);
    }

    @Override
    public Class<ContactItem> getDataClass() {
      return ContactItem.class;
    }
  }

  /**
   * Declares every String item as type 1 and shows it as a section label.
   */
  class LabelItemLayout extends AbstractLayoutItem<String, ViewHolder> {
    @Override
    public int getLayoutId(int viewType) {
      return R.layout.item_city_label;
    }

    @Override
    public boolean isDeclareItemType(String o) {
      return true;
    }

    @Override
    public int declareItemType() {
      return 1;
    }

    @Override
    public ViewHolder createViewHolder(View itemView, int viewType) {
      return new ViewHolder(itemView, viewType);
    }

    @Override
    public void bindItemData2ViewHolder(ViewHolder holder, String o) {
      holder.setText(R.id.tv_name, o);
    }

    @Override
    public Class<String> getDataClass() {
      return String.class;
    }
  }
}
