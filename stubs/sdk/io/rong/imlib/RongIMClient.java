/*
 * Stand-in for RongCloud IMLib's RongIMClient, which no registry serves: a client with no server
 * that keeps conversations and messages in memory, a box of them per IM user, as the SDK keeps a
 * store per signed-in user. connect() accepts any non-empty token and takes the user id from it. A
 * private message sent while connected is stored as sent and delivered into its target's box: at
 * once to the receive listener when the target is the current user, else when the target next
 * connects.
 */
package io.rong.imlib;

import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** In-memory IM client: connection state, conversations and messages. */
public class RongIMClient {

	/** Told when the connection state changes. */
	public interface ConnectionStatusListener {

		/** Connection state, with its code and text. */
		enum ConnectionStatus {
			NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
			CONNECTED(0, "Connect Success."),
			CONNECTING(1, "Connecting"),
			DISCONNECTED(2, "Disconnected"),
			KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
			TOKEN_INCORRECT(4, "Token incorrect.");

			private final int value;
			private final String message;

			ConnectionStatus(int value, String message) {
				this.value = value;
				this.message = message;
			}

			public int getValue() {
				return value;
			}

			public String getMessage() {
				return message;
			}
		}

		void onChanged(ConnectionStatus status);
	}

	/** Told of each received message; left is the count still queued (always 0 here). */
	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	/** Result of an asynchronous call. */
	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode e);
	}

	/** Result of connect(): the user id on success. */
	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	/** Why a call failed. */
	public enum ErrorCode {
		RC_NET_UNAVAILABLE, PARAMETER_ERROR
	}

	private static final RongIMClient INSTANCE = new RongIMClient();

	/** One user's conversations (ordered by latest activity), messages, and those not yet told. */
	private static class Box {
		final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
		final List<Message> messages = new ArrayList<Message>();
		final List<Message> untold = new ArrayList<Message>();
	}

	private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	private ConnectionStatusListener connectionStatusListener;
	private OnReceiveMessageListener receiveMessageListener;
	private String currentUserId;
	/**
	 * All of this lives only in memory and is gone with the process, while the SDK keeps each
	 * user's messages in a local database.
	 */
	private final Map<String, Box> boxes = new HashMap<String, Box>();
	private int lastMessageId;

	private RongIMClient() {
	}

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Connects with the token. An empty token is refused (onTokenIncorrect); otherwise the user id
	 * is the token's text before its first '@' (the whole token without one). Messages delivered
	 * to the user while away go to the receive listener.
	 */
	public static RongIMClient connect(String token, ConnectCallback callback) {
		INSTANCE.doConnect(token, callback);
		return INSTANCE;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		INSTANCE.connectionStatusListener = listener;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		INSTANCE.receiveMessageListener = listener;
	}

	/**
	 * Any non-empty token connects at once, with the user id read from the token's own text, while
	 * the SDK has RongCloud's server check the token and reports the result later.
	 */
	private void doConnect(String token, ConnectCallback callback) {
		if (TextUtils.isEmpty(token)) {
			changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
			if (callback != null) {
				callback.onTokenIncorrect();
			}
			return;
		}
		changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
		int at = token.indexOf('@');
		String userId = at > 0 ? token.substring(0, at) : token;
		List<Message> untold;
		synchronized (this) {
			currentUserId = userId;
			Box box = box(userId);
			untold = new ArrayList<Message>(box.untold);
			box.untold.clear();
		}
		changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
		if (callback != null) {
			callback.onSuccess(userId);
		}
		for (int i = 0; i < untold.size(); i++) {
			tell(untold.get(i), untold.size() - 1 - i);
		}
	}

	private void tell(Message message, int left) {
		OnReceiveMessageListener listener = receiveMessageListener;
		if (listener != null) {
			listener.onReceived(message, left);
		}
	}

	/** Disconnects; kept conversations stay. */
	public void disconnect() {
		changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	/** Disconnects and forgets the current user. */
	public void logout() {
		disconnect();
		synchronized (this) {
			currentUserId = null;
		}
	}

	private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
		synchronized (this) {
			status = newStatus;
		}
		if (connectionStatusListener != null) {
			connectionStatusListener.onChanged(newStatus);
		}
	}

	public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	public synchronized String getCurrentUserId() {
		return currentUserId;
	}

	/** The box of a user; with no user signed in, one of its own ("" user). */
	private Box box(String userId) {
		String key = userId == null ? "" : userId;
		Box box = boxes.get(key);
		if (box == null) {
			box = new Box();
			boxes.put(key, box);
		}
		return box;
	}

	/**
	 * Sends a message: it is stored (onAttached), then marked sent (onSuccess) while connected, or
	 * failed (onError RC_NET_UNAVAILABLE) when not. A message already stored, e.g. by insertMessage,
	 * is not stored twice. A sent private message is delivered to its target. The push texts are
	 * unused: there is no push here.
	 */
	public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
		if (message == null || message.getConversationType() == null || TextUtils.isEmpty(message.getTargetId())
				|| message.getContent() == null) {
			if (callback != null) {
				callback.onError(message, ErrorCode.PARAMETER_ERROR);
			}
			return;
		}
		boolean connected;
		synchronized (this) {
			if (message.getSenderUserId() == null) {
				message.setSenderUserId(currentUserId);
			}
			message.setSentTime(System.currentTimeMillis());
			message.setSentStatus(Message.SentStatus.SENDING);
			Box box = box(currentUserId);
			if (!box.messages.contains(message)) {
				store(box, message);
			}
			connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
		}
		if (callback != null) {
			callback.onAttached(message);
		}
		if (!connected) {
			message.setSentStatus(Message.SentStatus.FAILED);
			if (callback != null) {
				callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
			}
			return;
		}
		message.setSentStatus(Message.SentStatus.SENT);
		if (callback != null) {
			callback.onSuccess(message);
		}
		// Only private messages reach another user's box here, while in the SDK the server also
		// delivers group and other conversation types to their members.
		if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
			deliver(message);
		}
	}

	/**
	 * Puts a private message into its target's box, in the conversation with the sender, unread.
	 * The current user (a message to oneself) is told at once; anyone else when next connecting.
	 */
	private void deliver(Message sent) {
		String target = sent.getTargetId();
		boolean toMe;
		Message received = sent;
		synchronized (this) {
			toMe = target.equals(currentUserId);
			if (!toMe) {
				received = new Message();
				received.setConversationType(sent.getConversationType());
				received.setTargetId(sent.getSenderUserId());
				received.setSenderUserId(sent.getSenderUserId());
				received.setContent(sent.getContent());
				received.setExtra(sent.getExtra());
				received.setSentStatus(Message.SentStatus.SENT);
				received.setSentTime(sent.getSentTime());
				Box box = box(target);
				store(box, received);
				Conversation conversation = box.conversations.get(key(received));
				conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
				box.untold.add(received);
			}
		}
		if (toMe) {
			tell(received, 0);
		}
	}

	/** Stores a message into a conversation of the current user without sending it; unread when someone else sent it. */
	public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
			MessageContent content, ResultCallback<Message> callback) {
		if (type == null || TextUtils.isEmpty(targetId) || content == null) {
			if (callback != null) {
				callback.onError(ErrorCode.PARAMETER_ERROR);
			}
			return;
		}
		Message message = new Message();
		message.setConversationType(type);
		message.setTargetId(targetId);
		message.setSenderUserId(senderUserId);
		message.setContent(content);
		message.setSentTime(System.currentTimeMillis());
		message.setSentStatus(Message.SentStatus.SENT);
		synchronized (this) {
			Box box = box(currentUserId);
			store(box, message);
			if (currentUserId != null && !currentUserId.equals(senderUserId)) {
				Conversation conversation = box.conversations.get(key(message));
				conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
			}
		}
		if (callback != null) {
			callback.onSuccess(message);
		}
	}

	private static String key(Message message) {
		return message.getConversationType().name() + ":" + message.getTargetId();
	}

	private void store(Box box, Message message) {
		message.setMessageId(++lastMessageId);
		box.messages.add(message);
		String key = key(message);
		Conversation conversation = box.conversations.remove(key);
		if (conversation == null) {
			conversation = new Conversation(message.getConversationType(), message.getTargetId());
		}
		conversation.setLatestMessage(message.getContent());
		conversation.setLatestMessageId(message.getMessageId());
		conversation.setSentTime(message.getSentTime());
		// Re-inserted last, so the map stays ordered by latest activity.
		box.conversations.put(key, conversation);
	}

	/** The current user's conversations, latest first. */
	public void getConversationList(ResultCallback<List<Conversation>> callback) {
		List<Conversation> list;
		synchronized (this) {
			list = new ArrayList<Conversation>(box(currentUserId).conversations.values());
		}
		Collections.reverse(list);
		// The callback runs at once on the calling thread, while the SDK's ResultCallback reports
		// later on the main thread.
		callback.onSuccess(list);
	}

	/** Up to count latest messages of a conversation of the current user, newest first. */
	public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
			ResultCallback<List<Message>> callback) {
		List<Message> list = new ArrayList<Message>();
		synchronized (this) {
			List<Message> messages = box(currentUserId).messages;
			for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
				Message message = messages.get(i);
				if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
					list.add(message);
				}
			}
		}
		callback.onSuccess(list);
	}

	/** Marks a conversation of the current user read. */
	public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		Conversation conversation = box(currentUserId).conversations.get(type.name() + ":" + targetId);
		if (conversation != null) {
			conversation.setUnreadMessageCount(0);
		}
		return true;
	}

	/** Unread messages over all conversations of the current user. */
	public synchronized int getTotalUnreadCount() {
		int total = 0;
		for (Conversation conversation : box(currentUserId).conversations.values()) {
			total += conversation.getUnreadMessageCount();
		}
		return total;
	}
}
