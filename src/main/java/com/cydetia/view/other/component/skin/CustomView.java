/*
 * Holds a view, a kind number and a colour for one theme refresh. The view is stored untyped and
 * fixed at construction, so whatever applies the refresh must cast it to the kind its type number
 * names.
 */
package com.cydetia.view.other.component.skin;

/**
 * A view registered with a screen for theme refresh: type 0 sets its background colour, type 1
 * its text colour, type 99 redraws a list's adapter; value is the colour to apply.
 */
public class CustomView {

	private Object customView;
	private int type;
	private int value;

	public CustomView(Object customView, int type, int value) {
		this.customView = customView;
		this.type = type;
		this.value = value;
	}

	public Object getCustomView() {
		return customView;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}
}
