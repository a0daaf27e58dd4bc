/*
 * Turns numbers and texts into int, long or double without throwing; anything missing or
 * unparsable gives the caller's default.
 */
package com.cydetia.view.other.util;

/**
 * Lenient number parsing: a value that is missing or not a number gives the default.
 */
public class NumberParser {

	public static int parseInteger(Object value) {
		return parseInteger(value, 0);
	}

	/** A Number's int value, or a text parsed as an int (or as a decimal, cut to an int). */
	public static int parseInteger(Object value, int defaultValue) {
		if (value instanceof Number) {
			// Number values are truncated and can overflow: 3.9 gives 3, and a long above the int
			// range wraps.
			return ((Number) value).intValue();
		}
		if (value == null) {
			return defaultValue;
		}
		String text = value.toString().trim();
		try {
			// Surrounding spaces are trimmed: " 42 " gives 42.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			try {
				// The decimal fallback truncates toward zero: "3.7" gives 3, "1e3" gives 1000, and
				// "NaN" gives 0 instead of the default.
				return (int) Double.parseDouble(text);
			} catch (NumberFormatException e2) {
				return defaultValue;
			}
		}
	}

	/**
	 * Same rules as parseInteger, decimal fallback included.
	 */
	public static int parseString(String value, int defaultValue) {
		return parseInteger(value, defaultValue);
	}

	public static double parseDoubleString(String value, double defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long parserLongString(String value, long defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			// No decimal fallback here: "3.5" gives the default.
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
