/*
 * Searches the stored messages of one group conversation through the RongIM client and lists each
 * hit with its text and send time. The group id comes from the launch extra read in initData. The
 * adapter starts with no data and is filled only when the search button is pressed. Tapping a
 * result opens the group conversation, while the back and clear buttons finish the screen or empty
 * the query.
 */
package com.ixlenia.app.rongyun.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.widget.LoadingView;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.joda.time.DateTime;

public class SearchGroupMessageActivity extends HwActivity {
  @BindView(R.id.input_search)
  TextInputEditText mInputSearch;
  @BindView(R.id.tv_search)
  TextView mTvSearch;
  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerview;
  @BindView(R.id.loading_view)
  LoadingView mLoadingView;

  SingleAdapter<Message> mAdapter;
  String mGroupId;

  /**
   * Returns false without starting the screen when the login check fails.
   */
  public static boolean open(Context context, String groupId) {
    if (!LoginActivity.checkLogin(context)) return false;
    Intent intent = new Intent(context, SearchGroupMessageActivity.class);
    intent.putExtra("id-group", groupId);
    context.startActivity(intent);
    return true;
  }


  @Override
  protected void initData(Intent intent, Bundle savedInstanceState) {
    super.initData(intent, savedInstanceState);
    mGroupId = intent.getStringExtra("id-group");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search_group_message;
  }

  @Override
  protected void initView(View rootView, Bundle savedInstanceState) {
    super.initView(rootView, savedInstanceState);
    setTransparentForWindow();


    mAdapter = new SingleAdapter<Message>(this, null)
        .append(new GroupMessageItemLayout());
    mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());
  }


  /**
   * Every row is type 0. A tap opens the group conversation for mGroupId with no name, not the
   * specific message.
   */
  public class GroupMessageItemLayout extends AbstractLayoutItem<Message, ViewHolder> implements View.OnClickListener {

    @Override
    public int getLayoutId(int viewType) {
      return R.layout.item_history_message;
    }

    @Override
    public boolean isDeclareItemType(Message o) {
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
      ConversationActivity.open4Group(SearchGroupMessageActivity.this, mGroupId, null);
    }

    @Override
    public void bindItemData2ViewHolder(ViewHolder holder, Message message) {
      // The content is cast to TextMessage, and its text fills the row.
      holder.setText(R.id.tv_message_content, ((TextMessage) message.getContent()).getContent());
      // getSentTime is turned into a DateTime and shown as year-month-day plus 24-hour time to the
      // second.
      holder.setText(R.id.tv_time, JodaFormatUtils.formatDate(new DateTime(message.getSentTime()), "yyyy-MM-dd HH:mm:ss"));
      holder.getView().setTag(message);
    }

    @Override
    public Class<Message> getDataClass() {
      return Message.class;
    }
  }

  /**
   * Clearing only empties the input; the current results stay listed until the next search.
   */
  @OnClick({R.id.iv_clear, R.id.tv_search, R.id.icon_back})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.icon_back:
        finish();
        break;
      case R.id.iv_clear:
        mInputSearch.setText("");
        break;
      case R.id.tv_search:
        searchIMClientMessage();
        break;
    }
  }

  /**
   * Runs a group-type search on mGroupId with the input text as typed, passing 1000 and 0 to
   * searchMessages. The callback then switches the loading view between empty, content and error
   * states.
   */
  private void searchIMClientMessage() {
    RongIMClient.getInstance().searchMessages(Conversation.ConversationType.GROUP, mGroupId, mInputSearch.getText().toString(), 1000, 0, new RongIMClient.ResultCallback<List<Message>>() {
      @Override
      public void onSuccess(List<Message> messages) {
        // A null list and an empty list are handled the same way: the adapter is cleared and the
        // empty state is shown.
        if (messages == null || messages.size() == 0) {
          mAdapter.setDataSource(null);
          mLoadingView.empty();
        } else {
          mLoadingView.forceEnd();
          mAdapter.setDataSource(messages);
        }
      }

      @Override
      public void onError(RongIMClient.ErrorCode e) {
        // The error code's message goes into the loading view, which replaces the results with an
        // error state.
        mLoadingView.setErrorText(e.getMessage());
        mLoadingView.error();
      }
    });
  }
}
