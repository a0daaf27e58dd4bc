/*
 * Stand-in for RongCloud IMLib's Conversation (no registry serves the SDK): one conversation kept
 * by the in-memory RongIMClient, and the conversation types.
 */
package io.rong.imlib.model;

/** A conversation with one target: its latest message and unread count. */
public class Conversation {

	/** Kind of conversation; the name is the lower-case form used in rong:// URIs. */
	public enum ConversationType {
		/**
		 * Only three types here; the SDK's ConversationType also has others, such as DISCUSSION,
		 * CHATROOM and SYSTEM, each with an int value from getValue.
		 */
		PRIVATE("private"),
		GROUP("group"),
		CUSTOMER_SERVICE("customer_service");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private ConversationType conversationType;
	private String targetId;
	private MessageContent latestMessage;
	private int latestMessageId;
	private long sentTime;
	private int unreadMessageCount;

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public MessageContent getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(MessageContent latestMessage) {
		this.latestMessage = latestMessage;
	}

	public int getLatestMessageId() {
		return latestMessageId;
	}

	public void setLatestMessageId(int latestMessageId) {
		this.latestMessageId = latestMessageId;
	}

	public long getSentTime() {
		return sentTime;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}
}
