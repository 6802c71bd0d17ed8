// Stand-in for the app's backend server, which is not here (see README). Loopback only. It reads the form field
// `request` = {"head":{"fkey","method","paraname"},"para":{...}} (multipart requests may carry files), checks fkey,
// dispatches on the last segment of the URL path and answers {"code":"01","msg":...,"result":...}; any other code
// is a refusal with its message. Data lives in memory per user; what only customers and devices create comes
// from stubs/server/seed.json. Uploaded files are kept and served back under /upload/.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    /** One endpoint: answers a request, or throws Refusal. */
    public interface Endpoint {
        Object answer(Request req) throws Exception;
    }

    /** A refusal: answered with code "02" (or the given code) and the message. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String msg) {
            this("02", msg);
        }

        public Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A whole answer that an endpoint builds itself (for callers that read keys beside code, msg, result). */
    public static class Whole {
        final JsonObject body;

        public Whole(JsonObject body) {
            this.body = body;
        }
    }

    public static class Request {
        public final Backend backend;
        public final String method;
        public final JsonObject para;
        public final Map<String, File> files;

        Request(Backend backend, String method, JsonObject para, Map<String, File> files) {
            this.backend = backend;
            this.method = method;
            this.para = para;
            this.files = files;
        }

        /** A parameter as text ("" when absent). */
        public String get(String key) {
            JsonElement e = para.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The user named by USER_ID (or another key); refused when unknown. */
        public JsonObject user(String key) throws Refusal {
            JsonObject u = backend.users.get(get(key));
            if (u == null) throw new Refusal("用户不存在");
            return u;
        }

        public JsonObject user() throws Refusal {
            return user("USER_ID");
        }

        /** The stored URL of an uploaded file of this request, or null. */
        public String upload(String field) throws Exception {
            File f = files.get(field);
            return f == null ? null : backend.keep(f);
        }
    }

    static final Gson GSON = new Gson();
    final Map<String, Endpoint> endpoints = new HashMap<>();
    final Map<String, java.util.function.Function<String, String>> pages = new HashMap<>();
    /** users by USER_ID; each user object holds its own collections */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** the verification codes that the SMS service would have sent, by phone */
    public final Map<String, String> sentCodes = new HashMap<>();
    final JsonObject seed;
    private final File uploads;
    private HttpServer server;
    private int nextId = 1000;

    public Backend() throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        uploads = Files.createTempDirectory("easyspeed-uploads").toFile();
        Accounts.register(this);
        StoreInfo.register(this);
        Goods.register(this);
        Orders.register(this);
        Account.register(this);
        Cashier.register(this);
        Verification.register(this);
        WifiAuth.register(this);
        WifiDevices.register(this);
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            addUser(user.get("PHONE").getAsString(), user.get("PASSWORD").getAsString());
        }
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** A page that a WebView opens with a plain GET; the function gets the query's USER_ID (or ""). */
    public void page(String path, java.util.function.Function<String, String> html) {
        pages.put(path, html);
    }

    /** Starts on 127.0.0.1:port (0 picks a free one); returns the base URL that the app's Urls setting takes. */
    public String start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A new user with the seed's per-user records (what customers and devices would have created). */
    public synchronized JsonObject addUser(String phone, String password) {
        String id = newId();
        JsonObject user = seed.getAsJsonObject("perUser").deepCopy();
        user.addProperty("USER_ID", id);
        user.addProperty("PHONE", phone);
        user.addProperty("USERNAME", phone);
        user.addProperty("PASSWORD", password);
        user.addProperty("CREATED", today());
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement r : e.getValue().getAsJsonArray()) dated(r.getAsJsonObject());
            }
        }
        users.put(id, user);
        return user;
    }

    /** Seed records give DAYS_AGO for their time; the stand-in turns it into a date relative to today. */
    private static void dated(JsonObject r) {
        if (!r.has("DAYS_AGO")) return;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -r.get("DAYS_AGO").getAsInt());
        r.addProperty("TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (u.get("PHONE").getAsString().equals(phone)) return u;
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** A user's collection by name, made empty on first use. */
    public static JsonArray list(JsonObject user, String name) {
        if (!user.has(name)) user.add(name, new JsonArray());
        return user.getAsJsonArray(name);
    }

    /** The first record of a collection whose key has the value, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** A record's value as text ("" when absent). */
    public static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The date (yyyy-MM-dd) of n days before today. */
    public static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Page number `page` (from 0; anything else reads as 0) of the rows, `size` a page. */
    public static JsonArray page(java.util.List<JsonObject> rows, String page, int size) {
        int p;
        try {
            p = Math.max(0, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            p = 0;
        }
        JsonArray out = new JsonArray();
        for (int i = p * size; i < Math.min(rows.size(), (p + 1) * size); i++) out.add(rows.get(i));
        return out;
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    String keep(File f) throws Exception {
        String name = newId() + "_" + f.getName().replaceAll("[^A-Za-z0-9._-]", "_");
        Files.copy(f.toPath(), new File(uploads, name).toPath());
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload/" + name;
    }

    private void handle(HttpExchange ex) {
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                File f = new File(uploads, path.substring("/upload/".length()).replace("/", ""));
                send(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (ex.getRequestMethod().equals("GET") && pages.containsKey(name)) {
                String query = ex.getRequestURI().getQuery();
                String userId = query != null && query.startsWith("USER_ID=") ? query.substring(8) : "";
                String html;
                synchronized (this) {
                    html = pages.get(name).apply(userId);
                }
                send(ex, 200, html.getBytes(StandardCharsets.UTF_8), "text/html");
                return;
            }
            Endpoint endpoint = endpoints.get(name);
            if (endpoint == null) {
                send(ex, 404, ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, File> files = new HashMap<>();
            Map<String, String> fields = readBody(ex, files);
            reply = answer(endpoint, fields.get("request"), files);
        } catch (Exception e) {
            reply = new JsonObject();
            reply.addProperty("code", "03");
            reply.addProperty("msg", "服务器错误: " + e);
        }
        try {
            send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    private JsonObject answer(Endpoint endpoint, String request, Map<String, File> files) throws Exception {
        JsonObject reply = new JsonObject();
        try {
            if (request == null) throw new Refusal("缺少 request");
            JsonObject json = JsonParser.parseString(request).getAsJsonObject();
            JsonObject head = json.has("head") ? json.getAsJsonObject("head") : new JsonObject();
            String paraname = head.has("paraname") ? head.get("paraname").getAsString() : "";
            String fkey = head.has("fkey") ? head.get("fkey").getAsString() : "";
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (!fkey.equals(md5(paraname + day + ",easyspeed,"))) throw new Refusal("签名错误");
            JsonObject para = json.has("para") && json.get("para").isJsonObject()
                    ? json.getAsJsonObject("para") : new JsonObject();
            String method = head.has("method") ? head.get("method").getAsString() : "";
            Object result;
            synchronized (this) {
                result = endpoint.answer(new Request(this, method, para, files));
            }
            if (result instanceof Whole) return ((Whole) result).body;
            reply.addProperty("code", "01");
            reply.addProperty("msg", "成功");
            reply.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        } catch (Refusal r) {
            reply.addProperty("code", r.code);
            reply.addProperty("msg", r.getMessage());
            reply.addProperty("result", "");
        }
        return reply;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws Exception {
        send(ex, status, body, "application/json");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form fields of a urlencoded or multipart body; files of a multipart body go to temporary files. */
    private Map<String, String> readBody(HttpExchange ex, Map<String, File> files) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        byte[] body = buf.toByteArray();
        Map<String, String> fields = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length + 2;
                int next = indexOf(body, boundary, start);
                if (next < 0) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4, dataEnd = next - 2;
                String name = between(headers, "name=\"", "\"");
                String filename = headers.contains("filename=\"") ? between(headers, "filename=\"", "\"") : null;
                if (filename == null) {
                    fields.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                } else {
                    File f = new File(Files.createTempDirectory("part").toFile(), filename.isEmpty() ? "file" : filename);
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        out.write(body, dataStart, dataEnd - dataStart);
                    }
                    files.put(name, f);
                }
                pos = next;
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a) + a.length();
        return s.substring(i, s.indexOf(b, i));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
