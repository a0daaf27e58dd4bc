package com.cydetia.view.login.provider;

/**
 * Server access to the WeChat login and binding.
 */
public interface WXLoginProvider {
}
