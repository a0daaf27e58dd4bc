/*
 * Tracks reading with two one-way flags. onScrollChanged reports a start once and every scroll as
 * reading, and both it and onLayout run checkEndReached, which sets readCompleted once the bottom
 * of the content is in view and reports this once. The layout check is what completes a text too
 * short to scroll.
 */
package com.cydetia.view.other.widget.protocol_dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view for a protocol text that tells a listener when reading starts (first scroll), goes
 * on (each scroll) and is completed (the end reached, or a text short enough to need no scroll).
 */
public class ProtocolScrollView extends ScrollView {

	/**
	 * Reading progress of the text inside.
	 */
	public interface OnReadingProcessListener {
		void onReadStarted();

		void onReading();

		void onReadCompleted();
	}

	private OnReadingProcessListener readingProcessListener;
	private boolean readStarted;
	private boolean readCompleted;

	public ProtocolScrollView(Context context) {
		super(context);
	}

	public ProtocolScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setReadingProcessListener(OnReadingProcessListener listener) {
		this.readingProcessListener = listener;
	}

	public boolean isReadCompleted() {
		return readCompleted;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After layout, a scrollY of 0 plus the height already covers a short text, so it
		// completes without any scroll.
		checkEndReached();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (readingProcessListener != null) {
			// readStarted is set only while a listener is present.
			if (!readStarted) {
				readStarted = true;
				readingProcessListener.onReadStarted();
			}
			readingProcessListener.onReading();
		}
		checkEndReached();
	}

	private void checkEndReached() {
		// Nothing counts until the view and its text have been laid out.
		if (readCompleted || getChildCount() == 0 || getHeight() == 0
				|| getChildAt(0).getHeight() == 0) {
			return;
		}
		// A child bottom of 1200 with 20 padding gives 1220; with a height of 400, reading
		// completes at scrollY 820.
		int contentBottom = getChildAt(0).getBottom() + getPaddingBottom();
		if (getScrollY() + getHeight() >= contentBottom) {
			// Set even with no listener, so a listener added later never hears onReadCompleted,
			// though isReadCompleted still returns true.
			readCompleted = true;
			if (readingProcessListener != null) {
				readingProcessListener.onReadCompleted();
			}
		}
	}
}
