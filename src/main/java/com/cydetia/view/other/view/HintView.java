/*
 * Swaps its children according to an integer state. State 3 shows the ProgressBar and the loading
 * text. States 1 and 2 hide the progress bar and show an icon glyph with text. The empty icon and
 * text can be replaced by the caller and are kept for later. The view's own click listener calls
 * the ReloadListener only while the state is 2, so taps in other states do nothing.
 */
package com.cydetia.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.view.other.listener.ReloadListener;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

/**
 * The note shown in place of a list: state 1 nothing to show, 2 loading failed (a tap retries
 * through the ReloadListener), 3 loading.
 */
public class HintView extends LinearLayout {

	private final IconView iconView;
	private final TextView textView;
	private final ProgressBar progressBar;
	private ReloadListener reloadListener;
	/**
	 * Defaults for the empty state, replaced through setBlankIconAndText.
	 */
	private int emptyIcon = R.string.icon_empty_email;
	private String emptyText;
	/**
	 * The current state; the click handler and setBlankIconAndText both read it.
	 */
	private int state;

	public HintView(Context context) {
		this(context, null);
	}

	public HintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		emptyText = context.getString(R.string.hint_no_data);
		progressBar = new ProgressBar(context);
		iconView = new IconView(context);
		// setTextSize(float) is in sp.
		iconView.setTextSize(48);
		iconView.setTextColor(getResources().getColor(R.color.color_a7a7a7));
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.color_a7a7a7));
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps retry only in the failed state, and only when a listener has been set.
				if (state == 2 && reloadListener != null) {
					reloadListener.reloadData();
				}
			}
		});
		// Every view starts in the empty state.
		setState(1);
	}

	public void setReloadListener(ReloadListener reloadListener) {
		this.reloadListener = reloadListener;
	}

	/** 1 nothing to show, 2 loading failed (tap to retry), 3 loading. */
	public void setState(int state) {
		this.state = state;
		// Only state 3 shows the spinner; in that state the icon is hidden but keeps its old
		// glyph.
		progressBar.setVisibility(state == 3 ? VISIBLE : GONE);
		iconView.setVisibility(state == 3 ? GONE : VISIBLE);
		if (state == 2) {
			iconView.setText(R.string.icon_exclamatory);
			textView.setText(R.string.hint_load_failed);
		} else if (state == 3) {
			textView.setText(R.string.refresh_loading);
		} else {
			iconView.setText(emptyIcon);
			textView.setText(emptyText);
		}
	}

	/** Shows the nothing-to-show state. */
	public void showEmptyMessage() {
		setState(1);
	}

	/** The icon (an icon string) and text of the nothing-to-show state. */
	public void setBlankIconAndText(int iconResId, String text) {
		emptyIcon = iconResId;
		emptyText = text;
		// When another state is showing, the new icon and text are only stored and appear at the
		// next setState(1).
		if (state == 1) {
			setState(1);
		}
	}
}
