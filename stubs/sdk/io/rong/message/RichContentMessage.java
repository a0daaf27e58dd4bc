/*
 * Stand-in for RongCloud's RichContentMessage (no registry serves the SDK): a link card message
 * body, title, text, image and the page address.
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** A rich content (link card) message. */
public class RichContentMessage extends MessageContent {

	private final String title;
	private final String content;
	/**
	 * Parcelled but given no getter here; the SDK's RichContentMessage returns it from getImgUrl.
	 */
	private final String imgUrl;
	private final String url;

	private RichContentMessage(String title, String content, String imgUrl, String url) {
		this.title = title;
		this.content = content;
		this.imgUrl = imgUrl;
		this.url = url;
	}

	public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
		return new RichContentMessage(title, content, imgUrl, url);
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(imgUrl);
		dest.writeString(url);
		dest.writeParcelable(getUserInfo(), flags);
	}

	public static final Creator<RichContentMessage> CREATOR = new Creator<RichContentMessage>() {
		@Override
		public RichContentMessage createFromParcel(Parcel in) {
			RichContentMessage message = new RichContentMessage(in.readString(), in.readString(), in.readString(), in.readString());
			message.setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
			return message;
		}

		@Override
		public RichContentMessage[] newArray(int size) {
			return new RichContentMessage[size];
		}
	};
}
