// Stand-in for the app's API server: computes each reply from the data file and the request.
package com.lanvelix.maone.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class StubApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> regions = new ArrayList<>();
    private final JsonObject settings;
    private final byte[] png;
    private final Map<String, double[]> positions = new ConcurrentHashMap<>();
    private final Set<String> accosts = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final HttpServer http;

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private StubApiServer(Path dataFile, int port) throws IOException {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("uid").getAsString(), u);
            positions.put(u.get("uid").getAsString(), new double[] {num(u, "lon"), num(u, "lat")});
        }
        data.getAsJsonArray("regions").forEach(e -> regions.add(e.getAsJsonObject()));
        settings = data.getAsJsonObject("settings");
        png = Files.readAllBytes(dataFile.toAbsolutePath().resolveSibling("placeholder.png"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubApiServer start(Path dataFile, int port) throws IOException {
        return new StubApiServer(dataFile, port);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubApiServer s = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stub API server on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png);
                return;
            }
            Object body = route(path, query(ex.getRequestURI().getRawQuery()), ex);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            sendError(ex, f.code, f.getMessage());
        } catch (RuntimeException e) {
            sendError(ex, 500, String.valueOf(e));
        }
    }

    private Object route(String path, Map<String, String> q, HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host) + "/img/";
        switch (path) {
            case "/fate/nearby": {
                String c = caller(ex);
                double[] p = positions.get(c);
                return fateList(c, base, Comparator.comparingDouble(u -> distance(positions.get(str(u, "uid")), p)));
            }
            case "/fate/recommend": {
                Comparator<JsonObject> order = Comparator.comparing((JsonObject u) -> !bool(u, "online"))
                        .thenComparing(u -> -u.get("vipType").getAsInt()).thenComparing(u -> str(u, "uid"));
                return fateList(caller(ex), base, order);
            }
            case "/fate/board/top3": {
                List<Object> top = new ArrayList<>();
                users.values().stream().sorted(Comparator.comparingInt(u -> -u.get("visitorCount").getAsInt()))
                        .limit(3).forEach(u -> top.add(user(u, base)));
                return obj("users", top);
            }
            case "/coin/accost": {
                String c = caller(ex);
                JsonObject to = known(q, "to");
                accosts.add(c + "\n" + str(to, "uid"));
                return obj("showVerifyAndVoiceDialog", !bool(users.get(c), "voiceVerified"));
            }
            case "/location/address": {
                double lon = number(q, "lon"), lat = number(q, "lat");
                double[] p = {lon, lat};
                JsonObject r = regions.stream()
                        .min(Comparator.comparingDouble(g -> distance(new double[] {num(g, "lon"), num(g, "lat")}, p)))
                        .orElseThrow(() -> new Fail(404, "no regions"));
                String uid = ex.getRequestHeaders().getFirst("uid");
                if (uid != null && users.containsKey(uid)) positions.put(uid, p);
                return obj("province", str(r, "province"), "city", str(r, "city"), "county", str(r, "county"));
            }
            case "/room/voice/status": {
                JsonObject u = known(q, "uid");
                return obj("uid", str(u, "uid"), "open", bool(u, "voiceRoomOpen"));
            }
            case "/match/voice/entry":
            case "/match/video/entry": {
                String from = need(q, "from");
                JsonObject m = settings.getAsJsonObject(path.contains("voice") ? "voiceMatch" : "videoMatch");
                return obj("from", from, "entry", obj("available", bool(m, "available"),
                        "firstFree", bool(m, "firstFree"), "dialogMessage", str(m, "dialogMessage")));
            }
            case "/main/entry/setting":
                return obj("voiceMatch", bool(settings.getAsJsonObject("voiceMatch"), "available"),
                        "videoMatch", bool(settings.getAsJsonObject("videoMatch"), "available"));
            case "/user/mine": {
                JsonObject u = users.get(caller(ex));
                return obj("vipInfo", obj("type", u.get("vipType").getAsInt()), "visitorCount", u.get("visitorCount").getAsInt());
            }
            case "/user/home": {
                JsonObject u = known(q, "uid");
                List<Object> feed = new ArrayList<>();
                List<JsonElement> moments = u.has("moments") ? u.getAsJsonArray("moments").asList() : List.of();
                moments.stream().limit(4).forEach(m -> feed.add(obj("url", base + m.getAsString())));
                JsonElement family = u.get("family");
                return obj("familyInfo", family == null || family.isJsonNull() ? null : family,
                        "feedImages", feed, "feedCount", moments.size());
            }
            default:
                throw new Fail(404, "unknown path " + path);
        }
    }

    private Map<String, Object> fateList(String caller, String base, Comparator<JsonObject> order) {
        List<Object> list = new ArrayList<>();
        users.values().stream().filter(u -> !str(u, "uid").equals(caller)).sorted(order).forEach(u -> list.add(obj(
                "user", user(u, base), "voiceRoomOpen", bool(u, "voiceRoomOpen"),
                "vipInfo", obj("type", u.get("vipType").getAsInt()), "tag", str(u, "tag"),
                "selected", accosts.contains(caller + "\n" + str(u, "uid")),
                "onlineInfo", obj("online", bool(u, "online")), "verify", bool(u, "verify"))));
        return obj("list", list);
    }

    private static Map<String, Object> user(JsonObject u, String base) {
        return obj("uid", str(u, "uid"), "nickname", str(u, "nickname"), "avatar", base + str(u, "avatar"));
    }

    private String caller(HttpExchange ex) {
        String uid = ex.getRequestHeaders().getFirst("uid");
        if (uid == null || uid.isBlank()) throw new Fail(401, "missing uid header");
        if (!users.containsKey(uid)) throw new Fail(401, "unknown caller " + uid);
        return uid;
    }

    private JsonObject known(Map<String, String> q, String name) {
        String uid = need(q, name);
        JsonObject u = users.get(uid);
        if (u == null) throw new Fail(404, "unknown user " + uid);
        return u;
    }

    private static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isBlank()) throw new Fail(400, "missing parameter " + name);
        return v;
    }

    private static double number(Map<String, String> q, String name) {
        try {
            double d = Double.parseDouble(need(q, name).trim());
            if (Double.isFinite(d)) return d;
        } catch (NumberFormatException ignored) { }
        throw new Fail(400, "bad number " + name);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        try {
            for (String part : raw.split("&")) {
                String[] kv = part.split("=", 2);
                q.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "bad query string");
        }
        return q;
    }

    private static double distance(double[] a, double[] b) {
        double dx = (a[0] - b[0]) * Math.cos(Math.toRadians((a[1] + b[1]) / 2));
        return Math.hypot(dx, a[1] - b[1]);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonObject o, String k) { return o.get(k).getAsString(); }
    private static boolean bool(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }
    private static double num(JsonObject o, String k) { return o.get(k).getAsDouble(); }

    private static void sendError(HttpExchange ex, int code, String message) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(obj("error", message)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
