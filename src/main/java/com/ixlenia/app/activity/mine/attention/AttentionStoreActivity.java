/*
 * Shows the signed-in user's followed stores as a paged list, loading the first page at start and
 * more pages when the load-more container asks. The first-page request resets the page counter and
 * replaces the list, while onLoadMore appends and rolls the counter back on failure; a page of
 * fewer than 20 stores marks the end. An RxBus string message of "21" reloads the first page,
 * deferred to onStart while the activity is paused. Each row can open its store or unfollow it,
 * and a successful unfollow removes the row in place.
 */
package com.ixlenia.app.activity.mine.attention;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.product.model.Store;
import com.ixlenia.app.activity.store.StoreActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.FillUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

public class AttentionStoreActivity extends HwActivity implements LoadMoreEventListener {

  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  @BindView(R.id.loadmore_container)
  LoadMoreRecyclerViewContainer mLoadmoreContainer;

  @BindView(R.id.loading_view)
  LoadingView mLoadingView;

  SingleAdapter<Store> mAdapter;

  /**
   * 1-based page number of the last page requested; getFistAttentionHttp resets it to 1 and
   * onLoadMore raises it.
   */
  private int mPage;

  /**
   * Set when a reload event arrives while paused; onStart consumes it and clears it before
   * reloading.
   */
  boolean isNeedRefresh;

  /**
   * Returns false without starting the screen when LoginActivity.checkLogin reports no login;
   * otherwise it starts the activity and returns true.
   */
  public static boolean open(Context context) {
    if (!LoginActivity.checkLogin(context)) {
      return false;
    }
    Intent i = new Intent(context, AttentionStoreActivity.class);
    context.startActivity(i);
    return true;
  }

