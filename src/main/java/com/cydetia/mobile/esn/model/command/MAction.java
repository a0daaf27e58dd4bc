/*
 * Read-only pair of a code and its parameter text. content stays a raw string here, so callers
 * must parse the JSON themselves.
 */
package com.cydetia.mobile.esn.model.command;

import java.io.Serializable;

/**
 * An action named by a scanned QR code: its code (e.g. "action.uc.join.community") and a JSON
 * content with the action's parameters.
 */
public class MAction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	// JSON object of parameters
	private String content;

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}
}
