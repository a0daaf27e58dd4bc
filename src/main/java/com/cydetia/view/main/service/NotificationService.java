package com.cydetia.view.main.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.main.model.NotificationBean;

import java.util.List;

/**
 * 通知服务接口
 */
public interface NotificationService {

	/**
	 * 取新通知并存到本地（升级通知存为 <personID>_<communityID>_PersonUpgrade，其余进 NotificationDao）；返回取到的通知
	 */
	void loadNew(String communityID, DataCallbackHandler<Void, Void, List<NotificationBean>> handler);
}
