/*
 * Parsed from getPic's JSON. Every field, including size and type, stays a string, and callbackId
 * ties the answer back to the page's request.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A picture a web page asks for: its ID, size, kind (1 person, 2 group, 3 community, else a
 * picture, 0 without a cache-busting time) or its CDN address.
 */
public class JSPicDownloadParam {

	private String callbackId;
	private String picID;
	private String size;
	private String type;
	private String cdnAddr;

	public String getCallbackId() {
		return callbackId;
	}

	public String getPicID() {
		return picID;
	}

	public String getSize() {
		return size;
	}

	public String getType() {
		return type;
	}

	public String getCdnAddr() {
		return cdnAddr;
	}
}
