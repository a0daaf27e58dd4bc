package com.cydetia.view.im.provider;

/**
 * Server access to the ZhuMu meeting API.
 */
public interface ZhuMuAPIProvider {
}
