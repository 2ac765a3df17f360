/*
 * Test/development stand-in for the app's backend. It serves the same HTTP protocol the app's
 * activities use (login, registration, allowance, orders, tracking, nearby machines, news, scan)
 * with real in-memory state: registered users and their allowance, orders per user, machine stock.
 * Machines and news are loaded from the class path resource /backend/data.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ORDER_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final int INITIAL_ALLOWANCE = 12;

    private static final class User {
        String sfhm, password, nickname, mobile;
        int allowance = INITIAL_ALLOWANCE;
        final List<JsonObject> orders = new ArrayList<>();
    }

    private static final class Machine {
        String sn, location, x, y, city;
        final int[] channels = new int[4];
    }

    private record Reply(int status, String body) {}

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, JsonObject> ordersByNo = new HashMap<>();
    private final Map<String, Machine> machines = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> news = new HashMap<>();
    private int orderSeq;

    private HttpServer server;
    private ExecutorService executor;

    private BackendStub() throws IOException {
        loadData();
    }

    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.executor = Executors.newCachedThreadPool();
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(Integer.parseInt(args[0]));
        System.out.println("http://127.0.0.1:" + stub.getPort() + "/");
    }

    // ---------------------------------------------------------------- data file

    private void loadData() throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IOException("resource /backend/data.json not found");
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("machines")) {
                JsonObject o = e.getAsJsonObject();
                Machine m = new Machine();
                m.sn = str(o, "sn");
                m.location = str(o, "location");
                m.x = str(o, "LocationX");
                m.y = str(o, "LocationY");
                m.city = str(o, "city");
                for (int i = 0; i < 4; i++) m.channels[i] = num(o, "Channel" + (i + 1));
                machines.put(m.sn, m);
            }
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("news").entrySet()) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement item : e.getValue().getAsJsonArray()) items.add(item.getAsJsonObject());
                news.put(e.getKey(), items);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Reply reply;
            try {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
                synchronized (this) {
                    reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), q, body);
                }
            } catch (RuntimeException e) { // malformed percent-encoding or unexpected JSON shapes
                reply = new Reply(400, msg("bad request"));
            }
            byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status(), bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private Reply route(String method, String path, Map<String, String> q, String body) {
        boolean get = method.equals("GET"), post = method.equals("POST");
        String op = q.getOrDefault("op", "");
        switch (path) {
            case "/api/mobileuser.ashx":
                if (get && op.equals("login")) return ok(login(q.get("username"), q.get("userpsw")));
                break;
            case "/WebServices/UsersWebService.asmx/MobileUserReg":
                if (post) return ok(register(body));
                break;
            case "/api/getonline.ashx":
                if (!get) break;
                switch (op) {
                    case "getallownum": return ok(allowance(q.get("sfhm")));
                    case "setorder": return ok(setOrder(q.get("order")));
                    case "getbyidcard": return ok(ordersOf(q.get("idcard")));
                    case "getsingalbyno": return ok(tracking(q.get("no")));
                    default: break;
                }
                break;
            case "/WebServices/GetInfo.asmx/GetNearbyMachine":
                if (post) return ok(nearby(body));
                break;
            case "/ajax/news/GetNews.ashx":
                if (get) return ok(news(q.get("type"), q.get("page"), q.get("rows")));
                break;
            case "/api/scancode.ashx":
                if (get) return ok(scan(q.get("sn"), q.get("idcard")));
                break;
            default:
                break;
        }
        return new Reply(404, msg("not found"));
    }

    private static Reply ok(String body) {
        return new Reply(200, body);
    }

    // ---------------------------------------------------------------- endpoints

    private String login(String username, String password) {
        User u = username == null ? null : users.get(username);
        if (u == null || !u.password.equals(password)) return msg("用户名或密码错误");
        JsonObject o = new JsonObject();
        o.addProperty("sfhm", u.sfhm);
        o.addProperty("nickname", u.nickname);
        o.addProperty("mobile", u.mobile);
        JsonArray a = new JsonArray();
        a.add(o);
        return GSON.toJson(a);
    }

    private String register(String body) {
        JsonObject info = null;
        try {
            JsonElement ui = JsonParser.parseString(body).getAsJsonObject().get("userinfo");
            info = ui.isJsonObject() ? ui.getAsJsonObject() : JsonParser.parseString(ui.getAsString()).getAsJsonObject();
        } catch (RuntimeException ignored) {
            // unreadable registration: answered with state 0 below
        }
        String state = "0";
        String sfhm = info == null ? "" : str(info, "sfhm");
        if (!sfhm.isEmpty() && !users.containsKey(sfhm)) {
            User u = new User();
            u.sfhm = sfhm;
            u.password = str(info, "userpsw");
            u.nickname = str(info, "nickname");
            u.mobile = str(info, "mobile");
            users.put(sfhm, u);
            state = "1";
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("state", state);
        JsonObject d = new JsonObject();
        d.addProperty("d", GSON.toJson(inner));
        return GSON.toJson(d);
    }

    private String allowance(String sfhm) {
        User u = sfhm == null ? null : users.get(sfhm);
        JsonObject o = new JsonObject();
        o.addProperty("AllowNum", u == null ? 0 : u.allowance);
        JsonArray a = new JsonArray();
        a.add(o);
        return GSON.toJson(a);
    }

    private String setOrder(String orderJson) {
        User u;
        String address, mobile;
        int c, w, k;
        try {
            JsonObject in = JsonParser.parseString(orderJson).getAsJsonObject();
            u = users.get(str(in, "idcard"));
            address = str(in, "address");
            mobile = str(in, "mobile");
            c = num(in, "cnum");
            w = num(in, "wnum");
            k = num(in, "knum");
        } catch (RuntimeException e) { // missing or unreadable order
            return "0";
        }
        int total = c + w + k;
        if (u == null || c < 0 || w < 0 || k < 0 || total < 1 || total > u.allowance) return "0";
        LocalDateTime now = LocalDateTime.now();
        JsonObject order = new JsonObject();
        order.addProperty("No", now.format(ORDER_NO) + String.format("%04d", ++orderSeq));
        order.addProperty("Cdate", now.format(DATE));
        order.addProperty("Logistics", "中国邮政");
        order.addProperty("Address", address);
        order.addProperty("Mobile", mobile);
        order.addProperty("Cnum", c);
        order.addProperty("Wnum", w);
        order.addProperty("Knum", k);
        u.allowance -= total;
        u.orders.add(order);
        ordersByNo.put(order.get("No").getAsString(), order);
        return GSON.toJson(order);
    }

    private String ordersOf(String idcard) {
        User u = idcard == null ? null : users.get(idcard);
        JsonArray a = new JsonArray();
        if (u != null) u.orders.forEach(a::add);
        return GSON.toJson(a);
    }

    private String tracking(String no) {
        if (no == null || !ordersByNo.containsKey(no)) return msg("无此订单");
        JsonObject o = new JsonObject();
        o.addProperty("No", no);
        o.addProperty("State", "运输中");
        return GSON.toJson(o);
    }

    private String nearby(String body) {
        String city = "";
        try {
            city = str(JsonParser.parseString(body).getAsJsonObject(), "City");
        } catch (RuntimeException ignored) {
            // no readable city: no machines
        }
        JsonArray a = new JsonArray();
        for (Machine m : machines.values()) {
            if (!m.city.equals(city)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("sn", m.sn);
            o.addProperty("location", m.location);
            o.addProperty("LocationX", m.x);
            o.addProperty("LocationY", m.y);
            for (int i = 0; i < 4; i++) o.addProperty("Channel" + (i + 1), m.channels[i]);
            a.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("d", a);
        return GSON.toJson(d);
    }

    private String news(String type, String page, String rows) {
        List<JsonObject> items = news.getOrDefault(type == null ? "" : type, List.of());
        int size = Math.max(1, parseInt(rows, 15));
        int from = Math.min(items.size(), (Math.max(1, parseInt(page, 1)) - 1) * size);
        JsonArray a = new JsonArray();
        items.subList(from, Math.min(items.size(), from + size)).forEach(a::add);
        JsonObject o = new JsonObject();
        o.addProperty("total", items.size());
        o.add("rows", a);
        return GSON.toJson(o);
    }

    private String scan(String sn, String idcard) {
        User u = idcard == null ? null : users.get(idcard);
        if (u == null) return msg("用户不存在");
        Machine m = sn == null ? null : machines.get(sn);
        if (m == null) return msg("发放机不存在");
        if (u.allowance <= 0) return msg("您的领取数量已达到上限");
        for (int i = 0; i < 4; i++) {
            if (m.channels[i] > 0) {
                m.channels[i]--;
                u.allowance--;
                return msg("领取成功");
            }
        }
        return msg("发放机库存不足");
    }

    // ---------------------------------------------------------------- helpers

    private static String msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return GSON.toJson(o);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        String s = e.getAsString().trim();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
