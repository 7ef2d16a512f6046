/*
 * Stand-in backend (see Backend): the in-memory data, loaded from the seed file. Each top-level
 * array of seed.json is a table of JSON records; anything else is a setting.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Db {
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final JsonObject settings = new JsonObject();
    private long seq = 1000;

    static Db load(String base) {
        Db db = new Db();
        try (InputStream in = Db.class.getResourceAsStream("/stub/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Image paths in the seed are served by this server ("/img/..."): make them absolute.
            seed = localize(seed, base, now()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                boolean table = e.getValue().isJsonArray();
                for (JsonElement row : table ? e.getValue().getAsJsonArray() : new JsonArray()) table &= row.isJsonObject();
                if (table) {
                    List<JsonObject> rows = db.table(e.getKey());
                    for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                } else {
                    db.settings.add(e.getKey(), e.getValue());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return db;
    }

    private static JsonElement localize(JsonElement e, String base, long start) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), localize(x.getValue(), base, start));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(localize(x, base, start));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("(/img/[^,]*,?)+")) {
            return new JsonPrimitive(e.getAsString().replaceAll("(^|,)/img/", "$1" + base + "img/"));
        }
        // Times in the seed are relative to one start ("now-3d", "now+2h", "now"): equal offsets give equal times.
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("now([+-]\\d+[dhm])?")) {
            String t = e.getAsString();
            if (t.equals("now")) return new JsonPrimitive(start);
            long n = Long.parseLong(t.substring(3, t.length() - 1));
            char unit = t.charAt(t.length() - 1);
            return new JsonPrimitive(start + n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L));
        }
        return e;
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) if (value.equals(s(row, key))) return row;
        return null;
    }

    /** The row with this id, or a business error when there is none. */
    JsonObject get(String table, String key, String value, String what) {
        JsonObject row = find(table, key, value);
        if (row == null) throw Backend.fail(404, what + "不存在");
        return row;
    }

    JsonObject user(String uid) {
        return find("users", "uid", uid);
    }

    String id(String prefix) {
        return prefix + (++seq);
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) o.remove(key);
        else o.add(key, v instanceof JsonElement ? (JsonElement) v : Backend.GSON.toJsonTree(v));
    }

    /** Copies these fields of a record into a response object. */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k) && !(from.get(k) instanceof JsonNull)) o.add(k, from.get(k));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e instanceof JsonNull ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return "true".equals(v) || "1".equals(v);
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) o.add(k, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a(o, k)) out.add(e.getAsString());
        return out;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** A time kept as epoch millis (seed) or as text, shown as text. */
    static String dateText(JsonObject o, String k, String pattern) {
        String v = s(o, k);
        return v != null && v.matches("\\d{10,}") ? date(Long.parseLong(v), pattern) : v;
    }
}
