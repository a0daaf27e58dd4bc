/*
 * Stand-in for RongCloud's VoiceMessage (no registry serves the SDK): a voice message body, the
 * recording's address and its length in seconds.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** A voice message. */
public class VoiceMessage extends MessageContent {

	private final Uri uri;
	/**
	 * Parcelled but given no getter here; the SDK's VoiceMessage returns it from getDuration.
	 */
	private final int duration;

	private VoiceMessage(Uri uri, int duration) {
		this.uri = uri;
		this.duration = duration;
	}

	public static VoiceMessage obtain(Uri uri, int duration) {
		return new VoiceMessage(uri, duration);
	}

	public Uri getUri() {
		return uri;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(uri, flags);
		dest.writeInt(duration);
		dest.writeParcelable(getUserInfo(), flags);
	}

	public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
		@Override
		public VoiceMessage createFromParcel(Parcel in) {
			VoiceMessage message = new VoiceMessage((Uri) in.readParcelable(Uri.class.getClassLoader()), in.readInt());
			message.setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
			return message;
		}

		@Override
		public VoiceMessage[] newArray(int size) {
			return new VoiceMessage[size];
		}
	};
}
