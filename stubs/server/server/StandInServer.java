// Stand-in for the shop's HTTP backend (api.ApiService), which is not in this project and cannot
// be had: a small working server on the JDK's com.sun.net.httpserver, on 127.0.0.1 with a free
// port, data in memory. This file: start/stop, request parsing (form, multipart, JSON), the
// token rule, replies. The endpoints are in Accounts, MasterData and Sales.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();
    /** Paths that work before login, with any token. */
    private final List<String> open = List.of("login/auth", "login/auth_google",
            "user/ajax_data_add_main", "toko/ajax_data_add", "user/ajax_data_update_password");

    final List<Map<String, String>> users = new ArrayList<>();
    final Map<String, Store> stores = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> photos = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();

    /** One store: its own row (toko keys) and its tables of rows. */
    static final class Store {
        final Map<String, String> info;
        final Map<String, List<Map<String, String>>> tables = new HashMap<>();

        Store(Map<String, String> info) {
            this.info = info;
        }

        List<Map<String, String>> t(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    /** A parsed request: fields of the form, multipart or top-level JSON, and the caller. */
    static final class Req {
        final Map<String, String> f = new HashMap<>();
        final List<Map<String, String>> items = new ArrayList<>();
        String fileName;
        byte[] file;
        Map<String, String> user;
        Store store;

        /** The field, or "" when absent. */
        String p(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }

        /** True when the field is set: not absent, "" or "null". */
        boolean has(String k) {
            String v = p(k).trim();
            return !v.isEmpty() && !v.equals("null");
        }
    }

    /** Thrown by endpoints to answer non-2xx {"message":..}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final transient Map<String, Object> extra = new LinkedHashMap<>();

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/mobile/", this::handle);
        Accounts.register(this);
        MasterData.register(this);
        Sales.register(this);
    }

    /** Starts a new server on 127.0.0.1 with a free port. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.http.start();
        return s;
    }

    /** The Retrofit base URL, ending with "/mobile/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/mobile/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Copies of the stored rows of a table ("user", "toko" or a store table), over all stores. */
    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> out = new ArrayList<>();
        if (table.equals("user")) {
            users.forEach(u -> out.add(new LinkedHashMap<>(u)));
        } else if (table.equals("toko")) {
            stores.values().forEach(s -> out.add(new LinkedHashMap<>(s.info)));
        } else {
            stores.values().forEach(s -> s.t(table).forEach(r -> out.add(new LinkedHashMap<>(r))));
        }
        return out;
    }

    void route(String path, Function<Req, Map<String, Object>> api) {
        routes.put(path, api);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/mobile/".length());
            if (ex.getRequestMethod().equals("GET") && path.startsWith("foto/")) {
                byte[] b;
                synchronized (this) {
                    b = photos.get(path.substring(5));
                }
                ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
                if (b != null) ex.getResponseBody().write(b);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            int code = 200;
            Map<String, Object> reply;
            Function<Req, Map<String, Object>> api = routes.get(path);
            try {
                if (!ex.getRequestMethod().equals("POST") || api == null) {
                    throw new Fail(404, "Alamat tidak ditemukan: " + path);
                }
                Req r = parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
                synchronized (this) {
                    String uid = tokens.get(token(ex.getRequestHeaders().get("Cookie")));
                    r.user = uid == null ? null : find(users, "uid", uid);
                    r.store = r.user == null ? null : stores.get(r.user.get("id_toko"));
                    if (r.store == null && !open.contains(path)) {
                        throw new Fail(401, "Sesi tidak valid, silakan login kembali");
                    }
                    reply = api.apply(r);
                }
            } catch (Fail f) {
                code = f.code;
                reply = new LinkedHashMap<>();
                reply.put("message", f.getMessage());
                reply.putAll(f.extra);
            } catch (RuntimeException e) {
                code = 500;
                reply = new LinkedHashMap<>();
                reply.put("message", "Kesalahan server: " + e);
            }
            byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static String token(List<String> cookies) {
        if (cookies == null) return null;
        for (String c : cookies) {
            for (String part : c.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("token")) return kv[1];
            }
        }
        return null;
    }

    private static Req parse(String type, byte[] body) {
        Req r = new Req();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.contains("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(r, body, m.group(1));
        } else if (text.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonArray()) {
                    for (JsonElement item : v.getAsJsonArray()) {
                        Map<String, String> row = new LinkedHashMap<>();
                        for (Map.Entry<String, JsonElement> ie : ((JsonObject) item).entrySet()) {
                            if (ie.getValue().isJsonPrimitive()) row.put(ie.getKey(), ie.getValue().getAsString());
                        }
                        r.items.add(row);
                    }
                } else if (v.isJsonPrimitive()) {
                    r.f.put(e.getKey(), v.getAsString());
                }
            }
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                r.f.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return r;
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                r.fileName = file.group(1);
                r.file = bytes;
            } else if (name.find()) {
                r.f.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- helpers for the endpoint files ----

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    /** A success reply {"data": data, k1: v1, ...}. */
    static Map<String, Object> ok(Object data, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String uid() {
        byte[] b = new byte[8];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String nextId(String table) {
        return String.valueOf(seq.merge(table, 1, Integer::sum));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A new row with id, uid, id_toko and the given key/value pairs, stored in the table. */
    Map<String, String> add(Store s, String table, String... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", nextId(table));
        row.put("uid", uid());
        row.put("id_toko", s.info.get("id"));
        for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        s.t(table).add(row);
        return row;
    }

    /** Puts each named field of the request into the row. */
    static void copy(Req r, Map<String, String> row, String... keys) {
        for (String k : keys) row.put(k, r.p(k));
    }

    static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) if (value != null && value.equals(row.get(key))) return row;
        return null;
    }

    /** The row whose key equals the request's field, or a 404. */
    static Map<String, String> need(Store s, String table, String key, String value) {
        Map<String, String> row = find(s.t(table), key, value);
        if (row == null) throw fail(404, "Data tidak ditemukan");
        return row;
    }

    static Map<String, Object> delete(Store s, String table, Req r) {
        s.t(table).remove(need(s, table, "uid", r.p("uid")));
        return ok("Data berhasil dihapus");
    }

    /**
     * The rows matching the request: `search` as a case-insensitive substring of nameKey, each id
     * field in `eq` equal, and `tanggal` (yyyy-MM-dd), `bulan` (month number or yyyy-MM) and
     * `tahun` against the row's tanggal. Unset fields ("" / "null" / absent) do not filter.
     */
    static List<Map<String, String>> list(Req r, List<Map<String, String>> rows, String nameKey, String... eq) {
        List<Map<String, String>> out = new ArrayList<>();
        String search = r.has("search") ? r.p("search").toLowerCase(Locale.ROOT) : "";
        for (Map<String, String> row : rows) {
            if (!row.getOrDefault(nameKey, "").toLowerCase(Locale.ROOT).contains(search)) continue;
            boolean keep = true;
            for (String k : eq) if (r.has(k) && !r.p(k).equals(row.get(k))) keep = false;
            String d = row.getOrDefault("tanggal", "");
            if (r.has("tanggal") && !d.startsWith(r.p("tanggal").trim().substring(0, Math.min(10, r.p("tanggal").trim().length())))) keep = false;
            if (r.has("bulan")) keep &= datePart(d, r.p("bulan").trim(), 5);
            if (r.has("tahun")) keep &= datePart(d, r.p("tahun").trim(), 0);
            if (keep) out.add(new LinkedHashMap<>(row));
        }
        return out;
    }

    private static boolean datePart(String date, String want, int at) {
        if (want.contains("-")) return date.startsWith(want);
        try {
            int len = at == 0 ? 4 : 2;
            return date.length() >= at + len && Integer.parseInt(date.substring(at, at + len)) == Integer.parseInt(want);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static long num(String s) {
        try {
            return Math.round(Double.parseDouble(s.replace(",", "").trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
