/*
 * The server stand-in's feed routes: publishing, reading, listing (all, and the plaza by praise),
 * deleting feeds; praise, favourites, readers and the range of a feed; comments; recommendations
 * and instructions; the groups and people the scope pickers read; the feed's rich detail page.
 * A feed is seen by the members of its community when its range is everyone (type 0), else by its
 * author and the people (type 1) or the members of the groups (type 2) of its range.
 * Seeded in c100: f1001, a text feed by 张三 (p1002), and f1002, a rich-text feed by 李四 (p1003).
 */
package com.cydetia.server;

import com.cydetia.server.StandInServer.Answer;
import com.cydetia.server.StandInServer.Community;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.server.StandInServer.Request;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static com.cydetia.server.StandInServer.GSON;
import static com.cydetia.server.StandInServer.blank;
import static com.cydetia.server.StandInServer.error;
import static com.cydetia.server.StandInServer.member;
import static com.cydetia.server.StandInServer.number;
import static com.cydetia.server.StandInServer.ok;
import static com.cydetia.server.StandInServer.page;

public class FeedRoutes {

	/** A feed and what was done with it; person lists hold person IDs, the latest first. */
	public static class Feed {
		public final String feedID;
		public final String cID;
		public final String authorID;
		public final long time;
		public String infoType;
		public String content;
		/** The rich text (MFeedRichText shape), or null. */
		public Map<String, Object> text;
		public Object webs;
		public Object cdnAtts;
		public Object lbs;
		/** The preset topic (topicPresetID) it was published under, or null. */
		public String tagID;
		/** 0 everyone, 1 the persons, 2 the groups (persons then holds the group IDs and names). */
		public int rangeType;
		public final Map<String, String> rangePersons = Collections.synchronizedMap(new LinkedHashMap<String, String>());
		public final List<String> praisers = new CopyOnWriteArrayList<String>();
		public final List<String> readers = new CopyOnWriteArrayList<String>();
		public final Set<String> favorites = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
		/** The comments (MComment shape), the latest first. */
		public final List<Map<String, Object>> comments = new CopyOnWriteArrayList<Map<String, Object>>();
		public boolean deleted;
		/** What it forwards (MFeed's ...Fwd fields: feedIDFwd, sourceInfoIDFwd, contentFwd, ...), or empty. */
		public final Map<String, Object> forwarded = new LinkedHashMap<String, Object>();

		public Feed(String feedID, String cID, String authorID, long time) {
			this.feedID = feedID;
			this.cID = cID;
			this.authorID = authorID;
			this.time = time;
		}
	}

	/** The feeds by ID. */
	public static final Map<String, Feed> FEEDS = new ConcurrentHashMap<String, Feed>();
	/** Recommendations sent: {personID, communityID, feedID}. */
	public static final List<Map<String, String>> RECOMMENDS = new CopyOnWriteArrayList<Map<String, String>>();
	/** Instructions sent: {communityID, authorID, comment, persons, groups} (JSON texts as sent). */
	public static final List<Map<String, String>> INSTRUCTIONS = new CopyOnWriteArrayList<Map<String, String>>();
	/** The people (person IDs) of each meeting, by meeting ID. */
	public static final Map<String, List<String>> MEETINGS = new ConcurrentHashMap<String, List<String>>();

	private static final String M = "/cydetia_mobile/";
	private static final AtomicInteger NEXT_ID = new AtomicInteger(2000);

	private final StandInServer server;

	FeedRoutes(StandInServer server) {
		this.server = server;
	}

