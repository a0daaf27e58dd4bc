/*
 * Resolves Android resource IDs by name with a fallback ID, turns "#rrggbb" or "rgb(...)" strings
 * into Android color ints, and reads string resources through the application context. getBlogIcon
 * and getIconCode narrow getResourceID to the "string" type with different default IDs. The string
 * readers check Configuration.isReplaceCommunityWithUnit on each call and pass the text through
 * replaceCommunityWithUnit when it is set.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;

public class ResourceUtils {
	/**
	 * 得到blog图标
	 */
	public static Integer getBlogIcon(Context context, String iconString) {
		return getIconCode(context, iconString, R.string.common_iconLeft26_news);
	}

	/**
	 * 得到图标
	 *
	 * @param iconString 图标的代号
	 */
	public static Integer getIconCode(Context context, String iconString) {
		return getIconCode(context, iconString, R.string.icon_topic_default);
	}

	public static Integer getIconCode(Context context, String iconString, Integer defIcon) {
		return getResourceID(context, iconString, "string", defIcon);
	}

	/**
	 * getIdentifier returns 0 when no resource matches. That zero, an empty name or a caught
	 * exception all lead to defDefID, so getIconCode with an unknown name returns
	 * R.string.icon_topic_default.
	 */
	public static Integer getResourceID(Context context, String resourceName, String resourceType, Integer defDefID) {
		String packageName = context.getPackageName();
		Integer defID = 0;
		if (!StringUtil.isEmpty(resourceName)) {
			try {
				defID = context.getResources().getIdentifier(resourceName, resourceType, packageName);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		defID = (defID == 0) ? defDefID : defID;
		return defID;
	}

	public static Integer getResourceID(Context context, String resourceName, String resourceType) {
		return getResourceID(context, resourceName, resourceType, 0);
	}

	/**
	 *
	 * @param color
	 * 	#007acc
	 * 	rgb(0,122,204)
	 * 	rgb(0,122,204,0.5)
	 */
	public static int toAndroidColor(String color, int defColor) {
		// For "rgb(0,122,204,0.5)" the parts are "0", "122", "204" and "0.5". Alpha becomes
		// (int)(0.5 * 255) = 127, giving argb(127, 0, 122, 204). Three parts get alpha 255. Any
		// other count, a blank input or a caught exception leaves defColor unchanged.
		if (StringUtil.isNotBlank(color)) {
			if (color.startsWith("rgb")) {
				try {
					int start = color.indexOf("(") + 1;
					int end = color.indexOf(")");
					if (start != -1 && end != -1) {
						String[] cs = color.substring(start, end).split(",");
						if (cs.length == 4) {
							defColor = Color.argb((int) (NumberParser.parseDoubleString(cs[3], 1d) * 255),
									NumberParser.parseString(cs[0], 255), NumberParser.parseString(cs[1], 255), NumberParser.parseString(cs[2], 255));
						} else if (cs.length == 3) {
							defColor = Color.argb(255, NumberParser.parseString(cs[0], 255), NumberParser.parseString(cs[1], 255),
									NumberParser.parseString(cs[2], 255));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				try {
					// Color.parseColor handles forms like "#007acc" and throws on unknown text;
					// the catch then returns defColor.
					defColor = Color.parseColor(color);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return defColor;
	}


	/**
	 * Returns null when DJUtil.application() gives no context.
	 */
	public static String getString(@StringRes int resId) {
		String string = null;
		Context context = DJUtil.application();
		if (context != null) {
			string = context.getResources().getString(resId);
			if (Configuration.isReplaceCommunityWithUnit(context)) {
				string = replaceCommunityWithUnit(string);
			}
		}
		return string;
	}

	public static String getString(@StringRes int resId, Object... formatAgs) {
		String string = null;
		Context context = DJUtil.application();
		if (context != null) {
			string = context.getResources().getString(resId, formatAgs);
			if (Configuration.isReplaceCommunityWithUnit(context)) {
				string = replaceCommunityWithUnit(string);
			}
		}
		return string;
	}


	public static String[] getStringArray(int resId) {
		String[] stringArray = null;
		Context context = DJUtil.application();
		if (context != null) {
			stringArray = context.getResources().getStringArray(resId);
			if (Configuration.isReplaceCommunityWithUnit(context)) {
				// Rewrites the array returned by getStringArray in place.
				for (int i = 0; i < stringArray.length; i++) {
					stringArray[i] = replaceCommunityWithUnit(stringArray[i]);
				}
			}
		}
		return stringArray;
	}


	public static String replaceCommunityWithUnit(String target) {
		// Checks in order and replaces only the first form found (every occurrence of it); for
		// example, "Community community" becomes "Community unit".
		if (target.contains("社区")) {
			target = target.replace("社区", "单位");
		} else if (target.contains("community")) {
			target = target.replace("community", "unit");
		} else if (target.contains("Community")) {
			target = target.replace("Community", "Unit");
		}
		return target;
	}

}
