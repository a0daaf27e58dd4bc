/*
 * Stand-in for RongCloud IMKit's RongExtension (no registry serves the SDK): the chat input bar, a
 * text box with a send button and one button per plugin of the registered extension modules. In a
 * group chat, typing '@' asks the app's group members provider and offers its members to mention.
 */
package io.rong.imkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/** Input bar of one conversation, hosted by a ConversationFragment. */
public class RongExtension extends LinearLayout {

	private final Fragment fragment;
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private IPluginModule resultPlugin;

	/**
	 * The kit's RongExtension is inflated from layout XML with a Context and AttributeSet; this
	 * one is built in code from the hosting fragment and a callback run after each send.
	 */
	public RongExtension(Fragment fragment, Conversation.ConversationType conversationType, String targetId, final Runnable onSent) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.conversationType = conversationType;
		this.targetId = targetId;
		setOrientation(VERTICAL);
		Context context = getContext();

		LinearLayout inputRow = new LinearLayout(context);
		final EditText input = new EditText(context);
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(v -> {
			String text = input.getText().toString();
			if (TextUtils.isEmpty(text)) {
				return;
			}
			Message message = new Message();
			message.setConversationType(this.conversationType);
			message.setTargetId(this.targetId);
			message.setContent(TextMessage.obtain(text));
			RongIM.getInstance().sendMessage(message, null, null, null);
			input.setText("");
			onSent.run();
		});
		if (conversationType == Conversation.ConversationType.GROUP) {
			input.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (count == 1 && s.charAt(start) == '@') {
						askMention(input, start + 1);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		inputRow.addView(send);
		addView(inputRow);

		LinearLayout pluginRow = new LinearLayout(context);
		for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
			for (final IPluginModule plugin : module.getPluginModules(conversationType)) {
				Button button = new Button(context);
				button.setText(plugin.obtainTitle(context));
				button.setOnClickListener(v -> plugin.onClick(this.fragment, this));
				pluginRow.addView(button);
			}
		}
		addView(pluginRow);
	}

	/** Asks the group members provider; a picked member's name goes in after the '@' at. */
	private void askMention(final EditText input, final int at) {
		RongIM.IGroupMembersProvider provider = RongIM.getInstance().getGroupMembersProvider();
		if (provider == null) {
			return;
		}
		provider.getGroupMembers(targetId, members -> {
			final List<String> names = new ArrayList<String>();
			for (UserInfo member : members == null ? new ArrayList<UserInfo>() : members) {
				if (member != null && !TextUtils.isEmpty(member.getName())) {
					names.add(member.getName());
				}
			}
			if (names.isEmpty()) {
				return;
			}
			new AlertDialog.Builder(getContext()).setItems(names.toArray(new String[0]), (dialog, which) -> {
				Editable text = input.getText();
				// Only the member's name goes in as text. The message that is sent is a plain
				// TextMessage with no mention info, whereas the kit records the mentioned users on
				// the message.
				text.insert(Math.min(at, text.length()), names.get(which) + " ");
			}).show();
		});
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	/** Starts a screen for a plugin; its result comes back to the plugin's onActivityResult. */
	public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule pluginModule) {
		// Only the last plugin is remembered, and the request code reaches the fragment unchanged.
		// The kit instead folds the plugin's index into the request code and rejects codes above
		// 255.
		resultPlugin = pluginModule;
		fragment.startActivityForResult(intent, requestCode);
	}

	/** Hands a screen result to the plugin that started it. */
	public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
		if (resultPlugin != null) {
			IPluginModule plugin = resultPlugin;
			resultPlugin = null;
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}
}
