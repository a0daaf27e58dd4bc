/*
 * Stand-in for RongCloud IMKit's RongExtension (no registry serves the SDK): the chat input bar, a
 * text box with a send button and one button per plugin of the registered extension modules.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Input bar of one conversation, hosted by a ConversationFragment. */
public class RongExtension extends LinearLayout {

	private final Fragment fragment;
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private IPluginModule resultPlugin;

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

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	/** Starts a screen for a plugin; its result comes back to the plugin's onActivityResult. */
	public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule pluginModule) {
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
