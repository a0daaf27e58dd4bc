/*
 * TextView subclass with no behaviour of its own; its constructors only forward to TextView, and
 * BlankView and HintView use it for their icon glyph strings.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows an icon given as a string resource (the app's icon strings), coloured
 * through its text colour.
 */
public class IconView extends TextView {

	public IconView(Context context) {
		super(context);
	}

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
