/*
 * The server stand-in's notices: kept per person, made by what happens on the stand-in (a comment
 * on the person's feed, a praise of it, a friend invitation, a level-up when sign-in points reach the next level in a
 * community). notification/new hands the person's new notices over once. Seeded: none.
 */
package com.cydetia.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class NoticeRoutes {

	/** The server's notice types: a comment on your feed, a system line, a level-up. */
	public static final int COMMENT = 5, SYSTEM = 1, LEVEL_UP = 14;

	/** New notices (MNotification shape) and invitations (MInviteNotification shape), by person ID. */
	public static final Map<String, List<Map<String, Object>>> NOTICES = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	public static final Map<String, List<Map<String, Object>>> INVITES = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	private static final AtomicInteger NEXT_ID = new AtomicInteger(5000);

	static void install(StandInServer server) {
		// notification/new (GET communityID): MNotificationAll of the person's new notices, then forgotten
		server.route("/cydetia_mobile/notification/new", server.signedIn((request, me) -> {
			Map<String, Object> all = new LinkedHashMap<String, Object>();
			all.put("notifications", take(NOTICES, me.pID));
			all.put("inviteNotifications", take(INVITES, me.pID));
			return StandInServer.ok(all);
		}));
	}

	private static List<Map<String, Object>> take(Map<String, List<Map<String, Object>>> store, String pID) {
		List<Map<String, Object>> list = store.remove(pID);
		return list == null ? new ArrayList<Map<String, Object>>() : list;
	}

	/** A notice to a person about another (about may be null); comment or content as the type needs. */
	public static void notice(String to, String cID, int type, String about, Map<String, Object> comment, String content) {
		Map<String, Object> n = stamp("notificationID", cID);
		n.put("notificationType", type);
		n.put("personID", about);
		n.put("comment", comment);
		n.put("notificationContent", content);
		NOTICES.computeIfAbsent(to, k -> new CopyOnWriteArrayList<Map<String, Object>>()).add(n);
	}

	/** An invitation to a person (inviteType the server's kind: 5 a friendship). */
	public static void invite(String to, String cID, int inviteType) {
		Map<String, Object> n = stamp("inviteNotificationID", cID);
		n.put("inviteType", inviteType);
		INVITES.computeIfAbsent(to, k -> new CopyOnWriteArrayList<Map<String, Object>>()).add(n);
	}

	private static Map<String, Object> stamp(String idName, String cID) {
		Map<String, Object> n = new LinkedHashMap<String, Object>();
		n.put(idName, "n" + NEXT_ID.incrementAndGet());
		n.put("communityID", cID);
		n.put("notificationTime", String.valueOf(System.currentTimeMillis()));
		return n;
	}
}
