/*
 * getTime stores the current epoch milliseconds as a decimal string, and useNetRequest parses such
 * a string back to decide whether a reload is due.
 */
package com.cydetia.view.other.util;

/**
 * Time stamps kept as text (milliseconds since 1970), and whether one is old enough to load
 * again.
 */
public class TimeUtil {

	/** Now, as a time stamp. */
	public static String getTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Whether more than interval ms have passed since lastTime (a getTime value); true when
	 * lastTime is empty or not a time stamp.
	 */
	public static boolean useNetRequest(String lastTime, long interval) {
		try {
			// A null or non-numeric lastTime makes Long.parseLong throw NumberFormatException.
			// With lastTime 1000, interval 500 and now 1600, 600 > 500 gives true; exactly 500
			// gives false.
			return System.currentTimeMillis() - Long.parseLong(lastTime) > interval;
		} catch (NumberFormatException e) {
			return true;
		}
	}
}
