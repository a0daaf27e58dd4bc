/*
 * The server stand-in's contact routes: the people of a community (with the pinyin of their names),
 * a person's card and common data, the signed-in person's accounts and personal page layout,
 * friend requests and the blacklist, avatars, and the full / info-form answers of joining a
 * community with the information form's page.
 * Seeded in c100 besides the demo user: 张三 p1002, 李四 p1003, 王五 p1004, 阿宝 p1005, 赵六
 * p1006 and 9号客服 p1007 (pinyin not starting with a letter); all sign in with "pass123".
 */
package com.cydetia.server;

import com.cydetia.server.StandInServer.Answer;
import com.cydetia.server.StandInServer.Community;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.server.StandInServer.Request;
import com.cydetia.server.StandInServer.Route;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.cydetia.server.StandInServer.done;
import static com.cydetia.server.StandInServer.error;
import static com.cydetia.server.StandInServer.failed;
import static com.cydetia.server.StandInServer.member;
import static com.cydetia.server.StandInServer.number;
import static com.cydetia.server.StandInServer.ok;
import static com.cydetia.server.StandInServer.page;

public class ContactRoutes {

	private static final String M = "/cydetia_mobile/";

	/** Pinyin of the persons' names, by person ID. */
	public static final Map<String, String> PINYIN = new ConcurrentHashMap<String, String>();
	/** Friends of each person (both ways), by person ID. */
	public static final Map<String, Set<String>> FRIENDS = new ConcurrentHashMap<String, Set<String>>();
	/** Persons who refuse friend requests. */
	public static final Set<String> REFUSING = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/** Friend requests sent, in order: {from, to, communityID, content}. */
	public static final List<Map<String, String>> FRIEND_REQUESTS = new CopyOnWriteArrayList<Map<String, String>>();
	/** The most friends a person may have. */
	public static volatile int friendLimit = 200;
	/** The blacklist of each person: the blocked person IDs in order, by person ID. */
	public static final Map<String, List<String>> BLACKLISTS = new ConcurrentHashMap<String, List<String>>();
	/** Most members a community takes (not listed: no limit). */
	public static final Map<String, Integer> MEMBER_LIMITS = new ConcurrentHashMap<String, Integer>();
	/** Each person's avatar: the key of its picture in server.pictures, by person ID. */
	public static final Map<String, String> AVATARS = new ConcurrentHashMap<String, String>();
	/** Communities whose joiners fill in the information form first. */
	public static final Set<String> FORM_COMMUNITIES = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/** The records of each information form: what was filled in, in order, by form ID. */
	public static final Map<String, List<String>> FORM_RECORDS = new ConcurrentHashMap<String, List<String>>();

	private final StandInServer server;

	private ContactRoutes(StandInServer server) {
		this.server = server;
	}

	static void install(StandInServer server) {
		PINYIN.put("p1001", "yanshiyonghu");
		seed(server, "zhangsan", "p1002", "张三", "zhangsan", "市场部", "经理", "13800000002");
		seed(server, "lisi", "p1003", "李四", "lisi", "研发部", "工程师", "13800000003");
		seed(server, "wangwu", "p1004", "王五", "wangwu", "研发部", "测试", "13800000004");
		seed(server, "abao", "p1005", "阿宝", "abao", "综合部", "职员", "13800000005");
		seed(server, "zhaoliu", "p1006", "赵六", "zhaoliu", "财务部", "会计", "13800000006");
		seed(server, "kefu9", "p1007", "9号客服", "9haokefu", "客服部", "客服", "13800000007");
		ContactRoutes routes = new ContactRoutes(server);
		server.route(M + "person/list", server.signedIn(routes::personList));
		server.route(M + "person/show", server.signedIn(routes::personShow));
		server.route(M + "person/common", server.signedIn(routes::personCommon));
		server.route(M + "person/accounts", server.signedIn(routes::personAccounts));
		server.route(M + "person/center/source", server.signedIn(routes::personalSource));
		server.route(M + "person/friend/add", server.signedIn(routes::friendAdd));
		server.route(M + "person/blacklist/list", server.signedIn(routes::blacklist));
		server.route(M + "person/blacklist/delete", server.signedIn(routes::blacklistDelete));
		server.route(M + "avatar/upload", server.signedIn(routes::avatarUpload));
		server.route(M + "avatar/download", routes::avatarDownload);
		server.route(M + "community/complete", server.signedIn(routes::communityComplete));
		Route join = server.route(M + "community/join");
		server.route(M + "community/join", server.signedIn((request, me) -> routes.join(request, me, join)));
		server.route("/form/collect", routes::formCollect);
		server.route("/form/collect/query", ContactRoutes::formQuery);
	}

