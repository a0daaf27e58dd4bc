/*
 * A started Service that sends one portal-protocol statistics report per start and then stops. It
 * reads a ParamObject, a status text and a frequency from the intent and hands them to the portal
 * protocol service. On success it caches the frequency for that ParamObject. Every path ends in
 * stopSelf(startId), so several starts can run at once and the service stops only after the latest
 * one finishes.
 */
package com.cydetia.view.other.protocol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.protocol.cache.CachePortalProtocolData;
import com.cydetia.view.other.protocol.dto.ParamObject;

/**
 * Sends a portal-protocol statistics report (extras "paramObject", "status", "frequency") and
 * records the dialog version it reported, so ProtocolUtil.init does not send it again.
 */
public class PortalProtocolStatisticsService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A start without the required paramObject sends nothing and stops straight away.
		if (intent == null || intent.getSerializableExtra("paramObject") == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final ParamObject paramObject = (ParamObject) intent.getSerializableExtra("paramObject");
		String status = intent.getStringExtra("status");
		// frequency defaults to 0 when the extra is missing.
		final int frequency = intent.getIntExtra("frequency", 0);
		ServiceFactory.getPortalProtocolService(this).submitProtocolStatisticsData(paramObject, status,
				new DataCallbackHandler<Void, Void, Void>() {
					@Override
					public void onSuccess(Void result) {
						// The frequency is cached only after a successful send, so a failed report
						// leaves the cache as it was.
						CachePortalProtocolData.getInstance().cacheStatisticsDataSendFrequency(paramObject, frequency);
						stopSelf(startId);
					}

					@Override
					public void onError(AppException e) {
						stopSelf(startId);
					}
				});
		// START_NOT_STICKY means the system does not restart the service with a null intent if it
		// is killed mid-send.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
