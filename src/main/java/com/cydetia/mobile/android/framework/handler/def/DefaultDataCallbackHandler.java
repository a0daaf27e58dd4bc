package com.cydetia.mobile.android.framework.handler.def;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.ITaskHandler;

/**
 * Hands errors and the end of the task to an ITaskHandler.
 */
public class DefaultDataCallbackHandler<Params, Progress, Result> extends DataCallbackHandler<Params, Progress, Result> {

	private ITaskHandler taskHandler;

	public DefaultDataCallbackHandler() {
	}

	public DefaultDataCallbackHandler(ITaskHandler taskHandler) {
		this.taskHandler = taskHandler;
	}

	@Override
	public void onSuccess(Result result) {
		if (taskHandler != null) {
			taskHandler.handleFinal();
		}
	}

	@Override
	public void onError(AppException e) {
		if (taskHandler != null) {
			taskHandler.handleError(e);
		}
	}
}
