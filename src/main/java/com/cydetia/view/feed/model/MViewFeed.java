/*
 * Plain holder for a feed plus values a list row derives from it and keeps so they need not be
 * worked out again on every bind.
 */
package com.cydetia.view.feed.model;

import com.cydetia.mobile.esn.model.feed.MFeed;

/**
 * A feed as a list row holds it: the feed, its text once made spannable, the laid-out line
 * counts (-1 until known) and the failed-send mark.
 */
public class MViewFeed {

	private MFeed feed;
	/**
	 * Null until the row has built the spannable text.
	 */
	private CharSequence spannableContent;
	/**
	 * -1 marks a count not yet measured. lineCountFwd follows the same rule.
	 */
	private int lineCount = -1;
	private int lineCountFwd = -1;
	// 2 or 3 for a feed whose sending failed
	private int failedFeed;

	public MFeed getFeed() {
		return feed;
	}

	public void setFeed(MFeed feed) {
		this.feed = feed;
	}

	public CharSequence getSpannableContent() {
		return spannableContent;
	}

	public void setSpannableContent(CharSequence spannableContent) {
		this.spannableContent = spannableContent;
	}

	public int getLineCount() {
		return lineCount;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public int getLineCountFwd() {
		return lineCountFwd;
	}

	public void setLineCountFwd(int lineCountFwd) {
		this.lineCountFwd = lineCountFwd;
	}

	public void setFailedFeed(int failedFeed) {
		this.failedFeed = failedFeed;
	}
}
