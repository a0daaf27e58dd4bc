/*
 * Stand-in for Tencent X5's WebBackForwardList (no registry serves the X5 SDK): hands on to
 * android.webkit.WebBackForwardList.
 */
package com.tencent.smtt.sdk;

/** A web view's history. */
public class WebBackForwardList {

	private final android.webkit.WebBackForwardList list;

	WebBackForwardList(android.webkit.WebBackForwardList list) {
		this.list = list;
	}

	/** The current page, or null when there is none. */
	public WebHistoryItem getCurrentItem() {
		android.webkit.WebHistoryItem item = list.getCurrentItem();
		return item == null ? null : new WebHistoryItem(item);
	}
}
