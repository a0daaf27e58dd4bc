/*
 * Generic read-only result. success is a primitive, so it is false when never set, and content is
 * typed by T.
 */
package com.cydetia.mobile.esn.model.common;

/**
 * Server answer to an operation: whether it succeeded, a fail type when it did not, and the
 * returned content.
 */
public class MReturnData<T> {

	/** Fail types of the QR code check (getFailType). */
	public static final Integer COMMAND_QR_ERROR_NOT_SUPPORT = 1;
	/**
	 * The fail types are boxed Integers. Compare them as
	 * COMMAND_QR_ERROR_SERVICE_ERROR.equals(getFailType()), which also handles a null fail type.
	 */
	public static final Integer COMMAND_QR_ERROR_PARAMTER_NOT_MATCH = 2;
	public static final Integer COMMAND_QR_ERROR_SERVICE_ERROR = 3;

	private boolean success;
	private Integer failType;
	private T content;

	public boolean isSuccess() {
		return success;
	}

	public Integer getFailType() {
		return failType;
	}

	public T getContent() {
		return content;
	}
}
