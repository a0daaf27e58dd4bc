/*
 * Builds the styled text used by feed and comment views and by the scope picker. The feed
 * overloads of getSpannableString chain down to the seven-argument form. That form puts the tag in
 * front, swaps every Expression face code for a 20dp ImageSpan and, when asked, linkifies web
 * URLs. The map form joins one ChipSpan token per scope. Each span covers the literal "[ID]", so
 * the text underneath still carries the ID while the chip paints the name. getSummary and getText
 * are separate plain-string helpers.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.text.util.Linkify;
import android.view.View;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.FeedContent;
import com.cydetia.view.feed.model.ScopeModel;
import com.cydetia.view.feed.util.Expression;

import java.util.Map;

/**
 * Styled text for feeds and comments as the lists show them, and the "[ID]" tokens of the people
 * or groups chosen in the scope picker, each shown as a chip with the name.
 */
public class SpannableUtil {

	/** The text with its web links made clickable; "" for null. */
	public static SpannableString getSpannableString(Context context, String text) {
		// Linkify marks web URLs with URLSpans on the spannable in place; no other link kinds are
		// matched.
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Linkify.addLinks(spannable, Linkify.WEB_URLS);
		return spannable;
	}

	/** As the six-argument form, without the feed ID. */
	public static SpannableString getSpannableString(Context context, MFeed feed, String text, String toGroupID,
			boolean isClick) {
		return getSpannableString(context, feed, text, null, toGroupID, isClick);
	}

	/** As the seven-argument form, without tag names. */
	public static SpannableString getSpannableString(Context context, MFeed feed, String text, String feedID,
			String toGroupID, boolean isClick) {
		return getSpannableString(context, feed, text, feedID, toGroupID, isClick, null);
	}

	/**
	 * A feed's (or comment's) text as a card shows it: the tag names first as "#tag#", the face
	 * codes ("[开心]") as their pictures, and, when isClick, web links clickable; "" for null text.
	 */
	public static SpannableString getSpannableString(Context context, MFeed feed, String text, String feedID,
			String toGroupID, boolean isClick, String tagName) {
		// Faces are searched in sb, not in text, because the tag prefix shifts every position:
		// with tagName "news", "#news# " adds 7 characters, so a face at index 0 of text sits at
		// index 7 of the spannable.
		StringBuilder sb = new StringBuilder();
		if (StringUtil.isNotEmpty(tagName)) {
			sb.append('#').append(tagName).append("# ");
		}
		sb.append(text == null ? "" : text);
		SpannableString spannable = new SpannableString(sb);
		// The inner loop finds every occurrence of each face code. from moves past each match, so
		// a code written twice in a row gives two images and the loop always ends.
		for (String face : Expression.getFaceList()) {
			int from = 0;
			int at;
			while ((at = sb.indexOf(face, from)) >= 0) {
				Drawable drawable = context.getResources().getDrawable(Expression.getExpressionByFaceStr(face));
				// The picture is 20dp square, scaled by the screen density: at density 2 it
				// becomes 40 by 40 pixels.
				int size = (int) (20 * context.getResources().getDisplayMetrics().density);
				drawable.setBounds(0, 0, size, size);
				// The ImageSpan replaces exactly the characters of the code (four for "[开心]"), so
				// copying the text still yields the code.
				spannable.setSpan(new ImageSpan(drawable), at, at + face.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				from = at + face.length();
			}
		}
		// Linkify runs after the image spans are set, and only when isClick; otherwise URLs stay
		// plain text.
		if (isClick) {
			Linkify.addLinks(spannable, Linkify.WEB_URLS);
		}
		return spannable;
	}

	/** The chosen people or groups as "[ID]" tokens in a row, each shown with its name. */
	public static SpannableStringBuilder getSpannableString(Context context, Map<String, ScopeModel> scopes) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (scopes != null) {
			// Tokens follow the map's own iteration order, and a null map gives an empty builder.
			for (ScopeModel scope : scopes.values()) {
				builder.append(getSpannableString(context, scope.getID(), scope.getName()));
			}
		}
		return builder;
	}

	/** The token "[ID]" shown as a chip with the name. */
	public static SpannableString getSpannableString(Context context, String id, String name) {
		// The underlying text is "[" + id + "]", and the chip span covers all of it, so reading
		// the builder back as a string gives the IDs.
		SpannableString token = new SpannableString("[" + id + "]");
		float density = context.getResources().getDisplayMetrics().density;
		// An empty or null name falls back to showing the id on the chip.
		token.setSpan(new ChipSpan(StringUtil.isEmpty(name) ? id : name, density), 0, token.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return token;
	}

	/** The summary of a shared item's JSON content, or the content itself when it is not such JSON. */
	public static String getSummary(String content) {
		// Null or empty content gives "", never null.
		if (StringUtil.isEmpty(content)) {
			return "";
		}
		try {
			// A parse failure that throws a RuntimeException is caught below. JSON with an empty
			// summary falls back to title, and JSON with neither falls through to the raw content.
			FeedContent feedContent = JSONUtil.parseJSON(content, FeedContent.class);
			if (feedContent != null && StringUtil.isNotEmpty(feedContent.summary)) {
				return feedContent.summary;
			}
			if (feedContent != null && StringUtil.isNotEmpty(feedContent.title)) {
				return feedContent.title;
			}
		} catch (RuntimeException e) {
			// not JSON: the content is its own summary
		}
		return content;
	}

	/** The text as plain text ("" for null), on one line when oneLine. */
	public static String getText(String text, boolean oneLine) {
		if (text == null) {
			return "";
		}
		// Runs of CR and LF become one space and the ends are trimmed: "a\r\n\nb " gives "a b".
		return oneLine ? text.replaceAll("[\\r\\n]+", " ").trim() : text;
	}

	/**
	 * A clickable span drawn without the underline; the click goes to processHyperLinkClick.
	 */
	public abstract static class NoLineClickSpan extends ClickableSpan {

		/**
		 * Kept for subclasses, which act on it in processHyperLinkClick.
		 */
		protected Context mContext;

		public NoLineClickSpan(Context context) {
			this.mContext = context;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super first applies the link colour and underline from the TextPaint; the underline
			// is turned off only after that.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			processHyperLinkClick();
		}

		public abstract void processHyperLinkClick();
	}

	/** Draws a token as its name on a rounded grey chip. */
	private static class ChipSpan extends ReplacementSpan {

		private final String name;
		private final float padding;
		private final float radius;

		ChipSpan(String name, float density) {
			this.name = name;
			// Both sizes are given in dp and turned into pixels: at density 2 the padding is 12px
			// and the corner radius 8px.
			this.padding = 6 * density;
			this.radius = 4 * density;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			// The width holds the name, one padding on each side inside the chip and one more as a
			// gap after it. A 50px name at padding 12 takes 86px, of which the chip fills 74.
			return (int) (paint.measureText(name) + padding * 3);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
				Paint paint) {
			// The shared paint's colour is saved and restored around the grey fill, so the name
			// and later text keep the original colour.
			int color = paint.getColor();
			paint.setColor(0xFFE5E5E5);
			canvas.drawRoundRect(new RectF(x, top, x + paint.measureText(name) + padding * 2, bottom), radius, radius, paint);
			paint.setColor(color);
			// The name is drawn on the line's baseline y, inset by one padding from the chip's
			// left edge.
			canvas.drawText(name, x + padding, y, paint);
		}
	}
}
