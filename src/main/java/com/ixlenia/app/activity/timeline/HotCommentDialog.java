/*
 * A bottom-sliding dialog that lists the comments of one post, pages through them, posts new
 * comments and replies, toggles likes, expands folded replies, then scrolls to and flashes the
 * affected row. The post id comes from the arguments bundle, and initView builds every listener
 * before starting the first page request. The comment input's plain tag holds the comment being
 * replied to (null means a top-level comment), and refreshClearIcon derives the hint and the clear
 * icon from it. Pending scroll and highlight targets are passed between
 * moveToPosition4RecyclerView, RecyclerMovePositionListener and tipsItem through view tags on the
 * RecyclerView.
 */
package com.ixlenia.app.activity.timeline;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.timeline.model.CommentBody;
import com.ixlenia.app.activity.timeline.model.CommentItem;
import com.ixlenia.app.activity.timeline.model.TimeLineItemRefresh;
import com.ixlenia.app.dialog.SlideBottomDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.RecyclerList;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.sackcentury.shinebuttonlib.ShineButton;

public class HotCommentDialog extends SlideBottomDialog implements DialogInterface.OnKeyListener {
    /**
     * Puts the post id in the arguments bundle under "id-timeline", the same key initArguments
     * reads back, so the id survives the dialog being recreated.
     */
    public static HotCommentDialog getInstance(String postId) {
        HotCommentDialog dialog = new HotCommentDialog();
        Bundle args = new Bundle();
        args.putString("id-timeline", postId);
        dialog.setArguments(args);
        return dialog;
    }

