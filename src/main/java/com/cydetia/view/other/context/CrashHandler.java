/*
 * Installs itself as the process-wide handler for uncaught exceptions and remembers the handler it
 * replaced. On a crash it logs the exception and asks the lifecycle callbacks to finish every
 * tracked activity. It then passes the exception to the remembered handler.
 */
package com.cydetia.view.other.context;

import android.content.Context;

import com.cydetia.mobile.android.tools.log.Logger;

/**
 * Catches uncaught exceptions: logs them, finishes the tracked activities and hands the
 * exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static CrashHandler instance;

	private Context mContext;
	private GlobalActivityLifecycleCallbacks callbacks;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	private CrashHandler() {
	}

	public void init(Context context, GlobalActivityLifecycleCallbacks lifecycleCallbacks) {
		mContext = context;
		callbacks = lifecycleCallbacks;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Checked so that a second init does not store this object as its own previous handler,
		// which would make uncaughtException call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.E(TAG, "uncaught exception in " + thread.getName()
				+ (mContext == null ? "" : " (" + mContext.getPackageName() + ")"), ex);
		if (callbacks != null) {
			// Guarded so that a failure while finishing activities still lets the previous handler
			// run.
			try {
				callbacks.removeAllActivities();
			} catch (Throwable t) {
				Logger.E(TAG, "finishing activities failed", t);
			}
		}
		// With no previous handler, logging and finishing activities is all that happens.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
