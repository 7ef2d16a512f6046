/*
 * Handles the server reply to posting a comment or a reply. It clears the input bar and copies the
 * refreshed post counts into the activity's item and its comment label. It then broadcasts the
 * refreshed data on RxBus and inserts the new comment into the flat comment list, at a position
 * chosen from the comment being replied to. Finally it schedules the activity's moveRunnable to
 * scroll to that row and flash it. It reads and writes TimeLineDetailActivity's package-level
 * fields directly, so it works only with that activity.
 */
package com.ixlenia.app.activity.timeline;

import com.ixlenia.app.activity.timeline.model.CommentItem;
import com.ixlenia.app.activity.timeline.model.TimeLineItemRefresh;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.hwangjr.rxbus.RxBus;

class AddCommentSubscriber extends ActiveSubscriber<Response<TimeLineItemRefresh>> {
    final TimeLineDetailActivity detailActivity;
    /**
     * The comment being replied to, taken from the input's tag at send time; null when a top-level
     * comment is posted.
     */
    final CommentItem commentItem;
    AddCommentSubscriber(TimeLineDetailActivity activity, ActiveProgressComponent ui, CommentItem commentItem){
        super(ui);
        this.detailActivity = activity;
        this.commentItem = commentItem;
    }

    @Override
    protected void _onNext(Response<TimeLineItemRefresh> response) {
        // The activity may already be gone when the response arrives, and in that case none of its
        // views are touched.
        if(detailActivity.isDestroy()){
            return;
        }
        detailActivity.hideKeyboard();
        detailActivity.mInputComment.setText(null);
        detailActivity.mInputComment.setTag(null);
        detailActivity.refreshClearIcon();

        detailActivity.mTimeLineItem.copyTimeLineItemRefresh(response.getData());
        detailActivity.mDetailFragment.refreshCommentLabel(detailActivity.mTimeLineItem.comments);

        // The new comment is taken out, and the shared data object's copy is cleared before
        // posting, so RxBus receivers get the refreshed post without it.
        CommentItem newComment = response.getData().local_new_comment;
        response.getData().setLocalNewComment(null);
        RxBus.get().post("3", response.getData());

        // Adapter index of the row to scroll to. It stays 0 for a new top-level comment, which is
        // added at the head of the list.
        int localAdapterPosition = 0;
        if(newComment.lvl == 1){
            detailActivity.mAdapter.addItem(0,newComment);
        }else if(commentItem.local_parent != null){
            localAdapterPosition =  commentItem.local_parent.local_adapter_position;
            commentItem.local_parent.addChildComment(commentItem.local_parent.childrens.size(),newComment);
            detailActivity.mAdapter.notifyDataSetChanged();
        }else if(commentItem.lvl > 1){

            // For a standalone child row, the scan moves forward to the next level 1 row, or to
            // the end, so the reply lands after the last row of this thread. For example, with the
            // target at 4, children at 5 and 6 and a level 1 row at 7, the reply is inserted at 7.
            int target = commentItem.local_adapter_position+1;

            int len = detailActivity.mAdapter.getCount();
            while(target < len){
                if(((CommentItem)detailActivity.mAdapter.getItem(target)).lvl == 1){
                    break;
                }
                target ++;
            }
            localAdapterPosition = target;


            detailActivity.mAdapter.addItem(target,newComment);
        }else if(commentItem.childrens != null && !commentItem.childrens.isEmpty()){
            if(commentItem.childrenCounts == commentItem.childrens.size()){//子评论已经全部展示完
                // When every child is already embedded, those children plus the new one are
                // flattened into standalone rows after the thread. childrens is then nulled, so
                // later replies take the row branches. For example, with the parent at 5 and the
                // next level 1 row at 6, two children plus the new one fill rows 6 to 8, and the
                // scroll target is 6+3-1=8.
                int target = commentItem.local_adapter_position+1;

                int len = detailActivity.mAdapter.getCount();
                while(target < len){
                    if(((CommentItem)detailActivity.mAdapter.getItem(target)).lvl == 1){
                        break;
                    }
                    target ++;
                }

                commentItem.childrens.add(newComment);
                detailActivity.mAdapter.addAll(target,commentItem.childrens);

                localAdapterPosition = target+commentItem.childrens.size()-1;

                commentItem.childrens = null;
            }else  if(commentItem.childrenCounts > commentItem.childrens.size()){//子评论没有展示全
                // Scrolling goes to the parent row, because the reply is added inside it.
                localAdapterPosition =  commentItem.local_adapter_position;
                commentItem.addChildComment(10000,newComment);
                detailActivity.mAdapter.notifyDataSetChanged();
            }
        }else{
            int target = commentItem.local_adapter_position+1;

            int len = detailActivity.mAdapter.getCount();
            while(target < len){
                if(((CommentItem)detailActivity.mAdapter.getItem(target)).lvl == 1){
                    break;
                }
                target ++;
            }
            localAdapterPosition = target;


            detailActivity.mAdapter.addItem(target,newComment);
        }

        detailActivity.cancelRunnableOnMainThread(detailActivity.moveRunnable);
        // The pending move is cancelled first so that only the latest one runs. The index is
        // shifted by one, in step with the header view that initView puts ahead of the comment
        // rows, and the move runs after 300 ms.
        detailActivity.postRunnableOnMainThread(detailActivity.moveRunnable.setIndex(localAdapterPosition+1),300);

    }

    @Override
    protected void _onError(ErrorResponse response) {
        // On failure the typed text and the reply target are kept, so the user can send again.
        if(detailActivity.isDestroy()){
            return;
        }
        detailActivity.showError(response.getErrorMsg());
    }
}
