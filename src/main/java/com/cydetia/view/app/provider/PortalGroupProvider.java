package com.cydetia.view.app.provider;

/**
 * Local store of the portal groups.
 */
public interface PortalGroupProvider {
}
