/*
 * FrameLayout that takes over an activity's decor child and lets a ViewDragHelper slide it
 * horizontally. The inner Callback turns the drag offset into scrollPercent and tells listeners
 * about edge touches, threshold crossings and drag state. It finishes the activity when the
 * content reaches full width. attachToActivity must run before any drag, because content and
 * activity are null until then.
 */
package com.cydetia.mobile.android.libs;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content; dragging it from the tracked edge past the threshold finishes the
 * activity.
 */
public class SwipeBackLayout extends FrameLayout {

	private static final float SCROLL_THRESHOLD = 0.3f;

	private final ViewDragHelper dragHelper;
	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	private Activity activity;
	private View content;
	/**
	 * Drag offset divided by content width, from 0 to 1; it is read on release and passed to state
	 * listeners.
	 */
	private float scrollPercent;
	/**
	 * Reset on each edge touch, so onScrollOverThreshold fires at most once per drag.
	 */
	private boolean overThreshold;
	private boolean enable = true;

	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	public SwipeBackLayout(Context context) {
		super(context);
		dragHelper = ViewDragHelper.create(this, new Callback());
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		dragHelper.setEdgeTrackingEnabled(edgeFlags);
	}

	public void setEnableGesture(boolean enable) {
		this.enable = enable;
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	/** Moves the activity's content into this layout. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		// The decor's first child holds the activity's whole view tree, so the content view must
		// already be set before this runs.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		content = decorChild;
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When the gesture is off, touches pass through to the child views.
		return enable && dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enable) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		// Consuming every event keeps the drag helper receiving the whole gesture.
		return true;
	}

	@Override
	public void computeScroll() {
		// Advances the settle animation started on release one frame at a time until it stops.
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private class Callback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only a pointer that started on the left edge can capture, and only the content view
			// can be captured.
			boolean edge = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
			if (edge) {
				overThreshold = false;
				for (SwipeListener listener : listeners) {
					listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
				}
			}
			return child == content && edge;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return child.getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between 0 and its own width, so it moves only to the right.
			return Math.min(child.getWidth(), Math.max(left, 0));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// With a width of 1080 px, left 324 gives 0.3, which reaches the threshold.
			scrollPercent = Math.abs((float) left / content.getWidth());
			if (!overThreshold && scrollPercent >= SCROLL_THRESHOLD) {
				overThreshold = true;
				for (SwipeListener listener : listeners) {
					listener.onScrollOverThreshold();
				}
			}
			// At full width the activity finishes with no exit animation; the isFinishing check
			// stops a second finish while settling delivers more positions.
			if (scrollPercent >= 1 && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Any rightward fling, or a release past 30%, settles to full width and so finishes
			// the activity; left 400 of 1080 is 0.37, for example. Anything else springs back to
			// 0.
			int left = xvel > 0 || scrollPercent > SCROLL_THRESHOLD ? releasedChild.getWidth() : 0;
			dragHelper.settleCapturedViewAt(left, 0);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			for (SwipeListener listener : listeners) {
				listener.onScrollStateChange(state, scrollPercent);
			}
		}
	}
}
