/*
 * Starts short alpha animations on views: a fade-in that shows the view first, and a fade-out that
 * hides the view and its container only once the animation has finished.
 */
package com.cydetia.view.other.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades for drop-down panels.
 */
public class AnimationUtil {

	/** Shows the view, fading it in over duration ms. */
	public static void getFadeInAnimation(View view, int duration) {
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(duration);
		// The view must be visible before the animation starts, or the fade would run on a view
		// that is not drawn.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(fadeIn);
	}

	/** Fades the view out over duration ms, then hides the container that holds it. */
	public static void getFadeOutAnimation(final View container, final View view, int duration) {
		AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(duration);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding only at the end lets the whole fade show; the container is hidden too, so
				// the panel leaves no empty space.
				view.setVisibility(View.GONE);
				container.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(fadeOut);
	}
}
