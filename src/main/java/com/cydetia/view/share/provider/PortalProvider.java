package com.cydetia.view.share.provider;

/**
 * Server access to portal pages.
 */
public interface PortalProvider {
}
