/*
 * Renders GoodsLinkMsg as a centered product card and lets a local preview be sent for real.
 * bindView fills in the picture, name and price, and shows the send button only when
 * isLocalMessage is true. It also stores the message and the conversation's target id as tags on
 * that button. The shared onClick reads those tags back and sends a clone to the target as a
 * private message. Tapping the card opens the product detail screen for goodsId.
 */
package com.ixlenia.app.rongyun.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.product.ProductDetailActivity;
import com.ixlenia.app.utils.PicassoUtils;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

@ProviderTag(messageContent = GoodsLinkMsg.class, showPortrait = false, showProgress = false, centerInHorizontal = true)
public class GoodsLinkMsgProvider extends IContainerItemProvider.MessageProvider<GoodsLinkMsg> implements View.OnClickListener{

    @Override
    public Spannable getContentSummary(GoodsLinkMsg data) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("给你发了一个商品链接");
        return builder;
    }

    @Override
    public void onClick(View v) {
        String targetId = (String) v.getTag(R.id.target_key_a);
        GoodsLinkMsg msg = (GoodsLinkMsg) v.getTag();
        // A clone is sent so that the bound preview object keeps isLocalMessage true, because
        // sendMessage sets the flag to false only on the copy.
        msg.clone().sendMessage(Conversation.ConversationType.PRIVATE, targetId, "给你发了一个商品链接", null);
    }

    @Override
    public void onItemClick(View view, int position, GoodsLinkMsg content, UIMessage message) {
        // 打开商品界面
        ProductDetailActivity.open(view.getContext(), content.goodsId);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        ViewHolder holder = new ViewHolder(context, group, R.layout.im_goods_link_msg, false, 0);
        holder.setOnClickListener(R.id.tv_send, this);
        return holder.getView();
    }

    @Override
    public void bindView(View v, int position, final GoodsLinkMsg content, UIMessage message) {
        ViewHolder holder = new ViewHolder(v, 0);
        PicassoUtils.showImage(content.goodsPic, (ImageView) holder.getView(R.id.iv_goods_pic));
        holder.setText(R.id.tv_goods_name, content.goodsName);
        // Every "¥" is removed from the price text, so "¥12.50" shows as "12.50", and goodsPrice
        // must be non-null.
        holder.setText(R.id.iv_goods_price, content.goodsPrice.replace("¥", ""));

        TextView tvSend = (TextView) holder.getView(R.id.tv_send);
        // INVISIBLE, rather than GONE, keeps the button's space in the layout.
        tvSend.setVisibility(content.isLocalMessage ? View.VISIBLE : View.INVISIBLE);
        tvSend.setTag(content);
        tvSend.setTag(R.id.target_key_a, message.getTargetId());
    }
}
