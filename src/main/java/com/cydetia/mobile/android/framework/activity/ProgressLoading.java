package com.cydetia.mobile.android.framework.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time, in three looks (normal, without background, small).
 */
public class ProgressLoading {

	private static ProgressDialog progressDialog;

	public static ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public static void progressShow(Context context, String message, boolean cancelable) {
		progressHide();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public static void progressHide() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	public static void progressNoneBgShow(Context context, String message, boolean cancelable) {
		progressShow(context, message, cancelable);
		progressDialog.getWindow().setDimAmount(0f);
	}

	public static void progressNoneBgHide() {
		progressHide();
	}

	public static void progressSmallBgShow(Context context, String message, boolean cancelable) {
		progressShow(context, message, cancelable);
	}

	public static void progresssSmallBgHide() {
		progressHide();
	}
}
