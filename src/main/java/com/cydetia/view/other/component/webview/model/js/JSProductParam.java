/*
 * Parsed from showProduct's JSON; rightRefresh is false unless the page sets it.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * A product a web page opens; rightRefresh puts a refresh button on the page's top bar.
 */
public class JSProductParam {

	private String productID;
	private boolean rightRefresh;

	public String getProductID() {
		return productID;
	}

	public boolean isRightRefresh() {
		return rightRefresh;
	}
}
