/*
 * Stand-in for RongCloud's ImageMessage (no registry serves the SDK): an image message body with
 * its thumbnail and local file; nothing is uploaded, so it has no remote address.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** An image message. */
public class ImageMessage extends MessageContent {

	private final Uri thumUri;
	private final Uri localUri;

	private ImageMessage(Uri thumUri, Uri localUri) {
		this.thumUri = thumUri;
		this.localUri = localUri;
	}

	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		return new ImageMessage(thumUri, localUri);
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	/** Always null: nothing is uploaded here. */
	public Uri getRemoteUri() {
		return null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(thumUri, flags);
		dest.writeParcelable(localUri, flags);
		dest.writeParcelable(getUserInfo(), flags);
	}

	public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
		@Override
		public ImageMessage createFromParcel(Parcel in) {
			ClassLoader loader = Uri.class.getClassLoader();
			ImageMessage message = new ImageMessage((Uri) in.readParcelable(loader), (Uri) in.readParcelable(loader));
			message.setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
			return message;
		}

		@Override
		public ImageMessage[] newArray(int size) {
			return new ImageMessage[size];
		}
	};
}
