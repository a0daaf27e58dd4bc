package com.cydetia.view.main.provider;

/**
 * Server access to notifications; a separate type from feed.provider.NotificationProvider.
 */
public interface NotificationHttpProvider {
}
