/*
 * Asynchronous service interface over the portal protocol calls: each method takes a ParamObject
 * and hands its outcome to a DataCallbackHandler instead of returning it, and the statistics call
 * carries no result data.
 */
package com.cydetia.view.other.protocol.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.PortalProtocolReturnObject;

public interface PortalProtocolService
{
	void getPersonCurPortalProtocol(final ParamObject paramObject, final DataCallbackHandler<Void, Void, PortalProtocolReturnObject> handler);
	
	void submitProtocolStatisticsData(final ParamObject paramObject, final String status, final DataCallbackHandler<Void, Void, Void> handler);
}
