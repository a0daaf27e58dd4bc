/*
 * The server stand-in's routes for the daily sign-in: signing in (once a day, with a face and a
 * location), checking whether today is signed and listing a month's sign-ins. Kept in memory per
 * community and person; seeded: no sign-ins.
 */
package com.cydetia.server;

import com.cydetia.server.StandInServer.Answer;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.server.StandInServer.Request;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SignInRoutes {

	private static final String M = "/cydetia_mobile/";

	/** One sign-in: its day, the face (mood) chosen, the location sent and its place that day. */
	public static class Sign {
		public final String personID;
		public final LocalDate date;
		public final String mood;
		public final String location;
		public final int ranking;

		public Sign(String personID, LocalDate date, String mood, String location, int ranking) {
			this.personID = personID;
			this.date = date;
			this.mood = mood;
			this.location = location;
			this.ranking = ranking;
		}
	}

	/** Each community's sign-ins in the order made, by community ID. */
	public static final Map<String, List<Sign>> SIGNS = new ConcurrentHashMap<String, List<Sign>>();

	static void install(StandInServer server) {
		server.route(M + "sign/add", request -> add(server, request));
		server.route(M + "sign/check", request -> check(server, request));
		server.route(M + "sign/history", request -> history(server, request));
	}

	/** The person's sign-ins in the community, oldest first. */
	public static List<Sign> signs(String communityID, String personID) {
		List<Sign> mine = new ArrayList<Sign>();
		for (Sign sign : SIGNS.getOrDefault(communityID, new ArrayList<Sign>())) {
			if (sign.personID.equals(personID)) {
				mine.add(sign);
			}
		}
		return mine;
	}

	/** The person's sign-in on the day, or null. */
	public static Sign signOn(String communityID, String personID, LocalDate day) {
		for (Sign sign : signs(communityID, personID)) {
			if (sign.date.equals(day)) {
				return sign;
			}
		}
		return null;
	}

	/**
	 * sign/add (POST tagName, communityID, location, mood): MReturnObject whose message is the
	 * MPersonSign; a second sign-in the same day is refused with failType 1 and today's one.
	 */
	private static synchronized Answer add(StandInServer server, Request request) {
		Person me = server.person(request);
		if (me == null) {
			return StandInServer.error(401, 1003, "invalid_token");
		}
		String communityID = request.param("communityID");
		if (communityID == null || !server.communities.containsKey(communityID)) {
			return StandInServer.error(404, 3004, "no community " + communityID);
		}
		LocalDate today = LocalDate.now();
		Sign sign = signOn(communityID, me.pID, today);
		boolean fresh = sign == null;
		if (fresh) {
			int level = level(score(communityID, me.pID));
			int ranking = 1;
			for (Sign other : SIGNS.getOrDefault(communityID, new ArrayList<Sign>())) {
				if (other.date.equals(today)) {
					ranking++;
				}
			}
			sign = new Sign(me.pID, today, request.param("mood"), request.param("location"), ranking);
			SIGNS.computeIfAbsent(communityID, k -> new CopyOnWriteArrayList<Sign>()).add(sign);
			int score = score(communityID, me.pID);
			if (level(score) > level) {
				// the sign-in's points lift the person to the next level
				level = level(score);
				NoticeRoutes.notice(me.pID, communityID, NoticeRoutes.LEVEL_UP, me.pID, null, "{\"level\":" + level + ",\"levelNickName\":\"LV"
						+ level + "\",\"ranking\":" + ranking + ",\"diffScore\":" + (nextScore(score) - score) + "}");
			}
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("success", fresh);
		answer.put("failType", fresh ? 0 : 1);
		answer.put("message", StandInServer.GSON.toJson(personSign(communityID, sign)));
		return StandInServer.ok(answer);
	}

	/**
	 * sign/check (GET tagName, communityID, signDate "yyyy-MM-dd" or today): MReturnData, not
	 * successful with the MPersonSign when the day is signed, successful without content otherwise.
	 */
	private static Answer check(StandInServer server, Request request) {
		Person me = server.person(request);
		if (me == null) {
			return StandInServer.error(401, 1003, "invalid_token");
		}
		String date = request.param("signDate");
		LocalDate day = date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
		String communityID = request.param("communityID");
		Sign sign = signOn(communityID, me.pID, day);
		return sign == null ? StandInServer.done(null) : StandInServer.failed(1, personSign(communityID, sign));
	}

	/**
	 * sign/history (GET tagName, communityID, month "yyyy-MM"): MPageObject with the month's
	 * sign-ins (MPersonMood: signDate, mood, location) and config {"visible":true}.
	 */
	private static Answer history(StandInServer server, Request request) {
		Person me = server.person(request);
		if (me == null) {
			return StandInServer.error(401, 1003, "invalid_token");
		}
		String month = request.param("month");
		if (month == null || !month.matches("\\d{4}-\\d{2}")) {
			return StandInServer.error(400, 2001, "bad month " + month);
		}
		List<Map<String, Object>> moods = new ArrayList<Map<String, Object>>();
		for (Sign sign : signs(request.param("communityID"), me.pID)) {
			if (sign.date.toString().startsWith(month)) {
				Map<String, Object> mood = new LinkedHashMap<String, Object>();
				mood.put("signDate", sign.date.toString());
				mood.put("mood", sign.mood);
				mood.put("location", sign.location);
				moods.add(mood);
			}
		}
		Map<String, Object> config = new LinkedHashMap<String, Object>();
		config.put("visible", true);
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("content", moods);
		page.put("totalPage", 1);
		page.put("totalNumber", moods.size());
		page.put("config", StandInServer.GSON.toJson(config));
		return StandInServer.ok(page);
	}

	/**
	 * The MPersonSign of a sign-in: the days signed in a row before it (the app adds the day
	 * itself), its ranking, its day.
	 */
	private static Map<String, Object> personSign(String communityID, Sign sign) {
		Map<String, Object> personSign = new LinkedHashMap<String, Object>();
		personSign.put("continueDay", continueDay(communityID, sign));
		personSign.put("ranking", sign.ranking);
		personSign.put("retroTime", sign.date.toString());
		return personSign;
	}

	/** The days signed in a row before the sign-in. */
	private static int continueDay(String communityID, Sign sign) {
		int continueDay = 0;
		while (signOn(communityID, sign.personID, sign.date.minusDays(continueDay + 1)) != null) {
			continueDay++;
		}
		return continueDay;
	}

	/**
	 * The person's sign-in points in the community, as community/complete tells the rule: 1 a sign-in
	 * and 1 more a day in a row before it, up to 7.
	 */
	static int score(String communityID, String personID) {
		int score = 0;
		for (Sign sign : signs(communityID, personID)) {
			score += Math.min(7, 1 + continueDay(communityID, sign));
		}
		return score;
	}

	/** The level of a score: 1 with none, 2 from the first point, one more each 100 points. */
	static int level(int score) {
		return score == 0 ? 1 : 2 + score / 100;
	}

	/** The score the next level starts at. */
	static int nextScore(int score) {
		return score == 0 ? 1 : (level(score) - 1) * 100;
	}
}