  @Override
  protected void initView(View mRootView, Bundle savedInstanceState) {
    super.initView(mRootView, savedInstanceState);
    setTransparentForWindow();

    // Registered here and unregistered in onDestroy, so receiveEventBus gets messages only while
    // the activity exists.
    RxBus.get().register(this);

    mAdapter = new SingleAdapter<Store>(this, null).append(new AttentionItemLayout());

    // The blank 10dp header sits above the rows, so adapter positions are offset by the header
    // count when rows are removed.
    View header = new View(this);
    header.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10.f));
    mAdapter.addHeaderView(header);

    mLoadmoreContainer.useDefaultDecorateFooterView();
    mLoadmoreContainer.setEventListenerListenner(this);
    mLoadmoreContainer.setAdapter(mAdapter);

    mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

    getFistAttentionHttp();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (isNeedRefresh) {
      isNeedRefresh = false;
      getFistAttentionHttp();
    }
  }

  @Subscribe
  public void receiveEventBus(String msg) {
    // Only the message "21" triggers a reload; any other string is ignored.
    if (msg.equals("21")) {
      // 页面暂停时延迟到 onStart 再刷新
      if (isInPaused()) {
        isNeedRefresh = true;
      } else {
        getFistAttentionHttp();
      }
    }
  }

  @Override
  public void onDestroy() {
    RxBus.get().unregister(this);
    super.onDestroy();
  }

  /**
   * Always fetches page 1 and replaces the whole data source, so it serves both the first load and
   * every refresh.
   */
  void getFistAttentionHttp() {
    mPage = 1;
    HttpUtil.request(
        Api.getAttentionList4Store(mPage),
        new ActiveSubscriber<QueryResponse<QueryResult<Store>>>(mLoadingView) {
          @Override
          protected void _onNext(QueryResponse<QueryResult<Store>> resultQueryResponse) {
            // The response can arrive after the activity is destroyed, so nothing is touched then.
            if (AttentionStoreActivity.this.isDestroy()) {

              return;
            }
            QueryResult<Store> queryResult = resultQueryResponse.getData();
            if (queryResult != null && queryResult.list != null && queryResult.list.size() != 0) {
              mAdapter.setDataSource(queryResult.list);

              // A short page ends paging: 15 stores gives loadMoreFinish(false), while 20 keeps
              // paging open and calls onReachBottom on the container.
              if (queryResult.list.size() < 20) {
                mLoadmoreContainer.loadMoreFinish(false);
              } else {
                mLoadmoreContainer.loadMoreFinish(true);
                mLoadmoreContainer.onReachBottom();
              }
            } else {
              // An empty or missing list shows the empty state and clears the adapter, so stale
              // rows do not stay after a refresh.
              mLoadingView.empty();
              mLoadmoreContainer.loadMoreFinish(false);
              mAdapter.setDataSource(null);
            }
          }

          @Override
          protected void _onError(ErrorResponse error) {
            if (AttentionStoreActivity.this.isDestroy()) {
              return;
            }
            mLoadingView.setErrorText(error.getErrorMsg());
            mLoadingView.error();
          }
        },
        mLifecycleSubject);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_attention_store;
  }

  @Override
  public void onLoadMore(LoadMoreContainer loadMoreContainer) {
    // The counter is raised before the request, so a failure must undo it.
    mPage++;
    HttpUtil.request(
        Api.getAttentionList4Store(mPage),
        new ActiveSubscriber<QueryResponse<QueryResult<Store>>>(null) {
          @Override
          protected void _onNext(QueryResponse<QueryResult<Store>> resultQueryResponse) {
            if (AttentionStoreActivity.this.isDestroy()) {
              return;
            }

            QueryResult<Store> queryResult = resultQueryResponse.getData();
            if (queryResult != null && queryResult.list != null && queryResult.list.size() > 0) {
              mAdapter.addAll(queryResult.list);
              if (queryResult.list.size() < 20) {
                mLoadmoreContainer.loadMoreFinish(false);
              } else {
                mLoadmoreContainer.loadMoreFinish(true);
              }
            } else {
              mLoadmoreContainer.loadMoreFinish(false);
            }
          }

          @Override
          protected void _onError(ErrorResponse error) {
            // Undone before the destroy check, so the failed page number is requested again on the
            // next load more.
            mPage--;
            if (AttentionStoreActivity.this.isDestroy()) {
              return;
            }
            // Reports more data still available, as a full page does, so the same page can be
            // asked for again.
            mLoadmoreContainer.loadMoreFinish(true);
            SnackbarUtils.show(
                AttentionStoreActivity.this,
                error.getErrorMsg());
          }
        },
        mLifecycleSubject);
  }

  /**
   * Binds one store row and handles its two click targets, unfollow and open store.
   */
  public class AttentionItemLayout extends AbstractLayoutItem<Store, ViewHolder>
      implements View.OnClickListener {

    @Override
    public Class<Store> getDataClass() {
      return Store.class;
    }

    @Override
    public ViewHolder createViewHolder(View layout, int itemType) {
      ViewHolder holder = new ViewHolder(layout, itemType);
      holder.setOnClickListener(R.id.tv_delete, this);
      holder.setOnClickListener(R.id.cl_customer, this);
      return holder;
    }

    @Override
    public void onClick(View v) {
      // The clicked view's tag is its holder and the holder's root view tag is the store; both are
      // set in bindItemData2ViewHolder.
      ViewHolder holder = (ViewHolder) v.getTag();
      Store attentionStore = (Store) holder.getView().getTag();
      switch (v.getId()) {
        case R.id.tv_delete:
          unAttentionStore(attentionStore, holder);
          break;
        case R.id.cl_customer:
          StoreActivity.open(AttentionStoreActivity.this, attentionStore.storeId);
          break;
      }
    }

    void unAttentionStore(Store store, ViewHolder holder) {
      // The subscriber carries the store as its tag, so the response can tell whether the holder
      // still shows that store.
      ActiveSubscriber<Response> subscriber = new ActiveSubscriber<Response>(new LoadingDialogComponent(AttentionStoreActivity.this, true)) {
        @Override
        protected void _onNext(Response response) {
          if (AttentionStoreActivity.this.isDestroy()) {
            return;
          }
          // The holder may have been recycled for another store while the request ran; only when
          // its tag is still the same store object is the row removed.
          if (holder.getView().getTag() == getTagObj()) {
            mAdapter.getDataSource()
                .remove(holder.getLayoutPosition() - mAdapter.getHeadersCount());
            mAdapter.getRecyclerAdapter().notifyItemRemoved(holder.getLayoutPosition());

            // Removing the last store switches the screen to the empty state.
            if (mAdapter.getCount() == 0) {
              mLoadingView.empty();
            }
          }
        }

        @Override
        protected void _onError(ErrorResponse error) {
          if (AttentionStoreActivity.this.isDestroy()) {
            return;
          }
          SnackbarUtils.show(
              AttentionStoreActivity.this,
              error.getErrorMsg());
        }
      };
      subscriber.setTagObj(store);
      HttpUtil.request(Api.unattentionStore(store.storeId), subscriber,
          mLifecycleSubject);
    }

    @Override
    public boolean isDeclareItemType(Store item) {
      return true;
    }

    @Override
    public int declareItemType() {
      return 0;
    }

    @Override
    public int getLayoutId(int type) {
      return R.layout.item_attention_store;
    }

    @Override
    public void bindItemData2ViewHolder(ViewHolder holder, Store store) {
      PicassoUtils.showImage(store.storeLogo,
          (ImageView) holder.getView(R.id.iv_avatar_store));
      holder.setText(R.id.tv_title, store.storeName);
      FillUtils.fillTxt2TextView((TextView) holder.getView(R.id.tv_content),
          store.storeDec);


      // Picks the row background by position: a single store gets fully rounded corners with no
      // divider. With three stores, row 0 gets rounded top with divider, row 2 rounded bottom
      // without divider, and row 1 plain white with divider.
      if (mAdapter.getDataSource().size() == 1) {
        holder.setVisible(R.id.view_line, false);
        holder.getView().setBackgroundResource(R.drawable.shape_white_radius4);
      } else {
        if (holder.getItemPosition() == 0) {
          holder.setVisible(R.id.view_line, true);
          holder.getView().setBackgroundResource(R.drawable.shape_white_top_radius4);
        } else if (holder.getItemPosition() == mAdapter.getCount() - 1) {
          holder.setVisible(R.id.view_line, false);
          holder.getView().setBackgroundResource(R.drawable.shape_white_bottom_radius4);
        } else {
          holder.setVisible(R.id.view_line, true);
          holder.getView().setBackgroundColor(ResourceUtils.getColor(R.color.white_FFF));
        }
      }

      // Both click targets carry the holder as their tag and the row root carries the store, which
      // onClick reads back.
      holder.setTag(R.id.tv_delete, holder);
      holder.setTag(R.id.cl_customer, holder);
      holder.getView().setTag(store);
    }
  }
}
