/*
 * A full-size overlay holding a centred spinner and a centred message, of which at most one is
 * shown. showLoading switches to the spinner or hides the whole overlay. showEmpty and showFailed
 * both go through showMessage and differ only in the text the caller passes.
 */
package com.cydetia.view.other.component.multimage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while it loads (a spinner), or shows why it is empty or failed (a message);
 * hidden otherwise.
 */
public class LoadingLayout extends FrameLayout {

	private final ProgressBar progress;
	private final TextView message;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		progress = new ProgressBar(context);
		message = new TextView(context);
		message.setGravity(Gravity.CENTER);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Starts hidden, so the covered list shows until a caller asks for loading or a message.
		setVisibility(GONE);
	}

	public void showLoading(boolean loading) {
		progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		message.setVisibility(View.GONE);
		// showLoading(false) hides the overlay together with any message shown before, so a caller
		// must call showEmpty or showFailed afterwards to keep a message up.
		setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public void showEmpty(String text) {
		showMessage(text);
	}

	public void showFailed(String text) {
		showMessage(text);
	}

	private void showMessage(String text) {
		progress.setVisibility(View.GONE);
		message.setText(text);
		message.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}
}
