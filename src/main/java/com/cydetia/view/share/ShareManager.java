/*
 * Builds the fixed list of four share platforms on each call and, when an H5 page passes menu
 * names, keeps only the platforms whose menu item it names. It also holds one static thumbnail
 * shared across shares.
 */
package com.cydetia.view.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.cydetia.view.other.util.Constants;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share platforms the sheet offers, and the thumbnail of the share under way.
 */
public class ShareManager {

	/**
	 * Thumbnail for the message being shared (set by ShareUtils.shareMessage); may be null.
	 */
	public static Bitmap bitmap;

	/**
	 * All platforms, or, for an H5 page that names its menu items, those it names.
	 */
	public static List<PlatForm> getPlatforms(Context context, String[] optMenus) {
		// This order is the order returned; optMenus filters the list but never reorders it.
		List<PlatForm> all = new ArrayList<PlatForm>();
		all.add(new PlatForm(PlatForm.TYPE_WEIXIN, context.getString(R.string.share_weixin),
				"icon_share_weixin", R.color.share_weixin, Constants.WEIXIN_SHOW));
		all.add(new PlatForm(PlatForm.TYPE_WEIXIN_CIRCLE, context.getString(R.string.share_weixin_circle),
				"icon_share_weixin_circle", R.color.share_weixin_circle, Constants.WEIXIN_CIRCLE_SHOW));
		all.add(new PlatForm(PlatForm.TYPE_SMS, context.getString(R.string.share_sms),
				"icon_share_sms", R.color.share_sms, Constants.DUANXIN_SHOW));
		all.add(new PlatForm(PlatForm.TYPE_EMAIL, context.getString(R.string.share_email),
				"icon_share_email", R.color.share_email, Constants.EMAIL_SHOW));
		// null means no filter, while an empty array keeps nothing.
		if (optMenus == null) {
			return all;
		}
		List<String> wanted = Arrays.asList(optMenus);
		List<PlatForm> platforms = new ArrayList<PlatForm>();
		for (PlatForm platform : all) {
			// Exact string match: a name given twice still adds its platform once, and names that
			// match no platform are ignored.
			if (wanted.contains(platform.getMenuItem())) {
				platforms.add(platform);
			}
		}
		return platforms;
	}
}
