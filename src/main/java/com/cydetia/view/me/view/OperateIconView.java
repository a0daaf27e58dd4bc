/*
 * A TextView that strokes a circle around its centred text before drawing the text itself. The
 * ring colour starts as a fixed blue and changes through setCirclePaintColor, which also redraws.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An icon glyph (its text) inside a ring of the circle paint colour, so glyph and ring can share
 * one colour.
 */
public class OperateIconView extends TextView {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OperateIconView(Context context) {
		this(context, null);
	}

	public OperateIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		ringPaint.setStyle(Paint.Style.STROKE);
		// The ring is one density-independent pixel wide on any screen.
		ringPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		ringPaint.setColor(0xFF3F7FC8);
	}

	public void setCirclePaintColor(int color) {
		ringPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke straddles the path, so half its width is taken off each side to keep the ring
		// inside the view. For example, a 48×40 view with a 2px stroke gets a radius of (40-2)/2 =
		// 19.
		float radius = (Math.min(getWidth(), getHeight()) - ringPaint.getStrokeWidth()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
		super.onDraw(canvas);
	}
}