    @BindView(R.id.layout_bottom_bar)
    LinearLayout mLayoutBottomBar;
    @BindView(R.id.input_comment)
    EditText mInputComment;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.layout_list)
    FrameLayout mLayoutList;

    @BindView(R.id.iv_clear)
    AppCompatImageView mIvClear;
    /**
     * Id of the post whose comments are shown; it goes into every list request and every new
     * CommentBody.
     */
    String mPostId;
    /**
     * Number of the last page requested: the first load sets it to 1, load-more raises it before
     * each request and lowers it again on failure.
     */
    int mPageIndex;
    MultiAdapter mAdapter;

    /**
     * One shared runnable, so cancelling it before each post keeps at most one
     * scroll-and-highlight pending.
     */
    MoveRunnable moveRunnable = new MoveRunnable();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hot_comment;
    }

    @Override
    protected void initArguments(Bundle bundle, Bundle savedInstanceState) {
        mPostId = bundle.getString("id-timeline");
    }

    @Override
    protected void initView(View container, Bundle savedInstanceState) {
        // Listeners and the adapter must exist before the first request, because its callback
        // fills mAdapter and mLoadmoreContainer.
        super.initView(container, savedInstanceState);
        getDialog().setOnKeyListener(this);
        initCommentUi();
        getCommentFirstHttp(mLoadingView);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @OnClick(R.id.iv_close)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismissDialog();
        }
    }


    /**
     * Every network callback checks this first, so no view is touched after the dialog has been
     * detached.
     */
    boolean isDestory() {
        return isDetached();
    }

    void showError(String error) {
        TempUtils.show(error);
    }

    //初始化评论相关,发送,回复
    void initCommentUi() {
        // Sends a new comment or reply; replayComment is the comment being answered (null for a
        // top-level comment) and decides where the returned comment goes in the list.
        Action2<CommentItem, CommentBody> addHttp = (replayComment, commentBody) -> HttpUtil.request(Api.addTimeLineComment(commentBody), new ActiveSubscriber<Response<TimeLineItemRefresh>>(null) {
            @Override
            protected void _onNext(Response<TimeLineItemRefresh> response) {
                if (isDestory()) {
                    return;
                }
                mLoadingView.forceEnd();
                SoftKeyboardUtils.hideKeyboard(mInputComment.getContext(), mInputComment);
                mInputComment.setText(null);
                mInputComment.setTag(null);
                refreshClearIcon();
                mInputComment.clearFocus();
                // The new comment is taken out of the response and cleared before the response is
                // broadcast on the "3" topic, so receivers get the refresh data without it.
                CommentItem model = response.getData().local_new_comment;
                response.getData().setLocalNewComment(null);
                RxBus.get().post("3", response.getData());
                // Stays 0 for a top-level comment, which is inserted at the head of the list.
                int focusPosition = 0;
                if (model.lvl == 1) {//一级评论
                    mAdapter.addItem(0, model);
                } else {//二级评论
                    // The target is a reply drawn inside its parent's folded container, so the new
                    // reply joins that parent's children and the parent row is redrawn and
                    // focused.
                    if (replayComment.local_parent != null) {//回复的是折叠在一级评论内的二级评论
                        focusPosition = replayComment.local_parent.local_adapter_position;
                        replayComment.local_parent.addChildComment(replayComment.local_parent.childrens.size(), model);
                        mAdapter.notifyDataSetChanged();
                    } else if (replayComment.lvl > 1) {//回复的是列表中展开的二级评论
                        focusPosition = replayComment.local_adapter_position + 1;
                        int count = mAdapter.getCount();
                        while (focusPosition < count && ((CommentItem) mAdapter.getItem(focusPosition)).lvl != 1) {
                            focusPosition++;
                        }
                        mAdapter.addItem(focusPosition, model);
                    } else if (replayComment.childrens == null || replayComment.childrens.isEmpty()) {//点击了一级评论
                        focusPosition = replayComment.local_adapter_position + 1;
                        int count = mAdapter.getCount();
                        while (focusPosition < count && ((CommentItem) mAdapter.getItem(focusPosition)).lvl != 1) {
                            focusPosition++;
                        }
                        mAdapter.addItem(focusPosition, model);
                    } else { //一级评论下有折叠的二级评论
                        // All folded replies are loaded, so they plus the new one become expanded
                        // rows. Example: parent at 2 with 2 replies and row 3 top-level inserts 3
                        // rows at 3, focuses 5, and nulls childrens so the parent no longer draws
                        // them folded.
                        if (replayComment.childrenCounts == replayComment.childrens.size()) {//二级评论已全部拉取
                            int index = replayComment.local_adapter_position + 1;
                            int count = mAdapter.getCount();
                            while (index < count && ((CommentItem) mAdapter.getItem(index)).lvl != 1) {
                                index++;
                            }
                            replayComment.childrens.add(model);
                            mAdapter.addAll(index, replayComment.childrens);
                            focusPosition = index + replayComment.childrens.size() - 1;
                            replayComment.childrens = null;
                        } else if (replayComment.childrenCounts > replayComment.childrens.size()) {
                            focusPosition = replayComment.local_adapter_position;
                            // More replies exist than are loaded, so the new one is added to the
                            // folded children and the parent row keeps focus. If childrenCounts is
                            // below childrens.size(), neither branch runs and focus stays 0.
                            replayComment.addChildComment(10000, model);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The 300 ms delay gives the adapter time to lay out the inserted row before it is
                // scrolled to and highlighted.
                cancelRunnableOnMainThread(moveRunnable);
                postRunnableOnMainThread(moveRunnable.setIndex(focusPosition), 300);
            }

            @Override
            protected void _onError(ErrorResponse error) {
                if (isDestory()) {
                    return;
                }
                showError(error.getErrorMsg());
            }
        }, mLifecycleSubject);


        //点击发送和删除图标
        View.OnClickListener hotListener = v -> {
            // One listener handles both send and clear; send also runs from the keyboard's done
            // action.
            switch (v.getId()) {
                case R.id.tv_send:
                    // Nothing is sent for a user who is not logged in or for empty input.
                    if (!LoginActivity.checkLogin(getActivity())) {
                        return;
                    }
                    if (mInputComment.length() <= 0) {
                        showError("请输入评论内容");
                        return;
                    }
                    // A tag set by tapping a comment turns the send into a reply that carries that
                    // comment's level, id, author and top comment id.
                    CommentItem replayComment = (CommentItem) mInputComment.getTag();
                    if (replayComment == null) {//一级评论
                        CommentBody commentBody = new CommentBody();
                        commentBody.postId = mPostId;
                        commentBody.content = mInputComment.getText().toString();
                        addHttp.onCall(replayComment, commentBody);
                    } else {//回复
                        CommentBody commentBody = new CommentBody();
                        commentBody.postId = mPostId;
                        commentBody.content = mInputComment.getText().toString();
                        commentBody.lvl = replayComment.lvl;
                        commentBody.parentId = replayComment.id;
                        commentBody.replyTo = replayComment.authorId;
                        commentBody.topCmtId = replayComment.getTopCmtId();
                        addHttp.onCall(replayComment, commentBody);
                    }
                    break;
                case R.id.iv_clear:
                    // With text present, clear only empties the text; with empty text and a reply
                    // hint, it drops the reply target, so a second tap returns to a plain comment.
                    if (mInputComment.length() > 0) {
                        mInputComment.setText(null);
                    } else if (mInputComment.getHint() != null && mInputComment.getHint().toString().contains("回复")) {
                        mInputComment.setTag(null);
                    }
                    refreshClearIcon();
                    break;
            }
        };

        //editText弹起,列表上移动
        Runnable runnable = () -> {
            // Target Y is the window Y of the tapped row's bottom edge, stored when a comment is
            // tapped; it is read once and cleared so a later focus does not scroll again.
            Integer targetY = (Integer) mInputComment.getTag(R.id.target_key_e);
            if (targetY == null) {
                return;
            }
            mInputComment.setTag(R.id.target_key_e, null);
            int[] outLocations = new int[2];
            mLayoutBottomBar.getLocationInWindow(outLocations);
            // Scrolls only when the row's bottom is below the top of the bottom bar, by exactly
            // the overlap. Example: row bottom 1500, bar top 1100 scrolls the list by 400.
            if (targetY <= outLocations[1]) {
                return;
            }
            //获取可以位移的高度
            mRecyclerView.smoothScrollBy(0, targetY - outLocations[1], new DecelerateInterpolator());
        };


        mTvSend.setOnClickListener(hotListener);
        mIvClear.setOnClickListener(hotListener);

        //为评论输入框设置键盘动作监听
        mInputComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Always returns true, so every editor action is consumed; only IME_ACTION_DONE sends.
        mInputComment.setOnEditorActionListener((v, actionId, event) -> {//键盘点击事件
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                hotListener.onClick(mTvSend);
            }
            return true;
        });
        mInputComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear icon in step with each edit, including the setText(null) calls
                // that reset the input.
                refreshClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputComment.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // On focus the list shift is run after 300 ms, giving the keyboard time to push
                // the bottom bar up; losing focus cancels a pending shift.
                cancelRunnableOnMainThread(runnable);
                postRunnableOnMainThread(runnable, 300);
            } else {
                cancelRunnableOnMainThread(runnable);
            }
            if (!hasFocus) {
                return;
            }
            refreshClearIcon();
        });


        // Two row types, top-level comments and expanded replies, each chosen by the comment's
        // lvl.
        mAdapter = new MultiAdapter(getActivity(), null)
                .append(new CommentItemLayout())
                .append(new CommentChildItemLayout());

        mLoadmoreContainer.useDefaultDecorateFooterView();
        // The page number is raised before the request is built, so each load-more asks for the
        // next page.
        mLoadmoreContainer.setEventListenerListenner(loader -> HttpUtil.request(Api.getTimeLineCommentList(++mPageIndex, mPostId), new ActiveSubscriber<QueryResponse<QueryResult<CommentItem>>>(null) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<CommentItem>> response) {
                if (isDestory()) {
                    return;
                }
                QueryResult<CommentItem> result = response.getData();
                if (result == null || result.list == null || result.list.size() <= 0) {
                    mLoadmoreContainer.loadMoreFinish(false);
                    return;
                }
                mAdapter.addAll(result.list);
                // Pages hold 20 items: a shorter page means no more pages, and an empty one stops
                // loading at once.
                if (result.list.size() < 20) {
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                }
            }

            @Override
            protected void _onError(ErrorResponse error) {
                // Lowered before the detach check, so a failed page is asked for again on the next
                // load-more.
                mPageIndex--;
                if (isDestory()) {
                    return;
                }
                mLoadmoreContainer.loadMoreFinish(true);
                showError(error.getErrorMsg());
            }
        }, mLifecycleSubject));
        mLoadmoreContainer.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerMovePositionListener());
    }


    /**
     * 刷新清除图标与hint
     */
    void refreshClearIcon() {
        // Hint and icon follow the reply tag: with a target the hint names its author, otherwise
        // it is a plain comment hint.
        CommentItem tag = ((CommentItem) mInputComment.getTag());
        if (tag != null) {
            mInputComment.setHint("回复" + tag.authorInfo.userName + ":");
        } else {
            mInputComment.setHint("评论");
        }
        // The clear icon shows while there is text or while a reply target is set, since clear can
        // cancel either.
        if (mInputComment.length() > 0) {
            mIvClear.setVisibility(View.VISIBLE);
        } else if (mInputComment.getHint() != null && mInputComment.getHint().toString().contains("回复")) {
            mIvClear.setVisibility(View.VISIBLE);
        } else {
            mIvClear.setVisibility(View.GONE);
        }
    }


    void getCommentFirstHttp(ActiveProgressComponent active) {
        // Resets paging, so a full first page is followed by page 2 when onReachBottom fires.
        mPageIndex = 1;
        HttpUtil.request(Api.getTimeLineCommentList(1, mPostId), new ActiveSubscriber<QueryResponse<QueryResult<CommentItem>>>(active) {
            @Override
            protected void _onNext(QueryResponse<QueryResult<CommentItem>> response) {
                if (isDestory()) {
                    return;
                }
                QueryResult<CommentItem> result = response.getData();
                if (result == null || result.list == null || result.list.size() == 0) {//获取数据为空
                    mAdapter.setDataSource(null);
                    mLoadingView.emptyView.setBackgroundResource(R.color.white_FFF);
                    mLoadingView.empty();
                    mLoadmoreContainer.loadMoreFinish(false);
                    return;
                }
                //设置评论列表
                mAdapter.setDataSource(result.list);
                // A full page of 20 marks more data available and asks for the next page at once
                // instead of waiting for the user to scroll.
                if (result.list.size() < 20) {
                    //不够一页,没有更多
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                    //主动拉取下一页
                    mLoadmoreContainer.onReachBottom();
                }
            }

            @Override
            protected void _onError(ErrorResponse error) {
                if (isDestory()) {
                    return;
                }
                mLoadingView.setErrorText(error.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    /**
     * Binds a top-level comment row and draws its folded replies into the row's child container
     * via a RecyclerList of reply views, with this object filling each reply.
     */
    public abstract static class CommentItemLayoutBase extends AbstractLayoutItem<CommentItem, ViewHolder> implements RecyclerList.RecyclerListener<CommentItem> {
        RecyclerList<CommentItem> mRecyclerList;

        public CommentItemLayoutBase() {
            // The folded replies use the same reply layout as expanded reply rows.
            mRecyclerList = new RecyclerList<>(R.layout.item_child_comment);
            mRecyclerList.setRecyclerListener(this);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, CommentItem model) {
            // A top-level row has no parent, and its adapter position is recorded so inserts and
            // scrolls can find it later.
            model.setLocalParent(null);
            model.setLocalAdapterPosition(holder.getItemPosition());
            //绑定一级评论
            showCommentItem(holder, model);
            //绑定二级评论
            mRecyclerList.dynamicFill(holder.getView(R.id.layout_child_comment_container), model.childrens, model);
            // The "more" link shows only while childrenCounts exceeds the loaded replies. Example:
            // 5 replies in total and 2 loaded shows "查看3条回复 >".
            if (model.childrens == null || model.childrenCounts <= model.childrens.size()) {
                //折叠二级评论全部拉取完成
                holder.setVisible(R.id.tv_more_child_comment, false);
            } else {
                //折叠二级评论还有,需要拉取
                holder.setVisible(R.id.tv_more_child_comment, true);
                //控制折叠,折叠剩余条目数
                String countString = "查看" + (model.childrenCounts - model.childrens.size()) + "条回复 >";
                holder.setText(R.id.tv_more_child_comment, countString);
                // The holder is tagged on the link so onClick can get back to the row and its
                // comment.
                holder.setTag(R.id.tv_more_child_comment, holder);
            }
        }

        //绑定一级评论与二级评论
        void showCommentItem(ViewHolder holder, CommentItem model) {
            // Shared by top-level rows, reply rows and folded replies; the model tag on the item
            // view is what click handlers use to find the comment.
            PicassoUtils.showImage(model.authorInfo.userAvatar, holder.getView(R.id.iv_user_avatar), R.drawable.icon_head_default_yellow);
            holder.setText(R.id.tv_user_name, model.authorInfo.userName + "  /" + model.getPushTime());
            holder.setText(R.id.tv_comment, model.getContent());
            ((ShineButton) holder.getView(R.id.shine_btn_like)).setChecked(model.isLike());
            holder.setText(R.id.tv_like_count, model.likes == 0 ? "赞" : String.valueOf(model.likes));
            // Like and reply areas are tagged with the holder for the same click lookup.
            holder.setTag(R.id.layout_like, holder);
            holder.setTag(R.id.layout_click_item, holder);
            //在itemView中保存数据源对象
            holder.getView().setTag(R.id.target_key_a, model);
        }

        @Override
        public void onFillData2ItemView(int dynamicIndex, ViewHolder holder, CommentItem model, Object... params) {
            //绑定二级评论内容
            model.setLocalParent((CommentItem) params[0]);
            // A folded reply records its parent from the fill parameter and its index within the
            // container, not an adapter position.
            model.setLocalAdapterPosition(dynamicIndex);
            showCommentItem(holder, model);
        }

        @Override
        public Class<CommentItem> getDataClass() {
            return CommentItem.class;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_hot_comment;
        }
    }

    //代表一级评论
    public class CommentItemLayout extends CommentItemLayoutBase implements View.OnClickListener {
        /**
         * Top-level rows are those with lvl 1 and use item type 1.
         */
        @Override
        public boolean isDeclareItemType(CommentItem model) {
            return model.lvl == 1;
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
        public View onCreatedItemView(ViewGroup parent, View itemView) {
            // Listeners are set both here and in createViewHolder, and the like button is tied to
            // the dialog in both.
            itemView.findViewById(R.id.layout_click_item).setOnClickListener(this);
            itemView.findViewById(R.id.layout_like).setOnClickListener(this);
            ((ShineButton) itemView.findViewById(R.id.shine_btn_like)).setFixDialog(getDialog());
            return itemView;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            ViewHolder viewHolder = new ViewHolder(itemView, viewType);
            viewHolder.setOnClickListener(R.id.layout_click_item, this);
            viewHolder.setOnClickListener(R.id.layout_like, this);
            ((ShineButton) viewHolder.getView(R.id.shine_btn_like)).setFixDialog(getDialog());
            // The reply layout used by the subclass may have no "more" link, hence the null check.
            if (viewHolder.getView(R.id.tv_more_child_comment) != null) {
                viewHolder.setOnClickListener(R.id.tv_more_child_comment, this);
            }
            return viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The clicked view's tag is its holder, and the holder's item view tag is the bound
            // comment.
            ViewHolder holder = (ViewHolder) v.getTag();
            CommentItem commentItem = (CommentItem) holder.getView().getTag(R.id.target_key_a);//获取到数据源
            switch (v.getId()) {
                case R.id.tv_more_child_comment://查看全部回复
                    HttpUtil.request(Api.getTimeLineChildCommentList(commentItem.id), new ActiveSubscriber<QueryResponse<QueryResult<CommentItem>>>(null) {
                        @Override
                        protected void _onNext(QueryResponse<QueryResult<CommentItem>> response) {
                            if (isDestory()) {
                                return;
                            }
                            // The row may have been recycled for another comment while the request
                            // ran; the result is then dropped.
                            if (holder.getView().getTag(R.id.target_key_a) != commentItem) {
                                return;
                            }
                            holder.setVisible(R.id.tv_more_child_comment, false);
                            // Nulling childrens stops the parent from drawing folded replies, and
                            // the full reply list is inserted as rows right after the parent.
                            commentItem.childrens = null;
                            mAdapter.addAll(commentItem.local_adapter_position + 1, response.getData().list);
                        }

                        @Override
                        protected void _onError(ErrorResponse error) {
                            if (isDestory()) {
                                return;
                            }
                            showError(error.getErrorMsg());
                        }
                    }, mLifecycleSubject);
                    break;
                case R.id.layout_like:
                    // The request is chosen from the current like state: unlike when liked, like
                    // otherwise.
                    HttpUtil.request(commentItem.isLike() ? Api.dislikeTimeLineComment(commentItem.id)
                            : Api.likeTimeLineComment(commentItem.id), new ActiveSubscriber<Response>(null) {
                        @Override
                        protected void _onNext(Response response) {
                            if (isDestory()) {
                                return;
                            }
                            // The model's like state flips whenever the request succeeds, but the
                            // row is redrawn only if it still shows this comment.
                            commentItem.setLike(!commentItem.isLike());
                            if (holder.getView().getTag(R.id.target_key_a) != commentItem) {
                                return;
                            }
                            ((ShineButton) holder.getView(R.id.shine_btn_like)).setChecked(commentItem.isLike(), true);
                            holder.setText(R.id.tv_like_count, commentItem.likes == 0 ? "赞" : String.valueOf(commentItem.likes));
                        }

                        @Override
                        protected void _onError(ErrorResponse error) {
                            if (isDestory()) {
                                return;
                            }
                            showError(error.getErrorMsg());
                        }
                    }, mLifecycleSubject);
                    break;
                case R.id.layout_click_item:
                    // Tapping a comment makes it the reply target for the next send.
                    mInputComment.setTag(commentItem);//回复
                    // Dropping focus first means the keyboard's later focus fires the focus
                    // listener again, which runs the list shift.
                    if (mInputComment.hasFocus()) {
                        refreshClearIcon();
                        mInputComment.clearFocus();
                    }
                    // The bottom edge of the tapped row in window coordinates becomes the target
                    // the list is shifted to once the keyboard is up.
                    int[] out = new int[2];
                    v.getLocationInWindow(out);
                    //列表需要偏移的高度
                    mInputComment.setTag(R.id.target_key_e, new Integer(out[1] + v.getHeight()));
                    SoftKeyboardUtils.showDelay(mInputComment, getActivity());
                    break;
            }
        }
    }

    //代表二级评论
    public class CommentChildItemLayout extends CommentItemLayout {
        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            // Reply rows reuse the parent's holder setup and are indented by a 44 dp left margin.
            ViewHolder viewHolder = super.createViewHolder(itemView, viewType);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.leftMargin = DensityUtils.dip2pxWithAdpater(44);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, CommentItem model) {
            // Reply rows have no folded container to fill, so only the comment itself is shown.
            model.setLocalParent(null);
            model.setLocalAdapterPosition(holder.getItemPosition());
            showCommentItem(holder, model);
        }

        @Override
        public boolean isDeclareItemType(CommentItem model) {
            // Every comment with lvl above 1 is drawn as an expanded reply row of type 2.
            return model.lvl > 1;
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


    /**
     * 滚动到指定位置并高亮该条目
     */
    private void moveToPosition4RecyclerView(int n) {
        // Picks a strategy from where n lies against the visible range: visible rows flash now,
        // others are scrolled to first and flashed later by the scroll listener.
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        // Above the visible range: a smooth scroll, with the flash queued under target_key_b for
        // when scrolling stops.
        if (n < firstItemPosition) {
            // 在recyclerView第一个子视图之前  自动滚动到首条
            mRecyclerView.smoothScrollToPosition(n);
            mRecyclerView.setTag(R.id.target_key_b, n);
        } else if (n == firstItemPosition) {
            // 在recyclerView第一个子视图 提示
            tipsItem(n);
        } else if (n <= lastItemPosition) {
            //recyclerView最后一个子视图之前  提示
            tipsItem(n);
        } else {
            // 在recyclerView最后一个子视图之后  自动滚动
            mRecyclerView.scrollToPosition(n);
            // Below the visible range: an immediate jump, with target_key_a queuing a follow-up
            // nudge in onScrolled and target_key_b the flash.
            mRecyclerView.setTag(R.id.target_key_a, n);
            mRecyclerView.setTag(R.id.target_key_b, n);
        }
    }

    /**
     * Carries the target position from the send callback into the delayed main-thread call.
     */
    class MoveRunnable implements Runnable {
        int index;

        public MoveRunnable setIndex(int index) {
            this.index = index;
            return this;
        }

        @Override
        public void run() {
            moveToPosition4RecyclerView(index);
        }
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Logs the key and returns false, so the dialog still handles every key itself, back
        // included.
        Log.e("lintest", "on key press =%s", keyCode);
        return false;
    }

    /**
     * Finishes moves queued by moveToPosition4RecyclerView through tags on the RecyclerView.
     */
    class RecyclerMovePositionListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Log.e("lintest", "onScrollStateChanged=%s", newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // The queued flash runs once, when scrolling comes to rest.
                    Integer tips = (Integer) mRecyclerView.getTag(R.id.target_key_b);
                    if (tips == null) {
                        break;
                    }
                    mRecyclerView.setTag(R.id.target_key_b, null);
                    tipsItem(tips);
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Log.e("lintest", "onScrolled [%s,%s]", dx, dy);
            // Consumes the queued nudge once; dis is the target's index among the attached
            // children. Example: target 12, first visible 8, dis 4; a child top of 600 scrolls by
            // 300.
            Integer scroll = (Integer) mRecyclerView.getTag(R.id.target_key_a);
            if (scroll != null) {
                recyclerView.setTag(R.id.target_key_a, null);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                int dis = scroll - layoutManager.findFirstVisibleItemPosition();
                if (dis < 0 || dis >= mRecyclerView.getChildCount()) {//不在可视区域内
                    return;
                }
                mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(dis).getTop() / 2);
            }
        }
    }


    /**
     * Flashes a row's background white to yellow and back over 800 ms; a position with no view
     * does nothing.
     */
    void tipsItem(int n) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View itemView = layoutManager.findViewByPosition(n);
        if (itemView == null) {//不在可视区域内
            return;
        }
        // On a top-level row the flash goes to the "more" link when shown, or else to the last
        // folded reply, so the newly added reply is the part that lights up.
        View highView = itemView.findViewById(R.id.tv_more_child_comment);
        if (highView != null) {
            if (highView.getVisibility() == View.VISIBLE) {
                itemView = highView;
            } else {
                ViewGroup group = ((ViewGroup) itemView.findViewById(R.id.layout_child_comment_container));
                if ((group).getChildCount() > 0) {
                    itemView = group.getChildAt(group.getChildCount() - 1);
                }
            }
        }
        if (itemView == null) {
            return;
        }
        int defaultColor = ResourceUtils.getColor(R.color.white_FFF);
        ObjectAnimator floatAnim = ObjectAnimator.ofInt(itemView, "backgroundColor", defaultColor, ResourceUtils.getColor(R.color.yellow_FFB100), defaultColor);
        floatAnim.setDuration(800);
        // ArgbEvaluator blends the colours per channel; without it ofInt would step the packed
        // colour integers and pass through unrelated colours.
        floatAnim.setEvaluator(new ArgbEvaluator());
        floatAnim.start();
    }
}
