/*
 * Stand-in for RongCloud IMKit's RongContext (no registry serves the SDK): the application context
 * the IM kit keeps after RongIM.init.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/** The IM kit's context, wrapping the application context. */
public class RongContext extends ContextWrapper {

	private static RongContext sInstance;

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		if (sInstance == null) {
			sInstance = new RongContext(context.getApplicationContext());
		}
	}

	/** The context set by RongIM.init, or null before it. */
	public static RongContext getInstance() {
		return sInstance;
	}
}
