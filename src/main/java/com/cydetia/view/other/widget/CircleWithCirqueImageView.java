/*
 * onDraw clips the image to a circle inset by the ring width, lets ImageView draw inside that
 * clip, then strokes the ring outside the clip. The ring colour starts white, and its 2dp width is
 * fixed at construction.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view drawn as a circle with a ring (cirque) around it, e.g. a person's avatar; the
 * ring colour is set with setCircleColor.
 */
public class CircleWithCirqueImageView extends ImageView {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private final float ringWidth;

	public CircleWithCirqueImageView(Context context) {
		this(context, null);
	}

	public CircleWithCirqueImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringWidth = 2 * context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(ringWidth);
		ringPaint.setColor(Color.WHITE);
	}

	public void setCircleColor(int color) {
		ringPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The circle fits the shorter side, so a non-square view gets a centred circle.
		float radius = Math.min(cx, cy);
		clipPath.reset();
		// The clip is inset by the full ring width, and the ring is stroked at half the width
		// inward, because a stroke is centred on its path. With radius 50 and ring 4, the image
		// reaches 46 and the ring covers 46 to 50.
		clipPath.addCircle(cx, cy, radius - ringWidth, Path.Direction.CW);
		// save and restore limit the clip to the image, so the ring is not clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		canvas.drawCircle(cx, cy, radius - ringWidth / 2, ringPaint);
	}
}
