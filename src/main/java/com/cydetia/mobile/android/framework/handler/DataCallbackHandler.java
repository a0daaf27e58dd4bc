/*
 * Hooks that an MAsyncTask calls on the main thread. The error and final hooks forward to an
 * optional ITaskHandler by default, so a subclass that overrides them must call super to keep that
 * forwarding.
 */
package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

/**
 * Callback of an MAsyncTask, called on the main thread: the result or the error, then
 * onHandleFinal; errors and the end go to the ITaskHandler when one is given.
 */
public abstract class DataCallbackHandler<Params, Progress, Result> {

	private ITaskHandler taskHandler;

	public DataCallbackHandler() {
	}

	public DataCallbackHandler(ITaskHandler taskHandler) {
		this.taskHandler = taskHandler;
	}

	/** Return false to skip the task. */
	public boolean onPreExecute() {
		return true;
	}

	public void onProgressUpdate(Progress... values) {
	}

	public void onSuccess(Result result) {
	}

	public void onError(AppException e) {
		if (taskHandler != null) {
			taskHandler.handleError(e);
		}
	}

	/** Called last, after onSuccess or onError. */
	public void onHandleFinal() {
		if (taskHandler != null) {
			taskHandler.handleFinal();
		}
	}
}
