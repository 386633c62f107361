/*
 * Stand-in for the app's backend, which can't be had here. It answers the endpoints the app calls
 * under http://push-server.example:8080/gcm/ and http://smschannel.example:8080/gcm/ (stubs/hosts
 * points both names at 127.0.0.1). Its state lives in memory, seeded from stubs/server/data.json:
 * groups, their tweets, messages and news, subscriptions per mobile number; registrations and
 * feedback are kept as they come. Profile images are served from stubs/server/TwitterProfilePic/.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {

	private static final File HOME = new File("stubs/server");
	private static BackendServer running;

	/** groupname to group (groupname, displayName, handler, logo, url). */
	public final Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
	/** mobile number to the names of the groups it follows. */
	public final Map<String, Set<String>> subscriptions = new HashMap<String, Set<String>>();
	/** regId to the user (name, email, mobileNo) that registered it. */
	public final Map<String, Map<String, String>> registrations = new LinkedHashMap<String, Map<String, String>>();
	/** Each feedback as "phNo: message". */
	public final List<String> feedback = new ArrayList<String>();
	/** tweets, messages and news: rows (dateTime, message, groupName, title). */
	private final Map<String, List<JSONObject>> rows = new HashMap<String, List<JSONObject>>();

	private BackendServer() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/gcm/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				text(exchange, 500, String.valueOf(e));
			}
		});
		server.start();
	}

	/** Starts the server on first use; every call seeds the state anew from data.json. */
	public static synchronized BackendServer start() throws IOException, JSONException {
		if (running == null) {
			running = new BackendServer();
		}
		running.seed();
		return running;
	}

	private synchronized void seed() throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()),
				StandardCharsets.UTF_8));
		groups.clear();
		subscriptions.clear();
		registrations.clear();
		feedback.clear();
		rows.clear();
		JSONArray ga = data.getJSONArray("groups");
		for (int i = 0; i < ga.length(); i++) {
			groups.put(ga.getJSONObject(i).getString("groupname"), ga.getJSONObject(i));
		}
		JSONObject subs = data.getJSONObject("subscriptions");
		for (Iterator<String> it = subs.keys(); it.hasNext();) {
			String mobile = it.next();
			Set<String> names = new HashSet<String>();
			for (int i = 0; i < subs.getJSONArray(mobile).length(); i++) {
				names.add(subs.getJSONArray(mobile).getString(i));
			}
			subscriptions.put(mobile, names);
		}
		for (String kind : new String[] { "tweets", "messages", "news" }) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray ra = data.getJSONArray(kind);
			for (int i = 0; i < ra.length(); i++) {
				list.add(ra.getJSONObject(i));
			}
			// newest first; dateTime is "yyyy-MM-ddTHH:mm:ss", so text order is time order
			list.sort((a, b) -> b.optString("dateTime").compareTo(a.optString("dateTime")));
			rows.put(kind, list);
		}
	}

	private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath().substring("/gcm/".length());
		Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			q.putAll(params(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		}
		Set<String> followed = followed(q.containsKey("mobileNo") ? q.get("mobileNo") : q.get("phNo"));
		if (path.equals("register") && q.get("regId") != null) {
			Map<String, String> user = new HashMap<String, String>();
			user.put("name", q.get("name"));
			user.put("email", q.get("email"));
			user.put("mobileNo", q.get("mobileNo"));
			registrations.put(q.get("regId"), user);
			text(exchange, 200, "OK");
		} else if (path.equals("unregister")) {
			boolean known = registrations.remove(q.get("regId")) != null;
			text(exchange, known ? 200 : 404, known ? "OK" : "Unknown regId");
		} else if (path.equals("twitterGroupApi/getGroup.do")) {
			JSONArray list = new JSONArray();
			for (JSONObject g : groups.values()) {
				list.put(new JSONObject(g.toString()).put("subscribe", followed.contains(g.getString("groupname"))));
			}
			json(exchange, new JSONObject().put("groupWrapperClasses", list));
		} else if (path.equals("twitterGroupUpdateApi/updateGroups.do")) {
			String group = q.get("groupName"), value = q.get("value");
			boolean ok = groups.containsKey(group) && q.get("mobileNo") != null
					&& ("subscribe".equals(value) || "unSubscribe".equals(value));
			if (ok) {
				subscriptions.put(q.get("mobileNo"), followed);
				if ("subscribe".equals(value)) {
					followed.add(group);
				} else {
					followed.remove(group);
				}
			}
			json(exchange, new JSONObject().put("result", ok ? "SUCCESS" : "FAILURE").put("value", value));
		} else if (path.equals("groupHiddenApi/getGroup.do")) {
			JSONObject map = new JSONObject();
			for (String group : groups.keySet()) {
				map.put(group, followed.contains(group));
			}
			json(exchange, new JSONObject().put("map", map));
		} else if (path.equals("twitterHistory/getTwitterHistory.do")) {
			json(exchange, page(rows.get("tweets"), followed, q));
		} else if (path.equals("androidMessages2/getAndroid2.do")) {
			json(exchange, page(rows.get("messages"), followed, q));
		} else if (path.equals("androidNews2/getNews2.do")) {
			json(exchange, page(rows.get("news"), followed, q));
		} else if (path.equals("sendFeedbackAdminAction/sendFeedbackAdmin.do") && q.get("message") != null) {
			feedback.add(q.get("phNo") + ": " + q.get("message"));
			text(exchange, 200, "Thank you, your feedback has been received.");
		} else if (path.startsWith("upload/aapleaders/TwitterProfilePic/")) {
			File image = new File(new File(HOME, "TwitterProfilePic"), new File(path).getName());
			if (image.isFile()) {
				reply(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
			} else {
				text(exchange, 404, "Not found");
			}
		} else {
			text(exchange, 404, "Not found");
		}
	}

	/** The groups a mobile number follows; a new, empty set for an unknown number. */
	private Set<String> followed(String mobile) {
		Set<String> names = subscriptions.get(mobile);
		return names != null ? names : new HashSet<String>();
	}

	/** Page number offset of maxRecords rows, from the followed groups only. */
	private static JSONObject page(List<JSONObject> all, Set<String> followed, Map<String, String> q)
			throws JSONException {
		int max = Integer.parseInt(q.get("maxRecords"));
		int skip = Integer.parseInt(q.get("offset")) * max;
		JSONArray page = new JSONArray();
		for (JSONObject row : all) {
			if (followed.contains(row.getString("groupName")) && skip-- <= 0 && page.length() < max) {
				page.put(row);
			}
		}
		return new JSONObject().put("gcmSentMessages", page);
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				map.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void json(HttpExchange exchange, JSONObject body) throws IOException {
		reply(exchange, 200, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void text(HttpExchange exchange, int status, String body) throws IOException {
		reply(exchange, status, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
