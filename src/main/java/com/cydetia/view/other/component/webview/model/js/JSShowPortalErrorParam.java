/*
 * Parsed from showPortalError's JSON into three strings (error, code and file) for the
 * showPortalErrorIn hook.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * An error a portal page reports: the message, its code and the file it came from.
 */
public class JSShowPortalErrorParam {

	private String error;
	private String code;
	private String file;

	public String getError() {
		return error;
	}

	public String getCode() {
		return code;
	}

	public String getFile() {
		return file;
	}
}
