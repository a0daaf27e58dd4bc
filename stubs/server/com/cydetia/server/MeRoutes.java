/*
 * The server stand-in's routes for the personal page (Me tab): a person's badges, and a layout of
 * the personal page set for a community (communities without one keep the contact routes'
 * layout). Seeded: no badges, no layouts set.
 */
package com.cydetia.server;

import com.cydetia.server.StandInServer.Answer;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.server.StandInServer.Request;
import com.cydetia.server.StandInServer.Route;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeRoutes {

	private static final String M = "/cydetia_mobile/";

	/** The personal page layout (its portalRowList) set for a community, by community ID. */
	public static final Map<String, List<Object>> PAGES = new ConcurrentHashMap<String, List<Object>>();
	/** Each person's badges in order (the MBadgePerson shape), by person ID. */
	public static final Map<String, List<Map<String, Object>>> BADGES = new ConcurrentHashMap<String, List<Map<String, Object>>>();

	static void install(StandInServer server) {
		Route source = server.route(M + "person/center/source");
		server.route(M + "person/center/source", request -> personalSource(request, source));
		server.route(M + "person/badge/list", request -> badges(server, request));
	}

	/** A row of a personal page layout: its portalRowType and elements. */
	public static Map<String, Object> row(String type, Object... elements) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("portalRowType", type);
		row.put("applyElementList", new ArrayList<Object>(Arrays.asList(elements)));
		return row;
	}

	/** An element (ApplyElement) of a row. */
	public static Map<String, Object> element(String code, String title, String ico, String menuID) {
		Map<String, Object> element = new LinkedHashMap<String, Object>();
		element.put("uniqueCode", code);
		element.put("show_title", title);
		element.put("ico", ico);
		element.put("iconBgColor", "#1E88E5");
		element.put("companyMenuID", menuID);
		return element;
	}

	/** Awards the person a badge whose picture, one colour, is served by picture/download. */
	public static void addBadge(StandInServer server, String personID, String badgeID, String title, Color color) {
		String fileID = "badge-" + badgeID;
		server.pictures.put(fileID, StandInServer.png(36, 36, color));
		List<Map<String, Object>> badges = BADGES.computeIfAbsent(personID, k -> new CopyOnWriteArrayList<Map<String, Object>>());
		Map<String, Object> badge = new LinkedHashMap<String, Object>();
		badge.put("badgeID", badgeID);
		badge.put("badgeTitle", title);
		badge.put("ico", StandInServer.BASE + "cydetia_mobile/picture/download?fileID=" + fileID);
		badge.put("orderNum", badges.size() + 1);
		badge.put("personID", personID);
		badges.add(badge);
	}

	/** person/center/source (GET communityID): the layout set for the community, else as before. */
	private static Answer personalSource(Request request, Route source) {
		List<Object> rows = PAGES.get(String.valueOf(request.param("communityID")));
		if (rows == null) {
			return source.handle(request);
		}
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("portalRowList", rows);
		return StandInServer.ok(page);
	}

	/** person/badge/list (GET personID, communityID): MReturnData with the person's badges. */
	private static Answer badges(StandInServer server, Request request) {
		Person me = server.person(request);
		if (me == null) {
			return StandInServer.error(401, 1003, "invalid_token");
		}
		String personID = request.param("personID");
		if (personID == null || !server.persons.containsKey(personID)) {
			return StandInServer.error(404, 3004, "no person " + personID);
		}
		return StandInServer.done(BADGES.getOrDefault(personID, Collections.<Map<String, Object>>emptyList()));
	}
}
