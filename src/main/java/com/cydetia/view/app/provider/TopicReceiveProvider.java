package com.cydetia.view.app.provider;

/**
 * Local store of received topics (preset menus) and their unread counts.
 */
public interface TopicReceiveProvider {
}
