/*
 * Stand-in for RongCloud IMKit's ConversationListFragment (no registry serves the SDK): the
 * current user's conversations from the in-memory client, latest first, each with its title (from
 * the app's user or group info provider), latest message and unread count. A tap goes to the
 * app's ConversationListBehaviorListener, or else opens the conversation.
 */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/** The conversation list. */
public class ConversationListFragment extends Fragment {

	private final List<UIConversation> conversations = new ArrayList<UIConversation>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			UIConversation c = conversations.get(position);
			RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
			if (listener == null || !listener.onConversationClick(getActivity(), view, c)) {
				RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getConversationTargetId(), c.getUIConversationTitle());
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// the titles may need the app's providers, which block: looked up off the main thread
		new Thread(() -> RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> list) {
				List<UIConversation> rows = new ArrayList<UIConversation>();
				List<String> lines = new ArrayList<String>();
				for (Conversation c : list) {
					String title = RongIM.getConversationTitle(c.getConversationType(), c.getTargetId());
					rows.add(new UIConversation(c.getConversationType(), c.getTargetId(), title));
					lines.add(title + (c.getUnreadMessageCount() > 0 ? " (" + c.getUnreadMessageCount() + ")" : "") + "\n"
							+ ConversationFragment.summary(c.getLatestMessage()));
				}
				new Handler(Looper.getMainLooper()).post(() -> {
					conversations.clear();
					conversations.addAll(rows);
					adapter.clear();
					adapter.addAll(lines);
				});
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
			}
		})).start();
	}
}
