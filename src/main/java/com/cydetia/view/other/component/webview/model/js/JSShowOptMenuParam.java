/*
 * Serializable so it can be passed in an Intent; optList is an array of the page's menu item
 * names.
 */
package com.cydetia.view.other.component.webview.model.js;

import java.io.Serializable;

/**
 * An H5 page's request to show the share sheet: the menu items it wants ("menuItem:..." names,
 * see Constants), which narrow the sheet's platforms and actions.
 */
public class JSShowOptMenuParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] optList;

	public String[] getOptList() {
		return optList;
	}
}
