/*
 * Chat row provider for group name cards, drawn with FeedMessageProvider's card: the group's
 * avatar and name, with a fixed caption as the text line. A tap opens GroupActivity for the group
 * id carried in extra.
 */
package com.cydetia.view.im.provider.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.contact.ui.GroupActivity;
import com.cydetia.view.im.model.GroupMessageContent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Draws a group name card in the chat (group avatar and name); a click opens the group whose id
 * the card carries in extra.
 */
@ProviderTag(messageContent = GroupMessageContent.class)
public class GroupMessageProvider extends IContainerItemProvider.MessageProvider<GroupMessageContent> {

	@Override
	public View newView(Context context, ViewGroup group) {
		return FeedMessageProvider.newCardView(context);
	}

	@Override
	public void bindView(View v, int position, GroupMessageContent content, Message message) {
		// The text line is the same fixed caption for every group card.
		FeedMessageProvider.bindCard(v, content.getImageUrl(), content.getTitle(), "群组名片");
	}

	@Override
	public void onItemClick(View view, int position, GroupMessageContent content, Message message) {
		// With no id in extra, the tap does nothing.
		if (StringUtil.isNotEmpty(content.getExtra())) {
			// The view's own context starts the activity, since the provider keeps no context of
			// its own.
			Intent intent = new Intent(view.getContext(), GroupActivity.class);
			intent.putExtra("groupID", content.getExtra());
			view.getContext().startActivity(intent);
		}
	}
}
