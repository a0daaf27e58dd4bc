package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

/**
 * Callback of an MAsyncTask, called on the main thread.
 */
public abstract class DataCallbackHandler<Params, Progress, Result> {

	/** Return false to skip the task. */
	public boolean onPreExecute() {
		return true;
	}

	public void onProgressUpdate(Progress... values) {
	}

	public void onSuccess(Result result) {
	}

	public void onError(AppException e) {
	}
}
