/*
 * Shows one timeline post inside TimeLineDetailActivity: a paged picture gallery with thumbnail
 * tabs, a collapsible description, up to three linked products, a like button with a row of liker
 * avatars, and a comment count label. onAttach keeps the host activity, initArguments reads the
 * post from it, and initView builds every section from that post. The fragment therefore needs a
 * TimeLineDetailActivity host whose data source is ready before the view is created. Likers are
 * fetched once when the view is built. A like tap sends a like or dislike request, posts the
 * refreshed state on RxBus and patches the avatar row in place without fetching the list again.
 */
package com.ixlenia.app.activity.timeline;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.imgbrowse.ImageBrowserActivity;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.activity.timeline.model.TimeLineItem;
import com.ixlenia.app.activity.timeline.model.TimeLineItemRefresh;
import com.ixlenia.app.activity.timeline.model.TimeLineProduct;
import com.ixlenia.app.activity.timeline.model.UserInfo;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.expandlayout.ExpandableLayoutListener;
import com.ixlenia.app.widget.expandlayout.ExpandableLinearLayout;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.List;

public class TimeLineDetailFragment extends HwFragment {
  @BindView(R.id.tab_layout) TabLayout mTabLayout;
  @BindView(R.id.viewPager) ViewPager mViewPager;
  @BindView(R.id.tv_brand_desc) TextView mTvBrandDesc;
  @BindView(R.id.expand_layout) ExpandableLinearLayout mExpandLayout;
  @BindView(R.id.layout_scroll_view) HorizontalScrollView mLayoutScrollView;
  @BindView(R.id.layout_expand_toggle) LinearLayout mLayoutExpandToggle;
  @BindView(R.id.tv_expanded) TextView mTvExpanded;
  @BindView(R.id.iv_arrow) ImageView mIvArrow;


  @BindView(R.id.shine_btn_like) ShineButton mShineBtnLike;
  @BindView(R.id.tv_like_label) TextView mTvLikeLabel;
  @BindView(R.id.tv_comment_label) TextView mTvCommentLabel;
  @BindView(R.id.layout_like_container) LinearLayout mLayoutLikeContainer;
  @BindView(R.id.iv_like_more) ImageView mIvLikeMore;
  @BindView(R.id.layout_comment_empty) LinearLayout mLayoutCommentEmpty;

  /**
   * Cap on avatars built by showLikeBar; a longer liker list shows the "more" icon instead.
   */
  final int LikeShowMaxCount = 7;

  TimeLineDetailActivity mParent;
  TimeLineItem mTimeLineItem;

  public static TimeLineDetailFragment getInstance()
  {
    return new TimeLineDetailFragment();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the fragment is hosted by any other activity.
    mParent = (TimeLineDetailActivity)context;
  }

  @Override
  protected void initArguments(Bundle arguments, Bundle savedInstanceState) {
    // Relies on onAttach having set mParent. The item can be null, and initView then builds
    // nothing.
    mTimeLineItem = mParent.getDataSource();
  }

  @Override
  protected void initView(View view, @Nullable Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);

    // With no post, every section keeps its layout defaults and no like list is requested.
    if(mTimeLineItem == null) return;

    // Each gallery page carries its picture index as its tag (set in instantiateItem), so the
    // browser opens at the tapped picture.
    View.OnClickListener ivClickListener = v -> {
      ImageBrowserActivity.open(getActivity()
          ,mTimeLineItem.getPics()
          ,(int)v.getTag());
    };

