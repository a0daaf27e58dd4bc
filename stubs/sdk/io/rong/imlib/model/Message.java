/*
 * Stand-in for RongCloud IMLib's Message (no registry serves the SDK): one message of a
 * conversation as the in-memory RongIMClient keeps it.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A message: where it goes, who sent it, its body and send state. */
public class Message implements Parcelable {

	/** Send state of an outgoing message. */
	public enum SentStatus {
		/**
		 * Three states here; the SDK's SentStatus also has others, such as RECEIVED and READ.
		 */
		SENDING, FAILED, SENT
	}

	private Conversation.ConversationType conversationType;
	private String targetId;
	private int messageId;
	private String senderUserId;
	private long sentTime;
	private SentStatus sentStatus;
	private MessageContent content;
	private String extra;

	/**
	 * Only this bare constructor here; the SDK also builds a message with Message.obtain(targetId,
	 * conversationType, content), which this stub lacks.
	 */
	public Message() {
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(Conversation.ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public long getSentTime() {
		return sentTime;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	public SentStatus getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(conversationType == null ? null : conversationType.name());
		dest.writeString(targetId);
		dest.writeInt(messageId);
		dest.writeString(senderUserId);
		dest.writeLong(sentTime);
		dest.writeString(sentStatus == null ? null : sentStatus.name());
		dest.writeParcelable(content, flags);
		dest.writeString(extra);
	}

	public static final Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			Message message = new Message();
			String type = in.readString();
			message.conversationType = type == null ? null : Conversation.ConversationType.valueOf(type);
			message.targetId = in.readString();
			message.messageId = in.readInt();
			message.senderUserId = in.readString();
			message.sentTime = in.readLong();
			String status = in.readString();
			message.sentStatus = status == null ? null : SentStatus.valueOf(status);
			message.content = in.readParcelable(Message.class.getClassLoader());
			message.extra = in.readString();
			return message;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
