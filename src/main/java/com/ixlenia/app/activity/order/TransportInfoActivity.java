/*
 * Shows shipment tracking for one order. open() checks login and starts the screen with the order
 * id as an extra, initData reads that id back, and initView builds the adapter and footer before
 * fetching tracking data. On success the first three entries are shown and a header is added with
 * the picture, status, tracking number, carrier and address; tapping the footer swaps in the full
 * list and collapses the footer. An empty or failed response puts the loading view into its empty
 * or error state. mAllTransport is shared between the response handler and the footer click.
 */
package com.ixlenia.app.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.HwActivity;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.activity.order.model.OrderTransport;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.widget.DotVerticalLine;
import com.ixlenia.app.widget.LoadingView;
import com.ixlenia.app.widget.span.TextStyleSpan;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.StringUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.util.List;

public class TransportInfoActivity extends HwActivity {
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Its data source is either the first three entries or all of them, and its item count decides
     * which row hides the divider in TransportItemLayout.
     */
    SingleAdapter<OrderTransport.QueryExpressInfo> mAdapter;
    String mOrderId;
    ViewHolder mFooterView;
    /**
     * Full tracking list from the last successful response; it stays null until a response with
     * entries arrives.
     */
    List<OrderTransport.QueryExpressInfo> mAllTransport;

    /**
     * Returns false without starting anything when LoginActivity.checkLogin returns false;
     * otherwise it launches the screen and returns true.
     */
    public static boolean open(Context context, String orderId) {
        if (!LoginActivity.checkLogin(context)) {
            return false;
        }
        context.startActivity(getOpenIntent(context, orderId));
        return true;
    }