	private static void seed(StandInServer server, String name, String pID, String pName, String py, String dep,
			String pos, String mobile) {
		Person person = server.addUser(name, "pass123", pID, pName, mobile);
		person.dep = dep;
		person.pos = pos;
		PINYIN.put(pID, py);
	}

	/** The MContactPerson shape. */
	private Map<String, Object> contact(Person person) {
		Community community = server.communities.get(person.cID);
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("pID", person.pID);
		json.put("pName", person.pName);
		json.put("py", PINYIN.get(person.pID));
		json.put("com", community == null ? null : community.cName);
		json.put("dep", person.dep);
		json.put("pos", person.pos);
		return json;
	}

	/** A page of items as MPageObject {content, totalPage, totalNumber}; pages count from 1. */
	/**
	 * community/complete (GET communityID): MCommunityComplate {community, config {plaza, hasSpace,
	 * totalPerson: its members}, sign: the sign-in points, 1 the first day and 1 more a day for up
	 * to 7 days in a row}.
	 */
	private Answer communityComplete(Request request, Person me) {
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (community == null) {
			return error(404, 3004, "no community " + request.param("communityID"));
		}
		int members = 0;
		for (Integer status : community.members.values()) {
			members += status == 0 ? 1 : 0;
		}
		Map<String, Object> config = new LinkedHashMap<String, Object>();
		config.put("plaza", 1);
		config.put("hasSpace", 1);
		config.put("totalPerson", members);
		Map<String, Object> sign = new LinkedHashMap<String, Object>();
		sign.put("signBasicScore", 1);
		sign.put("signIncreaseScore", 1);
		sign.put("signBasicScoreNew", 1);
		sign.put("signIncreaseScoreNew", 1);
		sign.put("signContinueDay", 7);
		Map<String, Object> complete = new LinkedHashMap<String, Object>();
		complete.put("community", StandInServer.GSON.fromJson(server.route(M + "community/show").handle(request).json, Map.class));
		complete.put("config", config);
		complete.put("sign", sign);
		return ok(complete);
	}


	/**
	 * person/list (GET communityID, page, count, orgID): the community's members by pinyin, for a
	 * member only (403 errorCode 2003 otherwise).
	 */
	private Answer personList(Request request, Person me) {
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (community == null) {
			return error(404, 3004, "no community " + request.param("communityID"));
		}
		if (!member(community, me.pID)) {
			return error(403, 2003, "not a member of " + community.cID);
		}
		List<Person> people = new ArrayList<Person>();
		for (Person person : server.persons.values()) {
			if (member(community, person.pID)) {
				people.add(person);
			}
		}
		people.sort((a, b) -> String.valueOf(PINYIN.get(a.pID)).compareTo(String.valueOf(PINYIN.get(b.pID))));
		List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
		for (Person person : people) {
			contacts.add(contact(person));
		}
		return ok(page(contacts, number(request.param("page"), 1), Math.max(1, number(request.param("count"), 20))));
	}

