/*
 * Stand-in for RongCloud IMLib's MessageContent (no registry serves the SDK): the base of every
 * message body; messages stay in memory, so there is no wire encoding.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

/** Base of message bodies; carries the sender's user info when attached. */
public abstract class MessageContent implements Parcelable {

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
