/*
 * Maps a PlatForm type code to a new platform object on every call; both Weixin types use
 * WeixinShare, and the boolean tells the circle type apart.
 */
package com.cydetia.view.share;

import android.content.Context;

/**
 * Builds the BaseShare of a PlatForm type.
 */
public class ShareFactory {

	public static BaseShare getSharePlatform(Context context, int type) {
		switch (type) {
		case PlatForm.TYPE_WEIXIN:
			return new WeixinShare(context, false);
		case PlatForm.TYPE_WEIXIN_CIRCLE:
			return new WeixinShare(context, true);
		case PlatForm.TYPE_SMS:
			return new SmsShare(context);
		case PlatForm.TYPE_EMAIL:
			return new EmailShare(context);
		default:
			// Unknown codes throw IllegalArgumentException instead of returning null.
			throw new IllegalArgumentException("no share platform " + type);
		}
	}
}
