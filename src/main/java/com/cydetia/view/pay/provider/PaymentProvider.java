package com.cydetia.view.pay.provider;

/**
 * Server access to payments.
 */
public interface PaymentProvider {
}
