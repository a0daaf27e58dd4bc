/*
 * Detects when the soft keyboard appears or disappears by watching the height of the activity
 * window's visible display frame on each global layout pass. register builds an instance and sets
 * the listener, which runs init and attaches a global layout listener to the decor view. The first
 * layout records a baseline height. Later height changes larger than the threshold fire onShow or
 * onHide and become the new baseline. onDestroy clears the activity and root view references,
 * after which the layout callback returns at once.
 */
package com.cydetia.view.other.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cydetia.mobile.android.framework.activity.BaseActivity;

public class SoftKeyBoardUtil {

	private SoftKeyBoardVisibilityListener softKeyBoardVisibilityListener;

	private View rootView;
	/**
	 * Baseline visible height in pixels; 0 means it has not been measured yet, so the first layout
	 * only records it.
	 */
	private int rootViewVisibleHeight;
	private BaseActivity activity;
	/**
	 * Minimum height change that counts as a keyboard toggle; 0 means init replaces it with 40% of
	 * the display height.
	 */
	private int threshold;

	public interface SoftKeyBoardVisibilityListener {
		void onShow();

		void onHide();

	}

	private SoftKeyBoardUtil(BaseActivity activity) {
		this.activity = activity;

	}

	private SoftKeyBoardUtil(BaseActivity activity, int threshold) {
		this.activity = activity;
		this.threshold = threshold;

	}

	/**
	 * Each call also runs init, so every call attaches one more global layout listener to the
	 * decor view.
	 */
	public void setSoftKeyBoardVisibilityListener(SoftKeyBoardVisibilityListener softKeyBoardVisibilityListener) {
		this.softKeyBoardVisibilityListener = softKeyBoardVisibilityListener;
		init();
	}

	private void init() {
		if (activity != null) {
			// For example, a 1920-pixel display gives (int)(1920 * 0.4) = 768.
			if (threshold == 0) {
				threshold = (int) (activity.getWindowManager().getDefaultDisplay().getHeight() * 0.4f);
			}
			rootView = activity.getWindow().getDecorView();
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (rootView == null) {
						return;
					}
					Rect r = new Rect();
					rootView.getWindowVisibleDisplayFrame(r);
					int visibleHeight = r.height();

					if (rootViewVisibleHeight == 0) {
						rootViewVisibleHeight = visibleHeight;
					} else {
						if (rootViewVisibleHeight == visibleHeight) {
							return;
						}
						// For example, with threshold 768, a drop from 1800 to 1000 (800) reports
						// onShow. A change of 768 or less leaves the baseline unchanged.
						if (rootViewVisibleHeight - visibleHeight > threshold) {
							if (softKeyBoardVisibilityListener != null) {
								softKeyBoardVisibilityListener.onShow();
							}

							rootViewVisibleHeight = visibleHeight;
							return;

						}
						if (visibleHeight - rootViewVisibleHeight > threshold) {
							if (softKeyBoardVisibilityListener != null) {
								softKeyBoardVisibilityListener.onHide();
							}

							rootViewVisibleHeight = visibleHeight;
							return;

						}

					}
				}
			});
		}
	}

	/**
	 * Passing 0 makes init derive the threshold from the display height.
	 */
	public static SoftKeyBoardUtil register(BaseActivity activity, SoftKeyBoardVisibilityListener softKeyBoardVisibilityListener) {
		return register(activity, softKeyBoardVisibilityListener, 0);
	}

	public static SoftKeyBoardUtil register(BaseActivity activity, SoftKeyBoardVisibilityListener softKeyBoardVisibilityListener, int threshold) {
		SoftKeyBoardUtil softKeyBoardUtil = new SoftKeyBoardUtil(activity, threshold);
		softKeyBoardUtil.setSoftKeyBoardVisibilityListener(softKeyBoardVisibilityListener);
		return softKeyBoardUtil;
	}

	public void onDestroy() {
		if (activity != null) {
			activity = null;
		}
		if (rootView != null) {
			rootView = null;
		}
	}

}
