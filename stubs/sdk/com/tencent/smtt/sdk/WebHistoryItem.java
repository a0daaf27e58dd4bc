/*
 * Stand-in for Tencent X5's WebHistoryItem (no registry serves the X5 SDK): hands on to
 * android.webkit.WebHistoryItem.
 */
package com.tencent.smtt.sdk;

/** One page of a web view's history. */
public class WebHistoryItem {

	private final android.webkit.WebHistoryItem item;

	WebHistoryItem(android.webkit.WebHistoryItem item) {
		this.item = item;
	}

	public String getTitle() {
		return item.getTitle();
	}
}
