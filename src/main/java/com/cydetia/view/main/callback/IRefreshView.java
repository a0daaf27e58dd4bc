/*
 * Lets a view repaint itself in the current theme; BaseFragment.addCustomViews hands such views to
 * the host.
 */
package com.cydetia.view.main.callback;

/**
 * A view that redraws itself with the current theme when the screen's theme changes.
 */
public interface IRefreshView {

	void refreshView();
}
