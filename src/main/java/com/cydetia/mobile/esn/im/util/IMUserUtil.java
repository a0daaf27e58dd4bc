/*
 * Stateless string mapping between person IDs and IM user IDs.
 */
package com.cydetia.mobile.esn.im.util;

/**
 * Maps a person ID to its IM user ID and back: the IM user ID is the person ID with the prefix
 * "dj_".
 */
public class IMUserUtil {

	private static final String PREFIX = "dj_";

	public static String convertPIDToIMUserID(String pID) {
		return pID == null ? null : PREFIX + pID;
	}

	public static String convertIMUserIDToPID(String imUserID) {
		// IDs without the prefix come back unchanged: "dj_7" gives "7", while "7" stays "7". Null
		// passes through.
		if (imUserID != null && imUserID.startsWith(PREFIX)) {
			return imUserID.substring(PREFIX.length());
		}
		return imUserID;
	}
}
