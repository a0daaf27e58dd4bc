/*
 * Parsed from touchPortalTopic's JSON; tagID names the topic.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A portal topic a web page opens.
 */
public class JSTopicParam {

	private String tagID;

	public String getTagID() {
		return tagID;
	}
}
