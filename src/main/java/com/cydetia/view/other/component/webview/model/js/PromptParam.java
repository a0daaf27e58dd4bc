/*
 * Parsed from showPrompt's JSON; type is a primitive int, so it is 0 unless the page sets it.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A web page's prompt: msg "flush" with type 98 turns pull-to-refresh off, 99 on.
 */
public class PromptParam {

	private String msg;
	private int type;

	public String getMsg() {
		return msg;
	}

	public int getType() {
		return type;
	}
}
