// Stand-in for the app's backend (api.example:19090/service, pay.example:19090/ottthreepoint, the
// image and APK files it hands out) and for the cloud play API (api.letvcloud.com/gpc.php on port
// 80). stubs/hosts points those names at 127.0.0.1. Every answer is computed from backend.json and
// the server's own state; billing answers unpaid until a test calls markPaid.
package com.zalrevia.ott.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	public static final String BASE = "http://api.example:19090";
	private static final File DIR = new File("stubs/server");

	/** What backend.json holds; a test may change it. */
	public final JSONObject data;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final List<String> requests = new ArrayList<String>();
	private final Map<String, String> users = new HashMap<String, String>();
	private final Set<String> paid = new HashSet<String>();

	/** The version that updateVersion.htm offers; a test may change it. */
	public volatile String latestVersion;
	/** How long the APK download takes to start, as on a slow network; a test may change it. */
	public volatile long apkDelayMillis = 0;
	/** The status the APK download answers with, 200 unless a test makes it fail. */
	public volatile int apkStatus = 200;
	/** The key gpc.php checks signs with; a test may change it. */
	public volatile String signKey;

	private StubServer() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "backend.json").toPath()), StandardCharsets.UTF_8));
		latestVersion = data.getJSONObject("version").getString("versionNumber");
		signKey = data.getString("signKey");
	}

	public static StubServer start() throws Exception {
		StubServer stub = new StubServer();
		for (int port : new int[] { 19090, 80 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", stub::handle);
			server.setExecutor(stub.executor);
			server.start();
			stub.servers.add(server);
		}
		return stub;
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		executor.shutdownNow();
	}

	/** The billing side: marks the user's package paid, as a completed payment would. */
	public synchronized void markPaid(String uid, String packageId) {
		paid.add(uid + "/" + packageId);
	}

	/** The queries that reached an endpoint such as "count.htm", oldest first. */
	public synchronized List<Map<String, String>> calls(String endpoint) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String request : requests) {
			String[] parts = request.split("\\?", 2);
			if (parts[0].endsWith("/" + endpoint)) {
				list.add(query(parts.length > 1 ? parts[1] : null));
			}
		}
		return list;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String raw = exchange.getRequestURI().getRawQuery();
		synchronized (this) {
			requests.add(raw == null ? path : path + "?" + raw);
		}
		Map<String, String> q = query(raw);
		String name = path.substring(path.lastIndexOf('/') + 1);
		try {
			if (path.startsWith("/img/")) {
				// cover_1001.png, qr_<order>.png ...: the placeholder named before the "_"
				send(exchange, 200, "image/png", file("img/" + name.replaceAll("_.*\\.png$", ".png")));
			} else if (path.startsWith("/apk/")) {
				Thread.sleep(apkDelayMillis);
				send(exchange, apkStatus, "application/vnd.android.package-archive", file(name));
			} else if (path.equals("/gpc.php")) {
				json(exchange, cloudPlay(q));
			} else if (name.equals("home.htm")) {
				json(exchange, home(q));
			} else if (name.equals("updateVersion.htm")) {
				json(exchange, version());
			} else if (name.equals("getProductListByCategory.htm")) {
				json(exchange, product(q));
			} else if (name.equals("qrcode.htm")) {
				json(exchange, qrcode(q));
			} else if (name.equals("isPayByUserId.htm")) {
				boolean done = isPaid(q.get("uid"), q.get("packageId"));
				json(exchange, new JSONObject().put("res", done ? "1" : "0").put("reason", done ? "已订购" : "未订购"));
			} else if (name.equals("count.htm") || name.equals("addWatchRecord.htm")) {
				json(exchange, new JSONObject().put("res", "1"));
			} else {
				send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** One user per device: the same tvCode/mac gets the same uid again. */
	private synchronized JSONObject home(Map<String, String> q) throws JSONException {
		String device = q.get("tvCode") + "/" + q.get("mac");
		String uid = users.get(device);
		if (uid == null) {
			uid = String.valueOf(10001 + users.size());
			users.put(device, uid);
		}
		JSONArray adverts = new JSONArray();
		JSONArray given = data.getJSONArray("advertList");
		for (int i = 0; i < given.length(); i++) {
			JSONObject advert = new JSONObject(given.getJSONObject(i).toString());
			adverts.put(advert.put("advUrl", BASE + advert.getString("advUrl")));
		}
		return new JSONObject().put("welcomeUrl", BASE + data.getString("welcomeUrl"))
				.put("operatorUserEntity", new JSONObject().put("uid", uid).put("userCode", "U" + uid))
				.put("advertList", adverts);
	}

	private JSONObject version() throws Exception {
		JSONObject v = data.getJSONObject("version");
		return new JSONObject().put("versionNumber", latestVersion).put("type", v.getString("type"))
				.put("description", v.getString("description")).put("path", BASE + "/apk/" + v.getString("apk"))
				.put("file", hex(MessageDigest.getInstance("MD5").digest(file(v.getString("apk")))).toUpperCase());
	}

	private JSONObject product(Map<String, String> q) throws JSONException {
		JSONObject product = new JSONObject(data.getJSONObject("categories").getJSONObject(q.get("categoryId")).toString());
		JSONArray columns = product.getJSONArray("productEntityList");
		for (int i = 0; i < columns.length(); i++) {
			JSONArray lessons = columns.getJSONObject(i).getJSONArray("courseList");
			for (int j = 0; j < lessons.length(); j++) {
				JSONObject lesson = lessons.getJSONObject(j);
				lesson.put("iconUrl", BASE + lesson.getString("iconUrl"));
			}
		}
		return product.put("orderState", isPaid(q.get("uid"), product.getString("id")) ? "1" : "0");
	}

	private JSONObject qrcode(Map<String, String> q) throws JSONException {
		JSONObject product = findProduct(q.get("packageId"));
		if (product == null || q.get("order_serial") == null || q.get("price") == null) {
			throw new JSONException("unknown package or incomplete order");
		}
		return new JSONObject().put("uid", q.get("uid")).put("packageId", q.get("packageId"))
				.put("qrcodeUrl", BASE + "/img/qr_" + q.get("order_serial").replaceAll("\\W", "") + ".png");
	}

	/** Checks the sign as SignUtils makes it, then answers the stream of the lesson whose cloud link is vu. */
	private JSONObject cloudPlay(Map<String, String> q) throws Exception {
		StringBuilder source = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(q).entrySet()) {
			if (!e.getKey().equals("sign")) {
				source.append(e.getKey()).append(e.getValue());
			}
		}
		String sign = hex(MessageDigest.getInstance("MD5").digest(source.append(signKey).toString().getBytes(StandardCharsets.UTF_8)));
		if (!sign.equals(q.get("sign"))) {
			return new JSONObject().put("code", 10001).put("message", "sign error");
		}
		JSONObject lesson = findLesson(q.get("vu"));
		if (lesson == null) {
			return new JSONObject().put("code", 10002).put("message", "no such video");
		}
		String stream = Base64.getEncoder().encodeToString(lesson.getString("videoUrlSd").getBytes(StandardCharsets.UTF_8));
		JSONObject list = new JSONObject().put("video_1", new JSONObject().put("main_url", stream).put("definition", "sd"))
				.put("user_id", q.get("uu")).put("video_id", q.get("vu")).put("video_name", lesson.getString("name"));
		return new JSONObject().put("code", 0).put("data", new JSONObject().put("video_list", list));
	}

	private synchronized boolean isPaid(String uid, String packageId) {
		return paid.contains(uid + "/" + packageId);
	}

	private JSONObject findProduct(String id) throws JSONException {
		JSONObject categories = data.getJSONObject("categories");
		for (java.util.Iterator<String> it = categories.keys(); it.hasNext();) {
			JSONObject product = categories.getJSONObject(it.next());
			if (product.getString("id").equals(id)) {
				return product;
			}
		}
		return null;
	}

	private JSONObject findLesson(String link) throws JSONException {
		JSONObject categories = data.getJSONObject("categories");
		for (java.util.Iterator<String> it = categories.keys(); it.hasNext();) {
			JSONArray columns = categories.getJSONObject(it.next()).getJSONArray("productEntityList");
			for (int i = 0; i < columns.length(); i++) {
				JSONArray lessons = columns.getJSONObject(i).getJSONArray("courseList");
				for (int j = 0; j < lessons.length(); j++) {
					if (lessons.getJSONObject(j).optString("videoUrlLd").equals(link)) {
						return lessons.getJSONObject(j);
					}
				}
			}
		}
		return null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		}
		return map;
	}

	/** Leaves a value that is not validly escaped (such as an IPv6 scope "%eth0") as it came. */
	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	private static byte[] file(String name) throws IOException {
		return Files.readAllBytes(new File(DIR, name).toPath());
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static void json(HttpExchange exchange, JSONObject body) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
