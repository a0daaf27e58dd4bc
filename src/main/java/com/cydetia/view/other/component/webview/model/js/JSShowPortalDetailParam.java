/*
 * Parsed from showPortalDetail's JSON; object carries the item's fields as string-to-string pairs,
 * alongside the topic's tagID.
 */
package com.cydetia.view.other.component.webview.model.js;

import java.util.Map;

/**
 * A web page's request to open an item of a portal topic: the topic and the item's fields.
 */
public class JSShowPortalDetailParam {

	private String tagID;
	private Map<String, String> object;

	public String getTagID() {
		return tagID;
	}

	public Map<String, String> getObject() {
		return object;
	}
}
