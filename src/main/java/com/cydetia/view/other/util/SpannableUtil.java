package com.cydetia.view.other.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Styled text for feeds and comments as the lists show them.
 */
public class SpannableUtil {

	/** The text with its web links made clickable; "" for null. */
	public static SpannableString getSpannableString(Context context, String text) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Linkify.addLinks(spannable, Linkify.WEB_URLS);
		return spannable;
	}
}
