/*
 * Stand-in for RongCloud's LocationMessage (no registry serves the SDK): a location message body,
 * coordinates, place name and map snapshot.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** A location message. */
public class LocationMessage extends MessageContent {

	private final double lat;
	private final double lng;
	private final String poi;
	/**
	 * Parcelled but given no getter here; the SDK's LocationMessage returns it from getImgUri.
	 */
	private final Uri imgUri;

	private LocationMessage(double lat, double lng, String poi, Uri imgUri) {
		this.lat = lat;
		this.lng = lng;
		this.poi = poi;
		this.imgUri = imgUri;
	}

	public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
		return new LocationMessage(lat, lng, poi, imgUri);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPoi() {
		return poi;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeString(poi);
		dest.writeParcelable(imgUri, flags);
		dest.writeParcelable(getUserInfo(), flags);
	}

	public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
		@Override
		public LocationMessage createFromParcel(Parcel in) {
			LocationMessage message = new LocationMessage(in.readDouble(), in.readDouble(), in.readString(),
					(Uri) in.readParcelable(Uri.class.getClassLoader()));
			message.setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
			return message;
		}

		@Override
		public LocationMessage[] newArray(int size) {
			return new LocationMessage[size];
		}
	};
}
