/*
 * Receives an MAsyncTask's error and then its end, through the default DataCallbackHandler hooks.
 */
package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

/**
 * Shared error handling for background tasks.
 */
public interface ITaskHandler {

	void handleError(AppException e);

	void handleFinal();
}
