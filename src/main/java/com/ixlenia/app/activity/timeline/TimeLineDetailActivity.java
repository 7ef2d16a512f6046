/*
 * Shows one timeline post with its comment thread. initView builds the comment input and the
 * adapter, adds a frame as the list header and requests the post; on success the detail fragment
 * is shown and the first comment page is loaded, and later pages come through
 * LoadMoreCommentSubscriber. The input's plain tag holds the comment being replied to (null for a
 * top-level comment), and its target_key_e tag holds a window y that scrollRunnable uses once the
 * keyboard shows. After a send, AddCommentSubscriber inserts the comment and posts moveRunnable.
 * moveToPosition4RecyclerView, RecyclerMovePositionListener and tipsItem then pass the target
 * position through RecyclerView tags to scroll to that row and flash it.
 */
package com.ixlenia.app.activity.timeline;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.share.ImagePoster;
import com.ixlenia.app.activity.timeline.model.CommentBody;
import com.ixlenia.app.activity.timeline.model.CommentItem;
import com.ixlenia.app.activity.timeline.model.TimeLineItem;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.platform.WeChatSession;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.FillUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.debug.widget.MultiActionDoneEditText;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.sackcentury.shinebuttonlib.ShineButton;

public class TimeLineDetailActivity extends HwActivity{

    /**
     * Always returns true once the activity start has been requested.
     */
    public static boolean open(Context context, String timepostId){
        context.startActivity(getOpenIntent(context,timepostId));
        return true;
    }
    public static Intent getOpenIntent(Context context, String timepostId){
        Intent intent = new Intent(context,TimeLineDetailActivity.class);
        // initData reads the id back from this same extra key.
        intent.putExtra("id-timeline",timepostId);
        return intent;
    }

    /**
     * Post id used for the detail request, for every comment page request and for every comment
     * body.
     */
    String mPostId;

    @Override
    protected void initData(Intent transferIntent, Bundle savedInstanceState) {
        super.initData(transferIntent, savedInstanceState);
        mPostId = transferIntent.getStringExtra("id-timeline");
    }

    /**
     * Null until the detail request succeeds; the share and avatar clicks return early while it is
     * null.
     */
    TimeLineItem mTimeLineItem;
    public TimeLineItem getDataSource(){
        return mTimeLineItem;
    }

