/*
 * success runs for every result code, cancellation included, and data may be null.
 */
package com.cydetia.mobile.android.framework.component.onActivityForResult;

import android.content.Intent;

/**
 * Receives the result of an activity started through OnActivityForResultUtils.
 */
public abstract class SimpleOnActivityForResultCallback {

	public abstract void success(Integer resultCode, Intent data);
}
