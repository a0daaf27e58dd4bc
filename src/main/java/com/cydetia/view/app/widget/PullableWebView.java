/*
 * A WebView that tells PullToRefreshLayout whether a pull may start: only while pulling is allowed
 * and the content is scrolled to its very top (scrollY 0).
 */
package com.cydetia.view.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view inside a PullToRefreshLayout: it can be pulled down to refresh when its page is at
 * the top, unless the page turned pulling off (setCanPull(false)).
 */
public class PullableWebView extends WebView {

	private boolean canPull = true;

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanPull(boolean canPull) {
		this.canPull = canPull;
	}

	public boolean canPullDown() {
		return canPull && getScrollY() == 0;
	}
}