	static void install(StandInServer server) {
		long now = System.currentTimeMillis();
		Feed welcome = new Feed("f1001", "c100", "p1002", now - 2 * 3600 * 1000L);
		welcome.infoType = "1";
		welcome.content = "欢迎来到示例公司的动态！[开心]";
		welcome.readers.add("p1003");
		welcome.praisers.add("p1003");
		FEEDS.put(welcome.feedID, welcome);
		Feed minutes = new Feed("f1002", "c100", "p1003", now - 3600 * 1000L);
		minutes.infoType = "13";
		minutes.content = "本周例会纪要";
		minutes.text = new LinkedHashMap<String, Object>();
		minutes.text.put("title", "本周例会纪要");
		minutes.text.put("summary", "请各部门查看本周例会的要点。");
		minutes.text.put("listStyle", 1);
		FEEDS.put(minutes.feedID, minutes);

		FeedRoutes routes = new FeedRoutes(server);
		server.route(M + "feed/insert", server.signedIn(routes::insert));
		server.route(M + "feed/get", server.signedIn(routes::get));
		server.route(M + "feed/list", server.signedIn(routes::list));
		server.route(M + "feed/plaza", server.signedIn(routes::plaza));
		server.route(M + "feed/delete", server.signedIn(routes::delete));
		server.route(M + "feed/praise/add", server.signedIn((request, me) -> routes.praise(request, me, true)));
		server.route(M + "feed/praise/delete", server.signedIn((request, me) -> routes.praise(request, me, false)));
		server.route(M + "feed/read/persons", server.signedIn(routes::readers));
		server.route(M + "feed/range", server.signedIn(routes::range));
		server.route(M + "feed/range/add", server.signedIn(routes::rangeAdd));
		server.route(M + "feed/range/persons", server.signedIn(routes::rangePersons));
		server.route(M + "meeting/persons", server.signedIn(routes::meetingPersons));
		server.route(M + "favorite/add", server.signedIn((request, me) -> routes.favorite(request, me, true)));
		server.route(M + "favorite/cancel", server.signedIn((request, me) -> routes.favorite(request, me, false)));
		server.route(M + "favorite/list", server.signedIn(routes::favorites));
		server.route(M + "comment/insert", server.signedIn(routes::commentInsert));
		server.route(M + "comment/list", server.signedIn(routes::commentList));
		server.route(M + "comment/show", server.signedIn(routes::commentShow));
		server.route(M + "comment/right", server.signedIn(routes::commentRight));
		server.route(M + "feed/recommend", server.signedIn(routes::recommend));
		server.route(M + "instruction/insert", server.signedIn(routes::instruction));
		server.route(M + "instruction/groups", server.signedIn(routes::instructionGroups));
		server.route(M + "instruction/persons", server.signedIn(routes::instructionPersons));
		server.route(M + "group/person/list", server.signedIn(routes::personGroups));
		server.route("/feed/rich/detail", routes::richDetail);
		server.route("/form/record/edit", routes::formEdit);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> json(String text) {
		if (blank(text)) {
			return new LinkedHashMap<String, Object>();
		}
		Map<String, Object> map = GSON.fromJson(text, Map.class);
		return map == null ? new LinkedHashMap<String, Object>() : map;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> names(String text) {
		Map<String, String> names = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Object> e : json(text).entrySet()) {
			names.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return names;
	}

	/** MReturnObject {success, failType, message, content}. */
	private static Answer result(boolean success, int failType, String message, Object content) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("success", success);
		json.put("failType", failType);
		json.put("message", message);
		json.put("content", content);
		return ok(json);
	}


	private String name(String pID) {
		Person person = server.persons.get(pID);
		return person == null ? pID : person.pName;
	}

	/** Whether the person may see the feed. */
	public boolean visible(Feed feed, String pID) {
		if (feed.deleted || !member(server.communities.get(feed.cID), pID)) {
			return false;
		}
		if (feed.rangeType == 0 || feed.authorID.equals(pID)) {
			return true;
		}
		if (feed.rangeType == 1) {
			return feed.rangePersons.containsKey(pID);
		}
		for (String gID : feed.rangePersons.keySet()) {
			ImRoutes.Group group = ImRoutes.GROUPS.get(gID);
			if (group != null && group.members.contains(pID)) {
				return true;
			}
		}
		return false;
	}

	/** The feed the request names, seen by me, or an error answer. */
	private Object feed(Request request, Person me) {
		Feed feed = FEEDS.get(String.valueOf(request.param("feedID")));
		if (feed == null || feed.deleted || !feed.cID.equals(request.param("communityID"))) {
			return error(404, 3004, "no feed " + request.param("feedID") + " in " + request.param("communityID"));
		}
		return visible(feed, me.pID) ? feed : error(403, 2003, "not in the range of " + feed.feedID);
	}

	private List<Map<String, Object>> actionPersons(List<String> pIDs) {
		List<Map<String, Object>> persons = new ArrayList<Map<String, Object>>();
		for (String pID : pIDs) {
			Map<String, Object> person = new LinkedHashMap<String, Object>();
			person.put("personID", pID);
			person.put("personName", name(pID));
			persons.add(person);
		}
		return persons;
	}

	private Map<String, Object> action(List<String> pIDs, String me) {
		Map<String, Object> action = new LinkedHashMap<String, Object>();
		action.put("count", pIDs.size());
		action.put("operated", pIDs.contains(me));
		action.put("personList", actionPersons(pIDs));
		return action;
	}

	/** The MFeedRange shape; the author may edit it. */
	private Map<String, Object> rangeJson(Feed feed, String me) {
		Map<String, Object> range = new LinkedHashMap<String, Object>();
		range.put("type", feed.rangeType);
		List<Map<String, Object>> persons = new ArrayList<Map<String, Object>>();
		synchronized (feed.rangePersons) {
			for (Map.Entry<String, String> e : feed.rangePersons.entrySet()) {
				Map<String, Object> person = new LinkedHashMap<String, Object>();
				person.put("personID", e.getKey());
				person.put("personName", e.getValue());
				persons.add(person);
			}
		}
		range.put("persons", persons);
		range.put("canEdit", feed.authorID.equals(me));
		return range;
	}

	private static String iso(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	/** The MFeed shape as the person sees it. */
	public Map<String, Object> feedJson(Feed feed, String me) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("feedID", feed.feedID);
		json.put("communityID", feed.cID);
		json.put("infoType", feed.infoType);
		json.put("content", feed.content);
		json.put("text", feed.text);
		Map<String, Object> author = new LinkedHashMap<String, Object>();
		author.put("authID", feed.authorID);
		author.put("authName", name(feed.authorID));
		json.put("author", author);
		json.put("publishTime", iso(feed.time));
		json.put("browseNum", feed.readers.size());
		json.put("commentsNum", feed.comments.size());
		json.put("collStatus", feed.favorites.contains(me) ? 1 : 0);
		json.put("collectionNum", feed.favorites.size());
		json.put("praise", action(feed.praisers, me));
		json.put("read", action(feed.readers, me));
		json.put("range", rangeJson(feed, me));
		json.put("webs", feed.webs);
		json.put("cdnAtts", feed.cdnAtts);
		json.put("lbs", feed.lbs);
		json.put("canComment", true);
		json.put("canForword", true);
		json.put("canShare", true);
		json.putAll(feed.forwarded);
		return json;
	}

	/**
	 * feed/insert (POST feed JSON, communityID, persons / groups JSON maps of ID to name, ...):
	 * publishes the feed by the person, to everyone or to the persons or groups given;
	 * MReturnObject with the new feedID as content.
	 */
	@SuppressWarnings("unchecked")
	private Answer insert(Request request, Person me) {
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (!member(community, me.pID)) {
			return error(403, 2003, "not a member of " + request.param("communityID"));
		}
		Map<String, Object> sent = json(request.param("feed"));
		Feed feed = new Feed("f" + NEXT_ID.incrementAndGet(), community.cID, me.pID, System.currentTimeMillis());
		feed.infoType = sent.get("infoType") == null ? "1" : String.valueOf(sent.get("infoType"));
		feed.content = sent.get("content") == null ? null : String.valueOf(sent.get("content"));
		feed.text = (Map<String, Object>) sent.get("text");
		feed.webs = sent.get("webs");
		feed.cdnAtts = sent.get("cdnAtts");
		feed.lbs = sent.get("lbs");
		feed.tagID = blank(request.param("topicPresetID")) ? null : request.param("topicPresetID");
		Map<String, String> persons = names(request.param("persons"));
		Map<String, String> groups = names(request.param("groups"));
		if (!persons.isEmpty()) {
			feed.rangeType = 1;
			feed.rangePersons.putAll(persons);
		} else if (!groups.isEmpty()) {
			feed.rangeType = 2;
			feed.rangePersons.putAll(groups);
		}
		if (blank(feed.content) && feed.text == null && feed.cdnAtts == null && feed.webs == null) {
			return result(false, 1, "内容不能为空", null);
		}
		FEEDS.put(feed.feedID, feed);
		return result(true, 0, "发布成功", feed.feedID);
	}

	/** feed/get (GET feedID, communityID): the MFeed; the person is counted among its readers. */
	private Answer get(Request request, Person me) {
		Object found = feed(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		Feed feed = (Feed) found;
		synchronized (feed) {
			if (!feed.readers.contains(me.pID)) {
				feed.readers.add(0, me.pID);
			}
		}
		return ok(feedJson(feed, me.pID));
	}

	private List<Feed> visibleFeeds(String cID, Person me) {
		List<Feed> feeds = new ArrayList<Feed>();
		for (Feed feed : FEEDS.values()) {
			if (feed.cID.equals(cID) && visible(feed, me.pID)) {
				feeds.add(feed);
			}
		}
		feeds.sort((a, b) -> Long.compare(b.time, a.time));
		return feeds;
	}

	private Answer feedPage(List<Feed> feeds, Request request, Person me) {
		List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
		for (Feed feed : feeds) {
			content.add(feedJson(feed, me.pID));
		}
		return ok(page(content, number(request.param("page"), 1), number(request.param("count"), 20)));
	}

	/** feed/list (GET communityID, page, count): MPageObject of the feeds the person sees, the latest first. */
	private Answer list(Request request, Person me) {
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (!member(community, me.pID)) {
			return error(403, 2003, "not a member of " + request.param("communityID"));
		}
		return feedPage(visibleFeeds(community.cID, me), request, me);
	}

	/** favorite/list (GET communityID, page, count): the feeds I see and keep as favourites, the latest first. */
	private Answer favorites(Request request, Person me) {
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (!member(community, me.pID)) {
			return error(403, 2003, "not a member of " + request.param("communityID"));
		}
		List<Feed> feeds = visibleFeeds(community.cID, me);
		feeds.removeIf(feed -> !feed.favorites.contains(me.pID));
		return feedPage(feeds, request, me);
	}

	/** feed/plaza (GET communityID, page, count): the same feeds, the most praised first. */
	private Answer plaza(Request request, Person me) {
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (!member(community, me.pID)) {
			return error(403, 2003, "not a member of " + request.param("communityID"));
		}
		List<Feed> feeds = visibleFeeds(community.cID, me);
		feeds.sort((a, b) -> b.praisers.size() != a.praisers.size() ? b.praisers.size() - a.praisers.size()
				: Long.compare(b.time, a.time));
		return feedPage(feeds, request, me);
	}

	/** feed/delete (POST feedID, communityID): only by its author (403 errorCode 2003 otherwise); {}. */
	private Answer delete(Request request, Person me) {
		Object found = feed(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		Feed feed = (Feed) found;
		if (!feed.authorID.equals(me.pID)) {
			return error(403, 2003, "only the author deletes " + feed.feedID);
		}
		feed.deleted = true;
		return ok("{}");
	}

	/** feed/praise/add, feed/praise/delete (POST feedID, communityID): the person praises or no longer; {}. */
	private Answer praise(Request request, Person me, boolean add) {
		Object found = feed(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		Feed feed = (Feed) found;
		synchronized (feed) {
			feed.praisers.remove(me.pID);
			if (add) {
				feed.praisers.add(0, me.pID);
				if (!feed.authorID.equals(me.pID)) {
					NoticeRoutes.notice(feed.authorID, feed.cID, NoticeRoutes.SYSTEM, me.pID, null, me.pName + "赞了你的动态");
				}
			}
		}
		return ok("{}");
	}

	/** feed/read/persons (GET feedID, communityID, page, count): MPageObject of the readers (MActionPerson). */
	private Answer readers(Request request, Person me) {
		Object found = feed(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		return ok(page(actionPersons(((Feed) found).readers), number(request.param("page"), 1),
				number(request.param("count"), 20)));
	}

	/** feed/range (GET feedID, communityID): the MFeedRange. */
	private Answer range(Request request, Person me) {
		Object found = feed(request, me);
		return found instanceof Answer ? (Answer) found : ok(rangeJson((Feed) found, me.pID));
	}

	/**
	 * feed/range/add (POST feedID, communityID, persons JSON map of ID to name): the author adds
	 * people of the community to a people range (400 errorCode 2001 for other ranges or people);
	 * the MFeedRange after.
	 */
	private Answer rangeAdd(Request request, Person me) {
		Object found = feed(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		Feed feed = (Feed) found;
		if (!feed.authorID.equals(me.pID)) {
			return error(403, 2003, "only the author edits the range of " + feed.feedID);
		}
		if (feed.rangeType != 1) {
			return error(400, 2001, "the range of " + feed.feedID + " is not people");
		}
		Map<String, String> persons = names(request.param("persons"));
		Community community = server.communities.get(feed.cID);
		for (String pID : persons.keySet()) {
			if (!member(community, pID)) {
				return error(400, 2001, "no person " + pID + " in " + feed.cID);
			}
		}
		for (String pID : persons.keySet()) {
			feed.rangePersons.put(pID, name(pID));
		}
		return ok(rangeJson(feed, me.pID));
	}

	/** The MContactPerson shape. */
	private Map<String, Object> contact(String pID) {
		Person person = server.persons.get(pID);
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("pID", pID);
		json.put("pName", name(pID));
		json.put("py", ContactRoutes.PINYIN.get(pID));
		if (person != null) {
			json.put("dep", person.dep);
			json.put("pos", person.pos);
		}
		return json;
	}

	/**
	 * feed/range/persons (GET communityID, feedID, personID, type): the people of the feed's range
	 * (of a group range, the groups' members) as a JSON array of contacts.
	 */
	private Answer rangePersons(Request request, Person me) {
		Object found = feed(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		Feed feed = (Feed) found;
		Set<String> pIDs = Collections.newSetFromMap(new LinkedHashMap<String, Boolean>());
		synchronized (feed.rangePersons) {
			for (String id : feed.rangePersons.keySet()) {
				ImRoutes.Group group = feed.rangeType == 2 ? ImRoutes.GROUPS.get(id) : null;
				if (group != null) {
					pIDs.addAll(group.members);
				} else if (feed.rangeType == 1) {
					pIDs.add(id);
				}
			}
		}
		List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
		for (String pID : pIDs) {
			contacts.add(contact(pID));
		}
		return ok(contacts);
	}

	/** meeting/persons (GET communityID, meetingID, personID): the meeting's people as a JSON array of contacts. */
	private Answer meetingPersons(Request request, Person me) {
		List<String> pIDs = MEETINGS.get(String.valueOf(request.param("meetingID")));
		if (pIDs == null) {
			return error(404, 3004, "no meeting " + request.param("meetingID"));
		}
		List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
		for (String pID : pIDs) {
			contacts.add(contact(pID));
		}
		return ok(contacts);
	}

	/** favorite/add, favorite/cancel (POST objID, objType "1", communityID): the feed's favourite count after. */
	private Answer favorite(Request request, Person me, boolean add) {
		if (!"1".equals(request.param("objType"))) {
			return error(400, 2001, "only feeds (objType 1) are favourites");
		}
		Feed feed = FEEDS.get(String.valueOf(request.param("objID")));
		if (feed == null || feed.deleted || !visible(feed, me.pID)) {
			return error(404, 3004, "no feed " + request.param("objID"));
		}
		if (add) {
			feed.favorites.add(me.pID);
		} else {
			feed.favorites.remove(me.pID);
		}
		return ok(String.valueOf(feed.favorites.size()));
	}

	/**
	 * comment/insert (POST communityID, atPersons JSON, comment JSON (MComment, objID the feed)):
	 * the person's comment on a feed they see; one without text, files or location is refused
	 * (failType 1). MReturnObject.
	 */
	private Answer commentInsert(Request request, Person me) {
		Map<String, Object> comment = json(request.param("comment"));
		Feed feed = FEEDS.get(String.valueOf(comment.get("objID")));
		if (feed == null || feed.deleted || !feed.cID.equals(request.param("communityID"))
				|| !visible(feed, me.pID)) {
			return error(404, 3004, "no feed " + comment.get("objID") + " in " + request.param("communityID"));
		}
		Object files = comment.get("cdnAtts");
		boolean hasFiles = files instanceof List && !((List<?>) files).isEmpty();
		if (blank((String) comment.get("message")) && !hasFiles && comment.get("lbs") == null) {
			return result(false, 1, "评论内容不能为空", null);
		}
		comment.put("authorID", me.pID);
		comment.put("authorName", me.pName);
		comment.put("commentID", "c" + NEXT_ID.incrementAndGet());
		feed.comments.add(0, comment);
		if (!feed.authorID.equals(me.pID)) {
			NoticeRoutes.notice(feed.authorID, feed.cID, NoticeRoutes.COMMENT, me.pID, comment, null);
		}
		return result(true, 0, "评论成功", comment.get("commentID"));
	}

	/** comment/list (GET feedID, communityID, page, count): MPageObject of the feed's comments, the latest first. */
	private Answer commentList(Request request, Person me) {
		Object found = feed(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		return ok(page(((Feed) found).comments, number(request.param("page"), 1), number(request.param("count"), 20)));
	}

	/** comment/show (GET communityID, feedID, commentID): the MComment, or 404. */
	private Answer commentShow(Request request, Person me) {
		Object found = feed(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		for (Map<String, Object> comment : ((Feed) found).comments) {
			if (comment.get("commentID").equals(request.param("commentID"))) {
				return ok(comment);
			}
		}
		return error(404, 3004, "no comment " + request.param("commentID"));
	}

	/**
	 * comment/right (GET communityID, personID): MReturnObject whose content says whether the
	 * person may send instructions (a member may) and the topics they may recommend to (none).
	 */
	private Answer commentRight(Request request, Person me) {
		Map<String, Object> right = new LinkedHashMap<String, Object>();
		right.put("instruction", member(server.communities.get(String.valueOf(request.param("communityID"))),
				String.valueOf(request.param("personID"))));
		right.put("recommendTagIDList", new ArrayList<String>());
		return result(true, 0, null, right);
	}

	/** feed/recommend (POST personID, communityID, feedID): the person recommends a feed they see; MReturnObject. */
	private Answer recommend(Request request, Person me) {
		Object found = feed(request, me);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		if (!me.pID.equals(request.param("personID"))) {
			return error(400, 2001, "not the signed-in person: " + request.param("personID"));
		}
		Map<String, String> recommend = new LinkedHashMap<String, String>();
		recommend.put("personID", me.pID);
		recommend.put("communityID", request.param("communityID"));
		recommend.put("feedID", request.param("feedID"));
		RECOMMENDS.add(recommend);
		return result(true, 0, "推荐成功", null);
	}

	/** instruction/insert (POST communityID, comment, persons, groups): kept in INSTRUCTIONS; MReturnObject. */
	private Answer instruction(Request request, Person me) {
		if (!member(server.communities.get(String.valueOf(request.param("communityID"))), me.pID)) {
			return error(403, 2003, "not a member of " + request.param("communityID"));
		}
		Map<String, String> instruction = new LinkedHashMap<String, String>();
		instruction.put("communityID", request.param("communityID"));
		instruction.put("authorID", me.pID);
		instruction.put("comment", request.param("comment"));
		instruction.put("persons", request.param("persons"));
		instruction.put("groups", request.param("groups"));
		INSTRUCTIONS.add(instruction);
		return result(true, 0, "指令已发送", null);
	}

	/** The MGroup shape. */
	private static Map<String, Object> groupJson(ImRoutes.Group group) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("gID", group.gID);
		json.put("gName", group.gName);
		json.put("cID", group.cID);
		json.put("desc", group.members.size() + "人");
		return json;
	}

	private List<Map<String, Object>> groups(String cID, String pID) {
		List<ImRoutes.Group> found = new ArrayList<ImRoutes.Group>();
		for (ImRoutes.Group group : ImRoutes.GROUPS.values()) {
			if (group.cID.equals(cID) && (pID == null || group.members.contains(pID))) {
				found.add(group);
			}
		}
		found.sort((a, b) -> a.gID.compareTo(b.gID));
		List<Map<String, Object>> json = new ArrayList<Map<String, Object>>();
		for (ImRoutes.Group group : found) {
			json.add(groupJson(group));
		}
		return json;
	}

	/** instruction/groups (GET communityID, page, count): MPageObject of the community's groups. */
	private Answer instructionGroups(Request request, Person me) {
		String cID = String.valueOf(request.param("communityID"));
		if (!member(server.communities.get(cID), me.pID)) {
			return error(403, 2003, "not a member of " + cID);
		}
		return ok(page(groups(cID, null), number(request.param("page"), 1), number(request.param("count"), 20)));
	}

	/** instruction/persons (GET communityID, key): MPageObject of the members whose name or pinyin holds the key. */
	private Answer instructionPersons(Request request, Person me) {
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (!member(community, me.pID)) {
			return error(403, 2003, "not a member of " + request.param("communityID"));
		}
		String key = String.valueOf(request.param("key")).toLowerCase(Locale.ROOT);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Person person : server.persons.values()) {
			String py = String.valueOf(ContactRoutes.PINYIN.get(person.pID));
			if (member(community, person.pID) && (person.pName.contains(key) || py.contains(key))) {
				found.add(contact(person.pID));
			}
		}
		return ok(page(found, 1, Math.max(1, found.size())));
	}

	/** group/person/list (GET page, count, personID, communityID): MPageObject of the groups the person is in. */
	private Answer personGroups(Request request, Person me) {
		String cID = String.valueOf(request.param("communityID"));
		if (!member(server.communities.get(cID), me.pID)) {
			return error(403, 2003, "not a member of " + cID);
		}
		String pID = blank(request.param("personID")) ? me.pID : request.param("personID");
		return ok(page(groups(cID, pID), number(request.param("page"), 1), number(request.param("count"), 20)));
	}

	/**
	 * feed/rich/detail (web host, GET feedID, communityID): the feed's page, its title, description,
	 * share parameters (cydetiaAppParamJson) and text; its pictures (file type 1) and other files,
	 * its readers, praise, comments and range, each opened through the app's bridge "dj"; "web"
	 * takes the app's praise and new-comment calls.
	 */
	@SuppressWarnings("unchecked")
	private Answer richDetail(Request request) {
		Feed feed = FEEDS.get(String.valueOf(request.param("feedID")));
		if (feed == null || feed.deleted) {
			return new Answer(404, "", "<html><body>no feed</body></html>".getBytes(StandardCharsets.UTF_8),
					"text/html;charset=UTF-8");
		}
		String title = feed.text != null && feed.text.get("title") != null ? String.valueOf(feed.text.get("title"))
				: name(feed.authorID);
		StringBuilder html = new StringBuilder("<html><head><title>" + escape(title) + "</title><meta name=\"description\" content=\""
				+ escape(String.valueOf(feed.content)) + "\"><script type=\"application/json\" name=\"cydetiaAppParamJson\">{\"pageID\":\""
				+ feed.feedID + "\",\"pageType\":\"feed\"}</script><script>var web={feedPraise:function(n){var e=document.getElementById('praise');"
				+ "e.textContent=+e.textContent+n;},refreshComment:function(){location.reload();}};</script></head><body><h3>"
				+ escape(title) + "</h3><p>" + escape(String.valueOf(feed.content)) + "</p>");
		List<String> pics = new ArrayList<String>();
		List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> file : feed.cdnAtts instanceof List ? (List<Map<String, Object>>) feed.cdnAtts
				: Collections.<Map<String, Object>>emptyList()) {
			if (file.get("fileType") instanceof Number && ((Number) file.get("fileType")).intValue() == 1) {
				pics.add(String.valueOf(file.get("path")));
			} else {
				Map<String, Object> js = new LinkedHashMap<String, Object>();
				js.put("fileID", file.get("path"));
				js.put("fileName", file.get("fileName"));
				js.put("fileSize", file.get("fileSize") == null ? null : String.valueOf(((Number) file.get("fileSize")).longValue()));
				files.add(js);
			}
		}
		String ids = escape(GSON.toJson(Collections.singletonMap("ids", pics)));
		for (int i = 0; i < pics.size(); i++) {
			html.append("<img src=\"/cydetia_mobile/picture/download?fileID=").append(pics.get(i)).append("&amp;communityID=")
					.append(feed.cID).append("\" onclick=\"dj.showPics('").append(ids).append("',").append(i).append(")\">");
		}
		for (Map<String, Object> file : files) {
			html.append("<p><a onclick=\"dj.showFile('").append(escape(GSON.toJson(file))).append("')\">")
					.append(escape(String.valueOf(file.get("fileName")))).append("</a></p>");
		}
		Map<String, String> ref = new LinkedHashMap<String, String>();
		ref.put("feedID", feed.feedID);
		ref.put("communityID", feed.cID);
		String call = "('" + escape(GSON.toJson(ref)) + "')\">";
		html.append("<p><a onclick=\"dj.showReadList").append(call).append("已读 ").append(feed.readers.size())
				.append("</a> <a onclick=\"dj.showPraiseList").append(call).append("赞 <span id=\"praise\">")
				.append(feed.praisers.size()).append("</span></a> <a onclick=\"dj.showCommentList").append(call)
				.append("评论 ").append(feed.comments.size()).append("</a> <a onclick=\"dj.showRangeList").append(call)
				.append("可见范围</a></p></body></html>");
		return new Answer(200, "", html.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
	}

	/**
	 * form/record/edit (GET formID): the form's page for a new record; its toSubmit() hands the
	 * record (a new ID) and what was filled in to the app's injs.saveFormFeed, status "0".
	 */
	private Answer formEdit(Request request) {
		String formID = escape(String.valueOf(request.param("formID"))).replace("'", "&#39;");
		String html = "<html><head><title>" + formID + "</title><script>function toSubmit(){injs.saveFormFeed('0','"
				+ formID + "','r" + NEXT_ID.incrementAndGet() + "',document.getElementById('v').value);}</script>"
				+ "</head><body><input id=\"v\" onfocus=\"injs.onInputFoucs('v','text',this.value)\"></body></html>";
		return new Answer(200, "", html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
