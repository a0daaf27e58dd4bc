/*
 * Wraps ViewPager's interception so that an IllegalArgumentException thrown while it inspects a
 * touch is swallowed instead of ending the app.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for picture pages: a touch the pager cannot follow (a second finger on a
 * picture page) is dropped instead of crashing the screen.
 */
public class MViewPager extends ViewPager {

	public MViewPager(Context context) {
		super(context);
	}

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the event uncaught by the pager, so it still goes on to the page
		// below.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// "pointerIndex out of range" from the support pager on multi-touch
			return false;
		}
	}
}
