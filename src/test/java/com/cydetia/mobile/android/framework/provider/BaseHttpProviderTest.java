/*
 * Checks BaseHttpProvider against StandInServer routes: what requests carry, how error answers
 * turn into exceptions, and how repeated expired-token answers lead to UnAuthorizedException. Each
 * test calls the provider through Probe. Where the echo route is used, the assertions read back
 * the parameters as the server received them, not as the test passed them.
 */
package com.cydetia.mobile.android.framework.provider;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.Exception.NetWorkNoFoundException;
import com.cydetia.mobile.android.framework.Exception.UnAuthorizedException;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpProviderTest {

	/**
	 * Gives the tests an instance of the provider and a post call that passes the form flag
	 * straight through to requestPost.
	 */
	static class Probe extends BaseHttpProvider {
		Probe(Context context) {
			super(context);
		}

		String post(String url, Map<String, Object> params, boolean form) {
			return requestPost(url, params, form);
		}
	}

	private Probe probe;
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		// echo answers with the parameters it received, fail with an error body, html with a
		// non-JSON 502 page, and expired with a 401 carrying code 1003.
		server.route("/test/echo", r -> StandInServer.ok(r.params));
		server.route("/test/fail", r -> StandInServer.error(500, 2005, "boom"));
		server.route("/test/html", r -> new StandInServer.Answer(502, "<html>bad gateway</html>"));
		server.route("/test/expired", r -> StandInServer.error(401, 1003, "expired"));
		probe = new Probe(RuntimeEnvironment.getApplication());
		// The token holds a space, so the tests also check that it survives encoding on its way to
		// the server.
		CacheUserData.getInstance().keepToken(JSONUtil.parseJSON("{\"access_token\":\"tok en\"}", AccessToken.class));
	}

	private Map<?, ?> json(String text) {
		return JSONUtil.parseJSON(text, Map.class);
	}

	@Test
	public void getSendsParamsTokenAndCustomerAndReturnsTheAnswer() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", "张 三");
		params.put("n", 5);
		Map<?, ?> answer = json(probe.requestGet(StandInServer.BASE + "test/echo", params, null, null));
		assertEquals("张 三", answer.get("name"));
		// Numbers go out as text, so 5 comes back as "5".
		assertEquals("5", answer.get("n"));
		assertEquals("tok en", answer.get("access_token"));
		// The test never puts the token, customID or version into params, so the provider is
		// expected to add them itself.
		assertEquals("1000", answer.get("customID"));
		assertTrue(answer.containsKey("version"));
	}

	@Test
	public void postSendsJsonOrFormBody() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("title", "hello");
		// false sends the map as a JSON body and true sends it as a form body; both must still
		// carry the token and customID.
		Map<?, ?> answer = json(probe.post(StandInServer.BASE + "test/echo", params, false));
		assertEquals("hello", answer.get("title"));
		assertEquals("tok en", answer.get("access_token"));
		params = new HashMap<String, Object>();
		params.put("title", "form");
		answer = json(probe.post(StandInServer.BASE + "test/echo", params, true));
		assertEquals("form", answer.get("title"));
		assertEquals("1000", answer.get("customID"));
	}

	@Test
	public void httpErrorsBecomeAppExceptions() {
		try {
			probe.requestGet(StandInServer.BASE + "test/fail", null, null, null);
			fail();
		} catch (AppException e) {
			// The code comes from the error body and the status from the HTTP answer, and the
			// exception keeps both.
			assertEquals(2005, e.getErrorCode());
			assertEquals(500, e.getResponseCode());
		}
		try {
			probe.requestGet(StandInServer.BASE + "test/html", null, null, null);
			fail();
		} catch (AppException e) {
			// A body that is not JSON still gives an AppException, with e3000 as its code and the
			// real HTTP status.
			assertEquals(ErrorCode.e3000.code(), e.getErrorCode());
			assertEquals(502, e.getResponseCode());
		}
	}

	@Test
	public void noServerOrNoUrlIsReported() {
		try {
			// Port 1 on the local host has no listener, so the connection fails, and that failure
			// is expected as e3006.
			probe.requestGet("http://127.0.0.1:1/none", null, null, null);
			fail();
		} catch (AppException e) {
			assertEquals(ErrorCode.e3006.code(), e.getErrorCode());
		}
		try {
			// A null URL ends in NetWorkNoFoundException with e9000, rather than in a connection
			// attempt.
			probe.requestGet(null, null, null, null);
			fail();
		} catch (NetWorkNoFoundException e) {
			assertEquals(ErrorCode.e9000.code(), e.getErrorCode());
		}
	}

	@Test
	public void anExpiredTokenIsRetriedThreeTimesBeforeUnauthorized() {
		// The count is kept for the whole process: start from none.
		BaseHttpProvider.errorCount = 0;
		// The first three expired answers must each give AppException 1004; only the fourth
		// becomes UnAuthorizedException, with status 401.
		for (int i = 0; i < 3; i++) {
			try {
				probe.requestGet(StandInServer.BASE + "test/expired", null, null, null);
				fail();
			} catch (UnAuthorizedException e) {
				fail("too early");
			} catch (AppException e) {
				assertEquals(1004, e.getErrorCode());
			}
		}
		try {
			probe.requestGet(StandInServer.BASE + "test/expired", null, null, null);
			fail();
		} catch (UnAuthorizedException e) {
			assertEquals(401, e.getResponseCode());
		}
	}
}
