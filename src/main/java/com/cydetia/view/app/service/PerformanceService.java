package com.cydetia.view.app.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

import java.util.Map;

/**
 * 性能数据服务接口
 */
public interface PerformanceService {

	/**
	 * 提交性能数据；失败只记日志
	 */
	void commitPerformanceData(Map param, DataCallbackHandler<Void, Void, Void> callbackHandelr);
}
