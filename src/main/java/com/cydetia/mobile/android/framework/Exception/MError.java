/*
 * The error body that comes with a failed status. errorCode is a boxed Integer, so it is null
 * rather than 0 when it was never set.
 */
package com.cydetia.mobile.android.framework.Exception;

import java.io.Serializable;

/**
 * The error body the server sends with a failed status.
 */
public class MError implements Serializable {

	private Integer errorCode;
	private String errorStack;

	public Integer getErrorCode() {
		return errorCode;
	}

	public String getErrorStack() {
		return errorStack;
	}
}
