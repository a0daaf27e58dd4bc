/*
 * An unchecked error for missing storage. It carries code 8003 and its text from ErrorCode.e8003,
 * and its response code stays 0.
 */
package com.cydetia.mobile.android.framework.Exception;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;

/**
 * No storage to keep the application folder on.
 */
public class SDCardNoFoundException extends AppException {

	public SDCardNoFoundException() {
		super(ErrorCode.e8003);
	}
}
