/*
 * Message content for a feed shared in a chat. obtain builds it from title, summary and image, and
 * extra is set afterwards. The Parcel methods carry all four strings plus the sender's user info.
 */
package com.cydetia.view.im.model;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Chat card of a shared feed: title, summary and image; the feed id travels in extra.
 */
public class FeedMessageContent extends MessageContent {

	private String title;
	private String content;
	private String imageUrl;
	private String extra;

	public static FeedMessageContent obtain(String title, String content, String imageUrl) {
		FeedMessageContent message = new FeedMessageContent();
		message.title = title;
		message.content = content;
		message.imageUrl = imageUrl;
		return message;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is title, content, imageUrl, extra, then user info; createFromParcel
		// reads in the same order, so both must change together.
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(imageUrl);
		dest.writeString(extra);
		dest.writeParcelable(getUserInfo(), flags);
	}

	public static final Creator<FeedMessageContent> CREATOR = new Creator<FeedMessageContent>() {
		@Override
		public FeedMessageContent createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the three reads fill title, content and
			// imageUrl in the order they were written.
			FeedMessageContent message = obtain(in.readString(), in.readString(), in.readString());
			message.extra = in.readString();
			message.setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
			return message;
		}

		@Override
		public FeedMessageContent[] newArray(int size) {
			return new FeedMessageContent[size];
		}
	};
}
