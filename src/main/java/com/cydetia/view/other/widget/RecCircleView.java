/*
 * Draws a filled circle under the TextView's own text, with the glyph centred by the gravity set
 * at construction; setCirclePaintColor changes the fill and redraws.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An icon glyph (its text) centred on a filled circle of the circle paint colour.
 */
public class RecCircleView extends TextView {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RecCircleView(Context context) {
		this(context, null);
	}

	public RecCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		circlePaint.setColor(0xFF3F7FC8);
	}

	public void setCirclePaintColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle is drawn before super so the text lands on top; the radius is half the
		// smaller side, so an 80 by 60 view gets radius 30 centred at (40, 30).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
		super.onDraw(canvas);
	}
}
