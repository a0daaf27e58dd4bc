/*
 * Side index bar that divides its height evenly among the entries in b. Each entry is drawn
 * centred in its cell, and the listener gets the entry under the finger each time that entry
 * changes. An entry longer than one character is drawn as the string resource of that name, when
 * one exists; the listener always gets the raw entry. While touched, the bar shows a light
 * translucent background, which is cleared on release.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index bar at the side of a person list: draws its entries top to bottom and tells the
 * listener which one the finger is on. An entry that names a string resource (e.g. an icon) shows
 * that string.
 */
public class AtoZSlidingView extends View {

	/** Told each time the touched entry changes. */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Never null: setB swaps null for an empty array, which also disables drawing and touch.
	 */
	private String[] b = new String[0];
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no entry is touched, so the first touch of each gesture always reports.
	 */
	private int touched = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AtoZSlidingView(Context context) {
		this(context, null);
	}

	public AtoZSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0x66, 0x66, 0x66));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/** The entries, top to bottom. */
	public void setB(String[] b) {
		this.b = b == null ? new String[0] : b;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (b.length == 0) {
			return;
		}
		// Each entry gets an equal cell; the text baseline is shifted so the glyph is centred in
		// its cell.
		float cell = getHeight() / (float) b.length;
		for (int i = 0; i < b.length; i++) {
			canvas.drawText(label(b[i]), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	private String label(String entry) {
		// Single characters such as "A" are drawn as they are; longer entries that match no string
		// resource are drawn as their text.
		if (entry.length() > 1) {
			int id = getResources().getIdentifier(entry, "string", getContext().getPackageName());
			if (id != 0) {
				return getResources().getString(id);
			}
		}
		return entry;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (b.length == 0) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Returning true on every handled event keeps the move events coming; resetting
			// touched lets the next gesture report even the same entry.
			touched = -1;
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		setBackgroundColor(0x22000000);
		// A finger at y 250 on a 500px bar with 26 entries gives index 13. The clamp keeps a
		// finger dragged above or below the bar on the first or last entry.
		int index = (int) (event.getY() / getHeight() * b.length);
		index = Math.max(0, Math.min(b.length - 1, index));
		if (index != touched) {
			touched = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(b[index]);
			}
		}
		return true;
	}
}
