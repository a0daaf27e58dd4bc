/*
 * Stretches a header picture by over-scroll. setParallaxImageView names the views, and
 * setViewsBounds must then run after the picture is laid out to fix its rest and maximum heights.
 * Only while the rest height is positive does overScrollBy grow the picture and onTouchEvent
 * spring it back and decide on a refresh. onScroll reports changes in the header's visibility, and
 * the reaching of the last row, to the one listener.
 */
package com.cydetia.view.other.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A list whose top header holds a picture that stretches while the list is pulled down at its top;
 * let go after a pull of at least half the stretch, it asks for a refresh. It also tells when that
 * header scrolls out of view, and, when loading more is on, when the last row comes into view.
 */
public class ParallaxScollListView extends ListView implements AbsListView.OnScrollListener {

	/** Told of the header leaving or coming back, of a pull refresh and of a load-more. */
	public interface OnTopScrollListener {

		/** topShow: the header has scrolled out of view. */
		void onTopScroll(boolean topShow);

		void onRefresh();

		void onLoadMore();
	}

	private OnTopScrollListener listener;
	private boolean pullLoadEnable = true;
	private View parallaxHeader;
	private ImageView imageView;
	private int imageHeight = -1;
	private int maxImageHeight = -1;
	private Boolean headerGone;
	private boolean atEnd;

	public ParallaxScollListView(Context context) {
		this(context, null);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnTopScrollListener(OnTopScrollListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	/**
	 * header is the header view that holds imageView, the picture to stretch; the bounds are taken
	 * again by the next setViewsBounds.
	 */
	public void setParallaxImageView(View header, ImageView imageView) {
		this.parallaxHeader = header;
		this.imageView = imageView;
		// Heights of -1 switch stretching off until setViewsBounds runs; a null headerGone makes
		// the next scroll report the header state afresh.
		imageHeight = -1;
		maxImageHeight = -1;
		headerGone = null;
	}

	/**
	 * Takes the picture's laid-out height as its rest height; a pull may add zoomRatio times that
	 * height. Does nothing before the picture is laid out.
	 */
	public void setViewsBounds(double zoomRatio) {
		if (imageView == null || imageView.getHeight() <= 0) {
			return;
		}
		imageHeight = imageView.getHeight();
		// A negative ratio counts as 0, so the picture cannot grow; a height of 400 with ratio 0.5
		// gives a maximum of 600. Pinning the layout height in pixels gives the stretch a fixed
		// number to grow from.
		maxImageHeight = (int) (imageHeight * (1 + Math.max(0, zoomRatio)));
		imageView.getLayoutParams().height = imageHeight;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// A downward drag at the very top grows the picture by half the drag, for example deltaY
		// -20 adds 10, capped at the maximum; returning true without calling super keeps the list
		// itself from over-scrolling. Upward deltas go to super, so a stretched picture shrinks
		// only on release.
		if (isTouchEvent && deltaY < 0 && imageHeight > 0 && getFirstVisiblePosition() == 0) {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			int height = Math.min(maxImageHeight, params.height - deltaY / 2);
			if (height != params.height) {
				params.height = height;
				imageView.requestLayout();
			}
			return true;
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && imageHeight > 0
				&& imageView.getLayoutParams().height > imageHeight) {
			int stretched = imageView.getLayoutParams().height;
			springBack(stretched);
			// With a rest height of 400 and a maximum of 600, half the range is 100: a release at
			// 520 asks for a refresh, one at 480 only springs back.
			if (listener != null && stretched - imageHeight >= (maxImageHeight - imageHeight) / 2) {
				listener.onRefresh();
			}
		}
		return super.onTouchEvent(ev);
	}

	private void springBack(int from) {
		// The animator keeps the picture it started on, even if setParallaxImageView names another
		// one meanwhile.
		final ImageView image = imageView;
		ValueAnimator animator = ValueAnimator.ofInt(from, imageHeight);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				image.getLayoutParams().height = (Integer) animation.getAnimatedValue();
				image.requestLayout();
			}
		});
		animator.start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listener == null) {
			return;
		}
		// Gone when the first row is past the header, or when the header, still a child of this
		// list, has its bottom at or above the top edge.
		boolean gone = firstVisibleItem > 0 || (parallaxHeader != null && parallaxHeader.getParent() == this
				&& parallaxHeader.getBottom() <= 0);
		if (headerGone == null || headerGone != gone) {
			headerGone = gone;
			listener.onTopScroll(gone);
		}
		// asked once each time the last row comes into view
		boolean end = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (pullLoadEnable && end && !atEnd) {
			listener.onLoadMore();
		}
		// Updated whether loading more is on or not, so switching it on while at the end asks only
		// after the last row leaves view and comes back.
		atEnd = end;
	}
}
