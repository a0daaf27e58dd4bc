/*
 * Holds only the tap listener interface, which PhotoView calls with itself and the tap's x and y
 * in view pixels.
 */
package com.cydetia.view.other.widget.photoview;

import android.view.View;

/**
 * The listener types of PhotoView.
 */
public class PhotoViewAttacher {

	/** Told of a single tap on the picture, with the tap position in the view. */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
