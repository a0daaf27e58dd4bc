/*
 * Input and output of requestAllGroup in one object: the page fills callbackId, page, count and
 * cache, and a hook fills data.
 */
package com.cydetia.view.other.component.webview.model.js;

import java.util.List;

/**
 * A web page's request for a page of all the community's groups, from the cache or the server;
 * the answer is put in data.
 */
public class JSPortalAllGroupParam {

	private String callbackId;
	private Integer page;
	private String count;
	private boolean cache;
	/**
	 * Elements are untyped here, unlike the other request params.
	 */
	private List<?> data;

	public String getCallbackId() {
		return callbackId;
	}

	public Integer getPage() {
		return page;
	}

	public String getCount() {
		return count;
	}

	public boolean isCache() {
		return cache;
	}

	public void setData(List<?> data) {
		this.data = data;
	}
}
