/*
 * Lets a hosted page set its host's top bar; setRightTV has an empty default, so only hosts with a
 * right text button need to override it.
 */
package com.cydetia.view.main.ui;

/**
 * The screen or parent fragment that hosts a fragment and lends it its top bar: title, right
 * button and right icon.
 */
public interface AttachDelegate {

	void setTitle(int resId);

	void setTitle(String title);

	void setAttachRightEnable(boolean enable);

	void setAttachRightVisiable(int visibility);

	void setRightIC(int resId);

	/** The right text button; a tap goes to the listener. */
	default void setRightTV(String text, android.view.View.OnClickListener listener) {
	}
}
