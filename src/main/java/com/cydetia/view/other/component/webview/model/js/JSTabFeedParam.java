/*
 * Input and output of requestFeed, the fullest request. Besides callbackId, page, count and cache,
 * it carries the tab's tagID and tagName and maxTime, a string bound for the feeds returned; the
 * hook puts MFeed items in data.
 */
package com.cydetia.view.other.component.webview.model.js;

import com.cydetia.mobile.esn.model.feed.MFeed;
import java.util.List;

/**
 * A web page's request for the feeds of a topic tab, before maxTime, from the cache or the
 * server; the answer is put in data.
 */
public class JSTabFeedParam {

	private String callbackId;
	private Integer page;
	private String count;
	private String maxTime;
	private String tagID;
	private String tagName;
	private boolean cache;
	private List<MFeed> data;

	public String getCallbackId() {
		return callbackId;
	}

	public Integer getPage() {
		return page;
	}

	public String getCount() {
		return count;
	}

	public String getMaxTime() {
		return maxTime;
	}

	public String getTagID() {
		return tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public boolean isCache() {
		return cache;
	}

	public void setData(List<MFeed> data) {
		this.data = data;
	}
}
