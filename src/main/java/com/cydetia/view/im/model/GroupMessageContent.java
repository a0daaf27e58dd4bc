/*
 * Message content for a group name card. Plain setters fill image, title and extra, and the Parcel
 * methods carry the three strings plus the sender's user info.
 */
package com.cydetia.view.im.model;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Chat card of a group (group name card): avatar and name; the group id travels in extra.
 */
public class GroupMessageContent extends MessageContent {

	private String imageUrl;
	private String title;
	private String extra;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is imageUrl, title, extra, then user info; createFromParcel must read in
		// exactly this order.
		dest.writeString(imageUrl);
		dest.writeString(title);
		dest.writeString(extra);
		dest.writeParcelable(getUserInfo(), flags);
	}

	public static final Creator<GroupMessageContent> CREATOR = new Creator<GroupMessageContent>() {
		@Override
		public GroupMessageContent createFromParcel(Parcel in) {
			GroupMessageContent message = new GroupMessageContent();
			message.imageUrl = in.readString();
			message.title = in.readString();
			message.extra = in.readString();
			// User info is read last with UserInfo's class loader, matching the writeParcelable
			// call above.
			message.setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
			return message;
		}

		@Override
		public GroupMessageContent[] newArray(int size) {
			return new GroupMessageContent[size];
		}
	};
}
