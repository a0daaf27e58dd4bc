package com.cydetia.view.app.provider;

/**
 * Server access for QR codes.
 */
public interface QRProvider {
}
