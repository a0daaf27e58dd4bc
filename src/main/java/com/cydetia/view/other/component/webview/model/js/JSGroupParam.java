/*
 * Parsed from showGroup's JSON. groupName travels with groupID, and callbackId lets the screen
 * answer through JSReturnParam.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A group named by a web page through the JS bridge.
 */
public class JSGroupParam {

	private String callbackId;
	private String groupID;
	private String groupName;

	public String getCallbackId() {
		return callbackId;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}
}
