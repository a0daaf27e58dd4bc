/*
 * Shared by the read, praise, comment and range list calls and by showFeedDetail; both fields are
 * strings.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A feed named by a web page through the JS bridge: its ID and community.
 */
public class JSFeedParam {

	private String feedID;
	private String communityID;

	public String getFeedID() {
		return feedID;
	}

	public String getCommunityID() {
		return communityID;
	}
}
