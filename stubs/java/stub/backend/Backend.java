/*
 * Stand-in for the shop's backend server (the HTTP API that ApiService describes), which can't be
 * had. A small working replacement: listens on 127.0.0.1 only, keeps its data in memory (loaded
 * from /stub/backend/seed.json) and does the work of each endpoint the app calls. It speaks JSON
 * only and uses no app classes.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Runs an in-memory HTTP JSON server for tests: the four route classes register handlers in the
 * constructor, and serve picks the route whose method and segment count match, preferring the one
 * with the most literal segments, with the earliest registered winning a tie. Each handler runs
 * under the Backend lock, so handlers and the public helper methods never interleave. Results are
 * wrapped in a success/code/message/data envelope, and a Fail sets its own HTTP status and code.
 * Access tokens expire after tokenTtlMs but refresh tokens do not. Unknown img/ paths are served
 * as generated PNGs and cached in files.
 */
public class Backend {
    /** The OAuth client the app sends on login calls: app:app. */
    static final String CLIENT_BASIC = "Basic " + Base64.getEncoder().encodeToString("app:app".getBytes(StandardCharsets.UTF_8));
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    final HttpServer server;
    final Db db;
    final String base;
    long tokenTtlMs = Long.getLong("backend.token.ttl.seconds", 600L) * 1000L;
    // access token -> {uid, expires}; refresh token -> uid
    final Map<String, long[]> accessExpiry = new HashMap<>();
    final Map<String, String> accessUid = new HashMap<>();
    final Map<String, String> refreshUid = new HashMap<>();
    // what the SMS gateway and the captcha picture would have carried
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();

    private Backend(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        db = Db.load(base);
        AccountRoutes.register(this);
        ShopRoutes.register(this);
        CardRoutes.register(this);
        SocialRoutes.register(this);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts a fresh server with its own state; port 0 picks a free port. */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** Lifetime of new access tokens (default 600 s or system property backend.token.ttl.seconds). */
    public void setTokenTtlSeconds(long seconds) {
        tokenTtlMs = seconds * 1000L;
    }

    /** The last SMS code sent to this phone (what the SMS gateway would have delivered). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The GeTui client id the user's app registered last (what the push server would target), or null. */
    public synchronized String pushClientId(String uid) {
        for (JsonObject p : db.table("pushClients")) {
            if (uid.equals(Db.s(p, "uid"))) return Db.s(p, "clientId");
        }
        return null;
    }

    /** Sets the home banner (dynamic logo) as the shop's operator would: its link kind and params key, value, .... */
    public synchronized void setHomeLogo(int linkTo, String... params) {
        JsonArray list = new JsonArray();
        for (int k = 0; k + 1 < params.length; k += 2) list.add(Db.o("key", params[k], "value", params[k + 1]));
        db.settings.getAsJsonObject("home").add("dynamicLogoList", Db.arr(java.util.List.of(Db.o("logo", "/img/logo-active.png", "linkTo", linkTo, "params", list))));
    }

    /** The text drawn in the captcha picture with this token. */
    public synchronized String captchaCode(String token) {
        return captchas.get(token);
    }

    /** The user signs out everywhere (as from another phone): all of the user's tokens end. */
    public synchronized void signOut(String mobile) {
        revokeUser(Db.s(db.find("users", "mobile", mobile), "uid"));
    }

    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stand-in backend listening on " + backend.base);
    }

