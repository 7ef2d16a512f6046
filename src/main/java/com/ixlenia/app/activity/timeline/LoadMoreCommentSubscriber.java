/*
 * Appends one more page of comments to the activity's adapter and tells the load-more container
 * whether further pages may follow. The page number it answers was already incremented by the
 * container's listener in TimeLineDetailActivity.
 */
package com.ixlenia.app.activity.timeline;

import com.ixlenia.app.activity.timeline.model.CommentItem;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.ActiveProgressComponent;

class LoadMoreCommentSubscriber extends ActiveSubscriber<QueryResponse<QueryResult<CommentItem>>> {
    final TimeLineDetailActivity detailActivity;
    LoadMoreCommentSubscriber(TimeLineDetailActivity activity, ActiveProgressComponent ui){
        super(ui);
        this.detailActivity = activity;
    }
    @Override
    protected void _onNext(QueryResponse<QueryResult<CommentItem>> response) {
        if(detailActivity.isDestroy()){
            return;
        }
        QueryResult<CommentItem> data = response.getData();
        // A missing or empty page ends loading. A page shorter than 20 items is appended and also
        // ends loading, while a full page keeps loading enabled.
        if(data == null || data.list == null || data.list.size() <= 0){
            detailActivity.mLoadmoreContainer.loadMoreFinish(false);
        }else{
            detailActivity.mAdapter.addAll(data.list);
            if(data.list.size() < 20) detailActivity.mLoadmoreContainer.loadMoreFinish(false);
            else detailActivity.mLoadmoreContainer.loadMoreFinish(true);
        }
    }

    @Override
    protected void _onError(ErrorResponse response) {
        // Rolls back the page increment so the next load-more request asks for the same page
        // again, and keeps loading enabled for that retry.
        detailActivity.mPageIndex--;
        detailActivity.mLoadmoreContainer.loadMoreFinish(true);
    }
}
