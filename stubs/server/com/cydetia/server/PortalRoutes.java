/*
 * The server stand-in's portal routes: a community's home template (portal ID, the person's status
 * there, theme, bottom menus, the resource zip and the home page with their versions; a URL only
 * when the app's version differs), the zip (built in memory: a small index page, the portal script
 * and the "note" of each file's md5) and the home page, the community's preset menus, the portal
 * groups (the person's, and all of the community's), products and list items, the feeds of a topic
 * (over FeedRoutes.FEEDS) and performance data. Lists are paged from 1.
 * Seeded in c100: bottom menus home, feeds, contacts, messages and me; the notice topic (f1002 is
 * in it), sign-in, products, a news list, the sub portal of c101 and the personal page's rows (my
 * feeds, favourites, send queue); three products and four news items. Any other community has the
 * same five bottom menus and the daily sign-in, their IDs starting with its own ID ("c200-home").
 * Each portal starts at resource version 1 and page "h1".
 */
package com.cydetia.server;

import com.cydetia.server.StandInServer.Answer;
import com.cydetia.server.StandInServer.Community;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.server.StandInServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.cydetia.server.StandInServer.GSON;
import static com.cydetia.server.StandInServer.blank;
import static com.cydetia.server.StandInServer.error;
import static com.cydetia.server.StandInServer.member;
import static com.cydetia.server.StandInServer.number;
import static com.cydetia.server.StandInServer.ok;

public class PortalRoutes {

	/** A portal: its community, resource version and home page (its version is htmlID). */
	public static class Portal {
		public final String portalID;
		public final String cID;
		public int sourceVersion = 1;
		public String htmlID = "h1";
		public String html;

		public Portal(String portalID, String cID) {
			this.portalID = portalID;
			this.cID = cID;
		}
	}

	/** The portals by portal ID; a community's main portal is "portal-" + its ID. */
	public static final Map<String, Portal> PORTALS = new ConcurrentHashMap<String, Portal>();
	/** Each community's preset menus in order (the MPresetMenuMini shape), by community ID. */
	public static final Map<String, List<Map<String, Object>>> MENUS = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** The IDs of each community's bottom menus in order, by community ID. */
	public static final Map<String, List<String>> BOTTOMS = new ConcurrentHashMap<String, List<String>>();
	/** Closed communities. */
	public static final Set<String> CLOSED = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/** Each community's products (MPortalProduct shape plus its menuID), by community ID. */
	public static final Map<String, List<Map<String, Object>>> PRODUCTS = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** The items of each portal list, by its menu (tag) ID. */
	public static final Map<String, List<Map<String, Object>>> LISTS = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** The performance data sent (their parameters). */
	public static final List<Map<String, String>> PERFORMANCE = new CopyOnWriteArrayList<Map<String, String>>();

	private static final String M = "/cydetia_mobile/";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private final StandInServer server;
	private final FeedRoutes feeds;

	private PortalRoutes(StandInServer server) {
		this.server = server;
		this.feeds = new FeedRoutes(server);
	}

