/*
 * An unchecked error for a refused access token. It keeps the given HTTP status and code 1003,
 * whose message is taken from ErrorCode.desc.
 */
package com.cydetia.mobile.android.framework.Exception;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;

/**
 * The server refused the access token.
 */
public class UnAuthorizedException extends AppException {

	public UnAuthorizedException(int status) {
		super(status, ErrorCode.e1003.code());
	}
}
