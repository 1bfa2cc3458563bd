/*
 * Backend stand-in (test code): a small working replacement of the app's backend, one JDK
 * HttpServer on 127.0.0.1. It speaks the app's protocol (POST bodies {"requestData": AES},
 * replies {code, message, msg, data} with data AES-encrypted when code is 0, multipart uploads,
 * plain GETs on the mall hosts, -1007 for an expired token and the refreshToken call), keeps
 * in-memory state (State) and reads its catalogue from catalogue.json beside it.
 */
package com.selmevia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** System properties the app's host settings read. */
    public static final String PROP_API = "selmevia.host.api";
    public static final String PROP_REFRESH = "selmevia.host.refresh";
    public static final String PROP_MALL = "selmevia.host.mall";
    public static final String PROP_FAQ = "selmevia.host.faq";

    /** Life of an access token, in ms. */
    static final long TOKEN_TTL = 2 * 60 * 60 * 1000L;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A business failure: answered with this code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(String message) {
            this(1, message);
        }

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final boolean needsLogin;
        final Handler handler;

        Route(boolean needsLogin, Handler handler) {
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    /** One request as the handlers see it. */
    final class Call {
        final String path;
        final JsonObject body;
        final Map<String, String> query;
        State.Session session;
        State.User user;
        byte[] upload;
        String uploadName;

        Call(String path, JsonObject body, Map<String, String> query) {
            this.path = path;
            this.body = body;
            this.query = query;
        }

        BackendServer server() {
            return BackendServer.this;
        }

        boolean has(String key) {
            JsonElement e = body.get(key);
            return (e != null && !e.isJsonNull()) || query.containsKey(key);
        }

        String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            String q = query.get(key);
            return q == null ? "" : q;
        }

        int integer(String key, int def) {
            String s = str(key).trim();
            if (s.isEmpty()) {
                return def;
            }
            try {
                return new BigDecimal(s).intValue();
            } catch (NumberFormatException e) {
                throw new Fail("参数错误：" + key);
            }
        }

        long lng(String key, long def) {
            String s = str(key).trim();
            if (s.isEmpty()) {
                return def;
            }
            try {
                return new BigDecimal(s).longValue();
            } catch (NumberFormatException e) {
                throw new Fail("参数错误：" + key);
            }
        }

        BigDecimal decimal(String key) {
            String s = str(key).trim();
            try {
                return new BigDecimal(s);
            } catch (NumberFormatException e) {
                throw new Fail("参数错误：" + key);
            }
        }

        List<String> strings(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) {
                e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
            } else if (e != null && e.isJsonPrimitive()) {
                for (String s : e.getAsString().split(",")) {
                    if (!s.trim().isEmpty()) {
                        out.add(s.trim());
                    }
                }
            }
            return out;
        }

        int page() {
            return Math.max(1, integer("page", 1));
        }

        int limit() {
            return Math.max(1, integer("limit", 10));
        }
    }

    private final HttpServer http;
    private final String baseUrl;
    final State state = new State();
    final Catalogue catalogue;
    final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> lastBodies = Collections.synchronizedMap(new HashMap<>());

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        catalogue = Catalogue.load(baseUrl);
        AccountApi.register(this);
        TradeApi.register(this);
        SourceApi.register(this);
        MediaApi.register(this);
        AccountApi.seedUsers(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a stand-in on 127.0.0.1 at a free port. */
    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** Points every host setting of the app at this stand-in. */
    public void setHostProperties() {
        String noSlash = baseUrl.substring(0, baseUrl.length() - 1);
        // RequestServer's host and the refresh host are written without a trailing slash, the
        // mall hosts with one; the values keep that form.
        System.setProperty(PROP_API, noSlash);
        System.setProperty(PROP_REFRESH, noSlash);
        System.setProperty(PROP_MALL, baseUrl);
        System.setProperty(PROP_FAQ, baseUrl);
    }

    /** The last SMS code sent to this phone (the stand-in's SMS outbox), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.outbox.get(phone);
        }
    }

    /** The URLs of the catalogue's media (every movie episode, every live channel) that the app may play. */
    public List<String> mediaUrls() {
        List<String> urls = new ArrayList<>();
        for (JsonObject movie : catalogue.list("movies")) {
            for (JsonElement episode : movie.getAsJsonArray("episodes")) {
                urls.add(baseUrl + "media/" + episode.getAsJsonArray().get(1).getAsString());
            }
        }
        for (JsonObject live : catalogue.list("lives")) {
            urls.add(Catalogue.str(live, "source"));
        }
        return urls;
    }

    /** "METHOD /path" of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The decrypted JSON body (or the query, for a GET) of the last request to this path. */
    public String lastRequestBody(String path) {
        return lastBodies.get(path);
    }

    /** Makes every access token expired, so the next call answers -1007 and the app refreshes. */
    public void expireTokens() {
        synchronized (state) {
            state.sessions.values().forEach(s -> s.expiresAt = 0);
        }
    }

    /** Freezes the account of this phone (lockInfo/lockList show it; -1 days = permanent). */
    public void freeze(String phone, String cause, int days, int kbToUnlock) {
        synchronized (state) {
            State.User u = state.usersByPhone.get(phone);
            if (u == null) {
                throw new IllegalArgumentException("no user " + phone);
            }
            TradeApi.freeze(this, u, cause, "", days, kbToUnlock);
        }
    }

    /** Publishes an article (e.g. a notice, category 827) ahead of the others; returns its id. */
    public int publishArticle(int category, String title, String content) {
        synchronized (state) {
            JsonObject a = catalogue.list("articles").get(0);
            int id = 1000 + catalogue.root.getAsJsonArray("articles").size();
            a.addProperty("id", id);
            a.addProperty("category", category);
            a.addProperty("title", title);
            a.addProperty("synopsis", title);
            a.addProperty("content", content);
            JsonArray articles = new JsonArray();
            articles.add(a);
            articles.addAll(catalogue.root.getAsJsonArray("articles"));
            catalogue.root.add("articles", articles);
            return id;
        }
    }

    /**
     * Readies a user for the market (a test's set-up; the user is created with this password when
     * the phone is new): real-name verified, an Alipay account bound and switched on, kb shares
     * added, and, when asked, today's trade task done. Trade password as the seed user's.
     */
    public void trader(String phone, String password, int kb, boolean tradeTaskDone) {
        synchronized (state) {
            State.User u = state.usersByPhone.get(phone);
            if (u == null) {
                u = AccountApi.createUser(this, phone, password, "用户" + phone.substring(7), "");
            }
            if (u.payPassword == null || u.payPassword.isEmpty()) {
                u.payPassword = Catalogue.str(catalogue.list("seedUsers").get(0), "payPassword");
            }
            u.isAuth = 1;
            u.certName = u.certName.isEmpty() ? "张" + phone.substring(9) : u.certName;
            u.certNo = u.certNo.isEmpty() ? "11010119900307" + phone.substring(7) : u.certNo;
            if (!u.waAccounts.containsKey(2)) {
                State.WaAccount a = new State.WaAccount();
                a.id = state.nextId();
                a.payType = 2;
                a.accountNumber = phone + "@alipay.example";
                a.userName = u.certName;
                a.paymentUrl = baseUrl + "img/seed.png";
                u.waAccounts.put(2, a);
            }
            u.payOpen.put(3, 0);
            u.kbTotal = u.kbTotal.add(new BigDecimal(kb));
            if (tradeTaskDone) {
                u.dayCounts.put(java.time.LocalDate.now() + "|iTp", catalogue.object("tradeTask").get("total").getAsInt());
            }
        }
    }

    /**
     * Runs an endpoint as this user, as the app's request would (a test's set-up, e.g. another user
     * selling into an order); returns the reply's message, and the data as JSON after a newline.
     */
    public String callAs(String phone, String path, String json) {
        synchronized (state) {
            Call call = new Call(path, JsonParser.parseString(json).getAsJsonObject(), new HashMap<>());
            call.user = state.usersByPhone.get(phone);
            try {
                return "操作成功\n" + GSON.toJson(routes.get(path).handler.handle(call));
            } catch (Fail f) {
                return f.getMessage();
            }
        }
    }

    /** Publishes a release: system/newVersion answers it from now on (isForce as the backend sends it). */
    public void releaseVersion(String version, int isForce) {
        synchronized (state) {
            JsonObject release = catalogue.root.getAsJsonObject("version");
            release.addProperty("releaseVersion", version);
            release.addProperty("isForce", isForce);
        }
    }

    void on(String path, boolean needsLogin, Handler handler) {
        routes.put(path, new Route(needsLogin, handler));
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        state.outbox.put(phone, code);
        return code;
    }

    void checkSms(String phone, String code) {
        if (code == null || code.isEmpty()) {
            throw new Fail("请输入验证码");
        }
        String sent = state.outbox.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Fail("验证码错误");
        }
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if ("GET".equals(method) && Files.serves(path)) {
                requests.add(method + " " + path);
                Files.serve(this, ex, path);
                return;
            }
            Route route = routes.get(path);
            java.util.regex.Matcher idInPath = java.util.regex.Pattern.compile("^(.*)/(\\d+)$").matcher(path);
            if (route == null && idInPath.matches()) {
                // Paths with an id as their last segment, e.g. api/front/article/list/827.
                route = routes.get(idInPath.group(1) + "/{id}");
                query.put("pathId", idInPath.group(2));
            }
            if (route == null) {
                requests.add(method + " " + path);
                send(ex, 404, "application/json;charset=UTF-8",
                        envelope(404, "接口不存在：" + path, null, false));
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            // The app's HeaderInterceptor adds a second Content-Type; a multipart one wins.
            List<String> types = ex.getRequestHeaders().getOrDefault("Content-Type", new ArrayList<>());
            String contentType = types.stream().filter(x -> x.toLowerCase().contains("multipart/form-data")).findFirst()
                    .orElse(types.isEmpty() ? "" : types.get(0));
            JsonObject body = new JsonObject();
            Call call;
            boolean encrypted = false;
            if (contentType.toLowerCase().contains("multipart/form-data")) {
                call = new Call(path, body, query);
                Multipart.File file = Multipart.file(raw, contentType, "file");
                if (file != null) {
                    call.upload = file.bytes;
                    call.uploadName = file.name;
                }
                lastBodies.put(path, "multipart:" + (file == null ? "" : file.name));
                encrypted = true;
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    JsonObject outer = JsonParser.parseString(text).getAsJsonObject();
                    if (outer.has("requestData")) {
                        String plain = Aes.decrypt(outer.get("requestData").getAsString());
                        body = plain.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(plain).getAsJsonObject();
                        encrypted = true;
                    } else {
                        body = outer;
                    }
                }
                call = new Call(path, body, query);
                lastBodies.put(path, "GET".equals(method) ? String.valueOf(ex.getRequestURI().getRawQuery()) : body.toString());
            }
            // Recorded once its body is kept, so a test that sees the request can read the body.
            requests.add(method + " " + path);
            // POST replies are encrypted (the app decrypts them); GETs on the mall hosts are plain.
            boolean encryptReply = !"GET".equals(method);
            String reply;
            synchronized (state) {
                reply = dispatch(route, call, ex.getRequestHeaders().getFirst("token"), encryptReply);
            }
            send(ex, 200, "application/json;charset=UTF-8", reply);
        } catch (Fail f) {
            send(ex, 200, "application/json;charset=UTF-8", envelope(f.code, f.getMessage(), null, false));
        } catch (com.google.gson.JsonParseException | IllegalStateException | IllegalArgumentException e) {
            send(ex, 200, "application/json;charset=UTF-8", envelope(400, "请求格式有误", null, false));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8", envelope(500, "请求有误", null, false));
        }
    }

    private String dispatch(Route route, Call call, String token, boolean encryptReply) {
        State.Session session = token == null || token.isEmpty() ? null : state.sessions.get(token);
        if (session != null && session.expiresAt < System.currentTimeMillis()) {
            if (route.needsLogin) {
                return envelope(-1007, "登录已过期", null, false);
            }
            session = null;
        }
        if (route.needsLogin && session == null) {
            return envelope(-1007, "请先登录", null, false);
        }
        call.session = session;
        call.user = session == null ? null : session.user;
        try {
            Object data = route.handler.handle(call);
            return envelope(0, "操作成功", data, encryptReply);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null, false);
        }
    }

    /**
     * {code, message, msg, data}. For code 0 and non-null data on a POST, data is the cipher of
     * its JSON text, or of the bare text for a scalar (the app puts it back by its first char).
     */
    static String envelope(int code, String message, Object data, boolean encrypt) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("message", message);
        env.put("msg", message);
        if (data == null) {
            env.put("data", null);
        } else if (encrypt && code == 0) {
            String text = data instanceof String || data instanceof Number || data instanceof Boolean
                    ? (data instanceof BigDecimal ? ((BigDecimal) data).toPlainString() : String.valueOf(data))
                    : GSON.toJson(data);
            env.put("data", text.isEmpty() ? "" : Aes.encrypt(text));
        } else {
            env.put("data", data);
        }
        return GSON.toJson(env);
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Query parameters; a key sent twice (EasyHttp appends the fields again) keeps its first value. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.putIfAbsent(k, v);
        }
        return out;
    }

    /** A LinkedHashMap from key/value pairs, for reply beans. */
    static Map<String, Object> bean(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** PageData.ListBean: both dialects (itemList/totalCount and list/total). */
    static Map<String, Object> page(List<?> all, int page, int limit) {
        int from = Math.min(all.size(), (page - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        List<?> slice = new ArrayList<>(all.subList(from, to));
        return bean("page", page, "limit", limit, "totalCount", all.size(), "itemList", slice,
                "total", all.size(), "list", slice);
    }
}
