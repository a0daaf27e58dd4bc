/*
 * Builds a clickable layout holding one white label, read from android:text at construction. The
 * pressed and enabled states, which the label shares, set the alpha of the whole layout,
 * background and label together.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button whose background (usually the theme colour) darkens while pressed and fades while
 * disabled. Its label is the text view getLeftText(), filled from android:text.
 */
public class TrackBackGroundButton extends LinearLayout {

	private TextView leftText;

	public TrackBackGroundButton(Context context) {
		this(context, null);
	}

	public TrackBackGroundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this the layout never enters the pressed state, so it would never darken.
		setClickable(true);
		leftText = new TextView(context);
		leftText.setTextColor(Color.WHITE);
		leftText.setTextSize(15);
		leftText.setDuplicateParentStateEnabled(true);
		// Index 0 is android:text; with no text attribute, getText returns null and the label
		// stays empty. recycle hands the array back once the text is taken.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		leftText.setText(a.getText(0));
		a.recycle();
		addView(leftText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public TextView getLeftText() {
		return leftText;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Disabled is checked first, so a disabled button stays at 0.5 even while pressed.
		if (!isEnabled()) {
			setAlpha(0.5f);
		} else if (isPressed()) {
			setAlpha(0.7f);
		} else {
			setAlpha(1f);
		}
	}
}
