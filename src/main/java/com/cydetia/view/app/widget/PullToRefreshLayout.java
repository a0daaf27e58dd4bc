/*
 * Watches the touches that pass to its children. It takes over a gesture only when the
 * PullableWebView child reports that it is at its top and the finger has moved down past the touch
 * slop, then measures the pull on release. The refreshing flag is set when onRefresh is called and
 * cleared by refreshFinish, and no new pull starts while it is set.
 */
package com.cydetia.view.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A layout whose PullableWebView child can be pulled down to refresh: a pull further than
 * REFRESH_DISTANCE calls onRefresh, and no other pull starts until the page says refreshFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {

	/** How far (dp) the page must be pulled to refresh. */
	private static final int REFRESH_DISTANCE = 60;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener listener;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** The refresh has ended (result 0 success, else failure); the page can be pulled again. */
	public void refreshFinish(int result) {
		// The result is not read; any call lets pulling start again.
		refreshing = false;
	}

	private PullableWebView pullable() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof PullableWebView) {
				return (PullableWebView) child;
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Each new touch clears the pull and records where the touch began.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
			PullableWebView view = pullable();
			// Without a PullableWebView child, a gesture is never taken.
			pulling = view != null && view.canPullDown()
					&& ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulling) {
			pulling = false;
			// The threshold is converted from dp to pixels: with density 2, the release must be at
			// least 120 px below the touch-down point, or the pull ends with no refresh.
			if (ev.getY() - downY >= REFRESH_DISTANCE * getResources().getDisplayMetrics().density
					&& listener != null) {
				refreshing = true;
				listener.onRefresh(this);
			}
		}
		return true;
	}
}
