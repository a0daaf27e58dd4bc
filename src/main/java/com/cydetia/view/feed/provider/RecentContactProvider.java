package com.cydetia.view.feed.provider;

/**
 * Local store of recent contacts.
 */
public interface RecentContactProvider {
}
