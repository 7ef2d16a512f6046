/*
 * Shows the user's collected products as a paged list with load-more, plus an edit mode where rows
 * show checkboxes and checked rows can be deleted. initView builds the adapter and loads page 1,
 * onLoadMore appends later pages, and an RxBus string event reloads from page 1. Selection lives
 * in each CollectProduct's local_ischecked flag. That flag is kept in step with a select-all
 * checkbox owned by the hosting activity, whose listener is detached whenever the code sets the
 * box itself. changeMode must have run before the select-all box or bottom bar are used, because
 * it is the only place they are looked up.
 */
package com.ixlenia.app.activity.mine.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.mine.collection.model.CollectProduct;
import com.ixlenia.app.activity.product.ProductDetailActivity;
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
import com.ixlenia.app.widget.PriceTexView;
import com.ixlenia.app.widget.loadmore.LoadMoreContainer;
import com.ixlenia.app.widget.loadmore.LoadMoreEventListener;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectionListFragment extends CollectionBaseFragment implements LoadMoreEventListener, CompoundButton.OnCheckedChangeListener {
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.loadmore_container) LoadMoreRecyclerViewContainer mLoadmoreContainer;
  @BindView(R.id.loading_view) LoadingView mLoadingView;
  /**
   * The adapter's data source is the single place where rows and their selection flags are held.
   */
  SingleAdapter<CollectProduct> mAdapter;
  /**
   * Looked up from the activity in changeMode; stays null until then, so every use checks for null
   * first.
   */
  CheckBox mCheckAllBox;
  /**
   * Last page requested: reset to 1 on refresh, pre-incremented on load-more and rolled back if
   * that request fails.
   */
  private int mPage;
  /**
   * Activity's bottom bar, fetched only in changeMode(true); while it is visible, rows bind with
   * checkboxes.
   */
  LinearLayout mLayoutBottom;
  /**
   * Set when a reload event arrives while detached, and consumed by the next onStart.
   */
  boolean isNeedRefresh;
  @Override protected int getLayoutId() {
    return R.layout.fragment_collection_list;
  }

  @Override protected void initView(View inflatedView, Bundle savedInstanceState) {
    super.initView(inflatedView, savedInstanceState);
    // Registration lets receiveEventBus get events; onDestroy unregisters to match.
    RxBus.get().register(this);
    mAdapter = new SingleAdapter<CollectProduct>(getContext(), null)
            .append(new CollectionItemLayout())
    ;

    // Blank header view, 10 dp converted to pixels by the helper, that adds spacing above the
    // first row.
    View view1=new View(getActivity());
    view1.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10f));
    mAdapter.addHeaderView(view1);

    mLoadmoreContainer.useDefaultDecorateFooterView();
    mLoadmoreContainer.setEventListenerListenner(this);
    mLoadmoreContainer.setAdapter(mAdapter);
    mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

    getCollectFirstHttp();
  }
  @Override
  public void onStart() {
    super.onStart();
    // Performs a reload that was deferred because the event came while the fragment was detached.
    if(isNeedRefresh){
      isNeedRefresh = false;
      getCollectFirstHttp();
    }
  }
  @Subscribe
  public void receiveEventBus(String value) {
    // Only the string "21" triggers a reload, and other strings are ignored; while detached, the
    // reload waits for onStart.
    if (value.equals("21")) {
      if ( isDetached() ) {
        isNeedRefresh = true;
        return;
      }
      getCollectFirstHttp();
    }
  }
  @Override
   public void onDestroy() {
     RxBus.get().unregister(this);
     super.onDestroy();
  }

  /**
   * Row layout for every product. Binding sets the image, title, price or state label, the
   * checkbox and a background that depends on position. A click either opens the detail page or
   * toggles selection.
   */
  public class CollectionItemLayout extends AbstractLayoutItem<CollectProduct, ViewHolder> implements View.OnClickListener {

    @Override public int declareItemType() {
      return 0;
    }

    @Override public Class<CollectProduct> getDataClass() {
      return CollectProduct.class;
    }

    @Override public int getLayoutId(int layoutType) {
      return R.layout.item_collection;
    }

    @Override public boolean isDeclareItemType(CollectProduct dataType) {
      return true;
    }

    @Override public ViewHolder createViewHolder(View itemView, int layoutType) {
      ViewHolder itemHolder = new ViewHolder(itemView, layoutType);
      itemHolder.getView().setOnClickListener(this);
      return itemHolder;
    }

    @Override public void bindItemData2ViewHolder(ViewHolder itemHolder, CollectProduct collectProduct) {
      PicassoUtils.showImage(collectProduct.picPath, (ImageView) itemHolder.getView(
              R.id.iv_avatar_product));
      itemHolder.setText(R.id.tv_product_title, collectProduct.goodsName);
      // Shows collectNum followed by the suffix "人收藏", e.g. 12 becomes "12人收藏".
      itemHolder.setText(R.id.tv_collect_count, collectProduct.collectNum + "人收藏");
      PriceTexView textView = ((PriceTexView)itemHolder.getView(
              R.id.tv_price));
      // When checkStatus() is true the price shows; otherwise the price is hidden and the state
      // label shows instead.
      if(collectProduct.checkStatus()) {
          textView.setText(String.valueOf(collectProduct.price));
          textView.setVisibility(View.VISIBLE);
          itemHolder.setVisible(R.id.tv_state, false);
      }else{
          textView.setVisibility(View.GONE);
          itemHolder.setVisible(R.id.tv_state, true);
      }

      // 底部的按钮显示
      if(mLayoutBottom != null && mLayoutBottom.getVisibility() == View.VISIBLE) {
        CheckBox checkBox = (CheckBox) itemHolder.getView(R.id.collect_checkbox);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked( collectProduct.local_ischecked);
      }else{
        itemHolder.setVisible(R.id.collect_checkbox, false);
      }
      // Reset first because recycled holders may still have the divider hidden by an earlier bind.
      itemHolder.setVisible(R.id.line, true);
      // Rounding rules: a lone row gets all corners rounded and no divider. In a longer list the
      // first row gets top corners, the last row bottom corners and no divider, and the rest are
      // plain white. With 3 rows, positions 0, 1 and 2 get top, white and bottom.
      if(mAdapter.getCount() == 1){
        itemHolder.getView().setBackgroundResource(R.drawable.shape_white_radius4);
        itemHolder.setVisible(R.id.line, false);
      }else {
        //第一项圆角背景
        if (itemHolder.getItemPosition() == 0) {
          itemHolder.getView().setBackgroundResource(R.drawable.shape_white_top_radius4);
        } else if (itemHolder.getItemPosition() == mAdapter.getCount() - 1) {
          itemHolder.setVisible(R.id.line, false);
          itemHolder.getView().setBackgroundResource(R.drawable.shape_white_bottom_radius4);
        } else {
          itemHolder.getView().setBackgroundColor(ResourceUtils.getColor(R.color.white_FFF));
        }
      }
      // Stores the product and holder on the row view so the shared onClick can find both.
      itemHolder.getView().setTag(collectProduct);
      itemHolder.getView().setTag(R.id.target_key_a, itemHolder);
    }

    @Override public void onClick(View v) {
      CollectProduct object = (CollectProduct) v.getTag();
      ViewHolder viewHolder = (ViewHolder) v.getTag(R.id.target_key_a);
      CheckBox checkbox = (CheckBox) viewHolder.getView(R.id.collect_checkbox);
      //处理选中
      if(checkbox.getVisibility() == View.GONE){
        ProductDetailActivity.open(getActivity(), object.id);
      }else {
        //选中态改变
        checkbox.setChecked( !checkbox.isChecked() );
        object.setLocal_ischecked(checkbox.isChecked());
        //处理全选
        if(mCheckAllBox == null){
          return;
        }
        // Detached so setting the select-all box here does not fire onCheckedChanged, which would
        // overwrite every item's flag.
        mCheckAllBox.setOnCheckedChangeListener(null );
        // Checking a row sets select-all only if all rows are now checked, stopping at the first
        // unchecked one; unchecking a row always clears select-all.
        if (checkbox.isChecked()) {//点击状态
          boolean b = true;
          for (CollectProduct product : mAdapter.getDataSource()) {
            b = b && product.local_ischecked;
            if (!b) break;
          }
          mCheckAllBox.setChecked(b);
        } else {
          mCheckAllBox.setChecked(false);
        }
        mCheckAllBox.setOnCheckedChangeListener(CollectionListFragment.this::onCheckedChanged);
      }
    }
  }

  /**
   * Refresh from page 1 with the full loading view. On success it replaces the whole data source.
   */
  void getCollectFirstHttp() {
    mPage = 1;

    HttpUtil.request(
            Api.getCollectList(1,""),
            new ActiveSubscriber<QueryResponse<QueryResult<CollectProduct>>>(mLoadingView) {
              @Override protected void _onNext(QueryResponse<QueryResult<CollectProduct>> queryResultQueryResponse) {
                if(isDetached()) return;
                QueryResult<CollectProduct> result = queryResultQueryResponse.getData();

                if(result != null && result.list != null&& result.list.size()!=0){
                  // While select-all is on, the new rows arrive already checked so the box stays
                  // accurate.
                  if(mCheckAllBox != null && mCheckAllBox.isChecked()){
                    for (CollectProduct product: result.list){
                      product.setLocal_ischecked(true);
                    }
                  }
                  mAdapter.setDataSource(result.list);
                  // Fewer than 20 rows means the last page, so load-more stops; a full page of 20
                  // keeps load-more enabled.
                  if(result.list.size() < 20){
                    mLoadmoreContainer.loadMoreFinish(false);
                  }else{
                    mLoadmoreContainer.loadMoreFinish(true);
                    mLoadmoreContainer.onReachBottom();
                  }
                }else{
                  // Null or empty result: show the empty state, stop load-more and clear the
                  // adapter.
                  mLoadingView.empty();
                  mLoadmoreContainer.loadMoreFinish(false);
                  mAdapter.setDataSource(null);
                }
              }

              @Override protected void _onError(ErrorResponse errorResponse) {
                if(isDetached()) return;
                mLoadingView.setErrorText(errorResponse.getErrorMsg());
                mLoadingView.error();
              }
            }, mLifecycleSubject);
  }

  /**
   * Requests the next page with no loading view and appends rows; mPage is incremented before the
   * request is sent.
   */
  @Override
  public void onLoadMore(LoadMoreContainer loadMoreContainer) {

    HttpUtil.request(
            Api.getCollectList(++mPage,""),
            new ActiveSubscriber<QueryResponse<QueryResult<CollectProduct>>>(null) {
              @Override protected void _onNext(QueryResponse<QueryResult<CollectProduct>> queryResultQueryResponse) {
                if(isDetached()) return;
                QueryResult<CollectProduct> result = queryResultQueryResponse.getData();
                if(result != null && result.list != null && result.list.size() > 0){
                  if(mCheckAllBox != null && mCheckAllBox.isChecked()){
                    for (CollectProduct product: result.list){
                      product.setLocal_ischecked(true);
                    }
                  }
                  mAdapter.addAll(result.list);
                  if(result.list.size() < 20){
                    mLoadmoreContainer.loadMoreFinish(false);
                  }else{
                    mLoadmoreContainer.loadMoreFinish(true);
                  }
                }else{
                  mLoadmoreContainer.loadMoreFinish(false);
                }
              }

              @Override protected void _onError(ErrorResponse errorResponse) {
                // Rolled back before the detached check so the next attempt asks for the same
                // page; loadMoreFinish(true) keeps load-more open for a retry.
                mPage--;
                if(isDetached()) return;
                mLoadmoreContainer.loadMoreFinish(true);
                SnackbarUtils.show(getActivity(), errorResponse.getErrorMsg());
              }
            }, mLifecycleSubject);
  }

  /**
   * Entering edit mode: select-all is disabled when the list is empty. It starts checked only when
   * the list is non-empty and every row is checked, so 3 rows with 2 checked gives false. Leaving
   * edit mode detaches the listener. Both paths rebind rows so checkboxes appear or hide.
   */
  @Override
  public void changeMode(boolean editMode) {
    mCheckAllBox = (CheckBox) getActivity().findViewById(R.id.checkbox_all);
    if(editMode) {
      mLayoutBottom = (LinearLayout) getActivity().findViewById(R.id.layout_bottom);
      ///设置是否选中全部
      List<CollectProduct> dataSource = mAdapter.getDataSource();
      boolean b =true;
      if(dataSource.size() == 0){
        mCheckAllBox.setEnabled(false);
        b= false;
      }else{
        mCheckAllBox.setEnabled(true);
      }

      for (CollectProduct item: dataSource){
        if (!item.local_ischecked){
          b = false;
          break;
        }
      }
      // The box is set before its listener is attached so this first state does not overwrite the
      // item flags.
      mCheckAllBox.setChecked(b);
      mCheckAllBox.setOnCheckedChangeListener(this);
    }else{
      mCheckAllBox.setOnCheckedChangeListener(null);
    }
    mAdapter.notifyDataSetChanged();
    mRecyclerView.requestLayout();
  }

  @Override
  public void deleteCheckedItems() {
    // Joins checked ids with commas and trims the trailing one, so ids 5 and 9 become "5,9". With
    // nothing checked it returns without sending a request.
    StringBuilder ids = new StringBuilder();
  List<CollectProduct> deleteList = new ArrayList<>();
    for (CollectProduct product: mAdapter.getDataSource()){
      if(product.local_ischecked){
        ids.append(product.id).append(",");
        deleteList.add(product);
      }
    }
    if(ids.length() == 0){
      return;
    }
    ids.delete(ids.length() -1, ids.length());
    deleteCollection(ids.toString(), deleteList);
  }

  /**
   * Select-all listener: copies the new state to every row and rebinds.
   */
  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    for (CollectProduct product: mAdapter.getDataSource()){
      product.setLocal_ischecked(b);
    }
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Sends the uncollect request behind a loading dialog. On success it removes exactly the sent
   * items locally instead of reloading. If no rows remain, it shows the empty state and clears
   * select-all.
   */
  void deleteCollection(String ids, final List<CollectProduct> tobeDeletedList) {
    ActiveSubscriber<Response> subscriber = new ActiveSubscriber<Response>(
            new LoadingDialogComponent(getActivity(), false)) {
      @Override protected void _onNext(Response response) {
        if (isDetached()) return;
        mAdapter.getDataSource().removeAll(tobeDeletedList);
        mAdapter.notifyDataSetChanged();
        if(mAdapter.getDataSource().size() == 0)
        {
          mLoadingView.empty();
          if(mCheckAllBox != null)
            mCheckAllBox.setChecked(false);
        }
      }

      @Override protected void _onError(ErrorResponse errorResponse) {
        if (isDetached()) return;
        SnackbarUtils.show(getActivity(), errorResponse.getErrorMsg());
      }
    };
    HttpUtil.request(Api.uncollectProduct(ids), subscriber, mLifecycleSubject);
  }


}