	static void install(StandInServer server) {
		List<Map<String, Object>> menus = bottomMenus("m", "c100");
		Map<String, Object> notice = menu("m-notice", "c100", "通知公告", "shareInfo", null);
		Map<String, Object> topic = new LinkedHashMap<String, Object>();
		topic.put("tID", "t-notice");
		topic.put("tName", "通知公告");
		topic.put("code", "shareInfo");
		topic.put("seq", 1);
		notice.put("topicPreset", topic);
		menus.add(notice);
		menus.add(menu("m-sign", "c100", "签到", "sm.menu.signon", null));
		menus.add(menu("m-product", "c100", "产品", "sm.menu.product", null));
		menus.add(menu("m-news", "c100", "新闻", "sm.menu.list", null));
		Map<String, Object> sub = menu("m-sub", "c100", "示例分社", "sm.menu.customMainPage", "portal-c101");
		sub.put("subMainPageCompanyID", "c101");
		menus.add(sub);
		menus.add(menu("m-my-feeds", "c100", "我发的消息", "sm.menu.my.feeds", null));
		menus.add(menu("m-favorites", "c100", "我的收藏", "sm.menu.my.feed.favorites", null));
		menus.add(menu("m-send-queue", "c100", "发送队列", "sm.menu.my.feed.send.queue", null));
		MENUS.put("c100", menus);
		PORTALS.put("portal-c100", new Portal("portal-c100", "c100"));
		PORTALS.put("portal-c101", new Portal("portal-c101", "c101"));
		FeedRoutes.Feed minutes = FeedRoutes.FEEDS.get("f1002");
		if (minutes != null) {
			minutes.tagID = "t-notice";
		}

		List<Map<String, Object>> products = new CopyOnWriteArrayList<Map<String, Object>>();
		products.add(product("pr1", "m-product", "稳健理财", "年化收益稳定，适合长期持有", "1000.00"));
		products.add(product("pr2", "m-product", "货币基金", "随存随取", "1.00"));
		products.add(product("pr3", "m-product", "定期存单", "三年期", "50000.00"));
		PRODUCTS.put("c100", products);
		List<Map<String, Object>> news = new CopyOnWriteArrayList<Map<String, Object>>();
		String[] titles = { "公司年会通知", "新产品发布", "季度业绩回顾", "员工培训安排" };
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("id", "n" + (i + 1));
			item.put("title", titles[i]);
			item.put("summary", titles[i] + "的详细内容");
			news.add(item);
		}
		LISTS.put("m-news", news);

