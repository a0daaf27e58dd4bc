/*
 * Parsed from showPics' JSON; ids is the only field, holding one file ID per picture.
 */
package com.cydetia.view.other.component.webview.model.js;

import java.util.List;

/**
 * Pictures named by a web page through the JS bridge, by file ID.
 */
public class JsPicParam {

	private List<String> ids;

	public List<String> getIds() {
		return ids;
	}
}
