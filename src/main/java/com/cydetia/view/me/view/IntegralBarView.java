/*
 * A TextView that paints a rounded track and a filled bar beneath its own text. setProgress clamps
 * the fraction and asks for a redraw. onDraw paints the track, then the bar, then the text through
 * super, so the text stays on top.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The points bar of the person card: a track filled to the progress (0 to 1), its text (such as
 * "30/120") on top.
 */
public class IntegralBarView extends TextView {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float progress;

	public IntegralBarView(Context context) {
		this(context, null);
	}

	public IntegralBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		trackPaint.setColor(0x59FFFFFF);
		barPaint.setColor(0xFFFFA414);
	}

	public void setProgress(float progress) {
		// NaN would give a NaN bar width, so it maps to 0. Other values are clamped, so 1.5
		// becomes 1 and -0.2 becomes 0.
		this.progress = Float.isNaN(progress) ? 0 : Math.max(0, Math.min(1, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A radius of half the height gives both shapes fully round ends.
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, radius, radius, trackPaint);
		rect.set(0, 0, getWidth() * progress, getHeight());
		canvas.drawRoundRect(rect, radius, radius, barPaint);
		super.onDraw(canvas);
	}
}
