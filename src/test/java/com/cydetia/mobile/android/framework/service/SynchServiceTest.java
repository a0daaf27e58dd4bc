/*
 * Runs the basic synch against the StandInServer and checks what it leaves behind. That covers the
 * hosts, switches, protocol title and cookie key saved through CacheAppData, the SynchBasicKeeper
 * marker and the HTTP session. The callback result only signals that the call finished; the
 * assertions read the stored values.
 */
package com.cydetia.mobile.android.framework.service;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.SynchBasicKeeper;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SynchServiceTest {

	@Test
	public void basicSynchKeepsTheServerHostsAndSwitches() {
		StandInServer.start();
		Context context = RuntimeEnvironment.getApplication();
		// A fresh Robolectric application has no synch data, so this proves that the synch itself
		// wrote it.
		assertFalse(SynchBasicKeeper.exist(context));
		final AtomicReference<MBasicTransInfo> result = new AtomicReference<MBasicTransInfo>();
		// The handler runs on the main looper, which Tasks.await keeps idling until the result is
		// set or 15 seconds pass.
		BaseServiceFactory.getSynchService(context).basic(new DataCallbackHandler<Void, Void, MBasicTransInfo>() {
			@Override
			public void onSuccess(MBasicTransInfo info) {
				result.set(info);
			}
		});
		Tasks.await(() -> result.get() != null);
		assertTrue(SynchBasicKeeper.exist(context));
		// Each host is expected to be built from the server's base address, with cydetia_mobile/
		// and oauth/token as the paths of the mobile host and the OAuth host.
		assertEquals(StandInServer.BASE + "cydetia_mobile/", CacheAppData.read(context, BaseConstant.MOBILE_HOST));
		assertEquals(StandInServer.BASE + "oauth/token", CacheAppData.read(context, BaseConstant.OAUTH_HOST));
		assertEquals(StandInServer.BASE, CacheAppData.read(context, BaseConstant.WEB_HOST));
		assertEquals("company", CacheAppData.read(context, BaseConstant.MOBILE_COMMUNITY_LOCATION));
		// A default of -1 makes a missing switch fail the check instead of passing for 1.
		assertEquals(1, CacheAppData.readInt(context, BaseConstant.MOBILE_IM_GROUPCHATENABLE, -1));
		assertEquals("用户协议与隐私政策", CacheAppData.read(context, BaseConstant.PROTOCOL_TITLE));
		assertEquals("SSO_TOKEN", CacheAppData.read(context, BaseConstant.COOKIES_KEY));
		assertNotNull(CacheAppData.read(context, BaseConstant.OAUTH_INFO));
		assertNotNull(HttpClientFactory.getSession());
	}
}
