/*
 * Views that already have a size are drawn as they are; views with no size yet are measured
 * without limits and laid out at their measured size first.
 */
package com.cydetia.view.other.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * View helpers: renders a view, attached to a window or not, into a bitmap.
 */
public class ViewUtil {

	/**
	 * Measures the view at its wanted size (when it has none yet), lays it out and draws it into a
	 * new bitmap of that size.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(unspecified, unspecified);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		// Bitmap.createBitmap rejects a zero width or height, so a view that still measures 0
		// gives a 1 by 1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
