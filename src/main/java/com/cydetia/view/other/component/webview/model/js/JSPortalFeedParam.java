/*
 * Input and output of requestPortalFeed. The page sets the topic (tagID, tagName), count and the
 * cache flag, and the hook sets data to PortalFeed items. Unlike the group and product requests,
 * there is no page number.
 */
package com.cydetia.view.other.component.webview.model.js;

import com.cydetia.view.app.model.PortalFeed;
import java.util.List;

/**
 * A web page's request for the feeds of a portal topic, from the cache or the server; the answer
 * is put in data.
 */
public class JSPortalFeedParam {

	private String callbackId;
	private String tagID;
	private String tagName;
	private String count;
	private boolean cache;
	private List<PortalFeed> data;

	public String getCallbackId() {
		return callbackId;
	}

	public String getTagID() {
		return tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public String getCount() {
		return count;
	}

	public boolean isCache() {
		return cache;
	}

	public void setData(List<PortalFeed> data) {
		this.data = data;
	}
}
