package com.cydetia.view.im.provider;

/**
 * Server access to instant-messaging info.
 */
public interface MIMInfoProvider {
}
