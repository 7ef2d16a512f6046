/*
 * Renders ActiveInfoMsg as a centered text line without a portrait: the receiver's name, "收到了",
 * the coupon wording, and then a clickable " 查看" link. Clicking the link posts the message on the
 * RxBus "24" tag, while tapping the item itself does nothing. The conversation-list summary uses
 * the same text without the link.
 */
package com.ixlenia.app.rongyun.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.span.TextClickSpan;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.utils.android.StringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = ActiveInfoMsg.class, showPortrait = false, showProgress = false, centerInHorizontal = true, showSummaryWithName = false)
public class ActiveInfoMsgProvider extends IContainerItemProvider.MessageProvider<ActiveInfoMsg>{
    @Override
    public View newView(Context context, ViewGroup group) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.im_active_info_msg, group, false);
        // LinkMovementMethod is what lets the click span inside the text receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    @Override
    public void bindView(View v, int position, final ActiveInfoMsg content, UIMessage message) {
        TextView textView = (TextView) v.findViewById(R.id.tv_content);
        textView.setText(new SpannableStringBuilder(content.data.receiveName)
                .append("收到了")
                .append(content.data.receiveExtractNumber > 1 ? content.data.receiveExtractNumber + "张礼券" : "礼券")
                .append(StringUtils.getMatchAll(" 查看", new TextClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        RxBus.get().post("24", content);
                    }
                })));
        // The highlight is fully transparent, so tapping the link leaves no colored background on
        // the text.
        textView.setHighlightColor(0x00000000);
        textView.setTag(content);
    }

    @Override
    public Spannable getContentSummary(ActiveInfoMsg data) {
        // Expects data to be present, with receiveName at the start of the summary.
        SpannableStringBuilder builder = new SpannableStringBuilder(data.data.receiveName);
        builder.append("收到了")
                .append(data.data.receiveExtractNumber > 1 ? data.data.receiveExtractNumber + "张礼券" : "礼券")
        ;
        return builder;
    }

    @Override
    public void onItemClick(View view, int position, ActiveInfoMsg content, UIMessage message) {}
}
