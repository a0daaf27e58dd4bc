/*
 * Draws a full translucent ring, then an opaque white arc over it from the top, clockwise,
 * sweeping 3.6 degrees per percent, with the percentage text centred. setProgress clamps the value
 * and triggers a redraw. Stroke and text sizes come from the density in the constructor.
 */
package com.cydetia.view.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise to the progress (0-100), with the percentage in its middle.
 */
public class RoundProgressBar extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(4 * density);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		// Values outside 0 to 100 are clamped: 150 shows as 100 and -5 as 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = ringPaint.getStrokeWidth();
		// The stroke is centred on the oval's edge, so the oval is inset by one stroke width. At
		// density 2 (8px stroke) in a 100px view the oval is 92px wide, starting at 4px.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		oval.set(left, top, left + size, top + size);
		ringPaint.setColor(0x66FFFFFF);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(0xFFFFFFFF);
		// -90 degrees is the top of the ring, so 25% sweeps 90 degrees to the right-hand side.
		canvas.drawArc(oval, -90, progress * 3.6f, false, ringPaint);
		// Shifting the baseline by half of ascent plus descent centres the digits vertically on
		// the middle of the view.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
	}
}