	/** The MPersonBasic shape (sex and desc left out when not given). */
	private Map<String, Object> basic(Person person) {
		Map<String, Object> basic = new LinkedHashMap<String, Object>();
		basic.put("pID", person.pID);
		basic.put("pName", person.pName);
		basic.put("py", PINYIN.get(person.pID));
		basic.put("dep", person.dep);
		basic.put("pos", person.pos);
		basic.put("sex", person.sex);
		basic.put("desc", person.desc);
		return basic;
	}

	/**
	 * The MPersonDynam shape: the person's own feeds in the community, its sign-in points and their
	 * level, and filledCol 1 once the community's information form (form-cID) has a record, else 0.
	 */
	private Map<String, Object> count(Person person, String communityID) {
		int feeds = 0;
		for (FeedRoutes.Feed feed : FeedRoutes.FEEDS.values()) {
			feeds += feed.cID.equals(communityID) && feed.authorID.equals(person.pID) && !feed.deleted ? 1 : 0;
		}
		int score = SignInRoutes.score(communityID, person.pID);
		Map<String, Object> count = new LinkedHashMap<String, Object>();
		count.put("feeds", feeds);
		count.put("level", String.valueOf(SignInRoutes.level(score)));
		count.put("score", (double) score);
		count.put("nextScore", (double) SignInRoutes.nextScore(score));
		count.put("filledCol", FORM_RECORDS.containsKey("form-" + communityID) ? 1 : 0);
		return count;
	}

	/** The person the request names by personID in its communityID, or an error answer. */
	private Object colleague(Request request, Person me) {
		Person person = server.persons.get(String.valueOf(request.param("personID")));
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (person == null || community == null || !member(community, person.pID)) {
			return error(404, 3004, "no person " + request.param("personID") + " in " + request.param("communityID"));
		}
		return member(community, me.pID) ? person : error(403, 2003, "not a member of " + community.cID);
	}