    /**
     * TabLayout 和 ViewPager
     */
    mViewPager.setOffscreenPageLimit(3);
    // Puts a 5dp gap between pages, scaled by the adapter-aware converter. The limit set just
    // above keeps up to three pages on each side alive, so those pages are not rebuilt while
    // swiping.
    mViewPager.setPageMargin(DensityUtils.dip2pxWithAdpater(5));
    // Builds a new ImageView for each page and removes it in destroyItem. Because the page object
    // is the view itself, isViewFromObject is a plain identity check.
    mViewPager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return mTimeLineItem.getPics().size();
      }

      @NonNull
      @Override
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);

        PicassoUtils.showImage(mTimeLineItem.getPics().get(position),
            imageView,
            R.drawable.icon_image_default_holder);

        imageView.setTag(position);
        imageView.setOnClickListener(ivClickListener);
        return imageView;
      }

      @Override
      public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
      }

      @Override
      public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
      }
    });
    // The thumbnail strip appears only for two or more pictures. With one or none it is hidden,
    // and the pager alone shows the content.
    if(mTimeLineItem.getPics().size() > 1) {
      mTabLayout.setVisibility(View.VISIBLE);
      mTabLayout.setupWithViewPager(mViewPager);
      // setupWithViewPager has just made one tab per page, so i indexes both the tabs and
      // getPics().
      for (int i = 0; i < mTabLayout.getTabCount(); ++i) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_pic_tab, null);
        mTabLayout.getTabAt(i).setCustomView(linearLayout);

        PicassoUtils.showImage(
            mTimeLineItem.getPics().get(i),
            (ImageView) linearLayout.findViewById(R.id.iv_picture),
            R.drawable.icon_image_default_holder);

        // The first tab is highlighted by hand because it is already selected before the listener
        // below is added, so onTabSelected never fires for it at start.
        if(i == 0)
          linearLayout.setBackgroundResource(R.drawable.shape_yellow_border_radius4);
      }

      mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
          tab.getCustomView().setBackgroundResource(R.drawable.shape_yellow_border_radius4);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
          // Clearing the background removes the yellow border from the tab that lost selection.
          tab.getCustomView().setBackground(null);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
      });
    }
    else {
      mTabLayout.setVisibility(View.GONE);
    }

    /**
     * 内容描述布局
     */
    mIvArrow.setRotation(mExpandLayout.isExpanded()? 180 : 0);
    mExpandLayout.setExpandListener(new ExpandableLayoutListener() {
      @Override
      public void onAnimationStart(View view) {

      }

      @Override
      public void onPreOpen(View view) {
        // Guards against the view fields being null or detached when an expand callback arrives
        // late.
        if (mIvArrow == null || mIvArrow.getContext() == null) {
          return;
        }

        // Lifting the line limit before opening lets the full text lay out for the expand. The
        // limit of 5 comes back only in onClosed, after the close has finished.
        mTvBrandDesc.setMaxLines(Integer.MAX_VALUE);
        changeIvArrow(180);
      }

      @Override
      public void onOpened(View view) {

      }

      @Override
      public void onPreClose(View view) {
        if (mIvArrow == null || mIvArrow.getContext() == null) {
          return;
        }
        changeIvArrow(0);
      }

      @Override
      public void onClosed(View view) {
        if (mTvBrandDesc == null || mTvBrandDesc.getContext() == null) {
          return;
        }
        mTvBrandDesc.setMaxLines(5);
      }

      @Override
      public void onAnimationEnd(View view) {

      }

      // Called when a toggle makes no size change. It flips the arrow from its current rotation,
      // so the arrow and label still alternate.
      @Override
      public void unChange(View view) {
        if (mIvArrow == null || mIvArrow.getContext() == null) {
          return;
        }

        if (mIvArrow.getRotation() == 180) {
          changeIvArrow(0);
        } else {
          changeIvArrow(180);
        }
      }

      // 180 degrees marks the expanded state and shows the collapse caption, and 0 shows the
      // expand caption. The rotation is animated.
      void changeIvArrow(int rotation) {
        mIvArrow.animate().rotation(rotation);
        if (rotation == 180) {
          mTvExpanded.setText("收回全部");
        } else {
          mTvExpanded.setText("展开全部");
        }
      }
    });

    mTvBrandDesc.setText(mTimeLineItem.content);
    mExpandLayout.resetInAdapter();
    // The 50ms delay lets the TextView lay out the text first, because getLineCount is 0 before
    // layout. For example, 8 lines show the toggle and then clip to 5, while 3 lines hide the
    // toggle.
    mExpandLayout.postDelayed(() -> {
      // The view may already be gone when the delayed task runs.
      if(mTvBrandDesc == null) return;

      if(mTvBrandDesc.getLineCount() <= 5) {
        mLayoutExpandToggle.setVisibility(View.GONE);
      }
      else {
        mLayoutExpandToggle.setVisibility(View.VISIBLE);
      }

      mTvBrandDesc.setMaxLines(5);
    }, 50);

    /**
     * 关联商品布局
     */
    ViewHolder holder = new ViewHolder(mLayoutScrollView, 0);
    if(mTimeLineItem.associateGoodsList != null && !mTimeLineItem.associateGoodsList.isEmpty()) {
      holder.setVisible(R.id.layout_scroll_view, true);

      // All three product slots are hidden first, then slots 0 to 2 are filled in order. For
      // example, 2 products show slots 0 and 1 and leave slot 2 hidden. Products past the third
      // are never shown.
      holder.setVisible(R.id.layout_product0, false);
      holder.setVisible(R.id.layout_product1, false);
      holder.setVisible(R.id.layout_product2, false);

      // One listener serves every slot and reads the product back from the tag set on that slot's
      // layout.
      View.OnClickListener listener = v -> {
        TimeLineProduct product = (TimeLineProduct)v.getTag();
        ProductDetailActivity.open(getActivity(), product.goodsId);
      };

      {
        TimeLineProduct timeLineProduct = mTimeLineItem.associateGoodsList.get(0);

        holder.setVisible(R.id.layout_product0, true);
        holder.setTag(R.id.layout_product0, timeLineProduct);
        PicassoUtils.showImage(timeLineProduct.album, (ImageView) holder.getView(R.id.iv_product_pic0));
        PicassoUtils.showImage(timeLineProduct.storeIog, (ImageView) holder.getView(R.id.iv_product_logo0));
        holder.setText(R.id.tv_product_name0, timeLineProduct.goodsName);
        holder.setText(R.id.tv_product_price0, String.valueOf(timeLineProduct.price));
        holder.setOnClickListener(R.id.layout_product0, listener);
      }
      if(mTimeLineItem.associateGoodsList.size() > 1) {

        TimeLineProduct timeLineProduct = mTimeLineItem.associateGoodsList.get(1);

        holder.setVisible(R.id.layout_product1, true);
        holder.setTag(R.id.layout_product1, timeLineProduct);
        PicassoUtils.showImage(timeLineProduct.album, (ImageView) holder.getView(R.id.iv_product_pic1));
        PicassoUtils.showImage(timeLineProduct.storeIog, (ImageView) holder.getView(R.id.iv_product_logo1));
        holder.setText(R.id.tv_product_name1, timeLineProduct.goodsName);
        holder.setText(R.id.tv_product_price1, String.valueOf(timeLineProduct.price));
        holder.setOnClickListener(R.id.layout_product1, listener);

        if(mTimeLineItem.associateGoodsList.size() > 2) {

          timeLineProduct = mTimeLineItem.associateGoodsList.get(2);

          holder.setVisible(R.id.layout_product2, true);
          holder.setTag(R.id.layout_product2, timeLineProduct);
          PicassoUtils.showImage(timeLineProduct.album, (ImageView) holder.getView(R.id.iv_product_pic2));
          PicassoUtils.showImage(timeLineProduct.storeIog, (ImageView) holder.getView(R.id.iv_product_logo2));
          holder.setText(R.id.tv_product_name2, timeLineProduct.goodsName);
          holder.setText(R.id.tv_product_price2, String.valueOf(timeLineProduct.price));
          holder.setOnClickListener(R.id.layout_product2, listener);
        }
      }
    }
    else {
      holder.setVisible(R.id.layout_scroll_view, false);
    }

    /*
      点赞布局
     */
    mShineBtnLike.setChecked(mTimeLineItem.isLike());
    // Zero likes shows the plain like caption instead of "0".
    mTvLikeLabel.setText(mTimeLineItem.likes == 0?"赞":String.valueOf(mTimeLineItem.likes));

    HttpUtil.request(Api.getTimeLineLikeList(mTimeLineItem.id)
        , new ActiveSubscriber<QueryResponse<QueryResult<UserInfo>>>(null) {
          @Override
          protected void _onNext(QueryResponse<QueryResult<UserInfo>> queryResponse) {
            // A response that arrives after the fragment is detached is dropped, so no detached
            // views are touched.
            if(isDetached()) return;
            // The fetched likers are stored on the shared item before the row is built from them.
            mTimeLineItem.likerList = queryResponse.getData().list;
            showLikeBar(mTimeLineItem.likerList);
          }
        }, mLifecycleSubject);
  }

  @OnClick({R.id.layout_expand_toggle, R.id.layout_like})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_expand_toggle:
      {
        // Toggling drives the expand listener callbacks set in initView, which update the arrow,
        // caption and line limit.
        mExpandLayout.toggle();
      }
      break;
      /**
       * 点赞请求数据
       */
      case R.id.layout_like:
      {
        ActiveSubscriber<Response<TimeLineItemRefresh>> subscriber = new ActiveSubscriber<Response<TimeLineItemRefresh>>(null) {
          @Override
          protected void _onNext(Response<TimeLineItemRefresh> dataResponse) {
            if(isDetached()) return;
            TimeLineItemRefresh timeLineItem = dataResponse.getData();
            // Broadcasts the refreshed post under RxBus tag "3" so other subscribers to that tag
            // can update their own copies.
            RxBus.get().post("3", timeLineItem);

            // The like button, count and avatar row are updated only when copyTimeLineItemRefresh
            // returns true.
            if(mTimeLineItem.copyTimeLineItemRefresh(timeLineItem)) {
              mShineBtnLike.setChecked(mTimeLineItem.isLike(),true);
              mTvLikeLabel.setText(mTimeLineItem.likes == 0?"赞":String.valueOf(mTimeLineItem.likes));
              if(mTimeLineItem.isLike()) {
                // A like inserts the current account's avatar at the front of the row, tagged with
                // its user id.
                AccountModel accountModel = SessionManager.getInstance().mAccount;
                UserInfo userInfo = new UserInfo();
                userInfo.userId = accountModel.uid;
                userInfo.userAvatar = accountModel.headPic;

                refreshLikeBar(true, userInfo);
              }
              else {
                // An unlike needs only the user id, because refreshLikeBar finds the avatar to
                // remove by its tag.
                UserInfo userInfo = new UserInfo();
                userInfo.userId = SessionManager.getInstance().mAccount.uid;
                refreshLikeBar(false, userInfo);
              }
            }
          }

          @Override
          protected void _onError(ErrorResponse errorResponse) {
            SnackbarUtils.show(getActivity(), errorResponse.getErrorMsg());
          }
        };

        // The request follows the current state: a liked post sends a dislike, otherwise a like.
        // The new state comes back through the response and copyTimeLineItemRefresh.
        HttpUtil.request(mTimeLineItem.isLike()?
            Api.dislikeTimeLine(mTimeLineItem.id)
            :Api.likeTimeLine(mTimeLineItem.id), subscriber, mLifecycleSubject);
      }
      break;
    }
  }

  /**
   * Called with the comment total. For example, 12 gives the caption with " (12)" appended, while
   * 0 gives the bare caption and shows the empty-comments placeholder. Views that are not bound
   * are skipped.
   */
  public void refreshCommentLabel(int total) {
    if(mTvCommentLabel == null) return;
    mTvCommentLabel.setText(total == 0? "全部评论":"全部评论 (" + total +")");
    mLayoutCommentEmpty.setVisibility(total == 0? View.VISIBLE:View.GONE);
  }

  /**
   * Rebuilds the avatar row from scratch with 24dp square avatars and a 3dp right margin. Each
   * avatar is tagged with its user id so refreshLikeBar can remove it later. For example, 10
   * likers give 7 avatars plus the "more" icon.
   */
  void showLikeBar(@NonNull List<UserInfo> list) {
    if(mLayoutLikeContainer == null) return;
    mLayoutLikeContainer.removeAllViews();

    int iconWidth = DensityUtils.dip2pxWithAdpater(24);
    int iconRightMargin = DensityUtils.dip2pxWithAdpater(3);

    for(UserInfo userInfo : list) {
      // Counting children stops the loop at LikeShowMaxCount, because the row was emptied just
      // above.
      if(mLayoutLikeContainer.getChildCount() >= LikeShowMaxCount) break;

      ViewHolder holder = new ViewHolder(getActivity(), R.layout.layout_circle_imageview, 0);
      ShapeableImageView imageView = (ShapeableImageView) holder.getView();
      imageView.setTag(userInfo.userId);
      mLayoutLikeContainer.addView(imageView, iconWidth, iconWidth);
      ((LinearLayout.LayoutParams) imageView.getLayoutParams()).rightMargin = iconRightMargin;
      PicassoUtils.showImage(userInfo.userAvatar, imageView);

    }
    // The transition is set after the initial fill, so those adds are not animated, but later
    // inserts and removals from refreshLikeBar are.
    mLayoutLikeContainer.setLayoutTransition(new LayoutTransition());

    if(list.size() > LikeShowMaxCount) {
      mIvLikeMore.setVisibility(View.VISIBLE);
    }
    else {
      mIvLikeMore.setVisibility(View.GONE);
    }
  }

  /**
   * Patches the row after a like or unlike without refetching. A like inserts at index 0 with no
   * cap, using a 4dp right margin. An unlike removes the first avatar tagged with the user id.
   */
  void refreshLikeBar(boolean isLike, UserInfo userInfo) {
    if(isLike) {
      int iconWidth = DensityUtils.dip2pxWithAdpater(24);
      int iconRightMargin = DensityUtils.dip2pxWithAdpater(4);

      ViewHolder holder = new ViewHolder(getActivity(), R.layout.layout_circle_imageview, 0);
      ShapeableImageView imageView = (ShapeableImageView) holder.getView();
      imageView.setTag(userInfo.userId);
      LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
      linearLayoutParams.rightMargin = iconRightMargin;
      mLayoutLikeContainer.addView(imageView, 0, linearLayoutParams);
      PicassoUtils.showImage(userInfo.userAvatar, imageView);
    }
    else {
      for(int i = 0; i < mLayoutLikeContainer.getChildCount(); ++i) {
        View view = mLayoutLikeContainer.getChildAt(i);
        // An avatar that was never built, such as a liker past the seventh, is not found here and
        // nothing is removed.
        if(userInfo.userId.equals(view.getTag())) {
          mLayoutLikeContainer.removeView(view);
          break;
        }
      }
    }

    // The "more" icon follows the number of avatars actually in the row, not the liker list. For
    // example, 7 avatars plus a new like make 8 children, and the icon shows.
    if(mLayoutLikeContainer.getChildCount() > LikeShowMaxCount) {
      mIvLikeMore.setVisibility(View.VISIBLE);
    }
    else {
      mIvLikeMore.setVisibility(View.GONE);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_timeline_detail;
  }
}
