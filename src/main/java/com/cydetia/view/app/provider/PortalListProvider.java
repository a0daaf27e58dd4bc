package com.cydetia.view.app.provider;

/**
 * Local store of portal list items.
 */
public interface PortalListProvider {
}
