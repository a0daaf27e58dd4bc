/*
 * A process-wide holder for at most one MediaPlayer. stop ends and releases the player, then
 * clears the field, so a later stop does nothing.
 */
package com.cydetia.mobile.android.framework.component.media;

import android.media.MediaPlayer;

/**
 * The app's one voice player: at most one clip plays at a time.
 */
public class DJPlayer {

	private static final DJPlayer PLAYER = new DJPlayer();

	private MediaPlayer mediaPlayer;

	public static DJPlayer player() {
		return PLAYER;
	}

	/** Stops and releases the clip playing, if any. */
	public synchronized void stop() {
		if (mediaPlayer != null) {
			try {
				// stop throws IllegalStateException in states where the player cannot stop, and
				// release still runs afterwards.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// never started
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
