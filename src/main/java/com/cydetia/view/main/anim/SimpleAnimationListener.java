/*
 * No-op AnimationListener: all three callbacks are empty, so a subclass overrides only the events
 * it needs, such as onAnimationEnd.
 */
package com.cydetia.view.main.anim;

import android.view.animation.Animation;

/**
 * Animation listener whose callbacks do nothing, so callers override only the ones they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
