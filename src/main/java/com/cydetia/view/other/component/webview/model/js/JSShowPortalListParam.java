/*
 * Input and output of requestPortalList. The page sets callbackId, page, count, tagID and cache,
 * and the hook fills data with one map of field values per item.
 */
package com.cydetia.view.other.component.webview.model.js;

import java.util.List;
import java.util.Map;

/**
 * A web page's request for a page of a portal topic's list, from the cache or the server; the
 * answer is put in data.
 */
public class JSShowPortalListParam {

	private String callbackId;
	private Integer page;
	private String count;
	private String tagID;
	private boolean cache;
	private List<Map<String, Object>> data;

	public String getCallbackId() {
		return callbackId;
	}

	public Integer getPage() {
		return page;
	}

	public String getCount() {
		return count;
	}

	public String getTagID() {
		return tagID;
	}

	public boolean isCache() {
		return cache;
	}

	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}
}
