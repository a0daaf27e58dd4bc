/*
 * Lets code start a screen for a result through whichever host implements this, so
 * onActivityResult reaches that host.
 */
package com.cydetia.view.other.listener;

import android.content.Intent;

/**
 * Something that can start a screen for a result, so the result comes back to it (an activity
 * or a fragment).
 */
public interface StartActivityForResultDelegate {

	void startActivityForResult(Intent intent, int requestCode);
}
