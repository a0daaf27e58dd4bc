/*
 * A loading dialog with a spinner and an optional message, driven through static methods that keep
 * at most one instance in progressDialog. Each show first hides and drops the previous dialog,
 * then builds a new one from the fr_progress_loading layout and shows it. Hide dismisses the
 * dialog and clears the reference. The show variants differ only in how much the background is
 * dimmed.
 */
package com.cydetia.mobile.android.framework.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.mobile.framework.R;

/**
 * The loading dialog (a spinner and a message); one shown at a time through the static methods,
 * in three looks (normal, without dimmed background, small).
 */
public class ProgressLoading extends Dialog {

	/**
	 * Null when no dialog is held, and replaced on every show.
	 */
	public static ProgressLoading progressDialog;

	public TextView tvMsg;
	public ProgressBar loading;

	public ProgressLoading(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressLoading getProgressDialog() {
		return progressDialog;
	}

	public static void progressShow(Context context, String message, boolean cancelable) {
		// Hiding first stops a second show from leaving an earlier dialog on screen with nothing
		// left to dismiss it.
		progressHide();
		progressDialog = new ProgressLoading(context, R.style.CustomProgressDialog);
		progressDialog.setContentView(R.layout.fr_progress_loading);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setCancelable(cancelable);
		progressDialog.tvMsg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		progressDialog.loading = (ProgressBar) progressDialog.findViewById(R.id.loading);
		// A null message hides the text view entirely instead of showing it empty.
		if (message == null) {
			progressDialog.tvMsg.setVisibility(View.GONE);
		} else {
			progressDialog.tvMsg.setText(message);
		}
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
		// This runs on the dialog that progressShow just created and showed. A dim amount of 0
		// leaves the background undimmed.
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