    @BindView(R.id.iv_back) ImageView mIvBack;
    @BindView(R.id.iv_share) ImageView mIvShare;
    @BindView(R.id.loading_view) LoadingView mLoadingView;
    @BindView(R.id.iv_user_avatar) ImageView mIvUserAvatar;
    @BindView(R.id.tv_user_name) TextView mTvUserName;
    @BindView(R.id.tv_push_city) TextView mTvPushCity;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container) LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.layout_bottom_bar) LinearLayout mLayoutBottomBar;
    @BindView(R.id.input_comment) MultiActionDoneEditText mInputComment;
    @BindView(R.id.iv_clear) AppCompatImageView mIvClear;
    @BindView(R.id.tv_send) TextView mTvSend;

    /**
     * Created only in the detail success callback, so the label updates made on it by
     * getCommentFirstHttp and AddCommentSubscriber happen after the post has loaded.
     */
    TimeLineDetailFragment mDetailFragment;
    @Override
    protected void initView(View streamView, Bundle savedInstanceState) {
        super.initView(streamView, savedInstanceState);

        setTransparentForWindow();
        watchKeyboardState(true);
        setKeepFocusId(mRecyclerView.getId(),mIvClear.getId());
        clearFragments();

        // Must run before the header is added below, because this call is what creates mAdapter.
        initCommentUi();

        // The header frame gets RecyclerView layout params because the adapter places it as a list
        // row. The focus listener later looks up tv_comment_label inside it.
        mDetailFragmentContainer = new FrameLayout(this);
        mDetailFragmentContainer.setId(R.id.fragment_container);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mDetailFragmentContainer.setLayoutParams(params);
        mAdapter.addHeaderView(mDetailFragmentContainer);

        // The post is requested last, once the adapter and the header exist.
        getTimeLineDetailHttp();
    }


    FrameLayout mDetailFragmentContainer;
    void getTimeLineDetailHttp(){

        HttpUtil.request(Api.getTimeLineDetail(mPostId), new ActiveSubscriber<Response<TimeLineItem>>(mLoadingView) {
            @Override
            protected void _onNext(Response<TimeLineItem> response) {
                mTimeLineItem = response.getData();
                PicassoUtils.showImage(mTimeLineItem.authorInfo.userAvatar,mIvUserAvatar);
                mTvUserName.setText(mTimeLineItem.authorInfo.userName);
                FillUtils.fillTxt2TextView(mTvPushCity,mTimeLineItem.city);

                mDetailFragment = TimeLineDetailFragment.getInstance();
                showFragment(mDetailFragment);
                // The first comment page is chained after the detail so that the fragment exists
                // for its label update. Passing null means no progress component is shown for this
                // request.
                getCommentFirstHttp(null);
            }

            @Override
            protected void _onError(ErrorResponse response) {
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        });
    }


    @OnClick({R.id.iv_back,R.id.iv_share,R.id.iv_user_avatar})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                if(mTimeLineItem == null){
                    return;
                }
                // A poster entry plus a WeChat session entry are offered only for content that
                // passed review; otherwise a short notice is shown.
                if(mTimeLineItem.isCheckPassed()) {
                    ShareClient.Builder.create()
                        .append(new ImagePoster(mTimeLineItem.getPosterShareContent()))
                        .append(new WeChatSession(mTimeLineItem.getMiniProgramShareContent()))
                        .build()
                        .show(v.getContext());
                }else{
                    TempUtils.show("该内容暂未审核通过，无法分享");
                }
                break;
            case R.id.iv_user_avatar:
                if(mTimeLineItem == null){
                    return;
                }
                UserTimeLineActivity.open(TimeLineDetailActivity.this,mTimeLineItem.authorInfo);
                break;
        }
    }

    /**
     * Delegates unchanged; the subscribers in this package call it before touching the activity's
     * views.
     */
    @Override
    public boolean isDestroy() {
        return super.isDestroy();
    }

    // ------------------------------------------------------------------------------------------------
    // 评论功能

    void showError(String error){
        SnackbarUtils.show(this,error);
    }
    /**
     * Holds the comment rows flat after the header frame: level 1 rows and standalone child rows
     * with lvl above 1. It is created in initCommentUi.
     */
    MultiAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline_detail;
    }

    void initCommentUi(){
        // One send path serves both top-level comments and replies. The reply target, which may be
        // null, is handed to AddCommentSubscriber so it can pick the insert position.
        final Action2<CommentItem,CommentBody> action = new Action2<CommentItem, CommentBody>() {
            @Override
            public void onCall(CommentItem commentItem, CommentBody commentBody) {
                HttpUtil.request(Api.addTimeLineComment(commentBody),
                    new AddCommentSubscriber(TimeLineDetailActivity.this,
                        new LoadingDialogComponent(TimeLineDetailActivity.this,false),commentItem)
                    ,mLifecycleSubject);
            }
        };


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    // When there is text, the clear icon empties the input. When the input is
                    // empty and shows the reply hint, the icon drops the reply target instead, so
                    // the same icon also cancels a reply.
                    case R.id.iv_clear:
                        if(mInputComment.length() > 0){
                            mInputComment.setText(null);
                        }else {
                            if(mInputComment.getHint() != null && mInputComment.getHint().toString().contains("回复")){
                                mInputComment.setTag(null);
                            }
                        }
                        refreshClearIcon();
                        break;
                    case R.id.tv_send:

                        // When the user is not logged in the handler returns at once, keeping the
                        // typed text.
                        if(!LoginActivity.checkLogin(TimeLineDetailActivity.this)){
                            return;
                        }

                        if(mInputComment.length() <= 0){
                            showError("请输入评论内容");
                            return;
                        }

                        // A reply body also carries the target's level, its id as parent, its
                        // author as the reply receiver and its top comment id. A top-level body
                        // carries only the post id and the content.
                        CommentItem target = (CommentItem)mInputComment.getTag();
                        if(target == null){
                            CommentBody commentBody = new CommentBody();
                            commentBody.postId = mPostId;
                            commentBody.content = mInputComment.getText().toString();
                            action.onCall(target,commentBody);
                        }else{
                            CommentBody commentBody = new CommentBody();
                            commentBody.postId = mPostId;
                            commentBody.content = mInputComment.getText().toString();
                            commentBody.lvl = target.lvl;
                            commentBody.parentId = target.id;
                            commentBody.replyTo = target.authorId;
                            commentBody.topCmtId = target.getTopCmtId();
                            action.onCall(target,commentBody);
                        }

                        break;
                }
            }
        };
        mTvSend.setOnClickListener(onClickListener);
        mIvClear.setOnClickListener(onClickListener);

        mInputComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The Done key reuses the send handler. Returning true for every action consumes it, so
        // the editor does no default handling.
        mInputComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(EditorInfo.IME_ACTION_DONE == actionId){
                    onClickListener.onClick(mTvSend);
                }
                return true;
            }
        });

        // 监听输入框文本变化，刷新'取消'按钮
        mInputComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change re-evaluates the hint and whether the clear icon is visible.
                refreshClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus without a reply target, a y value is stored for scrollRunnable: just
                // below the comment label, plus 120 dp. A label y of 0 is taken as no usable
                // position, and nothing is stored. With a reply target, the row y stored by the
                // click handler is kept instead.
                if(hasFocus && mInputComment.getTag() == null){
                    int[] pos = new int[2];
                    View tvCommLabel = mDetailFragmentContainer.findViewById(R.id.tv_comment_label);
                    if(tvCommLabel != null){
                        tvCommLabel.getLocationInWindow(pos);
                        if(pos[1] != 0){

                            pos[1] = pos[1]+tvCommLabel.getHeight()+ DensityUtils.dip2pxWithAdpater(120);
                            mInputComment.setTag(R.id.target_key_e,new Integer(pos[1]));
                        }
                    }
                }
                refreshClearIcon();
            }
        });

        // Rows are matched by isDeclareItemType: CommentItemLayout takes lvl 1 and
        // CommentChildItemLayout takes lvl above 1.
        mAdapter = new MultiAdapter(this,null)
            .append(new CommentItemLayout())
            .append(new CommentChildItemLayout());

        mLoadmoreContainer.useDefaultDecorateFooterView();
        // The page index is incremented before the request is sent, and LoadMoreCommentSubscriber
        // undoes the increment on error.
        mLoadmoreContainer.setEventListenerListenner(container ->
                HttpUtil.request(Api.getTimeLineCommentList(++mPageIndex,mPostId),
                    new LoadMoreCommentSubscriber(TimeLineDetailActivity.this,null),mLifecycleSubject));
        mLoadmoreContainer.setAdapter(mAdapter);

        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerMovePositionListener());
    }
    /**
     * The hint follows the input tag: a reply target gives the reply prefix with the target's
     * author name, and otherwise the plain comment hint is shown. The clear icon shows when there
     * is text, or when the input is empty but a reply is pending, so that the reply can still be
     * cancelled. An empty input with no target hides the icon.
     */
    void refreshClearIcon(){
        CommentItem targetComment = (CommentItem)mInputComment.getTag();
        if(targetComment != null){
            mInputComment.setHint("回复"+targetComment.authorInfo.userName+":");
        }else{
            mInputComment.setHint("评论");
        }
        if(mInputComment.length() > 0){
            mIvClear.setVisibility(View.VISIBLE);
        }else{

            if(mInputComment.getHint() != null && mInputComment.getHint().toString().contains("回复")){
                mIvClear.setVisibility(View.VISIBLE);
            }else{
                mIvClear.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Page number of the last comment request, starting at 1 for the first page.
     */
    int mPageIndex;
    void getCommentFirstHttp(ActiveProgressComponent ui){
        // Resets paging. The result replaces the adapter data rather than being appended to it.
        mPageIndex = 1;
        HttpUtil.request(Api.getTimeLineCommentList(mPageIndex,mPostId),
            new ActiveSubscriber<QueryResponse<QueryResult<CommentItem>>>(ui) {
                @Override
                protected void _onNext(QueryResponse<QueryResult<CommentItem>> response) {
                    if(isDestroy()){

                        return;
                    }
                    QueryResult<CommentItem> queryResult = response.getData();
                    if(queryResult == null || queryResult.list == null ||  queryResult.list.size() == 0){
                        mAdapter.setDataSource(null);
                        mLoadmoreContainer.loadMoreFinish(false);
                    }else{
                        mAdapter.setDataSource(queryResult.list);
                        // A page of fewer than 20 items ends paging. A full page keeps paging
                        // enabled and then calls onReachBottom on the container.
                        if(queryResult.list.size() < 20){
                            mLoadmoreContainer.loadMoreFinish(false);
                        }else {
                            mLoadmoreContainer.loadMoreFinish(true);
                            mLoadmoreContainer.onReachBottom();
                        }

                    }
                    // The label takes the server total even when the list is empty; only a missing
                    // result skips the update.
                    if(queryResult != null){
                        mDetailFragment.refreshCommentLabel(queryResult.total);
                    }
                }

                @Override
                protected void _onError(ErrorResponse response) {
                    if(isDestroy()){
                        return;
                    }
                    showError(response.getErrorMsg());
                }
            },mLifecycleSubject);
    }

    @Override
    protected void keyboardOnShow(int keyboardHeight, int keyTop) {
        Log.i("lintest","height=%s,keytop=%s",keyboardHeight,keyTop);
        // Any pending scroll is cancelled, so a burst of show events runs scrollRunnable only
        // once, 150 ms after the last event.
        cancelRunnableOnMainThread(scrollRunnable);
        postRunnableOnMainThread(scrollRunnable,150);
    }

    /**
     * Uses the stored y only once, then compares it with the bottom bar's window y. If the target
     * lies below the top of the bar, the list scrolls up by the gap so the target sits just above
     * the bar; for example, a target at 1500 and a bar at 1100 give a scroll of 400. A target at
     * or above the bar needs no scroll.
     */
    Runnable scrollRunnable = () -> {
        Integer commentLabelY = (Integer)mInputComment.getTag(R.id.target_key_e);
        if(commentLabelY == null){
            return;
        }
        mInputComment.setTag(R.id.target_key_e,null);
        int[] pos = new int[2];
        mLayoutBottomBar.getLocationInWindow(pos);
        if(commentLabelY <= pos[1]){
            return;
        }
        mRecyclerView.smoothScrollBy(0,commentLabelY-pos[1],new DecelerateInterpolator());

    };

    @Override
    protected void keyboardOnDismiss() {
        // Clearing focus means the next tap into the input fires the focus listener again, which
        // stores a new y.
        cancelRunnableOnMainThread(scrollRunnable);
        mInputComment.clearFocus();
    }

    /**
     * A single shared instance, so AddCommentSubscriber can cancel a pending move before posting a
     * new index.
     */
    MoveRunnable moveRunnable = new MoveRunnable();
    class MoveRunnable implements Runnable{

        int index;
        public MoveRunnable setIndex(int index){
            this.index = index;
            return this;
        }
        @Override
        public void run() {
            moveToPosition4RecyclerView(index);
        }
    }

    /**
     * Handles three cases by recycler position. Above the first visible row, it smooth-scrolls
     * there and leaves target_key_b so the flash runs when scrolling goes idle. A visible row
     * flashes at once. Below the last visible row, it jumps with scrollToPosition and also sets
     * target_key_a, so onScrolled can move the row further up before the flash on idle.
     */
    private void moveToPosition4RecyclerView(int index){

        int firstPosition = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastPosition = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if(index < firstPosition){
            mRecyclerView.smoothScrollToPosition(index);
            mRecyclerView.setTag(R.id.target_key_b,index);//set可见目标值
        }else if(index == firstPosition){tipsItem(index);
        }else if(index <= lastPosition){tipsItem(index);
        }else{
            mRecyclerView.scrollToPosition(index);
            mRecyclerView.setTag(R.id.target_key_a,index);//set目标值(要滚动)
            mRecyclerView.setTag(R.id.target_key_b,index);//set可见目标值
        }
    }

    /**
     * Completes the moves started by moveToPosition4RecyclerView through RecyclerView tags. Each
     * tag is cleared when it is read, so it acts only once.
     */
    class RecyclerMovePositionListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            Log.e("lintest","onScrollStateChanged=%s",newState);

            switch (newState){
                case RecyclerView.SCROLL_STATE_IDLE:
                    {
                        // The flash runs only once scrolling has settled into the idle state.
                        Integer index = (Integer)mRecyclerView.getTag(R.id.target_key_b);
                        if(index != null){
                            mRecyclerView.setTag(R.id.target_key_b,null);
                            tipsItem(index);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            Log.e("lintest","onScrolled [%s,%s]",dx,dy);
            // After a jump, the target's child index is its position minus the first visible
            // position. If that child is attached, the list scrolls by half its top; for example,
            // index 30 with first visible 25 gives child 5, and a top of 1200 scrolls by 600.
            Integer index = (Integer)mRecyclerView.getTag(R.id.target_key_a);
            if(index != null){
                recyclerView.setTag(R.id.target_key_a,null);

                int n =((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                n = index-n;
                if(n >= 0){
                    if(n < mRecyclerView.getChildCount()){
                        mRecyclerView.smoothScrollBy(0,mRecyclerView.getChildAt(n).getTop()/2);
                    }
                }
            }
        }
    }

    /**
     * Flashes a row's background from white to yellow and back over 800 ms. In a row with a
     * visible more-children link, the link is flashed; if the link is hidden, the last embedded
     * child view is flashed when there is one; otherwise the whole row is flashed. Nothing happens
     * when no view is attached for that position.
     */
    void tipsItem(int index){
        LinearLayoutManager manager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        if(manager == null){
            return;
        }
        View tipsView = manager.findViewByPosition(index);
        if(tipsView == null){
            return;
        }

        View moreGoneView = tipsView.findViewById(R.id.tv_more_child_comment);
        if(moreGoneView  != null){
            if(moreGoneView.getVisibility() == View.VISIBLE){
                tipsView = moreGoneView;
            }else{
                ViewGroup childCommentContainer = (ViewGroup)tipsView.findViewById(R.id.layout_child_comment_container);
                if(childCommentContainer.getChildCount() > 0){
                    tipsView = childCommentContainer.getChildAt(childCommentContainer.getChildCount()-1);
                }
            }
        }

        if(tipsView == null){
            return;
        }
        int defaultColor = ResourceUtils.getColor(R.color.white_FFF);
        int tipsColor = ResourceUtils.getColor(R.color.yellow_FFB100);
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(
                tipsView,"backgroundColor", defaultColor, tipsColor,defaultColor);
        colorAnim.setDuration(800);
        // ArgbEvaluator blends each colour channel separately; the default integer evaluator would
        // interpolate the packed ints and pass through unrelated colours.
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }
    /**
     * Level 1 comment rows, item type 1, built on HotCommentDialog's item layout base. Each click
     * reads the comment currently bound to the row from the root view's target_key_a tag, because
     * rows are recycled.
     */
    public class CommentItemLayout extends HotCommentDialog.CommentItemLayoutBase implements View.OnClickListener {
        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            ViewHolder holder =  new ViewHolder(view, viewType);

            holder.setOnClickListener(R.id.layout_click_item,this);
            holder.setOnClickListener(R.id.layout_like,this);
            if(holder.getView(R.id.tv_more_child_comment) != null){
                holder.setOnClickListener(R.id.tv_more_child_comment,this);
            }
            return holder;
        }

        @Override
        public View onCreatedItemView(ViewGroup parent, View view) {
            view.findViewById(R.id.layout_click_item).setOnClickListener(this);
            view.findViewById(R.id.layout_like).setOnClickListener(this);
            return view;
        }
        @Override
        public boolean isDeclareItemType(CommentItem data) {
            return data.lvl == 1;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_hot_comment;
        }

        @Override
        public void onClick(View v) {
            ViewHolder viewHolder = (ViewHolder)v.getTag();
            CommentItem localComment = (CommentItem)viewHolder.getView().getTag(R.id.target_key_a);
            switch (v.getId()){
                case R.id.layout_like:
                    // Chooses like or unlike from the current state. On success the state flips,
                    // and the views are updated only if the row still shows the same comment.
                    HttpUtil.request(localComment.isLike()?Api.dislikeTimeLineComment(localComment.id):Api.likeTimeLineComment(localComment.id),
                        new ActiveSubscriber<Response>(null) {
                            @Override
                            protected void _onNext(Response response) {
                                if(isDestroy()){
                                    return;
                                }
                                localComment.setLike(!localComment.isLike());
                                if(viewHolder.getView().getTag(R.id.target_key_a) != localComment){//不是同一个
                                    return;
                                }
                                ((ShineButton)viewHolder.getView(R.id.shine_btn_like)).setChecked(localComment.isLike(),true);
                                viewHolder.setText(R.id.tv_like_count,localComment.likes == 0?"赞":String.valueOf(localComment.likes));
                            }

                            @Override
                            protected void _onError(ErrorResponse response) {
                                if(isDestroy()){
                                    return;
                                }
                                showError(response.getErrorMsg());
                            }
                        },mLifecycleSubject);
                    break;
                case R.id.layout_click_item:
                    // Makes the tapped comment the reply target. When the input already has focus,
                    // the focus listener will not fire, so the hint is refreshed here. The bottom
                    // y of the tapped view is stored so that scrollRunnable keeps it above the
                    // keyboard.
                    mInputComment.setTag(localComment);
                    if(mInputComment.hasFocus()){
                        refreshClearIcon();
                    }

                    int[] pos = new int[2];
                    View itemView = v;

                    itemView.getLocationInWindow(pos);
                    mInputComment.setTag(R.id.target_key_e,new Integer(pos[1]+itemView.getHeight()));
                    SoftKeyboardUtils.showDelay(mInputComment,TimeLineDetailActivity.this);
                    break;
                case R.id.tv_more_child_comment:
                    // Loads all children of this comment. On success, and only if the row still
                    // shows this comment, the link is hidden, childrens is nulled and the children
                    // are inserted as standalone rows right after the parent's adapter position. A
                    // later reply to the parent is then inserted after its last row.
                    HttpUtil.request(Api.getTimeLineChildCommentList(localComment.id),
                        new ActiveSubscriber<QueryResponse<QueryResult<CommentItem>>>(null) {
                        @Override
                        protected void _onNext(QueryResponse<QueryResult<CommentItem>> response) {
                            if(isDestroy()){
                                return;
                            }
                            CommentItem boundComment = (CommentItem)viewHolder.getView().getTag(R.id.target_key_a);
                            if(boundComment != localComment){//不是同一个
                                return;
                            }
                            viewHolder.setVisible(R.id.tv_more_child_comment,false);
                            localComment.childrens = null;
                            mAdapter.addAll(localComment.local_adapter_position+1,response.getData().list);
                        }

                        @Override
                        protected void _onError(ErrorResponse response) {
                            if(isDestroy()){
                                return;
                            }
                            showError(response.getErrorMsg());
                        }
                    },mLifecycleSubject);
                    break;
            }

        }
    }

    /**
     * Standalone child rows with lvl above 1, item type 2. They use a 44 dp left indent and the
     * same click handling as level 1 rows.
     */
    public class CommentChildItemLayout extends CommentItemLayout{

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            ViewHolder holder = super.createViewHolder(view, viewType);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dip2pxWithAdpater(44);

            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, CommentItem data) {
            // A flat child row has no parent row holding it, so its parent link is cleared and
            // AddCommentSubscriber treats replies to it as row inserts. The recorded position is
            // where that forward scan starts.
            data.setLocalParent(null);
            data.setLocalAdapterPosition(holder.getItemPosition());
            super.showCommentItem(holder, data);
        }

        @Override
        public boolean isDeclareItemType(CommentItem data) {
            return data.lvl > 1;
        }

        @Override
        public int declareItemType() {
            return 2;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_child_comment;
        }

    }

}
