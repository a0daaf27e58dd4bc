/*
 * Routes activity results to callbacks. Starting an activity stores its callback under the request
 * code. onActivityResult then looks the callback up, removes it and calls success on it once.
 */
package com.cydetia.mobile.android.framework.component.onActivityForResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts an activity for a result and hands the result to a callback instead of the caller's
 * onActivityResult; BaseActivity forwards every result here.
 */
public class OnActivityForResultUtils {

	private static final SparseArray<SimpleOnActivityForResultCallback> callbacks = new SparseArray<SimpleOnActivityForResultCallback>();

	public static void startActivityForResult(Context context, int requestCode, Intent intent,
			SimpleOnActivityForResultCallback callback) {
		// A second start with the same request code replaces the earlier callback.
		callbacks.put(requestCode, callback);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		SimpleOnActivityForResultCallback callback = callbacks.get(requestCode);
		if (callback != null) {
			// The callback is removed before it is called, so each registration fires at most
			// once.
			callbacks.remove(requestCode);
			callback.success(resultCode, data);
		}
	}
}
