/*
 * A static holder for the Application, set by init. application returns null until init has run.
 */
package com.cydetia.mobile.android.framework;

import android.app.Application;

/**
 * Gives the framework code the running application.
 */
public class DJUtil {

	private static Application application;

	public static void init(Application app) {
		application = app;
	}

	public static Application application() {
		return application;
	}
}