    // ---- router -------------------------------------------------------------------------------

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }
    }

    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** A failed call: HTTP status, business code and message, sent in the envelope. */
    static class Fail extends RuntimeException {
        final int http;
        final int code;

        Fail(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    /** A business error: HTTP 200 with success false, as the app's ApiException path expects. */
    static Fail fail(int code, String message) {
        return new Fail(200, code, message);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("img/") || path.startsWith("res/")) {
                serveFile(ex, path);
                return;
            }
            Req r = new Req(this, ex);
            Route best = null;
            int bestScore = -1;
            String[] segs = path.split("/");
            for (Route route : routes) {
                if (!route.method.equals(ex.getRequestMethod()) || route.parts.length != segs.length) continue;
                int score = 0;
                boolean match = true;
                for (int i = 0; i < segs.length && match; i++) {
                    if (route.parts[i].startsWith("{")) continue;
                    if (route.parts[i].equals(segs[i])) score++;
                    else match = false;
                }
                if (match && score > bestScore) {
                    best = route;
                    bestScore = score;
                }
            }
            if (best == null) throw new Fail(404, 404, "接口不存在: " + ex.getRequestMethod() + " " + path);
            for (int i = 0; i < segs.length; i++) {
                if (best.parts[i].startsWith("{")) {
                    r.path.put(best.parts[i].substring(1, best.parts[i].length() - 1), URLDecoder.decode(segs[i], "UTF-8"));
                }
            }
            Object data;
            synchronized (this) {
                data = best.handler.handle(r);
            }
            send(ex, 200, envelope(true, 200, "成功", data));
        } catch (Fail f) {
            send(ex, f.http, envelope(false, f.code, f.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(false, 500, "服务器错误: " + e, null));
        }
    }

    static String envelope(boolean success, int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(path);
            if (bytes == null && path.startsWith("img/")) {
                bytes = png(picture(path, 240, 240));
                files.put(path, bytes);
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") || path.startsWith("img/") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- tokens -------------------------------------------------------------------------------

    /** Issues a new access/refresh pair for the user, shaped as AccountModel.LoginToken. */
    JsonObject issueTokens(String uid) {
        String access = hex(16);
        String refresh = hex(16);
        accessUid.put(access, uid);
        accessExpiry.put(access, new long[]{System.currentTimeMillis() + tokenTtlMs});
        refreshUid.put(refresh, uid);
        return Db.o("token", access, "refreshToken", refresh, "expiresIn", String.valueOf(tokenTtlMs / 1000));
    }

    /** The user of a bearer token, or null when it is missing, unknown or expired. */
    String userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String token = authorization.substring(7).trim();
        long[] expiry = accessExpiry.get(token);
        if (expiry == null || expiry[0] < System.currentTimeMillis()) return null;
        String uid = accessUid.get(token);
        return db.user(uid) == null ? null : uid;
    }

    void revokeUser(String uid) {
        accessUid.values().removeIf(uid::equals);
        accessExpiry.keySet().retainAll(accessUid.keySet());
        refreshUid.values().removeIf(uid::equals);
    }

    // ---- small helpers ------------------------------------------------------------------------

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    static String sha256(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token the IM stand-in accepts for this user. */
    static String imToken(String userId) {
        return userId + "." + sha256(userId + "/im-stand-in");
    }

    /** {list, total} for the page the {page}/{size} path parts ask for (pages start at 1). */
    static JsonObject page(Req r, List<? extends JsonElement> all) {
        int page = Math.max(1, r.pi("page", 1));
        int size = Math.max(1, r.pi("size", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        return o;
    }

    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A placeholder picture whose colours come from the name (the shop's images aren't here). */
    static BufferedImage picture(String name, int w, int h) {
        int hash = name.hashCode();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int bg = 0x808080 | (hash & 0x7f7f7f);
        int fg = 0xffffff & ~bg;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inner = x > w / 4 && x < w * 3 / 4 && y > h / 4 && y < h * 3 / 4;
                img.setRGB(x, y, inner && ((x / 12 + y / 12) % 2 == 0) ? fg : bg);
            }
        }
        return img;
    }

    /** A square code picture whose modules come from the text's hash (what WeChat's QR API returns). */
    static BufferedImage codePicture(String text, int size) {
        size = Math.max(84, Math.min(size, 600));
        String h = sha256(text) + sha256(text + "#");
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        int n = 21;
        int cell = size / n;
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                boolean finder = (x < 7 && y < 7) || (x >= n - 7 && y < 7) || (x < 7 && y >= n - 7);
                boolean on = finder ? (Math.max(Math.abs(x % (n - 7) - 3), Math.abs(y % (n - 7) - 3)) != 2)
                        : ((Character.digit(h.charAt((y * n + x) % h.length()), 16) >> ((x + y) % 4)) & 1) == 1;
                for (int dy = 0; dy < cell; dy++) {
                    for (int dx = 0; dx < cell; dx++) {
                        img.setRGB(x * cell + dx, y * cell + dy, on ? 0xff000000 : 0x00ffffff);
                    }
                }
            }
        }
        return img;
    }

    private static final String[] FONT = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    /** The captcha picture: the digits drawn large with a little noise. */
    static BufferedImage captchaPicture(String code) {
        int scale = 6;
        BufferedImage img = new BufferedImage(code.length() * 7 * scale + scale * 2, 9 * scale, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, RANDOM.nextInt(10) == 0 ? 0xb0b0b0 : 0xf4f4f4);
        }
        for (int c = 0; c < code.length(); c++) {
            String glyph = FONT[code.charAt(c) - '0'];
            int color = 0x203080 + c * 0x301000;
            for (int i = 0; i < 35; i++) {
                if (glyph.charAt(i) != '1') continue;
                int gx = scale + c * 7 * scale + (i % 5) * scale;
                int gy = scale + (i / 5) * scale;
                for (int dy = 0; dy < scale; dy++) {
                    for (int dx = 0; dx < scale; dx++) img.setRGB(gx + dx, gy + dy, color);
                }
            }
        }
        return img;
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    // ---- one request --------------------------------------------------------------------------

    /** One request: path parts, query and body fields (JSON, form or multipart) and the caller. */
    static class Req {
        final Backend b;
        final HttpExchange ex;
        final Map<String, String> path = new HashMap<>();
        final JsonObject body = new JsonObject();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(Backend b, HttpExchange ex) throws IOException {
            this.b = b;
            this.ex = ex;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) form(query);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (raw.length == 0) return;
            if (type.startsWith("multipart/")) {
                multipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(raw, StandardCharsets.UTF_8));
            } else {
                JsonElement json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) body.add(e.getKey(), e.getValue());
                }
            }
        }

        private void form(String text) throws IOException {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                body.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                String key = name.find() ? name.group(1) : "file";
                if (file.find()) {
                    files.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
                    fileNames.put(key, file.group(1));
                } else {
                    body.addProperty(key, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String p(String name) {
            return path.get(name);
        }

        int pi(String name, int def) {
            try {
                return Integer.parseInt(path.get(name));
            } catch (Exception e) {
                return def;
            }
        }

        /** The first of these body fields that is present, as text (arrays joined by commas). */
        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = body.get(k);
                if (e == null || e instanceof JsonNull) continue;
                if (e.isJsonArray()) {
                    StringBuilder sb = new StringBuilder();
                    for (JsonElement x : e.getAsJsonArray()) sb.append(sb.length() > 0 ? "," : "").append(x.getAsString());
                    return sb.toString();
                }
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        /** A required body field; missing -> business error 400. */
        String need(String... keys) {
            String v = s(keys);
            if (v == null || v.isEmpty()) throw fail(400, "缺少参数: " + keys[0]);
            return v;
        }

        /** A list field, given as a JSON array or as "a,b,c". */
        List<String> list(String... keys) {
            List<String> out = new ArrayList<>();
            String v = s(keys);
            if (v != null) {
                for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            }
            return out;
        }

        JsonObject obj(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        JsonArray arr(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        /** The logged-in user; an unknown or expired access token -> HTTP 401, code 10008. */
        String uid() {
            String uid = b.userOf(header("Authorization"));
            if (uid == null) throw new Fail(401, 10008, "登录已过期，请重新登录");
            return uid;
        }

        /** The logged-in user when a valid token is present, else null (public endpoints). */
        String uidOrNull() {
            return b.userOf(header("Authorization"));
        }

        JsonObject user() {
            return b.db.user(uid());
        }

        /** Login endpoints carry the OAuth client in Basic auth; anything but app:app -> 401. */
        void client() {
            if (!CLIENT_BASIC.equals(header("Authorization"))) throw new Fail(401, 10007, "客户端认证失败");
        }
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }
}
