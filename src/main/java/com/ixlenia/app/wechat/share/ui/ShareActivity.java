/*
 * Bottom-panel activity that lists share targets in a grid and runs the one the user picks. open()
 * serializes the target list into the launching Intent, initData() reads it back and initView()
 * sizes the grid from it, so initData must run before initView. Each cell shows one platform's
 * label and icon and keeps the platform as the icon's tag. Tapping a cell calls share(), turns the
 * status code into a toast and closes the activity.
 */
package com.ixlenia.app.wechat.share.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlenia.app.R;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.ShareClient;
import com.ixlenia.app.wechat.share.platform.SharePlatform;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.activity.BaseActivity;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 显示分享列表
 */
public class ShareActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Filled from the Intent in initData and also used as the adapter's backing list.
     */
    List<SharePlatform> mPlatformList;

    /**
     * The list is cast to Serializable, so it must be a serializable List implementation such as
     * ArrayList, or the cast throws ClassCastException. NEW_TASK lets callers pass a non-Activity
     * context. Always returns true once startActivity has been called.
     */
    public static boolean open(Context context, List<SharePlatform> sharePlatformList) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("share-platform", (Serializable) sharePlatformList);
        context.startActivity(intent);
        return true;
    }

    @Override
    protected void initData(@Nullable Intent args, @Nullable Bundle savedInstanceState) {
        super.initData(args, savedInstanceState);
        // Reads back the extra written under the same key in open(), so the two key strings must
        // match.
        mPlatformList = (List<SharePlatform>) args.getSerializableExtra("share-platform");

        if (ContextHolder.DEBUG)
            Log.d("lintest", "ShareActivity start init data：%s", JsonUtils.write(mPlatformList));
    }

    @Override
    protected void initView(@Nullable View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        // Anchors the window to the bottom edge at full width with a slide animation, so the
        // activity appears as a bottom panel that closes when touched outside.
        Window w = getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            w.setWindowAnimations(R.style.activity_bottom_slide);
        }
        setFinishOnTouchOutside(true);

        // The column count is the platform count capped at 4: 3 platforms give 3 columns, and 6
        // give 4 columns over two rows. The list must not be empty, because GridLayoutManager
        // rejects a span count below 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, mPlatformList.size() < 4 ? mPlatformList.size() : 4);
        mRecyclerView.setLayoutManager(layoutManager);
        // A single layout item handles every SharePlatform in the list.
        SingleAdapter shareAdapter = new SingleAdapter<>(this, mPlatformList).append(new LayoutItemPlatform());
        mRecyclerView.setAdapter(shareAdapter.getRecyclerAdapter());
    }

    @OnClick(R.id.btn_cancel)
    public void onClick() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    /**
     * Binds each SharePlatform to one cell and acts as the click listener for every cell's icon.
     */
    class LayoutItemPlatform extends AbstractLayoutItem<SharePlatform, ViewHolder> implements
            View.OnClickListener {
        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_share_platform;
        }

        @Override
        public ViewHolder createViewHolder(View rootView, int itemType) {
            ViewHolder viewHolder = new ViewHolder(rootView, itemType);
            // This one listener serves all cells; the tapped platform is found from the view tag
            // set in bindItemData2ViewHolder.
            viewHolder.setOnClickListener(R.id.iv_icon, this);
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, SharePlatform platform) {
            viewHolder.setText(R.id.tv_name, platform.getPlatformName());
            viewHolder.setImageResource(R.id.iv_icon, platform.getPlatformIcon());
            // The tag is rewritten on every bind, so a recycled cell always reports the platform
            // it currently shows.
            viewHolder.setTag(R.id.iv_icon, platform);
        }

        @Override
        public boolean isDeclareItemType(SharePlatform platform) {
            // Every SharePlatform is accepted and mapped to item type 1, the only type declared.
            return true;
        }

        @Override
        public Class<SharePlatform> getDataClass() {
            return SharePlatform.class;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public void onClick(View v) {
            SharePlatform platform = (SharePlatform) v.getTag();
            // An icon without a tag is ignored and the activity stays open.
            if (platform == null)
                return;
            int errorCode = platform.share();
            // 1：未安装微信；大于0的其它值：分享失败
            if (errorCode != ShareClient.ERROR_CODE_WECHAT_UNREGISTER) {
                if (errorCode > 0) {
                    // Any other positive code, such as the SMS no-handler code when it is
                    // positive, is shown in the failure message; 0 and negative codes show
                    // nothing.
                    TempUtils.show(String.format("分享失败︶︿︶ (%s)", errorCode));
                }
            } else {
                TempUtils.show("请先安装微信");
            }
            // The activity closes after every attempt, whether the share succeeded, failed or only
            // opened another screen.
            ShareActivity.this.finish();
        }
    }
}
