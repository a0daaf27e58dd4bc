/*
 * Holds an error code and a text. getErrorMessage and getErrorStack both return the errorStack
 * field, so they give the same text.
 */
package com.cydetia.mobile.esn.model.common;

import java.io.Serializable;

/**
 * The error body the server sends with a failed request: error code and message.
 */
public class MError implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer errorCode;
	private String errorStack;

	/**
	 * Leaves both fields null. There are no setters, so only the two-argument constructor fills
	 * them.
	 */
	public MError() {
	}

	public MError(Integer errorCode, String errorStack) {
		this.errorCode = errorCode;
		this.errorStack = errorStack;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public String getErrorStack() {
		return errorStack;
	}

	/** The message of the error: its stack text. */
	public String getErrorMessage() {
		return errorStack;
	}
}
