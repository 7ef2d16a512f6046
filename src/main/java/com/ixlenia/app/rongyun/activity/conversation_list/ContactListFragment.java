/*
 * Builds the contacts tab: a ListView with a fixed header (shortcuts, a friend-request badge and a
 * search box), alphabetical rows from the contact-list request, a side letter bar and a floating
 * letter overlay. The loaded ContactListResult is shared state. The search Filter reads
 * original_list and contact_list from it, and the letter bar and scroll listener read
 * letter_index, so none of them acts until the first load sets it. Typing reruns the filter, whose
 * results replace the adapter data, and while the box holds text, letter jumps and scroll tips are
 * off. A bus string event reloads both requests.
 */
package com.ixlenia.app.rongyun.activity.conversation_list;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwFragment;
import com.ixlenia.app.activity.timeline.UserTimeLineActivity;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.ui.LoadingDialogComponent;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.activity.conversation.ConversationActivity;
import com.ixlenia.app.rongyun.activity.friend.BlackListActivity;
import com.ixlenia.app.rongyun.activity.friend.FriendRequestListActivity;
import com.ixlenia.app.rongyun.activity.group.GroupListActivity;
import com.ixlenia.app.rongyun.model.ContactItem;
import com.ixlenia.app.rongyun.model.ContactListResult;
import com.ixlenia.app.rongyun.model.SystemSupportResult;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.SnackbarUtils;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.LetterView;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.NumberTipsTextView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.MultiAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactListFragment extends HwFragment implements AbsListView.OnScrollListener, LetterView.OnTouchingLetterChangedListener {

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.letter_view)
    LetterView mLetterView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.toolbar)
    HwToolbar mToolbar;

    MultiAdapter mAdapter;
    /**
     * Null until the first successful contact load. It holds the grouped list shown for an empty
     * search, the flat list that searches run over, and the letter-to-position map.
     */
    ContactListResult mContactListResult;
    Filter mFilter;
    ViewHolder mHeaderHolder;
    /**
     * True only while the user drags or flings the list, and it gates the scroll tip overlay.
     */
    boolean isScroll;
    TextInputEditText mSearchEditText;
    /**
     * Floating label added straight to the window manager, not to the fragment's layout, so it
     * draws over the list.
     */
    private TextView mTipsOverlay;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        // The registration is undone in onDestroy.
        RxBus.get().register(this);

        mToolbar.menuIcon.setOnClickListener((v -> MenuPopupWindow.getInstance(getActivity()).show(mToolbar.menuIcon)));

        // Inflated with a null parent because it goes into its own window below.
        mTipsOverlay = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_letter_overlay, null);
        mTipsOverlay.setVisibility(View.GONE);
        // The overlay window is a translucent 60 dp square flagged not focusable and not
        // touchable, so touches pass through to the list beneath.
        int overlaySize = DensityUtils.dip2pxWithAdpater(60);
        WindowManager.LayoutParams mLp = new WindowManager.LayoutParams(overlaySize, overlaySize, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The view must later be removed through the same window manager, which onDestroy does.
        wm.addView(mTipsOverlay, mLp);

        // ================== 头部视图 ======================

        View.OnClickListener headerOnClickListener = view -> {
            // One listener serves every header shortcut and chooses by view id; an id with no
            // case, such as the search row, does nothing.
            switch (view.getId()) {
                case R.id.layout_contact_group:
                    GroupListActivity.open(getContext());
                    break;
                case R.id.layout_friend_request:
                    FriendRequestListActivity.open(getContext());
                    break;
                case R.id.layout_prohibit:
                    BlackListActivity.open(getContext());
                    break;
                case R.id.layout_support:
                    // Fetches the support account under a loading dialog and opens a private chat
                    // with it; the request is tied to mLifecycleSubject.
                    HttpUtil.request(Api.getSystemSupport(), new ActiveSubscriber<Response<SystemSupportResult>>(new LoadingDialogComponent(getActivity(), true)) {

                        @Override
                        protected void _onNext(Response<SystemSupportResult> result) {
                            // A missing body or a missing platFormConsumerId shows a busy message
                            // instead of opening a chat.
                            if (result.getData() == null || result.getData().platFormConsumerId == null) {
                                SnackbarUtils.show(getActivity(), "客服繁忙，请稍后联系...");
                            } else {
                                ConversationActivity.open4Private(getActivity(), result.getData().platFormConsumerId, "示例客服");
                            }
                        }

                        @Override
                        protected void _onError(ErrorResponse response) {
                            SnackbarUtils.show(getActivity(), response.getErrorMsg());
                        }
                    }, mLifecycleSubject);
                    break;
                case R.id.layout_self:
                    // Opens the signed-in user's own timeline, using the uid from the current
                    // session.
                    UserTimeLineActivity.openWithLogin(getContext(), SessionManager.getInstance().mAccount.uid);
                    break;
            }
        };
        // The header comes from its own layout with view type 0 and is attached as a ListView
        // header, so every list position is shifted by the header count.
        mHeaderHolder = new ViewHolder(getActivity(), R.layout.layout_contact_header, 0);
        mHeaderHolder.setOnClickListener(R.id.layout_friend_request, headerOnClickListener);
        mHeaderHolder.setOnClickListener(R.id.layout_contact_group, headerOnClickListener);
        mHeaderHolder.setOnClickListener(R.id.layout_support, headerOnClickListener);
        mHeaderHolder.setOnClickListener(R.id.layout_self, headerOnClickListener);
        mHeaderHolder.setOnClickListener(R.id.layout_prohibit, headerOnClickListener);
        mHeaderHolder.setOnClickListener(R.id.layout_search, headerOnClickListener);

        // Must exist before the text watcher below can fire.
        mFilter = createFilter();
        mSearchEditText = (TextInputEditText) mHeaderHolder.getView(R.id.edit_search);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence searchText, int start, int before, int count) {
                // The default shortcut rows stay visible only while the search text is empty or
                // blank; for example, "  " still shows them.
                mHeaderHolder.setVisible(R.id.layout_default_item, CheckUtils.isEmptyTrim(searchText));
                // Each keystroke starts a new filter pass, and its results arrive later through
                // publishResults.
                mFilter.filter(searchText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Rows are either String section labels (view type 1) or ContactItem entries (view type
        // 0).
        mAdapter = new MultiAdapter(getActivity())
                .append(new LabelItemLayout())
                .append(new ContactItemLayout());

        mListView.addHeaderView(mHeaderHolder.getView());
        mListView.setAdapter(mAdapter.getAbsAdapter());
        mListView.setOnScrollListener(this);

        mLetterView.setOnTouchingLetterChangedListener(this);


        // Both requests run on each creation, and the bus handler below reruns them.
        getFriendRequestCountHttp();
        getContactHttp();
    }

    /**
     * Fills the header's badge with the pending friend-request count. No loading component is
     * passed, so it runs silently, and the result is dropped if the fragment has been detached.
     */
    void getFriendRequestCountHttp() {
        HttpUtil.request(Api.getFriendRequestCount(), new ActiveSubscriber<Response<Integer>>(null) {

            @Override
            protected void _onNext(Response<Integer> response) {
                if (isDetached()) {
                    return;
                }
                NumberTipsTextView textView = (NumberTipsTextView) mHeaderHolder.getView(R.id.tv_message_unread_count);
                textView.setNumber(response.getData());
            }
        }, mLifecycleSubject);
    }

    /**
     * Any posted String reaches here, but only "19" reloads the badge and the contact list.
     */
    @Subscribe
    public void receiveEventBus(String data) {
        if (data.equals("19")) {
            getFriendRequestCountHttp();
            getContactHttp();
        }
    }

    /**
     * Search filter over the loaded contacts: performFiltering runs off the main thread, and
     * publishResults swaps the adapter data on it.
     */
    private Filter createFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<ContactItem> _matchList = new ArrayList<>();
                // Before the first load, or when there are no contacts, every query yields an
                // empty list.
                if (mContactListResult == null
                        || mContactListResult.original_list == null
                        || mContactListResult.original_list.isEmpty()) {
                    results.values = _matchList;
                    return results;
                }

                // An empty or blank query restores contact_list, the grouped list with its labels,
                // rather than original_list.
                if (CheckUtils.isEmptyTrim(constraint)) {

                    results.values = mContactListResult.contact_list;
                    return results;
                }

                String queryChars = constraint.toString();
                // original_list is read as ContactItem only, so matches come back without section
                // labels.
                for (ContactItem li : (List<ContactItem>) mContactListResult.original_list) {
                    // Name matching is case-sensitive on the raw query, while pingyin is tested
                    // against the upper-cased query; for example, typing "li" looks for "LI" in
                    // it.
                    if (li.name.contains(constraint) || li.pingyin.contains(queryChars.toUpperCase())) {
                        _matchList.add(li);
                    }
                }
                results.values = _matchList;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Whatever list the filter produced replaces the adapter data, with labels
                // included when the query was empty.
                mAdapter.setDataSource((List) results.values);
            }
        };
    }

    /**
     * Loads the contact list and hands mLoadingView to the subscriber; on error that view shows
     * the error message.
     */
    void getContactHttp() {
        HttpUtil.request(Api.getContactList(), new ActiveSubscriber<Response<ContactListResult>>(mLoadingView) {

            @Override
            protected void _onNext(Response<ContactListResult> response) {
                if (isDetached()) {
                    return;
                }
                // Stored before the adapter update so the filter, letter bar and scroll tips see
                // the new data.
                mContactListResult = response.getData();
                // Maps the arrow entry of the letter bar to -1, which onTouchingLetterChanged
                // treats as a jump to the very top.
                mContactListResult.letter_index.put("↑", -1);
                mAdapter.setDataSource(response.getData().contact_list);
            }

            @Override
            protected void _onError(ErrorResponse error) {
                if (isDetached()) {
                    return;
                }
                mLoadingView.setErrorText(error.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle or any other state clears the flag, so tips show only while the user moves the
        // list.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            isScroll = true;
        } else {
            isScroll = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Converts a ListView position to an adapter index. With one header, row 0 gives -1 and is
        // skipped, and row 5 gives adapter item 4.
        int index = firstVisibleItem - mListView.getHeaderViewsCount();
        // No tips while searching, because the filtered rows no longer follow the letter labels.
        if (isScroll && mContactListResult != null && mSearchEditText.length() <= 0 && index >= 0) {
            // The tip text is the first visible item's toString, which is either a label string or
            // a ContactItem.
            showTipsOverlay(mAdapter.getItem(index).toString());
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Clears the flag so the jump below does not also raise scroll tips from onScroll.
        isScroll = false;
        // Ignores the letter while searching, before data arrives, or when the letter has no entry
        // in letter_index.
        if (mSearchEditText.length() != 0 || mContactListResult == null || mContactListResult.letter_index.get(s) == null) {
            return;
        }
        int position = mContactListResult.letter_index.get(s);
        if (position >= 0) {
            // letter_index holds adapter positions, so the header count is added; for example, a
            // letter at 12 with one header selects list position 13.
            mListView.setSelection(position + mListView.getHeaderViewsCount());
        } else {
            // A negative position, which getContactHttp sets for "↑", scrolls the list back to the
            // top, header included.
            mListView.setSelectionFromTop(0, 0);
        }
        showTipsOverlay(s);
    }

    void showTipsOverlay(String tips) {

        // Tips made only of ASCII letters use size 32; anything else, such as the arrow, uses 24.
        boolean isLetter = Pattern.compile("^[A-Za-z]+$").matcher(tips)
                .matches();
        if (isLetter) {
            mTipsOverlay.setTextSize(32);
        } else {
            mTipsOverlay.setTextSize(24);
        }
        mTipsOverlay.setText(tips);
        mTipsOverlay.setVisibility(View.VISIBLE);
        // Cancelling the pending dismiss before reposting it keeps the overlay up while tips keep
        // coming, so it hides 1000 ms after the last one.
        cancelRunnableOnMainThread(dismissTipsOverlay);
        postRunnableOnMainThread(dismissTipsOverlay, 1000);
    }

    Runnable dismissTipsOverlay = () -> {
        mTipsOverlay.setVisibility(View.GONE);
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    public void onDestroy() {
        // A non-null overlay means initView ran, so the bus registration and the overlay window
        // are both undone here. The overlay must be removed from the window manager directly
        // because it is not among the fragment's views.
        if (mTipsOverlay != null) {
            RxBus.get().unregister(this);
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(mTipsOverlay);
        }
        super.onDestroy();
    }

    /**
     * Binds ContactItem rows and opens a private chat when one is tapped.
     */
    class ContactItemLayout extends AbstractLayoutItem<ContactItem, ViewHolder> implements View.OnClickListener {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_contact;
        }

        @Override
        public ViewHolder createViewHolder(View view, int type) {
            ViewHolder holder = new ViewHolder(view, type);
            // The click listener is set once per holder, and the tapped item is read from the
            // row's tag because rows are reused.
            holder.getView().setOnClickListener(this);
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, ContactItem ci) {
            holder.setText(R.id.tv_name, ci.name);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
            // Loads the portrait into the avatar view, with the default head drawable passed
            // along.
            PicassoUtils.showImage(ci.portrait, imageView, R.drawable.icon_head_default_yellow);
            // Tagging the row with the item it now shows lets onClick find that item after the row
            // is rebound.
            holder.getView().setTag(ci);
        }

        @Override
        public Class<ContactItem> getDataClass() {
            return ContactItem.class;
        }

        @Override
        public int declareItemType() {
            // Contacts use type 0, and labels use type 1.
            return 0;
        }

        @Override
        public boolean isDeclareItemType(ContactItem ci) {
            // Every ContactItem uses this layout.
            return true;
        }

        @Override
        public void onClick(View v) {
            ContactItem ci = (ContactItem) v.getTag();
            // Starts a private conversation keyed by friendId and titled with the contact's name.
            ConversationActivity.open4Private(getActivity(), ci.friendId, ci.name);
        }
    }

    /**
     * Binds String section labels into a single text view, and these rows get no click listener.
     */
    class LabelItemLayout extends AbstractLayoutItem<String, ViewHolder> {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_city_label;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public ViewHolder createViewHolder(View view, int type) {
            return new ViewHolder(view, type);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, String label) {
            holder.setText(R.id.tv_name, label);
        }

        @Override
        public Class<String> getDataClass() {
            return String.class;
        }

        @Override
        public boolean isDeclareItemType(String label) {
            return true;
        }
    }
}
