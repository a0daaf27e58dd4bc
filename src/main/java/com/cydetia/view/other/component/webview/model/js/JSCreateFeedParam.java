/*
 * Parsed from the createFeed call's JSON; tagID is its only field.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A web page's request to publish a feed in the topic named by tagID.
 */
public class JSCreateFeedParam {

	private String tagID;

	public String getTagID() {
		return tagID;
	}
}
