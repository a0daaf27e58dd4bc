package com.cydetia.view.app.provider;

/**
 * Local store of portal products.
 */
public interface PortalProductProvider {
}
