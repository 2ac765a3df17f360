/*
 * Stand-in for the app's backend, for development and tests: it serves the HTTP protocol that the app's
 * activities use with real in-memory state (users and their allowance, orders, machine stock).
 * Machines and news come from the class path resource /backend/data.json.
 */
package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStub {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static class User {
		String password;
		int allowance = 12;
		final JsonArray orders = new JsonArray();
	}

	private final Map<String, User> users = new HashMap<>();
	private final Map<String, JsonObject> orders = new HashMap<>();
	private final JsonArray machines;
	private final JsonObject news;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private BackendStub(int port) throws IOException {
		JsonObject data = JsonParser.parseReader(
				new InputStreamReader(BackendStub.class.getResourceAsStream("/backend/data.json"), UTF_8)).getAsJsonObject();
		machines = data.getAsJsonArray("machines");
		news = data.getAsJsonObject("news");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stub on 127.0.0.1; port 0 takes a free port. */
	public static BackendStub start(int port) throws IOException {
		return new BackendStub(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("http://127.0.0.1:" + start(Integer.parseInt(args[0])).getPort() + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
			}
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
		String reply;
		synchronized (this) {
			reply = route(exchange.getRequestURI().getPath(), query, body);
		}
		byte[] bytes = (reply == null ? msg("not found") : reply).getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String route(String path, Map<String, String> q, String body) {
		String op = q.getOrDefault("op", "");
		switch (path) {
		case "/api/mobileuser.ashx":
			return op.equals("login") ? login(q.get("username"), q.get("userpsw")) : null;
		case "/WebServices/UsersWebService.asmx/MobileUserReg":
			return register(JsonParser.parseString(body).getAsJsonObject().get("userinfo").getAsString());
		case "/api/getonline.ashx":
			switch (op) {
			case "getallownum":
				User user = users.get(q.get("sfhm"));
				return "[{\"AllowNum\":" + (user == null ? 0 : user.allowance) + "}]";
			case "setorder":
				return setOrder(JsonParser.parseString(q.get("order")).getAsJsonObject());
			case "getbyidcard":
				return users.containsKey(q.get("idcard")) ? GSON.toJson(users.get(q.get("idcard")).orders) : "[]";
			case "getsingalbyno":
				return orders.containsKey(q.get("no")) ? "{\"No\":\"" + q.get("no") + "\",\"State\":\"运输中\"}" : msg("无此订单");
			default:
				return null;
			}
		case "/WebServices/GetInfo.asmx/GetNearbyMachine":
			return nearby(JsonParser.parseString(body).getAsJsonObject().get("City").getAsString());
		case "/ajax/news/GetNews.ashx":
			JsonArray items = news.has(q.get("type")) ? news.getAsJsonArray(q.get("type")) : new JsonArray();
			JsonArray rows = new JsonArray();
			for (int i = 0; i < items.size() && i < Integer.parseInt(q.getOrDefault("rows", "15")); i++) {
				rows.add(items.get(i));
			}
			return "{\"total\":" + items.size() + ",\"rows\":" + GSON.toJson(rows) + "}";
		case "/api/scancode.ashx":
			return scan(q.get("sn"), q.get("idcard"));
		default:
			return null;
		}
	}

	private String login(String username, String password) {
		User user = users.get(username);
		if (user == null || !user.password.equals(password)) {
			return msg("用户名或密码错误");
		}
		return "[{\"sfhm\":\"" + username + "\"}]";
	}

	private String register(String userinfo) {
		JsonObject info = JsonParser.parseString(userinfo).getAsJsonObject();
		String id = info.get("sfhm").getAsString();
		boolean stored = !users.containsKey(id);
		if (stored) {
			User user = new User();
			user.password = info.get("userpsw").getAsString();
			users.put(id, user);
		}
		JsonObject d = new JsonObject();
		d.addProperty("d", "{\"state\":\"" + (stored ? 1 : 0) + "\"}");
		return GSON.toJson(d);
	}

	/** Stores the order when 1 <= total <= allowance and lowers the allowance; else replies 0. */
	private String setOrder(JsonObject in) {
		User user = users.get(in.get("idcard").getAsString());
		int total = in.get("cnum").getAsInt() + in.get("wnum").getAsInt() + in.get("knum").getAsInt();
		if (user == null || total < 1 || total > user.allowance) {
			return "0";
		}
		user.allowance -= total;
		Date now = new Date();
		JsonObject order = in.deepCopy();
		order.addProperty("No", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (1000 + orders.size()));
		order.addProperty("Cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		order.addProperty("Logistics", "中国邮政");
		orders.put(order.get("No").getAsString(), order);
		user.orders.add(order);
		return GSON.toJson(order);
	}

	private String nearby(String city) {
		JsonArray found = new JsonArray();
		for (JsonElement machine : machines) {
			if (city.equals(machine.getAsJsonObject().get("city").getAsString())) {
				found.add(machine);
			}
		}
		JsonObject d = new JsonObject();
		d.add("d", found);
		return GSON.toJson(d);
	}

	/** Dispenses one item from the first channel with stock. */
	private String scan(String sn, String idcard) {
		User user = users.get(idcard);
		JsonObject machine = null;
		for (JsonElement m : machines) {
			if (m.getAsJsonObject().get("sn").getAsString().equals(sn)) {
				machine = m.getAsJsonObject();
			}
		}
		if (user == null) {
			return msg("用户不存在");
		} else if (machine == null) {
			return msg("发放机不存在");
		} else if (user.allowance <= 0) {
			return msg("您的领取数量已达到上限");
		}
		for (int i = 1; i <= 4; i++) {
			int stock = machine.get("Channel" + i).getAsInt();
			if (stock > 0) {
				machine.addProperty("Channel" + i, stock - 1);
				user.allowance--;
				return msg("领取成功");
			}
		}
		return msg("发放机库存不足");
	}

	private static String msg(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("msg", text);
		return GSON.toJson(o);
	}
}
