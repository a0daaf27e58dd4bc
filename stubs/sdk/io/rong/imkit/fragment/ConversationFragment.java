/*
 * Stand-in for RongCloud IMKit's ConversationFragment (no registry serves the SDK): a plain chat
 * screen over the in-memory client, the conversation's messages (drawn by the registered message
 * providers, or as a line of text) above the input bar. Clicks go to the app's
 * ConversationBehaviorListener first, then to the message's provider.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Shows one conversation, named by rong://<package>/conversation/<type>?targetId=.. . */
public class ConversationFragment extends Fragment {

	/**
	 * Only the latest 100 messages are ever shown, while the SDK's fragment loads older history as
	 * the user scrolls up.
	 */
	private static final int MESSAGE_COUNT = 100;

	private Uri uri;
	private Conversation.ConversationType conversationType;
	private String targetId;
	private RongExtension extension;
	private final List<Message> messages = new ArrayList<Message>();
	private final MessageAdapter adapter = new MessageAdapter();

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (uri == null && savedInstanceState != null) {
			uri = savedInstanceState.getParcelable("uri");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("uri", uri);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> onMessageClick(view, position));
		listView.setOnItemLongClickListener((parent, view, position, id) -> {
			RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
			return listener != null && listener.onMessageLongClick(getActivity(), view, messages.get(position));
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		extension = new RongExtension(this, conversationType, targetId, this::refresh);
		root.addView(extension);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (extension != null) {
			extension.onActivityPluginResult(requestCode, resultCode, data);
		}
		refresh();
	}

	private void refresh() {
		if (conversationType == null) {
			return;
		}
		RongIMClient client = RongIMClient.getInstance();
		client.clearMessagesUnreadStatus(conversationType, targetId);
		client.getLatestMessages(conversationType, targetId, MESSAGE_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
			@Override
			public void onSuccess(List<Message> list) {
				messages.clear();
				messages.addAll(list);
				Collections.reverse(messages);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
			}
		});
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void onMessageClick(View view, int position) {
		Message message = messages.get(position);
		RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
		if (listener != null && listener.onMessageClick(getActivity(), view, message)) {
			return;
		}
		IContainerItemProvider.MessageProvider provider = providerOf(message);
		if (provider != null) {
			provider.onItemClick(view, position, message.getContent(), message);
		}
	}

	private static IContainerItemProvider.MessageProvider<?> providerOf(Message message) {
		MessageContent content = message.getContent();
		return content == null ? null : RongIM.getMessageProvider(content.getClass());
	}

	/** A line of text for a content class that has no provider. */
	static String summary(MessageContent content) {
		if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		} else if (content instanceof ImageMessage) {
			return "[图片]";
		} else if (content instanceof VoiceMessage) {
			return "[语音]";
		} else if (content instanceof LocationMessage) {
			return "[位置] " + ((LocationMessage) content).getPoi();
		} else if (content instanceof RichContentMessage) {
			return "[链接] " + ((RichContentMessage) content).getTitle();
		}
		return "[消息]";
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return messages.get(position).getMessageId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Message message = messages.get(position);
			IContainerItemProvider.MessageProvider<?> provider = providerOf(message);
			if (provider != null) {
				View view = provider.newView(parent.getContext(), parent);
				provider.bindView(view, position, message);
				return view;
			}
			TextView text = new TextView(parent.getContext());
			text.setPadding(16, 16, 16, 16);
			String line = summary(message.getContent());
			text.setText(message.getSentStatus() == Message.SentStatus.FAILED ? "(!) " + line : line);
			return text;
		}
	}
}
