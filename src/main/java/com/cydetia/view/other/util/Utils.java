/*
 * Stateless helpers shared by the app screens. The month helpers map a pager position to a
 * calendar month, with 500 standing for the current month. The login flag is kept in app-wide
 * cache storage through CacheAppData. The URL and URI helpers rewrite addresses without touching
 * the network. getCrownDrawble looks up a drawable by name at runtime.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.util.Calendar;

/**
 * Small helpers of the app screens: month paging, the "just signed in" flag, form and file
 * addresses, member-level crowns.
 */
public class Utils {

	/**
	 * Cache key under which the just-signed-in flag is stored.
	 */
	private static final String KEY_FROM_LOGIN = "fromLogin";
	/** The page of the current month in the month pager. */
	private static final int CURRENT_MONTH_PAGE = 500;

	/** A number of at least two digits: 5 gives "05". */
	public static String LeftPad_Tow_Zero(int value) {
		// Only 0 to 9 get the leading zero; negative values stay as they are, so -5 gives "-5".
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	/** The first day of the month shown on pager page position; page 500 is this month. */
	public static Calendar getSelectCalendar(int position) {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before the month is moved, so moving from the 31st never spills into
		// the month after. Position 498 gives the first day of the month two months back, at the
		// current time of day.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, position - CURRENT_MONTH_PAGE);
		return calendar;
	}

	/** Whether the app was just signed in, as last saved; kept app-wide so a logout keeps it. */
	public static boolean isFromLogin() {
		// Reads false when nothing has been saved yet.
		return CacheAppData.readBoolean(DJUtil.application(), KEY_FROM_LOGIN, false);
	}

	public static void saveFromLogin(boolean fromLogin) {
		CacheAppData.keepBoolean(DJUtil.application(), KEY_FROM_LOGIN, fromLogin);
	}

	/** The information-collection form to fill in on joining community. */
	public static String getAddClectFormUrl(Context context, MCommunity community) {
		// The company ID is appended after an "&" to the form URL from Configuration.
		return Configuration.getClectFormUrl(context, community.getColInfoFormID()) + "&companyID="
				+ community.getcID();
	}

	/** url without its query parameter name. */
	public static String removeUrlParam(String url, String name) {
		if (url == null || name == null) {
			return url;
		}
		int q = url.indexOf('?');
		if (q < 0) {
			return url;
		}
		// The fragment is searched only after the "?", and it is cut off and put back unchanged at
		// the end.
		int hash = url.indexOf('#', q);
		String fragment = hash < 0 ? "" : url.substring(hash);
		String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
		StringBuilder kept = new StringBuilder();
		for (String pair : query.split("&")) {
			// A pair is dropped when it is empty, exactly name, or starts with name plus "=", so
			// every occurrence goes while "names=1" stays. With "a?x=1&name=2&y#f" and name
			// "name", the result is "a?x=1&y#f".
			if (pair.isEmpty() || pair.equals(name) || pair.startsWith(name + "=")) {
				continue;
			}
			kept.append(kept.length() == 0 ? "" : "&").append(pair);
		}
		// When no pair is left, the "?" is dropped too: "a?name=1" gives "a".
		return url.substring(0, q) + (kept.length() == 0 ? "" : "?" + kept) + fragment;
	}

	/** A content:// uri of a local file as a file:// uri; other uris as they are. */
	public static Uri contentUriToFileUri(Context context, Uri uri) {
		if (uri == null || !"content".equals(uri.getScheme())) {
			return uri;
		}
		Cursor cursor = null;
		try {
			// Asks the content provider for the MediaColumns.DATA path of the item.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				// A file uri is returned only when the path is non-null and the file exists on
				// disk; otherwise the content uri comes back as it was.
				if (path != null && new File(path).exists()) {
					return Uri.fromFile(new File(path));
				}
			}
		} catch (Exception e) {
			// not a media file: keep the content uri
		} finally {
			// The cursor is closed on every path, including the early return with the file uri.
			if (cursor != null) {
				cursor.close();
			}
		}
		return uri;
	}

	/** The crown of member level: drawable icon_crown_level, else the plain crown. */
	public static int getCrownDrawble(int level) {
		Context context = DJUtil.application();
		// Level 3 looks up drawable "icon_crown_3" in the app package; getIdentifier returns 0
		// when there is no such resource, which selects the plain crown.
		int id = context.getResources().getIdentifier("icon_crown_" + level, "drawable", context.getPackageName());
		return id != 0 ? id : R.drawable.icon_crown;
	}
}
