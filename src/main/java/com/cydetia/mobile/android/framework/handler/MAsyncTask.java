/*
 * An AsyncTask whose subclass supplies doBackground. An AppException thrown there is kept instead
 * of propagating. On the main thread, onPostExecute then calls the handler's onError or onSuccess,
 * followed by onHandleFinal.
 */
package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

/**
 * Runs doBackground off the main thread and reports to a DataCallbackHandler: the result, or the
 * AppException it threw.
 */
public abstract class MAsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

	private final DataCallbackHandler<Params, Progress, Result> handler;
	private AppException exception;

	public MAsyncTask(DataCallbackHandler<Params, Progress, Result> handler) {
		this.handler = handler;
	}

	protected abstract Result doBackground(Params... params);

	@Override
	protected void onPreExecute() {
		if (handler != null && !handler.onPreExecute()) {
			// After cancel, the platform calls onCancelled instead of onPostExecute, so no handler
			// callback runs.
			cancel(true);
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		try {
			return doBackground(params);
		} catch (AppException e) {
			// Other runtime exceptions are not caught and propagate out of this method.
			setError(e);
		}
		return null;
	}

	/** Keeps the error the background work ended with; onPostExecute reports it. */
	protected void setError(AppException e) {
		exception = e;
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		if (handler != null) {
			handler.onProgressUpdate(values);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (handler == null) {
			return;
		}
		// A null result with no stored exception still goes to onSuccess.
		if (exception != null) {
			handler.onError(exception);
		} else {
			handler.onSuccess(result);
		}
		handler.onHandleFinal();
	}
}
