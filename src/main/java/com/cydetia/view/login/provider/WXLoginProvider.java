/*
 * Blocking server calls for WeChat: bind with an authorization code and unbind by user name, each
 * returning the parsed answer.
 */
package com.cydetia.view.login.provider;

import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.login.model.WXUserInfo;

/**
 * Server access to the WeChat login and binding.
 */
public interface WXLoginProvider {

	MReturnObject bindWX(String code);

	MReturnWXUser<WXUserInfo> unBindWX(String username);
}
