/*
 * Parsed from needLogin's JSON; the callbackId is its only field.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A web page's request for the signed-in person; answered through callbackId.
 */
public class JSNeedLoginParam {

	private String callbackId;

	public String getCallbackId() {
		return callbackId;
	}
}
