/*
 * Parsed from setBottomEnable's JSON; disable is kept as a string, not a boolean.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A web page's request to turn the bottom menu off ("1") or on.
 */
public class JSBottomEnableParam {

	private String disable;

	public String getDisable() {
		return disable;
	}
}
