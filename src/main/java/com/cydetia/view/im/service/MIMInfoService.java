package com.cydetia.view.im.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 即时通讯的用户、群信息服务接口（给融云的用户和群信息提供者用）
 */
public interface MIMInfoService {

	/**
	 * 取人员的IM用户信息
	 */
	void getIMPersonInfos(String personID, DataCallbackHandler<Void, Void, UserInfo> callbackHandler);

	/**
	 * 同步取人员的IM用户信息；取不到返回null。会阻塞，不能在主线程调用
	 */
	UserInfo getIMPersonInfosSync(String personID);

	/**
	 * 同步取当前社区中群的IM群信息；取不到返回null。会阻塞，不能在主线程调用
	 */
	Group getIMGroupSync(String groupID);
}
