package com.cydetia.view.app.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

/**
 * 首页服务接口（门户页面的服务端操作）
 */
public interface PortalService {

	/**
	 * 转发首页页面
	 */
	void forward(String pageID, String pageType, String targetType, boolean isPreview,
			DataCallbackHandler<Void, Void, Void> handler);
}
