/*
 * One callback for each finished task. In ImageLoadTask, result is null whenever success is false.
 */
package com.cydetia.view.other.component.multimage.listener;

/**
 * Told when a background task ends: whether it succeeded, an error message, and its result.
 */
public interface OnTaskResultListener {

	void onResult(boolean success, String error, Object result);
}
