/*
 * The server stand-in's settings routes: the bound WeChat account among the person's accounts (on
 * top of the contact routes' list), binding and unbinding a WeChat account with the code of a
 * WeChat authorisation, and the upgrade check at the upgrade host the synch hands out. WeChat's
 * side is here too: weChatCode(...) is what WeChat hands the app after an authorisation. The web
 * host's plain pages that settings, security and about open, and the agreements: a page whose work
 * changes a sign-in (the password, the mobile number, cancelling the account) holds a form that
 * posts back to its own address and does it. Seeded: no WeChat binding; the latest version is the
 * app's own "1.0".
 */
package com.cydetia.server;

import com.cydetia.server.StandInServer.Answer;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.server.StandInServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.cydetia.server.FeedRoutes.escape;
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
		server.route("/person/password/modify", routes::password);
		server.route("/person/address", server.signedIn((request, me) -> page("我的地址",
				"<p>" + escape(me.pName + (me.mobile == null ? "" : " " + me.mobile)) + "</p><p>暂无收货地址</p>")));
		server.route("/form/show", SettingRoutes::formShow);
		server.route("/web/protocol/detail", routes::protocol);
		server.route("/agreement/services", request -> page("服务协议", "<p>使用本应用即表示同意本协议。</p>"));
		server.route("/account/bind/phone", server.signedIn((request, me) -> routes.phone(request, me, "绑定手机号")));
		server.route("/account/change/phone", server.signedIn((request, me) -> routes.phone(request, me, "更换手机号")));
		server.route("/account/cancel", routes::cancel);
	}

	/** A plain page: its title, as heading too, over the body. */
	static Answer page(String title, String body) {
		String html = "<html><head><title>" + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3>" + body
				+ "</body></html>";
		return new Answer(200, "", html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
	}

	/** A form that posts back to the page's own address: its fields of the type, each name then label. */
	private static String form(String type, String... fields) {
		StringBuilder form = new StringBuilder("<form method=\"post\">");
		for (int i = 0; i < fields.length; i += 2) {
			form.append("<p><input type=\"").append(type).append("\" name=\"").append(fields[i]).append("\" placeholder=\"")
					.append(fields[i + 1]).append("\"></p>");
		}
		return form.append("<button>确定</button></form>").toString();
	}

	/** form/show (web host, GET formType "feedback", or formID and formRecordID): the form's page. */
	private static Answer formShow(Request request) {
		String record = request.param("formRecordID");
		return page("feedback".equals(request.param("formType")) ? "意见反馈" : "表单 " + request.param("formID"),
				record == null ? "" : "<p>" + escape("记录 " + record) + "</p>");
	}

	/**
	 * person/password/modify (web host, GET personID): the form of the old and the new password;
	 * posted, the new one becomes the person's sign-in password, unless the old one is wrong or the
	 * new one blank.
	 */
	private Answer password(Request request) {
		Person person = server.persons.get(String.valueOf(request.param("personID")));
		if (person == null || !server.users.containsKey(person.userName)) {
			return error(404, 3004, "no person " + request.param("personID"));
		}
		String form = form("password", "oldPassword", "原密码", "newPassword", "新密码");
		if (!"POST".equals(request.method)) {
			return page("修改密码", form);
		}
		if (!server.users.get(person.userName).equals(request.param("oldPassword"))) {
			return page("修改密码", "<p>原密码不正确</p>" + form);
		}
		if (StandInServer.blank(request.param("newPassword"))) {
			return page("修改密码", "<p>请输入新密码</p>" + form);
		}
		server.users.put(person.userName, request.param("newPassword"));
		return page("修改密码", "<p>密码已修改</p>");
	}

	/**
	 * web/protocol/detail (web host, GET id, agreementType, appName, companyName): the page of the
	 * agreement the synch names, or of the portal protocol, with that ID.
	 */
	private Answer protocol(Request request) {
		List<Map<String, ?>> known = new ArrayList<Map<String, ?>>(StandInServer.AGREEMENTS);
		known.addAll(server.protocols);
		for (Map<String, ?> agreement : known) {
			if (agreement.get("id").equals(request.param("id"))) {
				return page(String.valueOf(agreement.get("agreementName")), "<p>" + escape("本协议由" + request.param("companyName")
						+ "就" + request.param("appName") + "与您订立。") + "</p>");
			}
		}
		return error(404, 3004, "no agreement " + request.param("id"));
	}

	/**
	 * account/bind/phone, account/change/phone (web host, GET access_token): the form of the mobile
	 * number; posted, it becomes the person's (they sign in by it), unless it is no mobile number or
	 * another person's.
	 */
	private Answer phone(Request request, Person me, String title) {
		String mobile = request.param("mobile");
		String form = form("tel", "mobile", "手机号");
		if (!"POST".equals(request.method)) {
			return page(title, form);
		}
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return page(title, "<p>手机号码格式不正确</p>" + form);
		}
		for (Person person : server.persons.values()) {
			if (person != me && mobile.equals(person.mobile)) {
				return page(title, "<p>该手机号已绑定其他账号</p>" + form);
			}
		}
		me.mobile = mobile;
		return page(title, "<p>已绑定手机号 " + mobile + "</p>");
	}

	/**
	 * account/cancel (web host, GET accessToken, appCode, appName, communityID): the form of the
	 * password; posted with the right one, the account is cancelled: its sign-in and tokens are gone.
	 */
	private Answer cancel(Request request) {
		String user = server.tokens.get(String.valueOf(request.param("accessToken")));
		if (user == null || !server.users.containsKey(user)) {
			return error(401, 1003, "invalid_token");
		}
		String form = form("password", "password", "密码");
		if (!"POST".equals(request.method)) {
			return page("注销账号", "<p>" + escape("注销后账号 " + user + " 将无法登录") + "</p>" + form);
		}
		if (!server.users.get(user).equals(request.param("password"))) {
			return page("注销账号", "<p>密码不正确</p>" + form);
		}
		server.users.remove(user);
		server.tokens.values().removeIf(user::equals);
		return page("注销账号", "<p>账号已注销</p>");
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
