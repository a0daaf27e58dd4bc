/*
 * Shows a picture fitted and centred, and feeds every touch first to a GestureDetector. A
 * confirmed single tap goes to the listener from setOnViewTapListener, and a long press goes to
 * performLongClick and so to the long-click listener. Events the detector does not consume fall
 * through to ImageView's own handling.
 */
package com.cydetia.view.other.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A full-screen picture fitted to the view; a single tap goes to the view tap listener, a long
 * press to the long-click listener.
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher.OnViewTapListener viewTapListener;
	private final GestureDetector gestures;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming DOWN keeps the detector receiving the rest of the gesture; without it,
				// no tap or long press would be found.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Runs only after the double-tap wait has passed; the x and y passed on are in
				// view pixels.
				if (viewTapListener != null) {
					viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
					return true;
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		viewTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
