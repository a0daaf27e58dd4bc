/*
 * The stand-in's routes for attachments, pictures, sharing and QR codes, on the mobile
 * host: CDN upload token and the "ccb" upload URL it names, multipart file upload, file download,
 * file short links, portal page share counts and QR code commands. Uploaded bytes are kept in
 * server.pictures, so picture/download serves them too.
 */
package com.cydetia.server;

import com.cydetia.server.StandInServer.Answer;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.server.StandInServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttachRoutes {

	private static final String M = "/cydetia_mobile/";

	/** Stored files: fileID to file name (the bytes are in server.pictures). */
	public static final Map<String, String> fileNames = new ConcurrentHashMap<String, String>();
	/** Short link code to fileID. */
	public static final Map<String, String> shortChains = new ConcurrentHashMap<String, String>();
	/** Portal page shares counted: pageID, pageType, targetType, isPreview, pID. */
	public static final List<Map<String, String>> forwards = new CopyOnWriteArrayList<Map<String, String>>();

	static void install(StandInServer server) {
		server.route(M + "cdn/upload/token", request -> uploadToken(server, request));
		server.route(M + "cdn/upload", request -> multipartSignedIn(server, request, parts -> cdnUpload(server, request, parts)));
		server.route(M + "file/upload", request -> multipartSignedIn(server, request, parts -> fileUpload(server, parts)));
		server.route(M + "file/download", request -> signedIn(server, request, me -> fileDownload(server, request)));
		server.route(M + "file/shortchain", request -> signedIn(server, request, me -> shortChain(request)));
		server.route(M + "portal/forward", request -> signedIn(server, request, me -> forward(request, me)));
		server.route(M + "qrcode/command", request -> qrCommand(server, request));
	}

	/** Stores a file as an upload would; returns its fileID. */
	public static String addFile(StandInServer server, String name, byte[] bytes) {
		String fileID = "f-" + UUID.randomUUID().toString().replace("-", "");
		server.pictures.put(fileID, bytes);
		fileNames.put(fileID, name);
		return fileID;
	}

	private interface MeRoute {
		Answer handle(Person me);
	}

	private interface PartsRoute {
		Answer handle(Map<String, Part> parts);
	}

	/** A multipart upload: its plain fields (access_token among them) become request parameters. */
	private static Answer multipartSignedIn(StandInServer server, Request request, PartsRoute route) {
		Map<String, Part> parts = multipart(request);
		for (Map.Entry<String, Part> e : parts.entrySet()) {
			if (e.getValue().fileName == null) {
				request.params.put(e.getKey(), new String(e.getValue().bytes, StandardCharsets.UTF_8));
			}
		}
		return signedIn(server, request, me -> route.handle(parts));
	}

	private static Answer signedIn(StandInServer server, Request request, MeRoute route) {
		Person me = server.person(request);
		return me == null ? StandInServer.error(401, 1003, "invalid_token") : route.handle(me);
	}

	/** cdn/upload/token (GET isAuth): a token for the "ccb" channel, whose upload URL is cdn/upload here. */
	private static Answer uploadToken(StandInServer server, Request request) {
		if ("true".equals(request.param("isAuth")) && server.person(request) == null) {
			return StandInServer.error(401, 1003, "invalid_token");
		}
		Map<String, Object> token = new LinkedHashMap<String, Object>();
		token.put("token", UUID.randomUUID().toString());
		token.put("type", "ccb");
		token.put("uploadURL", StandInServer.BASE + "cydetia_mobile/cdn/upload");
		return StandInServer.done(token);
	}

	/** cdn/upload?ObjNm= (POST multipart file): stores the file under ObjNm; answers {ObjNm}. */
	private static Answer cdnUpload(StandInServer server, Request request, Map<String, Part> parts) {
		String name = request.param("ObjNm");
		Part file = parts.get("file");
		if (name == null || name.isEmpty() || file == null) {
			return StandInServer.error(400, 2001, "ObjNm or file missing");
		}
		server.pictures.put(name, file.bytes);
		fileNames.put(name, file.fileName);
		Map<String, String> answer = new LinkedHashMap<String, String>();
		answer.put("ObjNm", name);
		return StandInServer.ok(answer);
	}

	/** file/upload (POST multipart from, communityID, file): stores the file; answers {fileID}. */
	private static Answer fileUpload(StandInServer server, Map<String, Part> parts) {
		Part file = parts.get("file");
		if (file == null || file.bytes.length == 0) {
			return StandInServer.error(400, 2001, "file missing");
		}
		Map<String, String> answer = new LinkedHashMap<String, String>();
		answer.put("fileID", addFile(server, file.fileName, file.bytes));
		return StandInServer.ok(answer);
	}

	/** file/download (GET fileID): the stored bytes; 404 when there is no such file. */
	private static Answer fileDownload(StandInServer server, Request request) {
		byte[] bytes = server.pictures.get(String.valueOf(request.param("fileID")));
		return bytes == null ? StandInServer.error(404, 3004, "no file " + request.param("fileID"))
				: new Answer(200, null, bytes, "application/octet-stream");
	}

	/** file/shortchain (GET fileID): MReturnObject whose message is the file's short link code. */
	private static Answer shortChain(Request request) {
		String fileID = request.param("fileID");
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (fileID == null || !fileNames.containsKey(fileID)) {
			answer.put("success", false);
			answer.put("failType", 1);
			answer.put("message", "no file " + fileID);
			return StandInServer.ok(answer);
		}
		String code = null;
		for (Map.Entry<String, String> e : shortChains.entrySet()) {
			if (e.getValue().equals(fileID)) {
				code = e.getKey();
			}
		}
		if (code == null) {
			code = Integer.toString(shortChains.size() + 1000, 36);
			shortChains.put(code, fileID);
		}
		answer.put("success", true);
		answer.put("message", code);
		return StandInServer.ok(answer);
	}

	/** portal/forward (POST pageID, pageType, targetType, isPreview): counts the share. */
	private static Answer forward(Request request, Person me) {
		if (request.param("pageID") == null) {
			return StandInServer.error(400, 2001, "pageID missing");
		}
		Map<String, String> share = new LinkedHashMap<String, String>();
		for (String key : new String[] { "pageID", "pageType", "targetType", "isPreview" }) {
			share.put(key, request.param(key));
		}
		share.put("pID", me.pID);
		forwards.add(share);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("success", true);
		return StandInServer.ok(answer);
	}

	/**
	 * qrcode/command (GET content): a code naming a known preset menu ("...menuID=m-news") resolves
	 * to that menu, one carrying "username=...&password=..." to the password sign-in action, one
	 * naming a known community ("...cID=c100", or its short link BASE + "s/c100" as the invitation
	 * shows it) to the join-community action, a known group's short link (BASE + "s/g100") to the
	 * join-group action in its community; any other code is not supported (failType 1).
	 */
	private static Answer qrCommand(StandInServer server, Request request) {
		String content = String.valueOf(request.param("content"));
		Matcher menu = Pattern.compile("menuID=([A-Za-z0-9-]+)").matcher(content);
		if (menu.find()) {
			for (List<Map<String, Object>> menus : PortalRoutes.MENUS.values()) {
				for (Map<String, Object> found : menus) {
					if (menu.group(1).equals(found.get("mID"))) {
						return command("presetMenu", "presetMenuMini", found);
					}
				}
			}
		}
		Matcher login = Pattern.compile("username=([^&]+)&password=([^&]+)").matcher(content);
		Matcher m = Pattern.compile("cID=([A-Za-z0-9]+)").matcher(content);
		String link = content.startsWith(StandInServer.BASE + "s/") ? content.substring(StandInServer.BASE.length() + 2) : "";
		String cID = m.find() ? m.group(1) : link;
		Map<String, Object> action = new LinkedHashMap<String, Object>();
		if (login.find()) {
			action.put("code", "action.uc.login.by.password");
			Map<String, String> account = new LinkedHashMap<String, String>();
			account.put("username", login.group(1));
			account.put("password", login.group(2));
			action.put("content", StandInServer.GSON.toJson(account));
		} else if (server.communities.containsKey(cID)) {
			action.put("code", "action.uc.join.community");
			action.put("content", "{\"cID\":\"" + cID + "\"}");
		} else if (ImRoutes.GROUPS.containsKey(link)) {
			ImRoutes.Group group = ImRoutes.GROUPS.get(link);
			action.put("code", "action.uc.join.group");
			action.put("content", "{\"cID\":\"" + group.cID + "\",\"gID\":\"" + group.gID + "\"}");
		} else {
			return StandInServer.failed(1, null);
		}
		return command("action", "action", action);
	}

	/** The MCommand of the given type holding the given part. */
	private static Answer command(String type, String key, Object part) {
		Map<String, Object> command = new LinkedHashMap<String, Object>();
		command.put("commandType", type);
		command.put(key, part);
		return StandInServer.done(command);
	}

	/** A part of a multipart form: its file name (null for a plain field) and bytes. */
	private static final class Part {
		String fileName;
		byte[] bytes;
	}

	/** The parts of a multipart/form-data body by field name. */
	private static Map<String, Part> multipart(Request request) {
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		String type = String.valueOf(request.headers.get("content-type"));
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return parts;
		}
		String boundary = "--" + type.substring(at + 9).replace("\"", "");
		// Latin-1 keeps one char per byte, so file bytes come back unchanged.
		String body = new String(request.bytes, StandardCharsets.ISO_8859_1);
		for (String chunk : body.split(Pattern.quote(boundary))) {
			int headerEnd = chunk.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = chunk.substring(0, headerEnd);
			String content = chunk.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			Part part = new Part();
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			part.fileName = fileName.find() ? new String(fileName.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
			part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			parts.put(name.group(1), part);
		}
		return parts;
	}
}
