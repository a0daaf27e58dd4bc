/*
 * Parsed from requestJoinGroup's JSON. joinType is a boxed Integer, so it can be null, and
 * groupType stays a string; callbackId carries the answer back.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A web page's request to join a group; joinType 26 is an open group.
 */
public class JSRequestJoinParam {

	private String callbackId;
	private String groupID;
	private String groupType;
	private Integer joinType;

	public String getCallbackId() {
		return callbackId;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getGroupType() {
		return groupType;
	}

	public Integer getJoinType() {
		return joinType;
	}
}
