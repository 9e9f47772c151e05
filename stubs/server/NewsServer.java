// Stand-in for the app's backend (not available): an in-memory HTTP server over the paths of com.valralor.news.api.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Answers {"status":0,"message":"ok","data":...}; a non-zero status carries the failure (401: login needed).
 * Serves /img/NAME.png (generated), /up/NAME (uploads) and /page/ID.html (a dynamic's article page).
 */
public class NewsServer {

    interface Api {
        Object run(Req r) throws Exception;
    }

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final SerializerFeature NO_REF = SerializerFeature.DisableCircularReferenceDetect;
    private final HttpServer http;
    private final JSONObject db;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private long seq = 1000;

    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port);
    }

    public static void main(String[] args) throws IOException {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("NewsServer at " + s.baseUrl());
    }

    private NewsServer(int port) throws IOException {
        InputStream in = NewsServer.class.getResourceAsStream("seed.json");
        try (InputStream seed = in != null ? in : new FileInputStream("stubs/server/seed.json")) {
            db = JSON.parseObject(new String(read(seed), StandardCharsets.UTF_8));
        }
        long now = System.currentTimeMillis();
        for (Object t : db.values()) {
            if (t instanceof JSONArray) {
                for (Object o : (JSONArray) t) {
                    if (o instanceof JSONObject && ((JSONObject) o).containsKey("ago")) {
                        ((JSONObject) o).put("time", now - ((JSONObject) o).getLongValue("ago") * 60000L);
                    }
                }
            }
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "NewsServer");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code issued for this phone, null if none. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A copy of one store table (users, themes, dynamics, comments, barrages, notices, mineNotices, feedback ...). */
    public synchronized JSONArray table(String name) {
        return (JSONArray) JSON.parse(JSON.toJSONString(db.get(name), NO_REF));
    }

    /** Adds a row (a copy of it) to one store table, e.g. more system notices than one page holds. */
    public synchronized void insert(String table, JSONObject row) {
        add(table, (JSONObject) row.clone());
    }

    // ---- plumbing

    class Req {
        String method;
        String path;
        final Map<String, String> q = new HashMap<>();
        JSONObject body = new JSONObject();
        byte[] raw;
        String type;
        JSONObject user;

        String q(String k) {
            String v = q.get(k);
            return v == null ? "" : v;
        }

        int qi(String k, int d) {
            try {
                return Integer.parseInt(q(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        long ql(String k) {
            try {
                return Long.parseLong(q(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String b(String... keys) {
            for (String k : keys) {
                String v = body.getString(k);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        String need(String... keys) {
            String v = b(keys);
            if (v == null) throw new Fail(400, "缺少参数" + keys[0]);
            return v;
        }

        JSONObject me() {
            if (user == null) throw new Fail(401, "请先登录");
            return user;
        }

        /** The user, or for a guest the shared guest record (theme choices only). */
        JSONObject viewer() {
            return user != null ? user : db.getJSONObject("guest");
        }

        String uid() {
            return user == null ? null : user.getString("userId");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String ctype = "application/json;charset=utf-8";
        int code = 200;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().replaceAll("^/+", "").trim();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) r.q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            }
            r.raw = read(ex.getRequestBody());
            r.type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (r.type.contains("json") && r.raw.length > 0) {
                r.body = JSON.parseObject(new String(r.raw, StandardCharsets.UTF_8));
            }
            if (r.path.startsWith("img/")) {
                ctype = "image/png";
                out = png(r.path.substring(4).replace(".png", ""), 96);
            } else if (r.path.startsWith("up/")) {
                ctype = "image/png";
                synchronized (this) {
                    out = uploads.get(r.path.substring(3));
                }
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            } else if (r.path.startsWith("apk/")) {
                ctype = "application/vnd.android.package-archive";
                out = ("stand-in apk " + r.path).getBytes(StandardCharsets.UTF_8);
            } else if (r.path.startsWith("page/")) {
                ctype = "text/html;charset=utf-8";
                synchronized (this) {
                    out = page(r.path.substring(5).replace(".html", "")).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                out = JSON.toJSONString(answer(r, ex.getRequestHeaders().getFirst("token")), NO_REF).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = e instanceof Fail ? 404 : 500;
            out = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", ctype);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized JSONObject answer(Req r, String token) throws Exception {
        Api api = apis.get(r.method + " " + r.path);
        if (api == null) api = apis.get(r.path);
        if (api == null) return envelope(404, "no such path: " + r.path, null);
        if (token != null && !token.isEmpty()) {
            r.user = first("users", u -> token.equals(u.getString("token")));
        }
        try {
            return envelope(0, "ok", api.run(r));
        } catch (Fail f) {
            return envelope(f.status, f.getMessage(), null);
        }
    }

    private static JSONObject envelope(int status, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** The files of a multipart body (parts with a filename), or the raw body itself. */
    static List<byte[]> files(String type, byte[] raw) {
        List<byte[]> l = new ArrayList<>();
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            if (raw.length > 0) l.add(raw);
            return l;
        }
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String sep = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("filename=")) continue;
            String body = part.substring(h + 4);
            if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
            l.add(body.getBytes(StandardCharsets.ISO_8859_1));
        }
        return l;
    }

    /** A small PNG: a solid circle in a colour taken from the name. */
    static byte[] png(String name, int n) throws Exception {
        byte[] h = java.security.MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        double r = n / 2.0;
        for (int y = 0; y < n; y++) {
            rows.write(0);
            for (int x = 0; x < n; x++) {
                boolean in = Math.pow(x + .5 - r, 2) + Math.pow(y + .5 - r, 2) <= r * r;
                for (int i = 0; i < 3; i++) rows.write(40 + (h[i] & 0xff) % 180);
                rows.write(in ? 255 : 0);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            rows.writeTo(d);
        }
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(n).putInt(n).put(new byte[]{8, 6, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- store helpers

    private List<JSONObject> rows(String table) {
        JSONArray a = db.getJSONArray(table);
        if (a == null) db.put(table, a = new JSONArray());
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private List<JSONObject> rows(String table, Predicate<JSONObject> p) {
        return rows(table).stream().filter(p).collect(Collectors.toList());
    }

    private JSONObject first(String table, Predicate<JSONObject> p) {
        for (JSONObject o : rows(table)) if (p.test(o)) return o;
        return null;
    }

    private JSONObject byId(String table, String key, String id) {
        return id == null ? null : first(table, o -> id.equals(o.getString(key)));
    }

    private JSONObject must(String table, String key, String id) {
        JSONObject o = byId(table, key, id);
        if (o == null) throw new Fail(404, "不存在: " + id);
        return o;
    }

    private JSONObject add(String table, JSONObject o) {
        if (!o.containsKey("time")) o.put("time", System.currentTimeMillis());
        db.getJSONArray(table).add(o);
        return o;
    }

    private String newId() {
        return String.valueOf(++seq);
    }

    private static JSONArray list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) o.put(key, a = new JSONArray());
        return a;
    }

    /** Sets (status "1"/"0") or toggles (status null) id in o's list key; returns the new state. */
    private static boolean mark(JSONObject o, String key, String id, String status) {
        JSONArray a = list(o, key);
        boolean on = status == null ? !a.contains(id) : "1".equals(status);
        a.remove(id);
        if (on) a.add(0, id);
        return on;
    }

    private static String flag(JSONObject o, String key, String id) {
        return o != null && list(o, key).contains(id) ? "1" : "0";
    }

    private static List<String> ids(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> l) {
        l.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("time")).reversed());
        return l;
    }

    /** One page of items: data, pageNo, nextCursor (next pageNo, 0 = no more), total, pageTotal (drop what the bean lacks). */
    private static JSONObject page(List<?> all, int pageNo, int pageSize) {
        pageNo = Math.max(pageNo, 1);
        pageSize = pageSize > 0 ? pageSize : 10;
        int from = Math.min((pageNo - 1) * pageSize, all.size()), to = Math.min(from + pageSize, all.size());
        JSONObject o = new JSONObject(true);
        o.put("data", new ArrayList<>(all.subList(from, to)));
        o.put("pageNo", pageNo);
        o.put("nextCursor", to < all.size() ? pageNo + 1 : 0);
        o.put("total", all.size());
        o.put("pageTotal", (all.size() + pageSize - 1) / pageSize);
        return o;
    }

    private static JSONObject keep(JSONObject o, String... keys) {
        o.keySet().retainAll(Arrays.asList(keys));
        return o;
    }

    /** Cursor page over dynamics (cursor = numeric id): the items just newer than latest, else those older than oldest. */
    private JSONObject cursorPage(List<JSONObject> all, int pageSize, long latest, long oldest, int pageNo,
                                  java.util.function.Function<JSONObject, JSONObject> view) {
        pageSize = pageSize > 0 ? pageSize : 20;
        all.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("id")).reversed());
        List<JSONObject> got = all.stream().filter(d -> latest > 0 && d.getLongValue("id") > latest).collect(Collectors.toList());
        got = got.subList(Math.max(0, got.size() - pageSize), got.size());
        if (got.isEmpty() && oldest > 0) {
            got = all.stream().filter(d -> d.getLongValue("id") < oldest).limit(pageSize).collect(Collectors.toList());
        }
        JSONObject p = latest <= 0 && oldest <= 0 ? page(all, pageNo, pageSize) : page(got, 1, pageSize);
        got = castList(p.get("data"));
        p.put("latest", got.isEmpty() ? Math.max(latest, oldest) : got.get(0).getLongValue("id"));
        p.put("oldest", got.isEmpty() ? (oldest > 0 ? oldest : latest) : got.get(got.size() - 1).getLongValue("id"));
        p.put("data", got.stream().map(view).collect(Collectors.toList()));
        return keep(p, "data", "pageNo", "nextCursor", "total", "latest", "oldest");
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> castList(Object o) {
        return (List<JSONObject>) o;
    }

    /** A page of views with the bean's keys (default data, pageNo, nextCursor). */
    private JSONObject mapPage(List<JSONObject> all, int pageNo, int pageSize, java.util.function.Function<JSONObject, JSONObject> view,
                               String... keys) {
        JSONObject p = page(all, pageNo, pageSize);
        p.put("data", castList(p.get("data")).stream().map(view).collect(Collectors.toList()));
        return keep(p, keys.length > 0 ? keys : new String[]{"data", "pageNo", "nextCursor"});
    }

    private JSONObject dynPage(List<JSONObject> all, int pageNo, int pageSize, Req r) {
        return mapPage(all, pageNo, pageSize, d -> dynamicView(d, r.viewer()), "data", "pageNo", "nextCursor", "total");
    }

    private String abs(String u) {
        return u == null || u.isEmpty() || u.startsWith("http") ? u : baseUrl() + u;
    }

    private static String dura(long t) {
        long m = (System.currentTimeMillis() - t) / 60000;
        return m < 1 ? "刚刚" : m < 60 ? m + "分钟前" : m < 1440 ? m / 60 + "小时前" : m / 1440 + "天前";
    }

    private static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    // ---- views (property names of the app's beans)

    private JSONObject userView(JSONObject u, JSONObject viewer) {
        if (u == null) return null;
        String id = u.getString("userId");
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"userId", "userNickName", "gender", "mobile", "userSignature"}) o.put(k, u.get(k));
        o.put("avatar", abs(u.getString("avatar")));
        o.put("concernOtherTotal", String.valueOf(list(u, "follows").size()));
        o.put("concernThemeTotal", String.valueOf(list(u, "themes").size()));
        o.put("fansTotal", String.valueOf(rows("users", x -> list(x, "follows").contains(id)).size()));
        o.put("concernHimStatus", flag(viewer, "follows", id));
        if (u == viewer) {
            for (Object key : list(u, "openIds")) {
                String[] kv = key.toString().split(":", 2);
                o.put("wx".equals(kv[0]) ? "wxOpenId" : "qq".equals(kv[0]) ? "qqOpenId" : "weiBoOpenId", kv[1]);
            }
        }
        return o;
    }

    private JSONObject user(String id) {
        return byId("users", "userId", id);
    }

    private JSONObject themeView(JSONObject t, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        o.put("id", t.getString("id"));
        o.put("name", t.getString("name"));
        o.put("headImg", abs(t.getString("headImg")));
        o.put("bannerImg", abs(t.getString("bannerImg")));
        o.put("checkStatus", flag(viewer, "themes", t.getString("id")));
        return o;
    }

    private JSONObject themeDetail(JSONObject t, JSONObject viewer) {
        JSONObject o = themeView(t, viewer);
        String id = t.getString("id");
        o.remove("headImg");
        o.put("spec", t.getString("spec"));
        o.put("dynamicTotal", String.valueOf(rows("dynamics", d -> id.equals(d.getString("themeId"))).size()));
        o.put("fansTotal", rows("users", u -> list(u, "themes").contains(id)).size());
        o.put("pushStatus", flag(viewer, "pushes", id));
        return o;
    }

    private static int thumbs(JSONObject o) {
        return list(o, "thumbs").size() + o.getIntValue("guestThumbs");
    }

    private JSONObject image(String u) {
        JSONObject geo = new JSONObject(true);
        geo.put("width", 96);
        geo.put("height", 96);
        JSONObject large = new JSONObject(true);
        large.put("url", abs(u));
        large.put("geo", geo);
        JSONObject o = new JSONObject(true);
        o.put("url", abs(u));
        o.put("geo", geo);
        o.put("large", large);
        return o;
    }

    private JSONObject dynamicView(JSONObject d, JSONObject viewer) {
        String id = d.getString("id");
        JSONObject t = byId("themes", "id", d.getString("themeId"));
        JSONArray imgs = list(d, "images");
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "type", "title", "content"}) o.put(k, d.get(k));
        o.put("thumbnail", imgs.isEmpty() ? null : abs(imgs.getString(0)));
        o.put("linkUrl", baseUrl() + "page/" + id + ".html");
        o.put("themeInfo", t == null ? null : t.getString("spec"));
        o.put("publishTimeDura", dura(d.getLongValue("time")));
        o.put("thumbCount", String.valueOf(thumbs(d)));
        o.put("thumbStatus", flag(d, "thumbs", viewer == null ? null : viewer.getString("userId")));
        o.put("shareCount", String.valueOf(d.getIntValue("shareCount")));
        o.put("favorStatus", flag(viewer, "favors", id));
        o.put("commentCount", rows("comments", c -> id.equals(c.getString("dynamicId"))).size());
        if (t != null) {
            JSONObject th = new JSONObject(true);
            th.put("themeId", t.getString("id"));
            th.put("themeName", t.getString("name"));
            th.put("headImg", abs(t.getString("headImg")));
            th.put("themeCheckStatus", flag(viewer, "themes", t.getString("id")));
            o.put("theme", th);
        }
        JSONObject info = new JSONObject(true);
        info.put("cover", imgs.isEmpty() ? null : image(imgs.getString(0)));
        info.put("image", imgs.stream().map(u -> image((String) u)).collect(Collectors.toList()));
        if (d.get("video") != null) {
            JSONObject media = new JSONObject(true);
            media.put("streamUrl", abs(d.getString("video")));
            media.put("imageUrl", o.getString("thumbnail"));
            info.put("media", media);
        }
        o.put("dynamicInfo", info);
        JSONObject top = rows("comments", c -> id.equals(c.getString("dynamicId")) && c.get("parentCommentId") == null)
                .stream().max(Comparator.comparingInt(NewsServer::thumbs)).orElse(null);
        o.put("topComment", top == null ? null : commentView(top, viewer, false));
        JSONObject share = new JSONObject(true);
        share.put("title", d.getString("title"));
        share.put("content", d.getString("content"));
        share.put("url", o.getString("linkUrl"));
        share.put("imageUrl", o.getString("thumbnail"));
        o.put("shareConfig", share);
        return o;
    }

    private JSONObject articleView(JSONObject d, JSONObject viewer) {
        JSONObject v = dynamicView(d, viewer);
        JSONObject author = user(d.getString("userId"));
        JSONObject o = new JSONObject(true);
        o.put("articleId", d.getString("id"));
        o.put("articleTitle", d.getString("title"));
        o.put("author", author == null ? null : author.getString("userNickName"));
        o.put("publishTime", date(d.getLongValue("time")));
        o.put("publishTimeMs", d.getString("time"));
        o.put("publishTimeDura", v.get("publishTimeDura"));
        o.put("coverImg", v.get("thumbnail"));
        o.put("thumbnail", v.get("thumbnail"));
        o.put("imagesArr", list(d, "images").stream().map(u -> abs((String) u)).collect(Collectors.toList()));
        o.put("newsMode", d.getString("type"));
        o.put("summary", d.getString("content"));
        o.put("pv", d.getString("pv"));
        o.put("pvShow", d.getIntValue("pv") + "阅读");
        for (String k : new String[]{"thumbCount", "thumbStatus", "shareCount", "favorStatus", "shareConfig"}) o.put(k, v.get(k));
        return o;
    }

    private JSONObject commentView(JSONObject c, JSONObject viewer, boolean withReplies) {
        String id = c.getString("id");
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("author", userView(user(c.getString("userId")), viewer));
        o.put("content", c.getString("content"));
        o.put("images", c.getString("images"));
        o.put("thumbCount", String.valueOf(thumbs(c)));
        o.put("thumbStatus", flag(c, "thumbs", viewer == null ? null : viewer.getString("userId")));
        o.put("publishTimeDura", dura(c.getLongValue("time")));
        if (c.get("parentCommentId") != null) {
            o.put("replyUser", userView(user(c.getString("replyUserId")), viewer));
        } else if (withReplies) {
            List<JSONObject> rs = replies(id);
            JSONObject p = mapPage(rs, 1, 2, x -> commentView(x, viewer, false), "data", "nextCursor");
            if (rs.size() > 2) p.put("descripMsg", "共" + rs.size() + "条回复");
            o.put("replys", p);
        }
        return o;
    }

    private List<JSONObject> replies(String commentId) {
        List<JSONObject> l = rows("comments", c -> commentId.equals(c.getString("parentCommentId")));
        l.sort(Comparator.comparingLong(c -> c.getLongValue("time")));
        return l;
    }

    private JSONObject noticeView(JSONObject n, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        o.put("type", n.getString("type"));
        o.put("content", n.getString("content"));
        o.put("createTime", date(n.getLongValue("time")));
        JSONObject from = user(n.getString("fromUserId"));
        if ("2".equals(n.getString("type"))) o.put("concernUser", userView(from, viewer));
        else o.put("commentUser", userView(from, viewer));
        JSONObject c = byId("comments", "id", n.getString("commentId"));
        if (c != null) o.put("comment", commentView(c, viewer, false));
        JSONObject d = byId("dynamics", "id", n.getString("dynamicId"));
        if (d != null) o.put("dynamic", dynamicView(d, viewer));
        if (n.getString("type").matches("[456]")) {
            o.put("thumbUserList", Collections.singletonList(userView(from, viewer)));
            o.put("num", 1);
        }
        return o;
    }

    private void notify(String toUserId, String type, Req r, String dynamicId, String commentId, String content) {
        if (toUserId == null || toUserId.equals(r.uid())) return;
        JSONObject n = new JSONObject(true);
        n.put("id", newId());
        n.put("userId", toUserId);
        n.put("type", type);
        n.put("fromUserId", r.uid());
        n.put("dynamicId", dynamicId);
        n.put("commentId", commentId);
        n.put("content", content);
        n.put("read", false);
        add("mineNotices", n);
    }

    private String page(String id) {
        JSONObject d = must("dynamics", "id", id);
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(d.getString("title")).append("</title></head><body><h1>").append(d.getString("title")).append("</h1>");
        for (Object p : list(d, "body")) sb.append("<p>").append(p).append("</p>");
        if (list(d, "body").isEmpty()) sb.append("<p>").append(d.getString("content")).append("</p>");
        for (Object u : list(d, "images")) sb.append("<img src=\"").append(abs((String) u)).append("\"/>");
        return sb.append("</body></html>").toString();
    }

    // ---- the api/ paths

    private void on(String path, Api api) {
        apis.put(path, api);
    }

    private JSONObject dynamic(Req r) {
        return must("dynamics", "id", r.need("id", "articleId", "dynamicId"));
    }

    private Object thumb(Req r) {
        JSONObject d = dynamic(r);
        String status = r.b("thumbStatus", "status");
        if (r.user != null) {
            mark(d, "thumbs", r.uid(), status);
        } else {
            d.put("guestThumbs", Math.max(0, d.getIntValue("guestThumbs") + ("0".equals(status) ? -1 : 1)));
        }
        return String.valueOf(thumbs(d));
    }

    private Object favor(Req r) {
        JSONObject me = r.me();
        return mark(me, "favors", dynamic(r).getString("id"), r.b("favorStatus", "status")) ? "1" : "0";
    }

    private Object share(Req r) {
        JSONObject d = dynamic(r);
        d.put("shareCount", d.getIntValue("shareCount") + 1);
        return d.getString("shareCount");
    }

    private Object removeIds(Req r, String key) {
        JSONArray a = list(r.me(), key);
        List<String> ids = ids(r.need("ids", "id", "articleId"));
        a.removeAll(ids);
        return String.valueOf(ids.size());
    }

    private List<JSONObject> dynamicsOf(List<?> ids) {
        List<JSONObject> l = new ArrayList<>();
        for (Object id : ids) {
            JSONObject d = byId("dynamics", "id", String.valueOf(id));
            if (d != null) l.add(d);
        }
        return l;
    }

    private Object search(Req r) {
        String kw = r.q("keyword").trim();
        if (r.user != null && !kw.isEmpty()) {
            JSONArray h = list(r.user, "keywords");
            h.removeIf(o -> kw.equals(((JSONObject) o).getString("keyword")));
            JSONObject w = new JSONObject(true);
            w.put("keywordId", (int) (++seq % 1000000));
            w.put("keyword", kw);
            h.add(0, w);
        }
        List<JSONObject> l = newestFirst(rows("dynamics", d -> !kw.isEmpty() && d.getString("title").contains(kw)));
        return mapPage(l, r.qi("pageNo", 1), 10, d -> dynamicView(d, r.viewer()), "data", "pageTotal");
    }

    private String verify(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(codes.get(mobile))) throw new Fail(1001, "验证码错误");
        codes.remove(mobile);
        return mobile;
    }

    private JSONObject login(JSONObject u) {
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject o = userView(u, u);
        o.put("accessToken", u.getString("token"));
        return o;
    }

    private JSONObject newUser(String nick, String avatar) {
        JSONObject u = new JSONObject(true);
        u.put("userId", newId());
        u.put("userNickName", nick);
        u.put("avatar", avatar != null && !avatar.isEmpty() ? avatar : rows("avatars").get(0).getString("avatar"));
        u.put("gender", "0");
        u.put("userSignature", "");
        return add("users", u);
    }

    private Object userList(Req r, boolean fans) {
        String id = r.q("otherUserId").isEmpty() ? r.me().getString("userId") : r.q("otherUserId");
        JSONObject u = must("users", "userId", id);
        List<JSONObject> l = fans ? rows("users", x -> list(x, "follows").contains(id)) : usersOf(list(u, "follows"));
        return mapPage(l, r.qi("pageNo", 1), r.qi("pageSize", 10), x -> userView(x, r.viewer()));
    }

    private List<JSONObject> usersOf(List<?> ids) {
        return ids.stream().map(i -> user(String.valueOf(i))).filter(x -> x != null).collect(Collectors.toList());
    }

    private List<JSONObject> hots() {
        List<JSONObject> l = new ArrayList<>();
        JSONArray words = db.getJSONArray("hotWords");
        for (int i = 0; i < words.size(); i++) {
            JSONObject w = new JSONObject(true);
            w.put("keywordId", i + 1);
            w.put("keyword", words.getString(i));
            l.add(w);
        }
        return l;
    }

    private void routes() {
        // ArticleApi
        on("article/list", r -> keep(cursorPage(rows("dynamics", d -> "2".equals(d.getString("type"))), r.qi("pageSize", 20),
                r.ql("latest"), r.ql("oldest"), 1, d -> articleView(d, r.viewer())), "data", "latest", "oldest"));
        on("article/list/v2", r -> keep(cursorPage(rows("dynamics", d -> "2".equals(d.getString("type"))), r.qi("pageSize", 20),
                r.ql("latest"), r.ql("oldest"), r.qi("pageNo", 1), d -> articleView(d, r.viewer())), "data", "latest", "oldest"));
        on("shortNews/list", r -> keep(cursorPage(rows("dynamics", d -> "3".equals(d.getString("type"))), r.qi("pageSize", 20),
                r.ql("latest"), r.ql("oldest"), r.qi("pageNo", 1), d -> articleView(d, r.viewer())), "data", "latest", "oldest"));
        on("article/thumb", this::thumb);
        on("article/favor", this::favor);
        on("article/detail", r -> {
            JSONObject d = must("dynamics", "id", r.q("articleId"));
            d.put("pv", d.getIntValue("pv") + 1);
            JSONObject o = articleView(d, r.viewer());
            o.put("content", page(d.getString("id")));
            o.put("recommendAticles", rows("dynamics", x -> d.getString("themeId").equals(x.getString("themeId"))
                    && x != d).stream().limit(3).map(x -> {
                JSONObject a = new JSONObject(true);
                a.put("articleId", x.getString("id"));
                a.put("articleTitle", x.getString("title"));
                return a;
            }).collect(Collectors.toList()));
            return o;
        });
        on("info/search", this::search);
        on("share/count", this::share);
        on("GET favor/list", r -> mapPage(dynamicsOf(list(r.me(), "favors")), r.qi("pageNo", 1), r.qi("pageSize", 10), d -> articleView(d, r.viewer())));
        on("GET browse/list", r -> mapPage(dynamicsOf(list(r.me(), "browses")), r.qi("pageNo", 1), r.qi("pageSize", 10), d -> articleView(d, r.viewer())));
        on("favor/del", r -> removeIds(r, "favors"));
        on("browse/historyList", r -> mapPage(dynamicsOf(ids(r.q("articleIds"))), r.qi("pageNo", 1), r.qi("pageSize", 10), d -> articleView(d, r.viewer())));
        on("browse/del", r -> removeIds(r, "browses"));
        on("browse/historySave", r -> {
            for (String id : ids(r.need("ids", "id", "articleId", "articleIds"))) mark(r.me(), "browses", must("dynamics", "id", id).getString("id"), "1");
            return "ok";
        });
        on("thumb/historySave", r -> {
            for (String id : ids(r.need("ids", "id", "articleId", "articleIds"))) mark(must("dynamics", "id", id), "thumbs", r.me().getString("userId"), "1");
            return "ok";
        });
        on("info/keyword/listAll", r -> {
            JSONObject o = new JSONObject(true);
            int top = r.qi("topLimit", 10);
            o.put("hots", hots().subList(0, Math.max(0, Math.min(top, hots().size()))));
            o.put("history", r.user == null ? new JSONArray() : list(r.user, "keywords"));
            return o;
        });
        on("sys/app/version", r -> {
            JSONObject o = (JSONObject) db.getJSONObject("version").clone();
            o.put("downloadUrl", abs(o.getString("downloadUrl")));
            return o;
        });
        // DynamicApi
        on("user/index", r -> userView(must("users", "userId", r.q("otherUserId").isEmpty() ? r.me().getString("userId") : r.q("otherUserId")), r.viewer()));
        // Nothing newer or older than the cursors (the end of the feed) gives an empty page.
        on("dt/list", r -> cursorPage(rows("dynamics"), r.qi("pageSize", 20), r.ql("latest"), r.ql("oldest"), 1, d -> dynamicView(d, r.viewer())));
        on("dt/theme/list", r -> dynPage(newestFirst(rows("dynamics", d -> r.q("themeId").equals(d.getString("themeId")))), r.qi("pageNo", 1), 10, r));
        on("theme/recommends", r -> mapPage(rows("themes", t -> t.getBooleanValue("recommend")), 1, 100, t -> themeView(t, r.viewer())));
        on("theme/square", r -> {
            JSONObject o = new JSONObject(true);
            o.put("bannerUrl", abs(db.getString("squareBanner")));
            o.put("hots", mapPage(rows("themes", t -> t.getBooleanValue("hot")), 1, 100, t -> themeView(t, r.viewer())));
            o.put("themeList", mapPage(rows("themes"), 1, 100, t -> themeView(t, r.viewer())));
            return o;
        });
        on("theme/detail", r -> themeDetail(must("themes", "id", r.q("id")), r.viewer()));
        on("dt/detail", r -> {
            JSONObject d = byId("dynamics", "id", r.q("id"));
            JSONObject o = new JSONObject(true);
            if (d == null) {
                o.put("code", 4020);
                return o;
            }
            o.put("dynamicDetail", dynamicView(d, r.viewer()));
            o.put("recommendDynamicList", rows("dynamics", x -> x != d && d.getString("themeId").equals(x.getString("themeId")))
                    .stream().limit(3).map(x -> dynamicView(x, r.viewer())).collect(Collectors.toList()));
            return o;
        });
        on("theme/hots", r -> mapPage(rows("themes", t -> t.getBooleanValue("hot")), r.qi("pageNo", 1), r.qi("pageSize", 10), t -> themeView(t, r.viewer())));
        on("POST favor/list", r -> dynPage(dynamicsOf(list(r.me(), "favors")), r.qi("pageNo", 1), r.qi("pageSize", 10), r));
        on("dt/detailLog", r -> {
            JSONObject d = dynamic(r);
            d.put("pv", d.getIntValue("pv") + 1);
            if (r.user != null) mark(r.user, "browses", d.getString("id"), "1");
            return d.getString("pv");
        });
        on("POST browse/list", r -> dynPage(dynamicsOf(list(r.me(), "browses")), r.qi("pageNo", 1), r.qi("pageSize", 10), r));
        on("barrage/list", r -> {
            List<JSONObject> all = newestFirst(rows("barrages"));
            int size = Math.max(1, r.qi("pageSize", 20)), pages = Math.max(1, (all.size() + size - 1) / size);
            // The barrage stream loops: a page past the end starts over.
            return mapPage(all, (Math.max(1, r.qi("pageNo", 1)) - 1) % pages + 1, size, b -> {
                JSONObject o = new JSONObject(true);
                o.put("author", userView(user(b.getString("userId")), r.viewer()));
                o.put("content", b.getString("content"));
                o.put("color", b.getIntValue("color"));
                return o;
            }, "data");
        });
        on("dt/concern/list", r -> {
            JSONArray themes = list(r.viewer(), "themes");
            return dynPage(newestFirst(rows("dynamics", d -> themes.contains(d.getString("themeId")))), (int) r.ql("pageNo"), r.qi("pageSize", 10), r);
        });
        on("theme/save", r -> {
            JSONArray a = list(r.viewer(), "themes");
            for (String id : ids(r.need("ids"))) if (!a.contains(id)) a.add(must("themes", "id", id).getString("id"));
            return String.valueOf(a.size());
        });
        on("theme/concern", r -> mark(r.viewer(), "themes", must("themes", "id", r.need("id", "themeId")).getString("id"), r.b("status")) ? "1" : "0");
        on("theme/pushStatus", r -> mark(r.me(), "pushes", must("themes", "id", r.need("themeId", "id")).getString("id"), r.b("status", "pushStatus")) ? "1" : "0");
        on("concern/me/list", r -> userList(r, false));
        on("concern/other/list", r -> userList(r, true));
        on("theme/mine/list", r -> {
            String id = r.q("otherUserId").isEmpty() ? r.me().getString("userId") : r.q("otherUserId");
            List<JSONObject> l = new ArrayList<>();
            for (Object t : list(must("users", "userId", id), "themes")) l.add(must("themes", "id", (String) t));
            return mapPage(l, r.qi("pageNo", 1), r.qi("pageSize", 10), t -> themeView(t, r.viewer()));
        });
        on("comment/dt/save", r -> {
            JSONObject d = must("dynamics", "id", r.need("dynamicId", "id"));
            JSONObject c = new JSONObject(true);
            c.put("id", newId());
            c.put("dynamicId", d.getString("id"));
            c.put("userId", r.me().getString("userId"));
            c.put("content", r.b("content"));
            c.put("images", r.b("images"));
            add("comments", c);
            notify(d.getString("userId"), "3", r, d.getString("id"), c.getString("id"), c.getString("content"));
            return c.getString("id");
        });
        on("comment/reply", r -> {
            JSONObject to = must("comments", "id", r.need("replyCommentId"));
            JSONObject p = must("comments", "id", r.need("parentCommentId"));
            String root = p.get("parentCommentId") == null ? p.getString("id") : p.getString("parentCommentId");
            JSONObject c = new JSONObject(true);
            c.put("id", newId());
            c.put("dynamicId", to.getString("dynamicId"));
            c.put("userId", r.me().getString("userId"));
            c.put("content", r.b("content"));
            c.put("images", r.b("images"));
            c.put("parentCommentId", root);
            c.put("replyCommentId", to.getString("id"));
            c.put("replyUserId", r.b("replyUserId") != null ? r.b("replyUserId") : to.getString("userId"));
            c.put("type", r.b("type"));
            add("comments", c);
            notify(c.getString("replyUserId"), to.get("parentCommentId") == null ? "3" : "7", r, c.getString("dynamicId"), c.getString("id"), c.getString("content"));
            return commentView(c, r.viewer(), false);
        });
        on("comment/del", r -> {
            List<String> ids = ids(r.need("ids", "id", "commentId"));
            for (String id : ids) {
                if (!r.me().getString("userId").equals(must("comments", "id", id).getString("userId"))) throw new Fail(403, "只能删除自己的评论");
            }
            db.getJSONArray("comments").removeIf(o -> ids.contains(((JSONObject) o).getString("id"))
                    || ids.contains(((JSONObject) o).getString("parentCommentId")));
            return String.valueOf(ids.size());
        });
        on("comment/thumb", r -> {
            JSONObject c = must("comments", "id", r.need("commentId", "id"));
            if (mark(c, "thumbs", r.me().getString("userId"), r.b("thumbStatus", "status"))) {
                notify(c.getString("userId"), c.get("parentCommentId") == null ? "5" : "6", r, c.getString("dynamicId"), c.getString("id"), c.getString("content"));
            }
            return String.valueOf(thumbs(c));
        });
        on("dt/thumb", this::thumb);
        on("dt/favor", this::favor);
        on("dt/shareCount", this::share);
        on("concern/execute", r -> {
            String to = must("users", "userId", r.need("targetUserId", "userId", "id")).getString("userId");
            if (to.equals(r.me().getString("userId"))) throw new Fail(400, "不能关注自己");
            boolean on = mark(r.me(), "follows", to, r.b("status"));
            if (on) notify(to, "2", r, null, null, "关注了你");
            return on ? "1" : "0";
        });
        on("comment/list/v2", r -> {
            String id = must("dynamics", "id", r.q("dynamicId")).getString("id");
            List<JSONObject> all = newestFirst(rows("comments", c -> id.equals(c.getString("dynamicId")) && c.get("parentCommentId") == null));
            JSONObject p = mapPage(all, r.qi("pageNo", 1), 10, c -> commentView(c, r.viewer(), true), "data", "nextCursor");
            p.put("tops", r.qi("pageNo", 1) > 1 ? new JSONArray() : all.stream().filter(c -> thumbs(c) > 0)
                    .sorted(Comparator.comparingInt(NewsServer::thumbs).reversed()).limit(3)
                    .map(c -> commentView(c, r.viewer(), true)).collect(Collectors.toList()));
            return p;
        });
        on("comment/replyList", r -> mapPage(replies(must("comments", "id", r.q("commentId")).getString("id")), r.qi("pageNo", 1), 10,
                c -> commentView(c, r.viewer(), false), "data", "nextCursor"));
        on("barrage/save", r -> {
            JSONObject b = new JSONObject(true);
            b.put("id", newId());
            b.put("userId", r.me().getString("userId"));
            b.put("content", r.need("content"));
            if (r.me().getIntValue("barrageCount") <= 0) throw new Fail(403, "弹药不足");
            r.me().put("barrageCount", r.me().getIntValue("barrageCount") - 1);
            b.put("color", r.body.getIntValue("color"));
            add("barrages", b);
            return b.getString("id");
        });
        on("userProp/increase", r -> {
            JSONObject o = new JSONObject(true);
            r.me().put("barrageCount", r.me().getIntValue("barrageCount") + 1);
            o.put("count", r.me().getIntValue("barrageCount"));
            return o;
        });
        // mood screens: the moods to pick from, and a mood posted as an image dynamic under its mood's theme (uploaded image urls, comma-separated)
        on("mood/list", r -> {
            JSONObject o = new JSONObject(true);
            o.put("data", rows("moods").stream().map(m -> {
                JSONObject v = (JSONObject) m.clone();
                for (String k : new String[]{"icon", "iconSmall", "detailIcon"}) {
                    for (String x : new String[]{"1x", "2x"}) v.put(k + x, abs("img/mood" + m.getString("id") + ".png"));
                }
                return v;
            }).collect(Collectors.toList()));
            return o;
        });
        on("dt/save", r -> {
            String uid = r.me().getString("userId"), content = r.b("content");
            List<String> images = ids(r.b("images"));
            if (content == null && images.isEmpty()) throw new Fail(400, "内容不能为空");
            JSONObject d = new JSONObject(true);
            d.put("id", newId());
            d.put("type", "1");
            d.put("userId", uid);
            JSONObject mood = must("moods", "id", r.need("moodId"));
            d.put("moodId", mood.getString("id"));
            d.put("themeId", mood.getString("themeId"));
            d.put("title", content == null ? "" : content);
            d.put("content", content);
            d.put("images", new JSONArray(new ArrayList<Object>(images)));
            add("dynamics", d);
            return d.getString("id");
        });
        // MessageApi
        on("notice/sys/list", r -> {
            List<JSONObject> l = newestFirst(rows("notices"));
            JSONObject p = mapPage(l, r.qi("pageNo", 1), r.qi("pageSize", 10), n -> {
                JSONObject o = new JSONObject(true);
                o.put("title", n.getString("title"));
                o.put("content", abs(n.getString("content")));
                o.put("linkUrl", abs(n.getString("linkUrl")));
                return o;
            });
            p.put("latest", l.isEmpty() ? 0 : l.get(0).getLongValue("time"));
            return p;
        });
        on("notice/mine/list", r -> {
            List<JSONObject> l = newestFirst(rows("mineNotices", n -> r.me().getString("userId").equals(n.getString("userId"))));
            JSONObject p = mapPage(l, r.qi("pageNo", 1), r.qi("pageSize", 10), n -> noticeView(n, r.viewer()));
            for (JSONObject n : l) n.put("read", true);
            return p;
        });
        on("feedback/list", r -> {
            // a chat: page 1 holds the newest messages, each page reads oldest to newest
            List<JSONObject> l = rows("feedback", f -> r.me().getString("userId").equals(f.getString("userId")));
            for (JSONObject f : l) f.put("read", true);
            Collections.reverse(l);
            JSONObject p = mapPage(l, r.qi("pageNo", 1), r.qi("pageSize", 10), f -> {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"type", "msgType", "content"}) o.put(k, f.get(k));
                o.put("images", abs(f.getString("images")));
                o.put("avatar", abs("feed".equals(f.getString("type")) ? r.user.getString("avatar") : db.getString("serviceAvatar")));
                return o;
            });
            Collections.reverse(castList(p.get("data")));
            return p;
        });
        on("sys/tipStatistics", r -> {
            JSONObject o = new JSONObject(true);
            String uid = r.uid();
            o.put("noticeNo", uid == null ? 0 : rows("mineNotices", n -> uid.equals(n.getString("userId")) && !n.getBooleanValue("read")).size());
            o.put("systemNum", rows("notices", n -> n.getLongValue("time") > r.ql("sysNoticeLatest")).size());
            o.put("cutomerServiceNum", uid == null ? 0 : rows("feedback", f -> uid.equals(f.getString("userId")) && "response".equals(f.getString("type")) && !f.getBooleanValue("read")).size());
            o.put("buildNo", db.getJSONObject("version").getIntValue("buildNo"));
            return o;
        });
        // UserApi
        on("user/verifyCode", r -> {
            String mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail(1002, "手机号格式不正确");
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(mobile, code);
            JSONObject o = new JSONObject(true);
            o.put("verifyCode", code);
            return o;
        });
        on("user/login", r -> {
            String mobile = verify(r.b("mobile"), r.b("verifyCode"));
            JSONObject u = byId("users", "mobile", mobile);
            if (u == null) (u = newUser("用户" + mobile.substring(7), null)).put("mobile", mobile);
            return login(u);
        });
        on("user/thdLogin", r -> {
            String key = r.need("type") + ":" + r.need("openId");
            JSONObject u = first("users", x -> list(x, "openIds").contains(key));
            if (u == null) list(u = newUser(r.b("nickName") != null ? r.b("nickName") : "新用户", r.b("avatar")), "openIds").add(key);
            return login(u);
        });
        on("user/save", r -> {
            JSONObject me = r.me();
            for (String k : new String[]{"avatar", "userNickName", "gender", "userSignature"}) {
                if (r.b(k) != null) me.put(k, r.b(k));
            }
            return userView(me, me);
        });
        on("imgmgr/upload", r -> {
            List<String> urls = new ArrayList<>();
            for (byte[] part : files(r.type, r.raw)) {
                String name = newId() + ".png";
                uploads.put(name, part);
                urls.add(baseUrl() + "up/" + name);
            }
            if (urls.isEmpty()) throw new Fail(400, "没有图片");
            JSONObject o = new JSONObject(true);
            o.put("urls", String.join(",", urls));
            return o;
        });
        on("sys/app/config", r -> db.getJSONObject("config"));
        on("user/detail", r -> userView(r.me(), r.me()));
        on("user/dftAvatarList", r -> rows("avatars").stream().map(a -> {
            JSONObject o = new JSONObject(true);
            o.put("avatar", abs(a.getString("avatar")));
            o.put("gender", a.getString("gender"));
            return o;
        }).collect(Collectors.toList()));
        on("user/bind", r -> {
            String mobile = verify(r.b("mobile"), r.b("verifyCode"));
            JSONObject other = byId("users", "mobile", mobile);
            if (other != null && other != r.me()) throw new Fail(1003, "该手机号已绑定其他账号");
            r.me().put("mobile", mobile);
            return mobile;
        });
        on("user/thdBind", r -> {
            String key = r.need("type") + ":" + r.need("openId");
            JSONObject other = first("users", x -> list(x, "openIds").contains(key));
            if (other != null && other != r.me()) throw new Fail(1004, "该账号已绑定其他用户");
            if (other == null) list(r.me(), "openIds").add(key);
            return key;
        });
        on("info/keyword/del", r -> {
            List<String> ids = ids(r.b("searchIds", "ids"));
            list(r.me(), "keywords").removeIf(o -> ids.isEmpty() || ids.contains(((JSONObject) o).getString("keywordId")));
            return String.valueOf(ids.size());
        });
        on("feedback/save", r -> {
            String uid = r.me().getString("userId");
            List<String> parts = new ArrayList<>(Arrays.asList(r.b("content")));
            parts.addAll(ids(r.b("images")));
            if (parts.get(0) == null && parts.size() == 1) throw new Fail(400, "反馈内容为空");
            for (int i = 0; i < parts.size(); i++) {
                if (parts.get(i) == null) continue;
                JSONObject f = new JSONObject(true);
                f.put("userId", uid);
                f.put("type", "feed");
                f.put("feedbackType", r.b("feedbackType"));
                f.put("msgType", i == 0 ? "text" : "image");
                f.put(i == 0 ? "content" : "images", parts.get(i));
                add("feedback", f);
            }
            return "ok";
        });
    }
}
