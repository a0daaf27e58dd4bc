/*
 * Stand-in for RongCloud IMKit's RongIMClientWrapper (no registry serves the SDK): the client as
 * RongIM.getRongIMClient() hands it out; sending goes through RongIM so its send listener runs.
 */
package io.rong.imkit;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/** The kit's view of the IM client. */
public class RongIMClientWrapper {

	RongIMClientWrapper() {
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		RongIMClient.setOnReceiveMessageListener(listener);
	}

	public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return RongIMClient.getInstance().getCurrentConnectionStatus();
	}

	public String getCurrentUserId() {
		return RongIMClient.getInstance().getCurrentUserId();
	}

	public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
			MessageContent content, RongIMClient.ResultCallback<Message> callback) {
		RongIMClient.getInstance().insertMessage(type, targetId, senderUserId, content, callback);
	}

	public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
		RongIM.getInstance().sendMessage(message, pushContent, pushData, callback);
	}
}
