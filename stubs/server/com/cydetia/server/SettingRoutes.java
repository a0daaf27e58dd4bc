/*
 * The server stand-in's settings routes: the bound WeChat account among the person's accounts (on
 * top of the contact routes' list), binding and unbinding a WeChat account with the code of a
 * WeChat authorisation, and the upgrade check at the upgrade host the synch hands out. WeChat's
 * side is here too: weChatCode(...) is what WeChat hands the app after an authorisation. Seeded: no
 * WeChat binding; the latest version is the app's own "1.0".
 */
package com.cydetia.server;

import com.cydetia.server.StandInServer.Answer;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.server.StandInServer.Request;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.cydetia.server.StandInServer.error;
import static com.cydetia.server.StandInServer.ok;

public class SettingRoutes {

	/** A WeChat user: open ID and nickname. */
	public static class WeChatUser {
		public final String openid;
		public final String nickname;

		public WeChatUser(String openid, String nickname) {
			this.openid = openid;
			this.nickname = nickname;
		}
	}

	/** Codes WeChat has handed out and not yet used, with their user. */
	public static final Map<String, WeChatUser> WECHAT_CODES = new ConcurrentHashMap<String, WeChatUser>();
	/** The WeChat account bound to each person, by person ID. */
	public static final Map<String, WeChatUser> WECHAT_BINDINGS = new ConcurrentHashMap<String, WeChatUser>();

	/** The latest version: name, download address, what is new, and the oldest version still served. */
	public static volatile String latestVersion = "1.0";
	public static volatile String downloadUrl = StandInServer.BASE + "download/app.apk";
	public static volatile String description = "";
	public static volatile String minVersion = "1.0";

	private static final String M = "/cydetia_mobile/";

	private final StandInServer server;

	private SettingRoutes(StandInServer server) {
		this.server = server;
	}

	static void install(StandInServer server) {
		SettingRoutes routes = new SettingRoutes(server);
		StandInServer.Route accounts = server.route(M + "person/accounts");
		server.route(M + "person/accounts", server.signedIn((request, me) -> routes.accounts(request, me, accounts)));
		server.route(M + "wx/bind", server.signedIn(routes::wxBind));
		server.route(M + "wx/unbind", server.signedIn(routes::wxUnbind));
		server.route(M + "upgrade", SettingRoutes::upgrade);
	}

	/** What WeChat hands the app after the user authorises it: a new one-time code for the user. */
	public static String weChatCode(String openid, String nickname) {
		String code = "wx-" + UUID.randomUUID().toString().replace("-", "");
		WECHAT_CODES.put(code, new WeChatUser(openid, nickname));
		return code;
	}

	/** Publishes a version; a client older than minVersion must update. */
	public static void release(String version, String whatIsNew, String oldestServed) {
		latestVersion = version;
		description = whatIsNew;
		minVersion = oldestServed;
	}

	private static Map<String, Object> account(String type, String username, String nickName) {
		Map<String, Object> account = new LinkedHashMap<String, Object>();
		account.put("type", type);
		account.put("username", username);
		account.put("nickName", nickName);
		return account;
	}

	/** person/accounts (GET): the sign-ins the contact routes list, and the bound WeChat account. */
	private Answer accounts(Request request, Person me, StandInServer.Route listed) {
		List<Object> accounts = StandInServer.GSON.fromJson(listed.handle(request).json, List.class);
		WeChatUser wechat = WECHAT_BINDINGS.get(me.pID);
		if (wechat != null) {
			accounts.add(account("WECHAT", wechat.openid, wechat.nickname));
		}
		return ok(accounts);
	}

	/** MReturnObject {success, failType, message}. */
	private static Answer answer(boolean success, Integer failType, String message) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("success", success);
		answer.put("failType", failType);
		answer.put("message", message);
		return ok(answer);
	}

	/**
	 * wx/bind (GET code): binds the code's WeChat user to the person (message: its nickname);
	 * failType 0 when that WeChat account is bound to someone else, 1 for an unknown or used code.
	 */
	private Answer wxBind(Request request, Person me) {
		WeChatUser user = request.param("code") == null ? null : WECHAT_CODES.remove(request.param("code"));
		if (user == null) {
			return answer(false, 1, "invalid code");
		}
		for (Map.Entry<String, WeChatUser> binding : WECHAT_BINDINGS.entrySet()) {
			if (binding.getValue().openid.equals(user.openid) && !binding.getKey().equals(me.pID)) {
				return answer(false, 0, "bound to another person");
			}
		}
		WECHAT_BINDINGS.put(me.pID, user);
		return answer(true, 0, user.nickname);
	}

	/**
	 * wx/unbind (GET username = the WeChat open ID): unbinds it; message "0" when WeChat was the
	 * person's only sign-in (no password), else "1"; content the WeChat user.
	 */
	private Answer wxUnbind(Request request, Person me) {
		WeChatUser user = WECHAT_BINDINGS.get(me.pID);
		if (user == null || !user.openid.equals(request.param("username"))) {
			return answer(false, 1, "not bound");
		}
		WECHAT_BINDINGS.remove(me.pID);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("success", true);
		answer.put("message", server.users.containsKey(me.userName) ? "1" : "0");
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("openid", user.openid);
		content.put("nickname", user.nickname);
		answer.put("content", content);
		return ok(answer);
	}

	/**
	 * upgrade (GET version): the latest version {versionName, downloadUrl, description,
	 * force}; force when the client's version is older than the oldest one served.
	 */
	private static Answer upgrade(Request request) {
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("versionName", latestVersion);
		bean.put("downloadUrl", downloadUrl);
		bean.put("description", description);
		bean.put("force", compare(request.param("version"), minVersion) < 0);
		return ok(bean);
	}

	/** Compares dotted versions number by number; a missing or non-numeric part counts as 0. */
	private static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\.");
		String[] y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = part(x, i) - part(y, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
