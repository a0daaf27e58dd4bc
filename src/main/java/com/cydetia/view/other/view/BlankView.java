/*
 * Builds its icon and text children in code from both constructors, stacked and centred, and both
 * share one grey. Callers fill them with setBlankImageAndText, which works only with string
 * resources, since the icon is a glyph string drawn by IconView.
 */
package com.cydetia.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

/**
 * The empty state of a list: a large icon (one of the app's icon strings) over a line of text.
 */
public class BlankView extends LinearLayout {

	private IconView icon;
	private TextView text;

	public BlankView(Context context) {
		super(context);
		init(context);
	}

	public BlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// The same grey colours the icon and the text.
		int grey = getResources().getColor(R.color.color_a7a7a7);
		icon = new IconView(context);
		// Sizes are in sp, so they follow the user's font scale; the icon at 56sp is far larger
		// than the 15sp text.
		icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
		icon.setTextColor(grey);
		icon.setGravity(Gravity.CENTER);
		addView(icon);
		text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		text.setTextColor(grey);
		text.setGravity(Gravity.CENTER);
		addView(text);
	}

	/** Shows the icon string and the text, both given as string resources. */
	public void setBlankImageAndText(int iconResId, int textResId) {
		// TextView.setText(int) takes a string resource ID, so a drawable ID here does not show a
		// picture.
		icon.setText(iconResId);
		text.setText(textResId);
	}
}
