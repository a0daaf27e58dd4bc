/*
 * Read-only holder for a portal page's ID, type and preview flag. It has no setters, so its fields
 * are filled only by the JSON parser.
 */
package com.cydetia.view.other.component.webview.model;

/**
 * What a portal web page tells about itself (parsed from its JSON): page ID and type, and whether
 * it is a preview; a share of the page is counted on the portal by these.
 */
public class WebViewCydeTiaParam {

	private String pageID;
	private String pageType;
	private boolean preview;

	public String getPageID() {
		return pageID;
	}

	public String getPageType() {
		return pageType;
	}

	public boolean isPreview() {
		return preview;
	}
}
