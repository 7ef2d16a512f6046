/*
 * Shows the logged-in user's gift reminders as a paged list grouped by year, and opens the detail
 * screen when a reminder is tapped. getGiftNotifyHttp loads page 1 and replaces the adapter data;
 * it runs from initView and again from onNewIntent. onLoadMore fetches the following pages and
 * appends them. Each response is flattened into a mixed list of Integer year labels and
 * GiftNotifyItem rows, and the MultiAdapter renders each one with YearLabelItemLayout or
 * NotifyItemLayout according to its data class. The page counter mPage is shared by both request
 * paths.
 */
package com.ixlenia.app.activity.mine.giftnotify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.mine.giftnotify.model.GiftNotifyItem;
import com.ixlenia.app.activity.mine.giftnotify.model.GiftNotifyResult;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class GiftNotifyListActivity extends HwActivity implements LoadMoreEventListener {

  /**
   * Holds the flattened mix of Integer years and GiftNotifyItem rows; it is created in initView
   * before the first request is sent, so both response handlers can rely on it.
   */
  MultiAdapter mAdapter;
  /**
   * Last page requested. It is reset to 1 for a full reload, raised before each load-more and
   * lowered again on failure. For example, after two load-mores it is 3; if page 3 fails it drops
   * back to 2, so the next attempt asks for page 3 again.
   */
  private int mPage;

  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  @BindView(R.id.loadmore_container) LoadMoreRecyclerViewContainer mLoadmoreContainer;
  @BindView(R.id.loading_view) LoadingView mLoadingView;

  @Override protected int getLayoutId() {
    return R.layout.activity_gift_notify_list;
  }

  /**
   * Returns false without starting anything when checkLogin fails. CLEAR_TOP with SINGLE_TOP
   * reuses an existing instance, which then receives onNewIntent and reloads instead of stacking a
   * second list.
   */
  public static boolean open(Context context) {
    if (!LoginActivity.checkLogin(context)) {
      return false;
    }
    Intent intent = new Intent(context, GiftNotifyListActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivity(intent);
    return true;
  }

  @Override protected void initView(View rootView, Bundle savedInstanceState) {
    super.initView(rootView, savedInstanceState);
    setTransparentForWindow();

    mAdapter = new MultiAdapter(this, null).append(new NotifyItemLayout())
        .append(new YearLabelItemLayout());
    // A blank header view gives the list a fixed 10dp top gap.
    View view = new View(this);
    view.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10.0F));
    mAdapter.addHeaderView(view);
    mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

    getGiftNotifyHttp();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A reused instance refreshes from page 1 here, so entries changed elsewhere show up when the
    // screen is opened again.
    getGiftNotifyHttp();
  }

  void getGiftNotifyHttp() {
    mPage = 1;
    HttpUtil.request(Api.getGiftNotifyList(mPage),
        new ActiveSubscriber<QueryResponse<QueryResult<GiftNotifyResult>>>(mLoadingView) {
          @Override protected void _onNext(QueryResponse<QueryResult<GiftNotifyResult>> response) {
            // Responses can arrive after the activity is gone; returning early keeps the handler
            // from touching views that no longer exist.
            if (isDestroy()) {
              return;
            }

            QueryResult<GiftNotifyResult> data = response.getData();
            List list;
            // Each group becomes its year followed by its memos. For example, groups Y1 {a, b} and
            // Y2 {c} become [Y1, a, b, Y2, c].
            if (data != null && data.list != null && data.list.size() != 0) {
              list = new ArrayList();
              for (GiftNotifyResult giftNotifyResult : data.list) {
                list.add(giftNotifyResult.year);
                list.addAll(giftNotifyResult.memos);
              }
              mAdapter.setDataSource(list);

              // The threshold counts year groups, not memos. Fewer than 20 groups calls
              // loadMoreFinish with false; otherwise it is called with true and onReachBottom is
              // triggered.
              if (data.list.size() < 20) {
                mLoadmoreContainer.loadMoreFinish( false);
              } else {
                mLoadmoreContainer.loadMoreFinish(true);
                mLoadmoreContainer.onReachBottom();
              }
            } else {
              // An empty or missing result shows the empty state and clears any rows left from a
              // previous load.
              mLoadingView.empty();
              mAdapter.setDataSource(null);
            }
          }

          @Override protected void _onError(ErrorResponse error) {
            if (isDestroy()) {
              return;
            }
            // The server's message is shown in the loading view before it switches to its error
            // state.
            mLoadingView.setErrorText(error.getErrorMsg());
            mLoadingView.error();
          }
        }, mLifecycleSubject);
  }

  @OnClick(R.id.tv_add_notify) public void onClick() {
    NewGiftNotifyActivity.open(this, null);
  }

  @Override public void onLoadMore(LoadMoreContainer container) {
    // The page is raised before the request, so overlapping load-mores would each ask for a
    // different page.
    HttpUtil.request(Api.getGiftNotifyList(++mPage),
        new ActiveSubscriber<QueryResponse<QueryResult<GiftNotifyResult>>>(null) {
          @Override protected void _onNext(QueryResponse<QueryResult<GiftNotifyResult>> response) {
            if (isDestroy()) {
              return;
            }
            QueryResult<GiftNotifyResult> data = response.getData();

            List dataTemp;
            if (data != null && data.list != null && data.list.size() > 0) {
              dataTemp = new ArrayList();
              for (GiftNotifyResult giftNotifyResult : data.list) {
                dataTemp.add(giftNotifyResult.year);
                dataTemp.addAll(giftNotifyResult.memos);
              }
              // Each response is flattened on its own, so every group received adds its own year
              // label after the existing rows.
              mAdapter.addAll(dataTemp);
              if (data.list.size() < 20) {
                mLoadmoreContainer.loadMoreFinish( false);
              } else {
                mLoadmoreContainer.loadMoreFinish( true);
              }
            } else {
              // An empty page calls loadMoreFinish with false.
              mLoadmoreContainer.loadMoreFinish(false);
            }
          }

          @Override protected void _onError(ErrorResponse error) {
            // The rollback happens before the destroy check, so the counter stays consistent even
            // if the screen is closing.
            mPage--;
            if (isDestroy()) {
              return;
            }
            // A failed load-more calls loadMoreFinish with true.
            mLoadmoreContainer.loadMoreFinish(true);
          }
        }, mLifecycleSubject);
  }

  /**
   * Renders the Integer entries as year headings (item type 0) and accepts every Integer it is
   * given.
   */
  class YearLabelItemLayout extends AbstractLayoutItem<Integer, ViewHolder> {

    @Override public int declareItemType() {
      return 0;
    }

    @Override public int getLayoutId(int viewType) {
      return R.layout.item_gift_notify_one;
    }

    @Override public Class<Integer> getDataClass() {
      return Integer.class;
    }

    @Override public boolean isDeclareItemType(Integer item) {
      return true;
    }

    @Override public ViewHolder createViewHolder(View view, int viewType) {
      return new ViewHolder(view, viewType);
    }

    @Override
    public void bindItemData2ViewHolder(ViewHolder viewHolder, Integer dataItem) {
      viewHolder.setText(R.id.tv_year, dataItem + "年");
      // The view1 element is hidden only for the item at position 0 and shown for every later
      // heading.
      if (viewHolder.getItemPosition() == 0) {
        viewHolder.setVisible(R.id.view1, false);
      } else {
        viewHolder.setVisible(R.id.view1, true);
      }
    }
  }

  /**
   * Renders GiftNotifyItem rows (item type 1). A single listener, the layout itself, is attached
   * to each holder's root view, and the bound item travels through the view tag.
   */
  class NotifyItemLayout extends AbstractLayoutItem<GiftNotifyItem, ViewHolder>
      implements View.OnClickListener {

    int colorGary;
    int colorYellow;

    public NotifyItemLayout() {
      colorGary = ResourceUtils.getColor(R.color.gray_999);
      colorYellow = ResourceUtils.getColor(R.color.yellow_FF8600);
    }

    @Override public int declareItemType() {
      return 1;
    }

    @Override public int getLayoutId(int viewType) {
      return R.layout.item_gift_notify_tow;
    }

    @Override public Class<GiftNotifyItem> getDataClass() {
      return GiftNotifyItem.class;
    }

    @Override public boolean isDeclareItemType(GiftNotifyItem item) {
      return true;
    }

    @Override public ViewHolder createViewHolder(View view, int viewType) {
      ViewHolder viewHolder = new ViewHolder(view, viewType);
      viewHolder.getView().setOnClickListener(this);
      return viewHolder;
    }

    @Override public void bindItemData2ViewHolder(ViewHolder viewHolder, GiftNotifyItem dataItem) {
      // A dateType of 1 gets the Gregorian label; any other value gets the lunar label.
      if (dataItem.dateType == 1) {
        viewHolder.setText(R.id.tv_calendar, "公历");
      } else {
        viewHolder.setText(R.id.tv_calendar, "农历");
      }
      viewHolder.setText(R.id.tv_days, JodaFormatUtils.formatDate(new DateTime(dataItem.giftDate), "yyyy-MM-dd"));
      viewHolder.setText(R.id.tv_object, dataItem.giftObject);
      viewHolder.setText(R.id.tv_reason, dataItem.giftReason);
      viewHolder.setText(R.id.tv_content, dataItem.remark);
      // giftDate is treated as epoch milliseconds. A date already passed shows the expired label
      // in gray; otherwise getLocalStartDays is shown in yellow.
      if (System.currentTimeMillis() > dataItem.giftDate) {
        viewHolder.setText(R.id.tv_time, "已过期");
        viewHolder.setTextColor(R.id.tv_time,colorGary);
      } else {
        viewHolder.setText(R.id.tv_time, dataItem.getLocalStartDays());
        viewHolder.setTextColor(R.id.tv_time, colorYellow);
      }
      // The tag is rebound on every bind, so a recycled view always points at the item it
      // currently shows.
      viewHolder.getView().setTag(dataItem);
    }

    @Override public void onClick(View v) {
      // Reads back the item stored by bindItemData2ViewHolder and opens its detail by id.
      GiftNotifyItem giftNotifyItem = (GiftNotifyItem) v.getTag();
      GiftNotifyDetailActivity.open(GiftNotifyListActivity.this, giftNotifyItem.id);
    }
  }
}
