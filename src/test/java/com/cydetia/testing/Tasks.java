package com.cydetia.testing;

import android.os.AsyncTask;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Waits for background tasks, running the main looper meanwhile. */
public final class Tasks {

	/**
	 * Checks before each idle, so a condition that is already true returns at once. Otherwise it
	 * idles the main looper and sleeps 20 ms, for up to 15 seconds.
	 */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		boolean ok;
		while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// One more idle runs the callbacks posted while the condition was turning true.
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", ok);
	}

	/** Waits until the background tasks started so far have run and answered on the main looper. */
	public static void settle() {
		boolean[] done = { false };
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		await(() -> done[0]);
	}
}
