/*
 * Saves an SSO_TOKEN cookie and a JSESSIONID cookie for one domain, then asks for another host. It
 * checks that only SSO_TOKEN comes back, moved to the asked host, and that clear leaves nothing.
 */
package com.cydetia.mobile.android.framework.provider.httpClient.cookies;

import com.cydetia.mobile.android.framework.DJUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CookiesStoreTest {

	@Test
	public void keepsCookiesButSessionsForTheAskedHost() {
		// The store is a shared instance, so the test clears it at the end and leaves nothing for
		// later tests.
		CookiesStore store = CookiesStore.getInstance(DJUtil.application());
		Cookie sso = new Cookie.Builder().name("SSO_TOKEN").value("abc").domain("sso.example").path("/").httpOnly().build();
		Cookie session = new Cookie.Builder().name("JSESSIONID").value("s1").domain("sso.example").build();
		store.saveCookies(Arrays.asList(sso, session));
		List<Cookie> cookies = store.getCookies(HttpUrl.get("http://127.0.0.1:18580/web"));
		assertEquals(1, cookies.size());
		assertEquals("SSO_TOKEN", cookies.get(0).name());
		assertEquals("abc", cookies.get(0).value());
		// The cookie was saved for sso.example and is asked for under 127.0.0.1. It is expected
		// back with the asked host as its domain, and with its value and httpOnly flag unchanged.
		assertEquals("127.0.0.1", cookies.get(0).domain());
		assertTrue(cookies.get(0).httpOnly());
		store.clear();
		assertTrue(store.getCookies(HttpUrl.get("http://127.0.0.1/")).isEmpty());
	}
}
