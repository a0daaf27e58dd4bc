/*
 * Builds a centred vertical stack in code: a horizontal ProgressBar and a text line that starts
 * with the loading string. Callers set the bar's value and the text through the getters.
 * refreshView, from IRefreshView, recolours the bar from ThemeEngine.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.yixincaifu.R;

/**
 * The portal's download progress: a bar (0-100) in the theme's title colour over a line of text.
 */
public class NotifyProgressView extends LinearLayout implements IRefreshView {

	private final ProgressBar progressView;
	private final TextView progressIntroView;

	public NotifyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// A maximum of 100 makes the value a percentage, so callers pass 0 to 100.
		progressView.setMax(100);
		addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		progressIntroView = new TextView(context);
		progressIntroView.setText(R.string.refresh_loading);
		addView(progressIntroView);
	}

	public ProgressBar getProgressView() {
		return progressView;
	}

	public TextView getProgressIntroView() {
		return progressIntroView;
	}

	@Override
	public void refreshView() {
		// The bar takes the theme's titleBackGroundColor, with R.color.topbar_blue as the default
		// passed to ThemeEngine.
		progressView.setProgressTintList(ColorStateList.valueOf(
				ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue)));
	}
}
