/*
 * Reads a person's member points from the user cache, returning null when the cached text is empty
 * or is not a whole number.
 */
package com.cydetia.view.contact.util;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.other.cache.DJCacheUtil;

/**
 * Cached data of the contact list: a person's member points (integral), kept in the user cache
 * under "MemberIntegral_" + person ID.
 */
public class ContactCacheUtil {

	/** The person's cached member points; null when none is kept. */
	public static Integer loadIntegralByPersonID(String personID) {
		// The cache key is the person ID with "MemberIntegral_" in front, so each person has their
		// own entry.
		String value = DJCacheUtil.read("MemberIntegral_" + personID);
		if (StringUtil.isEmpty(value)) {
			return null;
		}
		try {
			// " 12 " is trimmed and becomes 12. "abc", "1.5" and values beyond the int range throw
			// NumberFormatException and give null.
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
