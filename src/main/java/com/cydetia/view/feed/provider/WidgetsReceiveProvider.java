package com.cydetia.view.feed.provider;

/**
 * Server access to received widgets.
 */
public interface WidgetsReceiveProvider {
}
