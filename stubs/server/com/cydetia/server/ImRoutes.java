/*
 * The server stand-in's chat routes: the IM user and group info the chat screens show, group
 * members for @-mentions, and the check whether one person may chat with another. Groups live in
 * memory; seeded: group "g100" 示例群组 in community c100, with member p1001.
 */
package com.cydetia.server;

import com.cydetia.server.StandInServer.Answer;
import com.cydetia.server.StandInServer.Community;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.server.StandInServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.cydetia.server.StandInServer.done;
import static com.cydetia.server.StandInServer.error;
import static com.cydetia.server.StandInServer.failed;
import static com.cydetia.server.StandInServer.ok;

public class ImRoutes {

	/** A chat group of a community and its members' person IDs, in joining order. */
	public static class Group {
		public final String gID;
		public final String gName;
		public final String cID;
		public final List<String> members = new CopyOnWriteArrayList<String>();
		/** People who asked to join this private group, waiting for its owner. */
		public final List<String> applicants = new CopyOnWriteArrayList<String>();
		/** 26: open, anyone joins at once; else private, people ask to join. */
		public int joinType;

		public Group(String gID, String gName, String cID) {
			this.gID = gID;
			this.gName = gName;
			this.cID = cID;
		}
	}

	/** The groups by group ID. */
	public static final Map<String, Group> GROUPS = new ConcurrentHashMap<String, Group>();

	private static final String M = "/cydetia_mobile/";

	private final StandInServer server;

	private ImRoutes(StandInServer server) {
		this.server = server;
	}

	static void install(StandInServer server) {
		Group group = new Group("g100", "示例群组", "c100");
		group.members.add("p1001");
		GROUPS.put(group.gID, group);
		ImRoutes routes = new ImRoutes(server);
		server.route(M + "person/basic", server.signedIn(routes::personBasic));
		server.route(M + "group/show", server.signedIn(routes::groupShow));
		server.route(M + "group/members", server.signedIn(routes::groupMembers));
		server.route(M + "group/join", server.signedIn(routes::groupJoin));
		server.route(M + "group/search", server.signedIn(routes::groupSearch));
		server.route(M + "im/chat/check", server.signedIn(routes::chatCheck));
	}

	/** person/basic (GET personID): the MPersonBasic {pID, pName, dep, pos}. */
	private Answer personBasic(Request request, Person me) {
		Person person = server.persons.get(String.valueOf(request.param("personID")));
		if (person == null) {
			return error(404, 3004, "no person " + request.param("personID"));
		}
		Map<String, Object> basic = new LinkedHashMap<String, Object>();
		basic.put("pID", person.pID);
		basic.put("pName", person.pName);
		basic.put("dep", person.dep);
		basic.put("pos", person.pos);
		return ok(basic);
	}

	/** The group the request names in the community it names, or an error answer. */
	private Object group(Request request) {
		Group group = GROUPS.get(String.valueOf(request.param("groupID")));
		if (group == null || !group.cID.equals(request.param("communityID"))) {
			return error(404, 3004, "no group " + request.param("groupID") + " in " + request.param("communityID"));
		}
		return group;
	}

	/** group/show (GET communityID, groupID): the MGroup; userStatus 0 when the person is a member, else null. */
	private Answer groupShow(Request request, Person me) {
		Object found = group(request);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		Group group = (Group) found;
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("gID", group.gID);
		json.put("gName", group.gName);
		json.put("cID", group.cID);
		json.put("joinType", group.joinType);
		json.put("userStatus", group.members.contains(me.pID) ? 0 : null);
		return ok(json);
	}

	/** group/search (GET page, count, term, communityID): the community's groups whose name holds the term, MPageObject<MGroup>. */
	private Answer groupSearch(Request request, Person me) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Group group : new java.util.TreeMap<String, Group>(GROUPS).values()) {
			if (group.cID.equals(request.param("communityID")) && group.gName.contains(String.valueOf(request.param("term")))) {
				Map<String, Object> json = new LinkedHashMap<String, Object>();
				json.put("gID", group.gID);
				json.put("gName", group.gName);
				found.add(json);
			}
		}
		return ok(StandInServer.page(found, StandInServer.number(request.param("page"), 1), StandInServer.number(request.param("count"), 20)));
	}

	/** group/join (POST communityID, groupID, groupType): "1" joins an open group, else asks to join. */
	private Answer groupJoin(Request request, Person me) {
		Object found = group(request);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		Group group = (Group) found;
		List<String> list = "1".equals(request.param("groupType")) ? group.members : group.applicants;
		if (!list.contains(me.pID)) {
			list.add(me.pID);
		}
		return done(null);
	}

	/** group/members (GET page from 1, count, groupID, communityID): MPageObject of {pID, pName}. */
	private Answer groupMembers(Request request, Person me) {
		Object found = group(request);
		if (found instanceof Answer) {
			return (Answer) found;
		}
		List<String> members = ((Group) found).members;
		int page;
		int count;
		try {
			page = Integer.parseInt(request.param("page"));
			count = Integer.parseInt(request.param("count"));
		} catch (NumberFormatException e) {
			return error(400, 2001, "page and count must be numbers");
		}
		if (page < 1 || count < 1) {
			return error(400, 2001, "page and count start at 1");
		}
		List<Map<String, String>> content = new ArrayList<Map<String, String>>();
		for (int i = (page - 1) * count; i < members.size() && i < page * count; i++) {
			Map<String, String> member = new LinkedHashMap<String, String>();
			member.put("pID", members.get(i));
			member.put("pName", server.persons.containsKey(members.get(i)) ? server.persons.get(members.get(i)).pName : null);
			content.add(member);
		}
		Map<String, Object> pageObject = new LinkedHashMap<String, Object>();
		pageObject.put("content", content);
		pageObject.put("totalNumber", members.size());
		pageObject.put("totalPage", (members.size() + count - 1) / count);
		return ok(pageObject);
	}

	/**
	 * im/chat/check (GET toPersonID, communityID): success when both people are members of the
	 * community; failType 1 (not a friend) when the other one is not.
	 */
	private Answer chatCheck(Request request, Person me) {
		String to = request.param("toPersonID");
		if (!server.persons.containsKey(String.valueOf(to))) {
			return error(404, 3004, "no person " + to);
		}
		Community community = server.communities.get(String.valueOf(request.param("communityID")));
		if (community == null) {
			return error(404, 3004, "no community " + request.param("communityID"));
		}
		if (!Integer.valueOf(0).equals(community.members.get(me.pID))) {
			return failed(2, false);
		}
		return Integer.valueOf(0).equals(community.members.get(to)) ? done(true) : failed(1, false);
	}
}
