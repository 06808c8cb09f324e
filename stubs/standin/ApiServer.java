/* Stand-in for the program's API server (<host>app-serve/... and the file store <host>oss/...): a small
 * loopback HTTP server with in-memory state. SMS and WeChat are not rebuilt: the codes it "sends" are
 * kept (lastCode), payments create orders that nothing pays. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ApiServer {

    interface Handler {
        Object handle(Req r);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Table> tables = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    final WeChat wechat = new WeChat();
    boolean inviteOnly;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        files.put("guide.mp4", "stand-in guide video".getBytes(StandardCharsets.UTF_8));
        Accounts.register(this);
        Teams.register(this);
        Tasks.register(this);
        Notes.register(this);
    }

    public static ApiServer start() {
        try {
            ApiServer s = new ApiServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The SMS code last "sent" to this phone, null if none. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start();
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    /** What WeChat's app hands back when this WeChat user agrees to sign in: a one-time code. */
    public synchronized String wxAuthorize(String wxUser) {
        return wechat.authorize(wxUser);
    }

    /** The operator's setting: on, a new phone joins only with an invitation code, and logon answers
     * code 2 (not registered) to one that brings none; off (the default), logon registers it. */
    public synchronized void inviteOnly(boolean on) {
        inviteOnly = on;
    }

    /** The operator's banner at a place (the banner call's type: "0" home, "2" mine); its type "0"
     * shows content as HTML, "1" opens content as a URL. */
    public synchronized void addBanner(String place, String type, String picture, String content) {
        table("banner").add(obj("place", place, "type", type, "pictureTitie", picture, "content", content));
    }

    /** The operator's review of a team application: pass makes it active with its captain as member. */
    public synchronized void approveTeam(long groupId, boolean pass) {
        Teams.review(this, groupId, pass);
    }

    /** The operator sets a team's level (0 to 0.5: its page shows level × 10 stars). */
    public synchronized void teamLevel(long groupId, double level) {
        JsonObject g = table("group").get(groupId);
        if (g != null) {
            g.addProperty("level", level);
        }
    }

    /** The operator credits the user's wallet with income from a level-1 or level-2 invitee (grade). */
    public synchronized void addIncome(long userId, int grade, double money, String content) {
        Accounts.income(this, table("user").get(userId), grade, money, content);
    }

    /** The operator's answer to a feedback: adopted (status 1) or not adopted (status 2). */
    public synchronized void handleFeedback(long feedbackId, boolean adopted, String remark) {
        JsonObject f = table("feedback").get(feedbackId);
        if (f != null) {
            f.addProperty("status", adopted ? 1 : 2);
            f.addProperty("remark", remark);
            f.addProperty("handlingAt", System.currentTimeMillis());
            f.addProperty("seen", false);
        }
    }

    /** The operator adds a lexicon entry with this server id, replacing the entry deleteId (0: none). */
    public synchronized void addPinyin(long id, String word, String pinyin, long deleteId) {
        table("pinyin").rows.put(id, obj("id", id, "word", word, "pinyin", pinyin, "count", 0, "baseCount", 1,
                "length", word.length(), "pinyinLength", pinyin.length(), "deleteId", deleteId));
    }

    /** Number of stored rows of a collection: user, group, member, product, task, taskUser, term,
     * termContent, notepad, lexicon, lexiconItem, feedback, signIn, deposit, vip, active, order, message. */
    public synchronized int count(String collection) {
        return table(collection).rows.size();
    }

    /** A stored row as JSON text (null if absent), e.g. row("group", 1). */
    public synchronized String row(String collection, long id) {
        JsonObject o = table(collection).get(id);
        return o == null ? null : o.toString();
    }

    // ---- plumbing

    void on(String method, String path, boolean needUser, Handler h) {
        routes.put(method + " " + path, h);
        if (!needUser) {
            open.add(method + " " + path);
        }
    }

    Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table();
            tables.put(name, t);
        }
        return t;
    }

    String newToken(long userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(1);
            String method = ex.getRequestMethod();
            byte[] body = read(ex.getRequestBody());
            String file = path.startsWith("oss/") ? path.substring(4)
                    : path.startsWith("htxFile/shanda/") ? path.substring(15) : null;
            if (file != null) {
                file = URLDecoder.decode(file, "UTF-8");
                byte[] data;
                synchronized (this) {
                    if ("PUT".equals(method) || "POST".equals(method)) {
                        files.put(file, body);
                        data = (url() + path).getBytes(StandardCharsets.UTF_8);
                    } else {
                        data = files.get(file);
                    }
                }
                send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            } else if (path.startsWith("sns/")) {
                byte[] data;
                synchronized (this) {
                    data = wechat.answer(path, query(ex.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
                }
                send(ex, 200, "application/json; charset=utf-8", data);
            } else if (path.equals("mall")) {
                send(ex, 200, "text/html; charset=utf-8",
                        "<html><body><h3>积分商城</h3><p>敬请期待</p></body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("app-serve/")) {
                api(ex, method, path.substring(10), new String(body, StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Resp.fail("服务器错误").json().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String path, String body) throws IOException {
        String key = method + " " + path;
        Handler h = routes.get(key);
        String arg = null;
        if (h == null && path.lastIndexOf('/') > 0) {
            key = method + " " + path.substring(0, path.lastIndexOf('/') + 1) + "*";
            arg = path.substring(path.lastIndexOf('/') + 1);
            h = routes.get(key);
        }
        if (h == null) {
            send(ex, 404, "application/json; charset=utf-8", Resp.fail("接口不存在").json().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req r = new Req(this, query(ex.getRequestURI().getRawQuery()), parseBody(body), arg);
        Resp resp;
        synchronized (this) {
            String token = ex.getRequestHeaders().getFirst("token");
            Long uid = token == null ? null : tokens.get(token);
            r.user = uid == null ? null : table("user").get(uid);
            if (r.user == null && !open.contains(key)) {
                resp = Resp.fail("请先登录");
            } else {
                Object out = h.handle(r);
                resp = out instanceof Resp ? (Resp) out : Resp.ok(out);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", resp.json().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            List<String> l = q.get(k);
            if (l == null) {
                q.put(k, l = new ArrayList<>());
            }
            l.add(v);
        }
        return q;
    }

    /** A JSON object body (also one sent as a JSON string), else a form body. */
    @SuppressWarnings("deprecation")
    private static JsonObject parseBody(String text) throws IOException {
        text = text.trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                e = new JsonParser().parse(e.getAsString());
            }
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON: read it as a form
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, List<String>> e : query(text).entrySet()) {
            o.addProperty(e.getKey(), e.getValue().get(0));
        }
        return o;
    }

    // ---- JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        o.add(k, json(v));
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        return v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        try {
            return Math.round(Double.parseDouble(str(o, k).trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** A collection of JSON rows keyed by their "id". */
    static class Table {
        long next = 1;
        final LinkedHashMap<Long, JsonObject> rows = new LinkedHashMap<>();

        JsonObject add(JsonObject o) {
            long id = next++;
            o.addProperty("id", id);
            if (!o.has("createdAt")) {
                o.addProperty("createdAt", System.currentTimeMillis());
            }
            rows.put(id, o);
            return o;
        }

        JsonObject get(long id) {
            return rows.get(id);
        }

        List<JsonObject> find(Predicate<JsonObject> p) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : rows.values()) {
                if (p.test(o)) {
                    l.add(o);
                }
            }
            return l;
        }

        JsonObject first(Predicate<JsonObject> p) {
            List<JsonObject> l = find(p);
            return l.isEmpty() ? null : l.get(0);
        }

        int removeIf(Predicate<JsonObject> p) {
            int n = rows.size();
            rows.values().removeIf(p);
            return n - rows.size();
        }
    }

    /** One call: query parameters, body fields, the caller (null when no valid token) and a path tail. */
    static class Req {
        final ApiServer s;
        final Map<String, List<String>> q;
        final JsonObject b;
        final String arg;
        JsonObject user;

        Req(ApiServer s, Map<String, List<String>> q, JsonObject b, String arg) {
            this.s = s;
            this.q = q;
            this.b = b;
            this.arg = arg;
        }

        /** A parameter from the query, else from the body; "" and "null" count as absent. */
        String s(String k) {
            List<String> v = q.get(k);
            String r = v != null && !v.isEmpty() ? v.get(0) : str(b, k);
            return r == null || r.trim().isEmpty() || "null".equals(r) ? null : r;
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        List<String> all(String k) {
            List<String> l = new ArrayList<>();
            if (q.containsKey(k)) {
                for (String v : q.get(k)) {
                    for (String p : v.split(",")) {
                        if (!p.trim().isEmpty()) {
                            l.add(p.trim());
                        }
                    }
                }
            }
            return l;
        }

        long uid() {
            return user == null ? 0 : num(user, "id");
        }

        /** The rows' page by pageSize and pageNumber; totalPage is the number of all rows. */
        Resp page(List<? extends JsonElement> rows) {
            int size = (int) l("pageSize");
            int page = (int) Math.max(1, l(s("pageNumber") != null ? "pageNumber" : s("pageNo") != null ? "pageNo" : "pageNum"));
            if (size <= 0) {
                size = Math.max(rows.size(), 1);
                page = 1;
            }
            Resp r = Resp.ok(array(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
            r.pageNum = page;
            r.pageSize = size;
            r.totalPage = rows.size();
            return r;
        }
    }

    /** The answer envelope: code 1 is success. */
    static class Resp {
        int code = 1;
        String msg = "成功";
        JsonElement data;
        long pageNum;
        long pageSize;
        long totalPage;

        static Resp ok(Object data) {
            Resp r = new Resp();
            r.data = ApiServer.json(data == null ? "" : data);
            return r;
        }

        static Resp fail(String msg) {
            Resp r = new Resp();
            r.code = 0;
            r.msg = msg;
            r.data = JsonNull.INSTANCE;
            return r;
        }

        String json() {
            return obj("code", code, "msg", msg, "data", data, "pageNum", pageNum, "pageSize", pageSize,
                    "totalPage", totalPage).toString();
        }
    }
}