    /**
     * The extra key "orderId" must match the key that initData reads.
     */
    public static Intent getOpenIntent(Context context, String orderId) {
        Intent intent = new Intent(context, TransportInfoActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        super.initData(intent, savedInstanceState);
        // getStringExtra gives null when the intent carries no such extra.
        mOrderId = intent.getStringExtra("orderId");

    }

    @Override
    protected void initView(View inflate, Bundle savedInstanceState) {
        super.initView(inflate, savedInstanceState);
        setTransparentForWindow();
        // One item layout type; the data source starts as null and is filled by getTransportInfo.
        mAdapter = new SingleAdapter<OrderTransport.QueryExpressInfo>(this, null).append(new TransportItemLayout());
        mFooterView = new ViewHolder(this, R.layout.layout_transport_footer, 0);
        // Expands the list to every entry and then collapses the footer; the footer stays attached
        // as a foot view after the tap.
        mFooterView.getView().setOnClickListener(v -> {
            mAdapter.setDataSource(mAllTransport);
            hiddenFooterView();
        });
        mAdapter.addFootView(mFooterView.getView());
        mRecyclerview.setAdapter(mAdapter.getRecyclerAdapter());
        // The request starts only after the adapter and footer exist, because the response handler
        // writes into both.
        getTransportInfo(mOrderId);
    }

    /**
     * Collapses the footer rather than removing it: it hides the shadow, clears the text and
     * leaves a bottom padding of 10 dp, which DensityUtils converts to pixels.
     */
    void hiddenFooterView() {
        mFooterView.setVisible(R.id.shadow_view, false);
        mFooterView.setText(R.id.tv_foot, null);
        mFooterView.getView(R.id.tv_foot).setPadding(0, 0, 0, DensityUtils.dip2pxWithAdpater(10.0F));
    }

    void getTransportInfo(String orderId) {
        // The loading view is handed to ActiveSubscriber, and the outcome arrives in _onNext or
        // _onError below.
        HttpUtil.request(Api.getTransportInfo(orderId), new ActiveSubscriber<Response<OrderTransport>>(mLoadingView) {
            @Override
            protected void _onNext(Response<OrderTransport> response) {
                OrderTransport transport = response.getData();
                // A missing body, a missing list and an empty list all count as no data; the
                // header is then not built and the list stays unfilled.
                if (transport == null || transport.queryExpressInfo == null || transport.queryExpressInfo.isEmpty()) {
                    mLoadingView.empty();
                    return;
                }
                mAllTransport = response.getData().queryExpressInfo;
                // Example: with 5 entries, subList shows entries 0 to 2 as a view backed by the
                // full list, and the footer stays for expanding. With 3 or fewer, everything is
                // shown and the footer collapses at once.
                if (mAllTransport != null && mAllTransport.size() > 3) {
                    mAdapter.setDataSource(mAllTransport.subList(0, 3));
                } else {
                    mAdapter.setDataSource(mAllTransport);
                    hiddenFooterView();
                }
                // The status line is two spans: a gray label at size 14, followed by the
                // checkExpressState text in orange at the same size.
                SpannableStringBuilder builder = StringUtils.getMatchAll("物流状态：", new TextStyleSpan().setTextColor(R.color.gray_666).setTextSize(14));
                builder.append(StringUtils.getMatchAll(checkExpressState(transport.expressState), new TextStyleSpan().setTextColor(R.color.yellow_FF8600).setTextSize(14)));

                // The header is inflated for each successful response and added above the list
                // rows.
                ViewHolder headerView = new ViewHolder(TransportInfoActivity.this, R.layout.item_transport_title, 0);
                TextView receiveAddress = (TextView) headerView.getView(R.id.tv_receive_address);
                ShapeableImageView productPic = (ShapeableImageView) headerView.getView(R.id.iv_product);
                TextView transportState = (TextView) headerView.getView(R.id.tv_transport_state);
                TextView transportNumber = (TextView) headerView.getView(R.id.tv_transport_number);
                TextView transportType = (TextView) headerView.getView(R.id.tv_transport_type);
                DotVerticalLine dotLine = (DotVerticalLine) headerView.getView(R.id.dot_line);
                PicassoUtils.showImage(transport.goodsPicture, productPic);
                transportState.setText(builder);
                transportNumber.setText("快递单号：" + transport.shippingCode);
                transportType.setText("快递公司：" + transport.shippingName);
                dotLine.setColor(ResourceUtils.getColor(R.color.yellow_FF8600));
                receiveAddress.setText("[收获地址]" + transport.receiverAreaName);
                mAdapter.addHeaderView(headerView.getView());
            }

            @Override
            protected void _onError(ErrorResponse response) {
                mLoadingView.setErrorText(response.getErrorMsg());
                mLoadingView.error();
            }
        }, mLifecycleSubject);
    }

    /**
     * Maps the numeric state to display text, for example 3 to 已签收. Any value not listed, such as
     * 8, 9 or -1, comes back as its decimal string, so 9 gives "9".
     */
    public String checkExpressState(int expressState) {
        if (expressState == 0) {
            return "在途";
        } else if (expressState == 1) {
            return "揽收";
        } else if (expressState == 2) {
            return "疑难";
        } else if (expressState == 3) {
            return "已签收";
        } else if (expressState == 4) {
            return "退签";
        } else if (expressState == 5) {
            return "派送中";
        } else if (expressState == 6) {
            return "退回";
        } else if (expressState == 7) {
            return "转单";
        } else if (expressState == 10) {
            return "待清关";
        } else if (expressState == 11) {
            return "清关中";
        } else if (expressState == 12) {
            return "已清关";
        } else if (expressState == 13) {
            return "清关异常";
        } else if (expressState == 14) {
            return "收件人拒签";
        } else {
            return String.valueOf(expressState);
        }
    }

    /**
     * Binds one tracking entry per row; isDeclareItemType accepts every entry, and all rows use
     * item type 1 with a single layout.
     */
    public class TransportItemLayout extends AbstractLayoutItem<OrderTransport.QueryExpressInfo, ViewHolder> {
        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, OrderTransport.QueryExpressInfo data) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_state);
            imageView.setVisibility(View.VISIBLE);
            // The row at position 0 shows the top dotted line with icon_deliverying; every other
            // row hides that line and uses icon_delivery.
            if (holder.getItemPosition() == 0) {
                holder.setVisible(R.id.dot_line_top, true);
                imageView.setImageResource(R.drawable.icon_deliverying);
            } else {
                holder.setVisible(R.id.dot_line_top, false);
                imageView.setImageResource(R.drawable.icon_delivery);
            }
            holder.setText(R.id.tv_transport_content, data.context);
            holder.setText(R.id.tv_transport_time, data.ftime);
            // The divider is hidden only on the row whose position equals the adapter count minus
            // one, so with 3 items shown, position 2 has none.
            holder.setVisible(R.id.view, holder.getItemPosition() != mAdapter.getCount() - 1);
        }

        @Override
        public Class<OrderTransport.QueryExpressInfo> getDataClass() {
            return OrderTransport.QueryExpressInfo.class;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_transport_tow;
        }

        @Override
        public boolean isDeclareItemType(OrderTransport.QueryExpressInfo data) {
            return true;
        }
    }

    /**
     * This layout must contain loading_view and recyclerview, which the binding class looks up by
     * id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_transport_info;
    }
}
