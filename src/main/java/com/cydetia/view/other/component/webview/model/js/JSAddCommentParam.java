/*
 * Parsed from the page's addComment JSON. commentID names an existing comment, and callbackId lets
 * the screen answer through JSReturnParam.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A web page's request to comment on a feed, or to open one of its comments.
 */
public class JSAddCommentParam {

	private String callbackId;
	private String feedID;
	private String commentID;

	public String getCallbackId() {
		return callbackId;
	}

	public String getFeedID() {
		return feedID;
	}

	public String getCommentID() {
		return commentID;
	}
}
