/*
 * An unchecked error for a missing network. It carries the code and text of ErrorCode.e9000, with
 * a response code of 0.
 */
package com.cydetia.mobile.android.framework.Exception;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;

/**
 * No network, or no URL to ask.
 */
public class NetWorkNoFoundException extends AppException {

	public NetWorkNoFoundException() {
		super(ErrorCode.e9000);
	}
}
