/*
 * Lets a logged-in user pick one friend from an alphabetically sectioned contact list, send them a
 * coupon-activity message, and then open the private chat. open serializes the share content into
 * the intent as JSON and initData reads it back. initView builds the toolbar send action, a
 * floating letter overlay, a search header and the list, and then loads contacts over HTTP. The
 * loaded mContactListResult is shared state: its original_list holds every friend, its
 * contact_list holds the sectioned rows shown, and search filtering, the letter bar and selection
 * all read it. The screen is registered on RxBus in getLayoutId, unregistered in onDestroy, and
 * closes itself on the "23" event.
 */
package com.ixlenia.app.rongyun.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.share.content.WechatShareResult;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.message.CouponActiveMsg;
import com.ixlenia.app.rongyun.model.ContactItem;
import com.ixlenia.app.rongyun.model.ContactListResult;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.wechat.share.content.CouponContent;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LetterView;
import com.ixlenia.app.widget.LoadingView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @description 选择好朋友/选择群聊
 */

public class ShareContactListActivity extends HwActivity implements AbsListView.OnScrollListener, LetterView.OnTouchingLetterChangedListener {
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.letter_view)
    LetterView mLetterView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.toolbar)
    HwToolbar mToolbar;

    /**
     * Mixes String section labels (type 1) with ContactItem rows (type 0); the search header sits
     * above them as a list header, so list positions are offset by the header count.
     */
    MultiAdapter mAdapter;
    ViewHolder mHeaderHolder;

    /**
     * True only while the user drags or flings the list; onScroll updates the overlay only then,
     * and touching the letter bar resets it.
     */
    boolean isScroll;         //是否滚动
    /**
     * Floating letter bubble added to the window in initView and removed in onDestroy.
     */
    private TextView mTipsOverlay;  //提示View

    /**
     * Null until the contact request succeeds; friend rows only appear after it is set.
     */
    ContactListResult mContactListResult;
    TextInputEditText mSearchEditText;

    Filter mFilter;
    CouponContent mShareContent;
    /**
     * Returns false and starts nothing when checkLogin fails; otherwise starts the screen with the
     * content as JSON under "json-content". NEW_TASK lets a non-activity context start it, and
     * CLEAR_TOP with SINGLE_TOP reuses an instance already at the top instead of stacking another.
     */
    public static boolean open(Context context,CouponContent content) {
        if (!LoginActivity.checkLogin(context))
            return false;
        Intent intent = new Intent(context, ShareContactListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("json-content",JsonUtils.write(content));
        context.startActivity(intent);
        return true;
    }
    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // Parses the JSON written by open back into the share content used by the send action and
        // the group entry.
        mShareContent = JsonUtils.read(intent.getStringExtra("json-content"), CouponContent.class);
    }
    @Subscribe
    public void receiveEventBus(String type){
        if(type.equals("23")){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay was added straight to the WindowManager, not to the activity's layout, so it
        // must be removed explicitly here.
        RxBus.get().unregister(this);
        if (mTipsOverlay != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mTipsOverlay);
        }
        super.onDestroy();
    }
    @Override
    protected int getLayoutId() {
        // Registers with RxBus as a side effect of supplying the layout id; the matching
        // unregister is in onDestroy.
        RxBus.get().register(this);
        return R.layout.activity_share_contact_list;
    }

    @Override
    protected void initView(View decorView, Bundle savedInstanceState) {
        super.initView(decorView, savedInstanceState);
        setTransparentForWindow();
        mToolbar.menuText.setTextColor(ResourceUtils.getColor(R.color.yellow_FF8600));
        // Send action: with no contacts it shows a hint; otherwise it takes the first item in
        // original_list that is both checked and enabled, and it warns if there is none.
        mToolbar.menuText.setOnClickListener(v -> {
            if (mContactListResult==null||mContactListResult.original_list.isEmpty()){
                SnackbarUtils.show(ShareContactListActivity.this,"您还未有任何好友，快去邀请您的小伙伴吧~");
            }else {
                ContactItem selectItem=null;
                for (ContactItem contactItem : (List<ContactItem>) mContactListResult.original_list) {
                    if (contactItem.local_isCheck&&contactItem.local_isEnable){
                        selectItem=contactItem;
                        break;
                    }
                }
                if (selectItem == null) {
                    SnackbarUtils.show(this, "请选择发送的好友");
                    return;
                }
                // Copies the share content field by field into the message; the preview text
                // changes when isGiftMessage is set.
                CouponActiveMsg couponActiveMsg=new CouponActiveMsg();
                couponActiveMsg.operatorUserId=mShareContent.operatorUserId;
                couponActiveMsg.operatorUserName=mShareContent.operatorUserName;
                couponActiveMsg.cardActivityId=mShareContent.cardActivityId;
                couponActiveMsg.greetingId=mShareContent.greetingId;
                couponActiveMsg.coverId=mShareContent.coverId;
                couponActiveMsg.coverPic=mShareContent.coverPic;
                couponActiveMsg.isGiftMessage=mShareContent.isGiftMessage;
                String tips= "邀请你参加卡包活动";
                if (couponActiveMsg.isGiftMessage){
                    tips="给你发送了一张礼券";
                }
                couponActiveMsg.sendMessage(Conversation.ConversationType.PRIVATE,selectItem.friendId,tips,null);

                // After sending, it opens the private chat with that friend, closes this screen
                // and posts a WechatShareResult under tag "9" with 0 and the card activity id.
                ConversationActivity.open4Private(this, selectItem.friendId, selectItem.name);
                finish();
                RxBus.get().post("9",new WechatShareResult(0,mShareContent.cardActivityId));
            }
        });
        // Inflated without a parent and added directly to the window as a 60dp square that neither
        // takes focus nor receives touches, so it floats over the list without blocking the letter
        // bar; it starts hidden.
        mTipsOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_letter_overlay, null);
        mTipsOverlay.setVisibility(View.GONE);
        int size = DensityUtils.dip2pxWithAdpater(60);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(mTipsOverlay, lp);

        // The header holds the search box and a group-chat entry that opens ShareGroupListActivity
        // with the same share content.
        mHeaderHolder = new ViewHolder(this, R.layout.layout_share_contact_list_header, 0);
        mHeaderHolder.setOnClickListener(R.id.layout_contact_group, v -> {
            ShareGroupListActivity.open(ShareContactListActivity.this, mShareContent);
        });

        mFilter=createFilter();
        mSearchEditText=(TextInputEditText) mHeaderHolder.getView(R.id.edit_search);
        // Each change hides the group entry while the query has non-blank text, then starts the
        // filter. Filtering runs off the UI thread, so results arrive later in publishResults.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CheckUtils.isEmptyTrim(s)){
                    mHeaderHolder.setVisible(R.id.layout_contact_group,true);
                }else {
                    mHeaderHolder.setVisible(R.id.layout_contact_group,false);
                }
                mFilter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Two row layouts: String section labels and ContactItem friends.
        mAdapter = new MultiAdapter(this).append(new LabelItemLayout()).append(new FriendItemLayout());
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHeaderHolder.getView());
        mListView.setAdapter(mAdapter.getAbsAdapter());
        mListView.setOnScrollListener(this);
        mLetterView.setOnTouchingLetterChangedListener(this);

        // The request starts last, once the adapter and listeners exist to receive its data.
        getMemberListHttp();
    }

    /**
     * Loads contacts with mLoadingView showing progress and errors, and passes mLifecycleSubject
     * along with the request.
     */
    void getMemberListHttp() {
        HttpUtil.request(Api.getContactList(),
                new ActiveSubscriber<Response<ContactListResult>>(mLoadingView) {
                    @Override
                    protected void _onNext(Response<ContactListResult> response) {
                        mContactListResult = response.getData();
                        // Adds the up-arrow key at position -1; onTouchingLetterChanged treats a
                        // negative position as a jump to the very top.
                        mContactListResult.letter_index.put("\u2191", -1);
                        // Shows the sectioned contact_list first; original_list is kept for search
                        // and selection.
                        mAdapter.setDataSource(response.getData().contact_list);
                    }

                    @Override
                    protected void _onError(ErrorResponse error) {
                        mLoadingView.setErrorText(error.getErrorMsg());
                        mLoadingView.error();
                    }
                }, mLifecycleSubject);
    }
    /**
     * A blank query restores the sectioned contact_list. Otherwise the filter returns friends from
     * original_list whose name contains the query as typed, or whose pingyin contains it
     * upper-cased, without section labels. Before data loads it returns an empty list. Example:
     * "zh" matches a name containing "zh" or a pingyin containing "ZH".
     */
    private Filter createFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<ContactItem> filterList = new ArrayList<>();
                if (mContactListResult != null && mContactListResult.original_list != null && !mContactListResult.original_list.isEmpty()) {
                    if (CheckUtils.isEmptyTrim(constraint)) {
                        results.values = mContactListResult.contact_list;
                    } else {
                        String query = constraint.toString();
                        for (ContactItem item : (List<ContactItem>) mContactListResult.original_list) {
                            // The name match is case-sensitive on the raw text; only the query is
                            // upper-cased for the pingyin match.
                            if (item.name.contains(constraint) || (item.pingyin.contains(query.toUpperCase()))) {
                                filterList.add(item);
                            }
                        }
                        results.values = filterList;
                    }
                } else {
                    results.values = filterList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                mAdapter.setDataSource((List<ContactItem>) results.values);
            }
        };
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
            case SCROLL_STATE_TOUCH_SCROLL:
                isScroll = true;
                break;
            case SCROLL_STATE_IDLE:
                isScroll = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subtracts the header so index matches the adapter. Example: first visible position 3
        // with one header gives adapter item 2, whose toString becomes the overlay text. A
        // negative index while the header is visible, or any search text, suppresses the overlay.
        int index = firstVisibleItem - mListView.getHeaderViewsCount();
        if (isScroll && mContactListResult != null && mSearchEditText.length() <= 0 && index >= 0) {
            String title = mAdapter.getItem(index).toString();
            showTipsOverlay(title);
        }
    }

    @Override
    public void onTouchingLetterChanged(String key) {
        // Clearing isScroll stops scroll callbacks from overwriting the touched letter in the
        // overlay. Touches are ignored while searching, because letter_index positions refer to
        // the full sectioned list, not to filtered results.
        isScroll = false;
        if (mSearchEditText.length() != 0){
            return;
        }
        if (mContactListResult != null && mContactListResult.letter_index.get(key) != null) {
            int position = mContactListResult.letter_index.get(key);
            // A found position of zero or more is offset by the header count; the up-arrow's -1
            // jumps to the header at the top.
            if (position >= 0) {
                mListView.setSelection(position + mListView.getHeaderViewsCount());
            } else {
                mListView.setSelectionFromTop(0, 0);
            }
            showTipsOverlay(key);
        }
    }

    void showTipsOverlay(String letter) {
        // Pure Latin letters show at size 32, anything else at 24.
        if (Pattern.compile("^[A-Za-z]+$").matcher(letter).matches()) {
            mTipsOverlay.setTextSize(32);
        } else {
            mTipsOverlay.setTextSize(24);
        }
        mTipsOverlay.setText(letter);
        mTipsOverlay.setVisibility(View.VISIBLE);
        // Cancelling before posting restarts the one-second hide timer, so the overlay stays while
        // updates keep coming and hides 1000 ms after the last one.
        cancelRunnableOnMainThread(dismissTipsOverlay);
        postRunnableOnMainThread(dismissTipsOverlay, 1000L);
    }

    Runnable dismissTipsOverlay = () -> {
        mTipsOverlay.setVisibility(View.GONE);
    };


    /**
     * Section label rows: every String item is drawn as a label with item type 1.
     */
    class LabelItemLayout extends AbstractLayoutItem<String, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View view, int itemType) {
            return new ViewHolder(view, itemType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, String item) {
            holder.setText(R.id.tv_name, item);
        }

        @Override
        public Class<String> getDataClass() {
            return String.class;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int itemLayoutType) {
            return R.layout.item_city_label;
        }

        @Override
        public boolean isDeclareItemType(String item) {
            return true;
        }
    }

    /**
     * Friend rows with item type 0; each row view carries its ContactItem as a tag so the one
     * shared click listener can find it.
     */
    class FriendItemLayout extends AbstractLayoutItem<ContactItem, ViewHolder> implements View.OnClickListener {

        @Override
        public ViewHolder createViewHolder(View view, int itemType) {
            ViewHolder holder = new ViewHolder(view, itemType);
            holder.getView().setOnClickListener(this);
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, ContactItem item) {
            holder.setText(R.id.tv_name, item.name);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.friend_checkbox);
            checkBox.setChecked(item.local_isCheck);
            // The tag is set on every bind, so a recycled row always points to the item it now
            // shows.
            holder.getView().setTag(item);
        }

        @Override
        public Class<ContactItem> getDataClass() {
            return ContactItem.class;
        }

        @Override
        public int declareItemType() {
            return 0;
        }

        @Override
        public int getLayoutId(int itemLayoutType) {
            return R.layout.item_select_friend;
        }

        @Override
        public boolean isDeclareItemType(ContactItem item) {
            return true;
        }

        @Override
        public void onClick(View v) {
            ContactItem contactItem = (ContactItem) v.getTag();
            if (contactItem==null){
                return;
            }
            for (ContactItem item : (List<ContactItem>) mContactListResult.original_list) {
                item.setLocalCheck(false);
            }
            contactItem.setLocalCheck(true);
            mAdapter.notifyDataSetChanged();
        }
    }
}