	/** person/show (GET personID, communityID): the MPersonComplete {person.personBasic, card, count}. */
	private Answer personShow(Request request, Person me) {
		Object found = colleague(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		Person person = (Person) found;
		Community community = server.communities.get(person.cID);
		Map<String, Object> card = new LinkedHashMap<String, Object>();
		card.put("pID", person.pID);
		card.put("pName", person.pName);
		card.put("cID", person.cID);
		card.put("cName", community == null ? null : community.cName);
		card.put("company", community == null ? null : community.cName);
		card.put("dep", person.dep);
		card.put("pos", person.pos);
		card.put("mobile", person.mobile);
		card.put("email", person.email);
		Map<String, Object> personJson = new LinkedHashMap<String, Object>();
		personJson.put("personBasic", basic(person));
		Map<String, Object> complete = new LinkedHashMap<String, Object>();
		complete.put("person", personJson);
		complete.put("card", card);
		complete.put("count", count(person, request.param("communityID")));
		return ok(complete);
	}

	/** person/common (GET personID, communityID): the MPersonCommon {basic, count, hasPhoneAccount}. */
	private Answer personCommon(Request request, Person me) {
		Object found = colleague(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		Person person = (Person) found;
		Map<String, Object> common = new LinkedHashMap<String, Object>();
		common.put("basic", basic(person));
		common.put("count", count(person, request.param("communityID")));
		common.put("hasPhoneAccount", person.mobile != null);
		return ok(common);
	}

	/** person/accounts (GET): the signed-in person's accounts [{type, username}]: its name, and its phone. */
	private Answer personAccounts(Request request, Person me) {
		List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
		Map<String, Object> name = new LinkedHashMap<String, Object>();
		name.put("type", "NAME");
		name.put("username", me.userName);
		accounts.add(name);
		if (me.mobile != null) {
			Map<String, Object> phone = new LinkedHashMap<String, Object>();
			phone.put("type", "PHONE");
			phone.put("username", me.mobile);
			accounts.add(phone);
		}
		return ok(accounts);
	}

	private static Map<String, Object> element(String code, String title, String ico, String menuID) {
		Map<String, Object> element = new LinkedHashMap<String, Object>();
		element.put("uniqueCode", code);
		element.put("show_title", title);
		element.put("ico", ico);
		element.put("iconBgColor", "#1E88E5");
		element.put("companyMenuID", menuID);
		return element;
	}

	private static Map<String, Object> row(String type, Object... elements) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("portalRowType", type);
		row.put("applyElementList", new ArrayList<Object>(Arrays.asList(elements)));
		return row;
	}

	/** person/center/source (GET communityID): the personal page layout, a MobileMainPage {portalRowList}. */
	private Answer personalSource(Request request, Person me) {
		List<Object> rows = new ArrayList<Object>();
		rows.add(row("PERSONAL_SPACE_CARD_STANDARD"));
		rows.add(row("PORTALROWTYPE_APPLAY_LIST",
				element("sm.menu.my.feeds", "我发的消息", "icon_topic_default", "m-my-feeds"),
				element("sm.menu.my.feed.favorites", "我的收藏", "icon_topic_default", "m-favorites")));
		rows.add(row("PORTALROWTYPE_SPACE"));
		rows.add(row("PORTALROWTYPE_APPLAY_LIST",
				element("sm.menu.my.feed.send.queue", "发送队列", "icon_topic_default", "m-send-queue")));
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("portalRowList", rows);
		return ok(page);
	}

	/**
	 * person/friend/add (POST communityID, toPersonID, applayContent; an empty content is taken):
	 * MReturnData, failType 0 sent, 1 already friends, 2 refused, 1001 the sender has the most
	 * friends.
	 */
	private Answer friendAdd(Request request, Person me) {
		String to = request.param("toPersonID");
		if (to == null || !server.persons.containsKey(to) || to.equals(me.pID)) {
			return error(400, 2001, "no person to add: " + to);
		}
		Set<String> mine = FRIENDS.computeIfAbsent(me.pID, k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
		if (mine.contains(to)) {
			return failed(1, null);
		}
		if (REFUSING.contains(to)) {
			return failed(2, null);
		}
		if (mine.size() >= friendLimit) {
			return failed(1001, null);
		}
		Map<String, String> sent = new LinkedHashMap<String, String>();
		sent.put("from", me.pID);
		sent.put("to", to);
		sent.put("communityID", request.param("communityID"));
		String content = request.param("applayContent");
		sent.put("content", content == null ? "" : content);
		FRIEND_REQUESTS.add(sent);
		NoticeRoutes.invite(to, request.param("communityID"), 5);
		// the app reads failType on success too: it is 0 then
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("success", true);
		answer.put("failType", 0);
		return ok(answer);
	}

	/** person/blacklist/list (GET page, count, communityID): the signed-in person's blacklist, MPageObject<MContactPerson>. */
	private Answer blacklist(Request request, Person me) {
		List<Map<String, Object>> blocked = new ArrayList<Map<String, Object>>();
		for (String pID : BLACKLISTS.getOrDefault(me.pID, Collections.<String>emptyList())) {
			Person person = server.persons.get(pID);
			if (person != null) {
				blocked.add(contact(person));
			}
		}
		return ok(page(blocked, number(request.param("page"), 1), Math.max(1, number(request.param("count"), 20))));
	}

	/** person/blacklist/delete (POST communityID, toPersonID): the person leaves the signed-in person's blacklist. */
	private Answer blacklistDelete(Request request, Person me) {
		List<String> blocked = BLACKLISTS.get(me.pID);
		return blocked != null && blocked.remove(request.param("toPersonID")) ? done(null)
				: error(404, 3004, "not blacklisted: " + request.param("toPersonID"));
	}

	/**
	 * avatar/upload (POST communityID, fileName, cdnDomainHTTPS, originalCDNAddr, fileSize, etag):
	 * the picture uploaded to the CDN under originalCDNAddr becomes the signed-in person's avatar.
	 */
	private Answer avatarUpload(Request request, Person me) {
		String key = request.param("originalCDNAddr");
		if (key == null || !server.pictures.containsKey(key)) {
			return error(404, 3004, "no uploaded picture " + key);
		}
		AVATARS.put(me.pID, key);
		Map<String, String> answer = new LinkedHashMap<String, String>();
		answer.put("Status", "0");
		return ok(answer);
	}

	/**
	 * avatar/download (GET userID or communityID, size): the person's uploaded avatar, else a plain
	 * picture coloured by its ID (a community's likewise).
	 */
	private Answer avatarDownload(Request request) {
		String id = request.param("userID") != null ? request.param("userID") : request.param("communityID");
		if (id == null) {
			return error(400, 2001, "userID or communityID missing");
		}
		byte[] bytes = AVATARS.containsKey(id) ? server.pictures.get(AVATARS.get(id)) : null;
		if (bytes == null) {
			bytes = StandInServer.png(48, 48, new java.awt.Color(0x40 + (id.hashCode() & 0x7F), 0x90, 0xC0));
		}
		return new Answer(200, null, bytes, "image/png");
	}

	/**
	 * community/join: a full community (its member limit reached) answers failTag 1, one that asks
	 * its information form (form-cID) answers failTag 6 until the form has a record, each with the
	 * community; otherwise the join goes on as before (failTag 0 joined, 2 waiting for review).
	 */
	private Answer join(Request request, Person me, Route join) {
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (community != null && !member(community, me.pID)) {
			Integer limit = MEMBER_LIMITS.get(community.cID);
			int members = 0;
			for (Integer status : community.members.values()) {
				members += status == 0 ? 1 : 0;
			}
			int failTag = limit != null && members >= limit ? 1 : FORM_COMMUNITIES.contains(community.cID)
					&& !FORM_RECORDS.containsKey("form-" + community.cID) ? 6 : 0;
			if (failTag != 0) {
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("failTag", failTag);
				info.put("community", StandInServer.GSON.fromJson(server.route(M + "community/show").handle(request).json, Map.class));
				return ok(info);
			}
		}
		return join.handle(request);
	}

	/**
	 * form/collect (GET formID, companyID): the information form, a plain page whose form posts
	 * back here; a filled-in post (value) is kept as a record of the form and answered with a page
	 * that hands it to the app's injs.saveFormFeed, status "0"; an empty one gets the form again.
	 * The web view sends no token, so a record stands for its form whoever filled it in.
	 */
	private Answer formCollect(Request request) {
		String formID = request.param("formID");
		if (formID == null) {
			return error(400, 2001, "formID missing");
		}
		String id = FeedRoutes.escape(formID).replace("'", "&#39;");
		String html = "<html><head><title>" + id + "</title></head><body><form method=\"post\">"
				+ "<input name=\"value\"><input type=\"submit\"></form></body></html>";
		String value = request.param("value");
		if ("POST".equals(request.method) && value != null && !value.trim().isEmpty()) {
			List<String> records = FORM_RECORDS.computeIfAbsent(formID, k -> new CopyOnWriteArrayList<String>());
			records.add(value);
			html = "<html><body><script>injs.saveFormFeed('0','" + id + "','" + id + "-" + records.size() + "','"
					+ FeedRoutes.escape(records.get(records.size() - 1)).replace("'", "&#39;") + "');</script></body></html>";
		}
		return new Answer(200, "", html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
	}

	/** form/collect/query (GET formID): a plain page of the form's records, as filled in. */
	private static Answer formQuery(Request request) {
		String formID = String.valueOf(request.param("formID"));
		StringBuilder records = new StringBuilder();
		for (String record : FORM_RECORDS.getOrDefault(formID, Collections.<String>emptyList())) {
			records.append("<p>").append(FeedRoutes.escape(record)).append("</p>");
		}
		return SettingRoutes.page(formID, records.toString());
	}
}
