package com.cydetia.view.main.provider;

/**
 * Server access to service flows (the name is spelled this way in ProviderFactory).
 */
public interface ServcieFlowProvider {
}
