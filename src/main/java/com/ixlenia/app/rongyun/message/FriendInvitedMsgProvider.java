/*
 * Provides the conversation-list summary for FriedInvitedMsg, a fixed "申请添加好友" (friend request)
 * text, and declares the message centered without a portrait or progress. The view methods are
 * empty: newView returns null, and bindView and onItemClick do nothing, so the message has no
 * bubble of its own.
 */
package com.ixlenia.app.rongyun.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = FriedInvitedMsg.class, showPortrait = false, showProgress = false, centerInHorizontal = true)
public class FriendInvitedMsgProvider extends IContainerItemProvider.MessageProvider<FriedInvitedMsg> {
    @Override
    public Spannable getContentSummary(FriedInvitedMsg data) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("申请添加好友");
        return builder;
    }

    @Override
    public void bindView(View v, int position, FriedInvitedMsg content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, FriedInvitedMsg content, UIMessage message) {

    }
}
