/*
 * Runs an AsyncTask on the shared thread pool instead of the serial default, so tasks started here
 * do not wait for one another.
 */
package com.cydetia.view.other.component.multimage.util;

import android.os.AsyncTask;

/**
 * Starts background tasks on the shared pool, so several may run at once.
 */
public class TaskUtil {

	@SafeVarargs
	public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
