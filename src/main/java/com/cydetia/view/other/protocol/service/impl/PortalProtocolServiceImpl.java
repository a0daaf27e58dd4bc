/*
 * Runs the portal protocol provider calls inside MAsyncTask instances, so callers receive outcomes
 * through their DataCallbackHandler. Each call creates and executes a new task. The task's
 * doBackground fetches the provider from ProviderFactory with this service's context and forwards
 * the parameters unchanged.
 */
package com.cydetia.view.other.protocol.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.PortalProtocolReturnObject;
import com.cydetia.view.other.protocol.service.PortalProtocolService;

public class PortalProtocolServiceImpl extends BaseService implements PortalProtocolService
{

	public PortalProtocolServiceImpl(Context mContext)
	{
		super(mContext);
	}

	@Override
	public void getPersonCurPortalProtocol(final ParamObject paramObject, DataCallbackHandler<Void, Void, PortalProtocolReturnObject> handler)
	{
		new MAsyncTask<Void, Void, PortalProtocolReturnObject>(handler)
		{
			@Override
			protected PortalProtocolReturnObject doBackground(Void... params)
			{
				// A null from the provider reaches the handler as the result, as when no access
				// token is cached or the request or parsing fails.
				return ProviderFactory.getPortalProtocolProvider(PortalProtocolServiceImpl.this.mContext).getPersonCurPortalProtocol(paramObject);
			}
		}.execute();
		
	}

	@Override
	public void submitProtocolStatisticsData(final ParamObject paramObject, final String status, DataCallbackHandler<Void, Void, Void> handler)
	{
		new MAsyncTask<Void, Void, Void>(handler)
		{
			@Override
			protected Void doBackground(Void... params)
			{
				ProviderFactory.getPortalProtocolProvider(PortalProtocolServiceImpl.this.mContext).submitProtocolStatisticsData(paramObject, status);
				// The task is typed Void, so null is its only possible result.
				return null;
			}
		}.execute();
	}

}
