package com.cydetia.view.app.provider;

/**
 * Local store of all groups shown on the portal.
 */
public interface PortalAllGroupProvider {
}
