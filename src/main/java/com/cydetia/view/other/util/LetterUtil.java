/*
 * Tells whether a text starts with an ASCII letter, so it can be put under a letter in an A-Z
 * index.
 */
package com.cydetia.view.other.util;

/**
 * Letter checks for the A-Z index of person lists.
 */
public class LetterUtil {

	/** Whether the text starts with a Latin letter (a-z, A-Z). */
	public static boolean isLetter(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		char c = text.charAt(0);
		// Only ASCII letters count: accented letters, Chinese characters and digits all give
		// false.
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}
}
