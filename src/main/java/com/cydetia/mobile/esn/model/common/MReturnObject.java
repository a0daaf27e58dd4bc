/*
 * Untyped counterpart of MReturnData: content is a plain Object to cast, and message stays raw
 * text that callers parse when it holds JSON. success is false when never set.
 */
package com.cydetia.mobile.esn.model.common;

/**
 * Untyped server answer to an operation: success flag, fail type, a message (sometimes a JSON
 * text) and any content.
 */
public class MReturnObject {

	private boolean success;
	private Integer failType;
	private String message;
	private Object content;

	public boolean isSuccess() {
		return success;
	}

	public Integer getFailType() {
		return failType;
	}

	public String getMessage() {
		return message;
	}

	public Object getContent() {
		return content;
	}
}
