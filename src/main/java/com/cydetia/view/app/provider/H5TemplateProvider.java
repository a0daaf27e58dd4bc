package com.cydetia.view.app.provider;

/**
 * Server access to H5 page templates.
 */
public interface H5TemplateProvider {
}
