/*
 * Callback for a user's request to load a page's data again.
 */
package com.cydetia.view.other.listener;

/**
 * Told when the user asks to load a page's data again (the retry of a HintView).
 */
public interface ReloadListener {

	void reloadData();
}
