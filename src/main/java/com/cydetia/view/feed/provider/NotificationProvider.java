package com.cydetia.view.feed.provider;

/**
 * Server access to feed notifications.
 */
public interface NotificationProvider {
}