		PortalRoutes routes = new PortalRoutes(server);
		server.route(M + "portal/home/template", routes::homeTemplate);
		server.route(M + "portal/source", PortalRoutes::source);
		server.route(M + "portal/html", PortalRoutes::html);
		server.route(M + "topic/preset/menu/list", server.signedIn(routes::menus));
		server.route(M + "portal/group/list", server.signedIn(routes::groups));
		server.route(M + "portal/group/all", server.signedIn(routes::allGroups));
		server.route(M + "portal/product/list", server.signedIn(routes::products));
		server.route(M + "portal/list", server.signedIn(routes::list));
		server.route(M + "feed/timeline", server.signedIn(routes::timeline));
		server.route(M + "performance/commit", routes::performance);
	}

	/** The five bottom menus (home, feeds, contacts, messages, me) of a community, their IDs starting with prefix. */
	private static List<Map<String, Object>> bottomMenus(String prefix, String cID) {
		List<Map<String, Object>> menus = new CopyOnWriteArrayList<Map<String, Object>>();
		menus.add(menu(prefix + "-home", cID, "首页", "header.bottomMenu.topicPreset", null));
		menus.add(menu(prefix + "-feed", cID, "动态", "header.bottomMenu.allFeed", null));
		menus.add(menu(prefix + "-contact", cID, "通讯录", "contact", null));
		menus.add(menu(prefix + "-message", cID, "消息", "header.bottomMenu.workQ", null));
		menus.add(menu(prefix + "-me", cID, "我的", "header.bottomMenu.presonCenter", null));
		BOTTOMS.put(cID, new CopyOnWriteArrayList<String>(Arrays.asList(prefix + "-home", prefix + "-feed",
				prefix + "-contact", prefix + "-message", prefix + "-me")));
		return menus;
	}

	/** A community's preset menus: the seeded ones, else its bottom menus and the daily sign-in. */
	private static List<Map<String, Object>> menusOf(String cID) {
		return MENUS.computeIfAbsent(cID, id -> {
			List<Map<String, Object>> menus = bottomMenus(id, id);
			menus.add(menu(id + "-sign", id, "每日签到", "sm.menu.signon", null));
			return menus;
		});
	}

	/** A preset menu (MPresetMenuMini shape), opened natively. */
	public static Map<String, Object> menu(String mID, String cID, String name, String code, String content) {
		Map<String, Object> menu = new LinkedHashMap<String, Object>();
		menu.put("mID", mID);
		menu.put("cID", cID);
		menu.put("mName", name);
		menu.put("code", code);
		menu.put("content", content);
		menu.put("openType", "native");
		menu.put("status", 1);
		menu.put("accessControlType", 4); // open to the community's members
		return menu;
	}

	private static Map<String, Object> product(String id, String menuID, String name, String content, String price) {
		Map<String, Object> product = new LinkedHashMap<String, Object>();
		product.put("productID", id);
		product.put("productName", name);
		product.put("content", content);
		product.put("price", price);
		product.put("menuID", menuID);
		return product;
	}

	/** The page of items the request asks for: its page, and count (10 unless given). */
	private static Map<String, Object> page(List<?> items, Request request) {
		return StandInServer.page(items, number(request.param("page"), 1), number(request.param("count"), 10));
	}

	/** The community the request names, with me a member of it, or an error answer. */
	private Object community(Request request, Person me) {
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		return member(community, me.pID) ? community : error(403, 2003, "not a member of " + request.param("communityID"));
	}

	/** 0 member, 1 visitor, 3 refused, 4 closed: the person's status as the home template gives it. */
	private int pcStatus(Community community, Person me) {
		if (CLOSED.contains(community.cID)) {
			return 4;
		}
		Integer status = me == null ? null : community.members.get(me.pID);
		if (Integer.valueOf(0).equals(status)) {
			return 0;
		}
		return Integer.valueOf(3).equals(status) ? 3 : 1;
	}

	/** A portal's theme: its community's colour and name. */
	private static Map<String, Object> theme(Community community) {
		Map<String, Object> theme = new LinkedHashMap<String, Object>();
		theme.put("themeColor", community.themeColor);
		theme.put("titleBackGroundColor", community.themeColor);
		theme.put("titleBackGroundOpacity", 100);
		theme.put("titleColor", community.themeColor);
		theme.put("titleName", community.cName);
		theme.put("appStatusTitleColor", "FFF");
		theme.put("bottomBackgroundColor", "#F7F7F7");
		theme.put("secondPortalBackgroundColor", "#F5F5F5");
		return theme;
	}

	/**
	 * portal/home/template (GET communityID, sourceVersion, htmlVersion, portalID; the main portal
	 * when portalID is blank): MHomeResource; sourceURL and htmlURL only when the version the app
	 * has differs and the community is open. Without a token the person is a visitor.
	 */
	private Answer homeTemplate(Request request) {
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (community == null) {
			return error(404, 3004, "no community " + request.param("communityID"));
		}
		String portalID = blank(request.param("portalID")) ? "portal-" + community.cID : request.param("portalID");
		Portal portal = PORTALS.computeIfAbsent(portalID, id -> new Portal(id, community.cID));
		Person me = server.person(request);
		int pcStatus = pcStatus(community, me);
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("portalID", portal.portalID);
		json.put("pcStatus", pcStatus);
		json.put("statusMessage", pcStatus == 4 ? "该企业已关闭" : pcStatus == 3 ? community.statusMessage : null);
		json.put("theme", theme(server.communities.getOrDefault(portal.cID, community)));
		List<Map<String, Object>> bottom = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> menus = menusOf(community.cID);
		for (String mID : BOTTOMS.getOrDefault(community.cID, Collections.<String>emptyList())) {
			for (Map<String, Object> menu : menus) {
				if (mID.equals(menu.get("mID"))) {
					bottom.add(menu);
				}
			}
		}
		json.put("bottom", bottom);
		json.put("sourceVersion", portal.sourceVersion);
		// a closed community's portal is not served
		if (pcStatus != 4 && number(request.param("sourceVersion"), -1) != portal.sourceVersion) {
			String url = StandInServer.BASE + "cydetia_mobile/portal/source?portalID=" + portal.portalID + "&version="
					+ portal.sourceVersion;
			json.put("sourceURL", url);
			json.put("serviceSourceUrl", url);
		}
		json.put("htmlID", portal.htmlID);
		if (pcStatus != 4 && !portal.htmlID.equals(request.param("htmlVersion"))) {
			String url = StandInServer.BASE + "cydetia_mobile/portal/html?portalID=" + portal.portalID;
			json.put("htmlURL", url);
			json.put("serviceHtmlUrl", url);
		}
		Map<String, List<String>> customMainPage = new LinkedHashMap<String, List<String>>();
		for (Map<String, Object> menu : menus) {
			if ("sm.menu.customMainPage".equals(menu.get("code"))) {
				customMainPage.put(String.valueOf(menu.get("mID")), new ArrayList<String>(Arrays.asList("m-notice")));
			}
		}
		json.put("customMainPage", customMainPage);
		return ok(json);
	}

	/** The home page of a portal: its title, and the portal's lists asked for through window.dj. */
	private static String homePage(Portal portal) {
		return portal.html != null ? portal.html
				: "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + portal.portalID + "</title>"
						+ "<script src=\"portal.js\"></script></head>\n<body onload=\"portalLoad()\">"
						+ "<h1 id=\"title\">示例门户</h1><div id=\"groups\"></div><div id=\"feeds\"></div>"
						+ "<div id=\"products\"></div></body></html>\n";
	}

	/** The files of a portal's resource zip, without the note. */
	private static Map<String, byte[]> sourceFiles(Portal portal) {
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		files.put("index.html", ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><script src=\"portal.js\"></script>"
				+ "</head><body onload=\"portalLoad()\"><p>" + portal.portalID + " v" + portal.sourceVersion
				+ "</p></body></html>\n").getBytes(StandardCharsets.UTF_8));
		files.put("portal.js", ("function call(name, param) {\n"
				+ "  if (window.dj && window.dj[name]) { window.dj[name](JSON.stringify(param)); }\n}\n"
				// the app answers through web.callback(callbackId, {success, data}) and asks web to refresh
				+ "var web = {\n"
				+ "  callback: function(id, answer) { var el = document.getElementById(id);"
				+ " if (el) { el.textContent = JSON.stringify(answer.data); } },\n"
				+ "  refreshData: function() { portalLoad(); }, reloadTabByIndex: function() { portalLoad(); },\n"
				+ "  initPic: function() {}, writeNew: function(unread) {}\n};\n"
				+ "function portalLoad() {\n"
				+ "  call('requestPortalGroup', {callbackId: 'groups', page: 1, count: 5, cache: false});\n"
				+ "  call('requestPortalFeed', {callbackId: 'feeds', tagID: 'm-notice', count: 3, cache: false});\n"
				+ "  call('requestPortalProduct', {callbackId: 'products', page: 1, count: 3, cache: false});\n}\n")
				.getBytes(StandardCharsets.UTF_8));
		return files;
	}

	private static String md5(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The portal's resource zip: its files and the note, a JSON map of each file's name to its md5. */
	public static byte[] zip(Portal portal) {
		Map<String, byte[]> files = sourceFiles(portal);
		Map<String, String> note = new LinkedHashMap<String, String>();
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			note.put(file.getKey(), md5(file.getValue()));
		}
		files.put("note", GSON.toJson(note).getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (Map.Entry<String, byte[]> file : files.entrySet()) {
				out.putNextEntry(new ZipEntry(file.getKey()));
				out.write(file.getValue());
				out.closeEntry();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** portal/source (GET portalID): the resource zip. */
	private static Answer source(Request request) {
		Portal portal = PORTALS.get(String.valueOf(request.param("portalID")));
		return portal == null ? error(404, 3004, "no portal " + request.param("portalID"))
				: new Answer(200, null, zip(portal), "application/zip");
	}

	/** portal/html (GET portalID): the home page. */
	private static Answer html(Request request) {
		Portal portal = PORTALS.get(String.valueOf(request.param("portalID")));
		return portal == null ? error(404, 3004, "no portal " + request.param("portalID"))
				: new Answer(200, null, homePage(portal).getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
	}

	/** topic/preset/menu/list (GET communityID): the community's preset menus, for its members. */
	private Answer menus(Request request, Person me) {
		Object found = community(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		return ok(menusOf(((Community) found).cID));
	}

	/** portal/group/list (GET communityID, page, count): MPageObject of my groups there (MPortalGroup). */
	private Answer groups(Request request, Person me) {
		Object found = community(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (ImRoutes.Group group : sortedGroups(((Community) found).cID)) {
			if (group.members.contains(me.pID)) {
				Map<String, Object> json = new LinkedHashMap<String, Object>();
				json.put("groupID", group.gID);
				json.put("groupName", group.gName);
				json.put("content", group.members.size() + "人");
				groups.add(json);
			}
		}
		return ok(page(groups, request));
	}

	private static List<ImRoutes.Group> sortedGroups(String cID) {
		List<ImRoutes.Group> groups = new ArrayList<ImRoutes.Group>();
		for (ImRoutes.Group group : ImRoutes.GROUPS.values()) {
			if (group.cID.equals(cID)) {
				groups.add(group);
			}
		}
		groups.sort((a, b) -> a.gID.compareTo(b.gID));
		return groups;
	}

	/** portal/group/all (GET communityID, page, count): MPageObject of all its groups (MGroup). */
	private Answer allGroups(Request request, Person me) {
		Object found = community(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (ImRoutes.Group group : sortedGroups(((Community) found).cID)) {
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("gID", group.gID);
			json.put("gName", group.gName);
			json.put("desc", group.members.size() + "人");
			json.put("joinType", 0);
			json.put("userStatus", group.members.contains(me.pID) ? 1 : 0);
			groups.add(json);
		}
		return ok(page(groups, request));
	}

	/** portal/product/list (GET page, count, communityID, companyMenuID): MPageObject of its products. */
	private Answer products(Request request, Person me) {
		Object found = community(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		String menuID = request.param("companyMenuID");
		List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> product : PRODUCTS.getOrDefault(((Community) found).cID,
				Collections.<Map<String, Object>>emptyList())) {
			if (blank(menuID) || menuID.equals(product.get("menuID"))) {
				products.add(product);
			}
		}
		return ok(page(products, request));
	}

	/** portal/list (GET page, count, communityID, tagID): MPageObject of the list's items. */
	private Answer list(Request request, Person me) {
		Object found = community(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		return ok(page(LISTS.getOrDefault(String.valueOf(request.param("tagID")),
				Collections.<Map<String, Object>>emptyList()), request));
	}

	private static Long time(String value) {
		if (blank(value)) {
			return null;
		}
		try {
			return new SimpleDateFormat(TIME, Locale.US).parse(value).getTime();
		} catch (ParseException e) {
			return null;
		}
	}

	/** The topic ID of a menu (its topicPreset's tID), else the menu ID itself. */
	private static String topicOf(String cID, String tagID) {
		for (Map<String, Object> menu : MENUS.getOrDefault(cID, Collections.<Map<String, Object>>emptyList())) {
			if (tagID.equals(menu.get("mID")) && menu.get("topicPreset") instanceof Map) {
				return String.valueOf(((Map<?, ?>) menu.get("topicPreset")).get("tID"));
			}
		}
		return tagID;
	}

	/**
	 * feed/timeline (GET communityID, page, count, minTime, maxTime, personID, groupID, tagID): MPageObject
	 * of the feeds I see there, the latest first: of the topic of the menu tagID, by personID, sent to
	 * groupID, published after minTime and before maxTime (yyyy-MM-dd HH:mm:ss), each when given;
	 * queryTime is now.
	 */
	private Answer timeline(Request request, Person me) {
		Object found = community(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		String cID = ((Community) found).cID;
		String topic = blank(request.param("tagID")) ? null : topicOf(cID, request.param("tagID"));
		String personID = request.param("personID");
		String groupID = request.param("groupID");
		Long minTime = time(request.param("minTime"));
		Long maxTime = time(request.param("maxTime"));
		List<FeedRoutes.Feed> list = new ArrayList<FeedRoutes.Feed>();
		for (FeedRoutes.Feed feed : FeedRoutes.FEEDS.values()) {
			if (feed.cID.equals(cID) && feeds.visible(feed, me.pID) && (topic == null || topic.equals(feed.tagID))
					&& (blank(personID) || personID.equals(feed.authorID))
					&& (blank(groupID) || feed.rangeType == 2 && feed.rangePersons.containsKey(groupID))
					&& (minTime == null || feed.time > minTime) && (maxTime == null || feed.time < maxTime)) {
				list.add(feed);
			}
		}
		list.sort((a, b) -> Long.compare(b.time, a.time));
		List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
		for (FeedRoutes.Feed feed : list) {
			content.add(feeds.feedJson(feed, me.pID));
		}
		Map<String, Object> page = page(content, request);
		page.put("queryTime", new SimpleDateFormat(TIME, Locale.US).format(new Date()));
		return ok(page);
	}

	/** performance/commit (POST the data's names and values): kept; {success: true}. */
	private Answer performance(Request request) {
		Map<String, String> data = new LinkedHashMap<String, String>(request.params);
		data.remove("access_token");
		data.remove("version");
		PERFORMANCE.add(data);
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("success", true);
		return ok(json);
	}
}
