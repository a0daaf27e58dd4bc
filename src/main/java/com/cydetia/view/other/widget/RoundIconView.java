/*
 * Puts a circle under whatever IconView draws, filled from circlePaint, whose colour is set by an
 * instance initializer that both constructors run.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * An icon view drawn on a light grey circle.
 */
public class RoundIconView extends IconView {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	{
		circlePaint.setColor(0xFFE5E5E5);
	}

	public RoundIconView(Context context) {
		super(context);
	}

	public RoundIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the smaller side, and the circle is drawn before super so the icon
		// stays on top.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
		super.onDraw(canvas);
	}
}
