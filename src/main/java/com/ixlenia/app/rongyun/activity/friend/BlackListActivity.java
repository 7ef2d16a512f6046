/*
 * Shows the signed-in user's blacklist and lets each entry be removed. The list loads once in
 * initView into a single-type adapter with a divider header. Tapping an entry's remove button
 * opens a confirm dialog carrying the entry's id and layout position. The dialog answers through
 * onDialogCallback, which sends the delete request. On success the row is dropped locally and two
 * bus events are posted. Every network callback returns early once the activity is destroyed.
 */
package com.ixlenia.app.rongyun.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.dialog.HwDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.rongyun.activity.friend.mode.BlackFriendItem;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.LoadingView;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

public class BlackListActivity extends HwActivity implements HwDialog.OnDialogCallback {

    /**
     * Starts nothing and returns false when the user is not logged in.
     */
    public static boolean open(Context context) {
        if (!LoginActivity.checkLogin(context))
            return false;

        context.startActivity(new Intent(context, BlackListActivity.class));
        return true;
    }

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setTransparentForWindow();

        // The adapter starts with no data. setDataSource fills it once the request returns.
        mAdapter = new SingleAdapter<BlackFriendItem>(this, null).append(new BlackFriendItemLayout());

        // This header counts as a layout position, so every row's layout position is its data
        // index plus the header count.
        View divider = new View(this);
        divider.setMinimumHeight(DensityUtils.dip2pxWithAdpater(10));
        divider.setBackgroundResource(R.color.white_F5F5F5);

        mAdapter.addHeaderView(divider);

        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());

        getBlackFriend();
    }

    SingleAdapter<BlackFriendItem> mAdapter;

    /**
     * The loading view is the request's progress component. It shows the empty state when the
     * result is null, has a null list or has no items. On an error it shows the server's message.
     */
    void getBlackFriend() {
        HttpUtil.request(Api.getBlackFriend(""), new ActiveSubscriber<Response<QueryResult<BlackFriendItem>>>(mLoadingView) {
            @Override
            protected void _onNext(Response<QueryResult<BlackFriendItem>> response) {
                if (isDestroy())
                    return;
                QueryResult<BlackFriendItem> queryResult = response.getData();
                if (queryResult == null || queryResult.list == null || queryResult.list.size() == 0) {
                    mLoadingView.empty();
                    mAdapter.setDataSource(null);
                } else {
                    mAdapter.setDataSource(queryResult.list);
                }
            }

            @Override
            protected void _onError(ErrorResponse e) {

                if (isDestroy())
                    return;

                mLoadingView.setErrorText(e.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    /**
     * layoutPos is a layout position. The data index is found by subtracting the header count:
     * with one header, layoutPos 3 removes list item 2. notifyItemRemoved takes the layout
     * position itself.
     */
    void deleteFriendHttp(String id, final int layoutPos) {
        HttpUtil.request(Api.deleteBlackFriend(id), new ActiveSubscriber<Response>(new LoadingDialogComponent(this, true)) {
            @Override
            protected void _onNext(Response response) {

                if (isDestroy())
                    return;

                mAdapter.getDataSource().remove(layoutPos - mAdapter.getHeadersCount());

                mAdapter.getRecyclerAdapter().notifyItemRemoved(layoutPos);

                // Once the last entry is removed, the empty state is shown in place of the list.
                if (mAdapter.getCount() == 0) {
                    mLoadingView.empty();
                }
                // Other subscribers on the shared RxBus get these two string events after a
                // successful removal.
                RxBus.get().post("19");
                RxBus.get().post("18");
            }

            @Override
            protected void _onError(ErrorResponse e) {

                if (isDestroy())
                    return;

                // On failure the row stays in place, and the message is shown in a snackbar.
                SnackbarUtils.show(BlackListActivity.this, e.getErrorMsg());
            }
        }, mLifecycleSubject);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    /**
     * Only target code 6 is handled. It reads the id from t[1] as a String and the layout position
     * from t[2] as an Integer, and a value of another type throws ClassCastException.
     */
    @Override
    public void onDialogCallback(int _targetCode, Object... t) {
        switch (_targetCode) {
            case 6: {
                deleteFriendHttp((String) t[1], (Integer) t[2]);
            }
        }
    }

    /**
     * Every blacklist entry uses this single row type. The shared instance is also the click
     * listener for every row's remove button.
     */
    public class BlackFriendItemLayout extends AbstractLayoutItem<BlackFriendItem, ViewHolder>
            implements View.OnClickListener {

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_friend_black;
        }

        @Override
        public boolean isDeclareItemType(BlackFriendItem item) {
            return true;
        }

        @Override
        public Class<BlackFriendItem> getDataClass() {
            return BlackFriendItem.class;
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int itemType) {
            ViewHolder holder = new ViewHolder(itemView, itemType);
            holder.setOnClickListener(R.id.tv_remove, this);
            return holder;
        }

        /**
         * Relies on the tags set in bindItemData2ViewHolder: the button carries its holder, and
         * the holder's root carries the bound item. The layout position is read at click time, so
         * it matches the row's current place.
         */
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            BlackFriendItem item = ((BlackFriendItem) holder.getView().getTag());
            showDialog(TipsDialog.getInstance("", "是否移出黑名单?")
                    .setTarget(item.blackListId).setTarget2(holder.getLayoutPosition()));
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, BlackFriendItem data) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_friend_avatar);
            PicassoUtils.showImage(data.portrait, imageView);
            holder.setText(R.id.tv_friend_name, data.name);

            // Hides the separator line only on the row whose item position equals getCount() - 1.
            if (holder.getItemPosition() == mAdapter.getCount() - 1) {
                holder.setVisible(R.id.view_line, false);
            } else {
                holder.setVisible(R.id.view_line, true);
            }
            // Tags are reset on every bind, so a recycled holder always points at its current
            // item.
            holder.setTag(R.id.tv_remove, holder);
            holder.getView().setTag(data);
        }
    }
}
