package com.cydetia.view.other.protocol.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.PortalProtocolReturnObject;

/**
 * 协议数据Provider 提供协议数据同步接口和数据统计数据提交接口的
 */
public interface PortalProtocolProvider {

	/**
	 * 获取当前Portal协议
	 */
	PortalProtocolReturnObject getPersonCurPortalProtocol(ParamObject portalProtocolParamObject) throws AppException;

	/**
	 * 提交统计数据
	 */
	void submitProtocolStatisticsData(ParamObject paramObject, String appName) throws AppException;
}
