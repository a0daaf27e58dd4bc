/*
 * Builds its two children in code instead of from a layout: a grey 64sp icon glyph above a darker
 * 15sp caption, stacked vertically and centred. setBlankImageAndText fills both from resource IDs.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.other.widget.IconView;

/**
 * The empty state of a screen: a large icon glyph over a line of text, shown in place of the
 * content (hidden until the screen shows it).
 */
public class BlankView extends LinearLayout {

	private final IconView iconView;
	private final TextView textView;

	public BlankView(Context context) {
		this(context, null);
	}

	public BlankView(Context context, AttributeSet attrs) {
		// Passing attrs on lets the view be declared in XML layouts.
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		iconView = new IconView(context);
		iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
		iconView.setTextColor(0xFFA7A7A7);
		textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setTextColor(0xFF666666);
		addView(iconView);
		addView(textView);
	}

	/**
	 * iconRes: an icon string resource; textRes: the text under it.
	 */
	public void setBlankImageAndText(int iconRes, int textRes) {
		// Both are resource IDs; setText(int) looks up the string, so the icon is a glyph drawn by
		// IconView.
		iconView.setText(iconRes);
		textView.setText(textRes);
	}
}
