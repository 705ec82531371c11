// Stand-in of the app's backend server: the API of core/AppApi and AppApi2, Qiniu's form upload and file hosting, on loopback.
package com.selretix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Every answer is computed from seed.json and what earlier requests stored. API answers are
 * {"code":0,"msg":...,"data":...}; a refused request has a non-zero code; a missing or expired
 * x-token on a request that needs a login gets HTTP 401, a token displaced by a login on another
 * device HTTP 409.
 */
public final class StubServer {

    static final long TOKEN_TTL_MS = 30L * 24 * 3600 * 1000;
    private static final Gson GSON = new Gson();
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList(
            "url", "image", "video", "picDesc", "picDescs", "avatars", "filename", "forwardUrl"));

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A request refused by the API: HTTP 200 with a non-zero code. */
    static final class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request answered with an HTTP status other than 200 (401 token, 409 other device, 404). */
    static final class Status extends Exception {
        final int status;

        Status(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static final class Route {
        String method;
        Pattern pattern;
        List<String> names = new ArrayList<>();
        Handler handler;
    }

    final class Req {
        final String method;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> vars = new HashMap<>();
        final String token;

        Req(HttpExchange ex, byte[] body) {
            method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            token = ex.getRequestHeaders().getFirst("x-token");
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        long pl(String key, long def) {
            return toLong(params.get(key), def);
        }

        int limit() {
            int l = (int) pl("limit", 20);
            return l <= 0 ? 20 : l;
        }

        String v(String key) {
            return vars.get(key);
        }

        long vl(String key) throws Refused {
            long id = toLong(vars.get(key), Long.MIN_VALUE);
            if (id == Long.MIN_VALUE) {
                throw new Refused(1, "参数错误: " + key);
            }
            return id;
        }

        /** The logged-in user, or null for a guest (an unknown or stale token counts as a guest). */
        Store.User viewer() {
            Store.Token t = token == null ? null : store.tokens.get(token);
            if (t == null || t.displaced || t.expires < System.currentTimeMillis()) {
                return null;
            }
            return store.users.get(t.userId);
        }

        /** The logged-in user; 401 without a valid token, 409 after a login on another device. */
        Store.User login() throws Status {
            Store.Token t = token == null || token.isEmpty() ? null : store.tokens.get(token);
            if (t == null || t.expires < System.currentTimeMillis()) {
                throw new Status(401, "token invalid or expired");
            }
            if (t.displaced) {
                throw new Status(409, "logged in on another device");
            }
            return store.users.get(t.userId);
        }

        /** The user named by the "id" parameter, else the logged-in user, else null. */
        Store.User idUser() {
            Store.User u = store.users.get(pl("id", -1));
            return u != null ? u : viewer();
        }
    }

    final Store store = new Store();
    private final HttpServer http;
    private final String baseUrl;
    private final Map<String, Handler> literal = new HashMap<>();
    private final List<Route> patterns = new ArrayList<>();
    private final Random random = new Random();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        routes();
        seedFiles();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        System.out.println("[stub-server] listening on " + server.baseUrl);
        return server;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last captcha sent to this mobile by SMS or voice (also logged to stdout), or null. */
    public String captchaFor(String mobile) {
        synchronized (store) {
            return store.sentCaptchas.get(mobile);
        }
    }

    /** Lets every token issued so far expire, so the app's token refresh runs on its next request. */
    public void expireTokens() {
        synchronized (store) {
            for (Store.Token t : store.tokens.values()) {
                t.expires = 0;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- route table

    private void routes() {
        // passport
        route("GET", "/passport/{mobile}/captcha/sms", this::captcha);
        route("GET", "/passport/{mobile}/captcha/voice", this::captcha);
        route("POST", "/passport/{mobile}/login/{captcha}", this::register);
        route("GET", "/passport/logout", this::logout);
        route("POST", "/passport/{mobile}/token", this::newToken);
        // feeds
        route("POST", "/feed", this::postFeed);
        route("GET", "/feed", r -> feedPage(r, postsOf(r.login().id)));
        route("DELETE", "/feed/{feedId}", this::deleteFeed);
        route("POST", "/feed/{feedId}/support", r -> support(r, true));
        route("DELETE", "/feed/{feedId}/support", r -> support(r, false));
        route("POST", "/feed/{feedId}/comment", r -> comment(r, null));
        route("POST", "/feed/{feedId}/comment/{replyTo}", r -> comment(r, r.v("replyTo")));
        route("DELETE", "/feed/{feedId}/comment/{commentId}", this::deleteComment);
        route("GET", "/feed/{feedId}", this::feedInfo);
        route("GET", "/feed/{feedId}/comments", this::feedComments);
        route("GET", "/feed/recommend", r -> hotFeeds(r.viewer(), "", null, 20));
        route("GET", "/feed/follow", this::followFeeds);
        route("GET", "/feed/ofuser/{id}", r -> feedPage(r, postsOf(r.vl("id"))));
        route("GET", "/feed/label/{id}", r -> feedPage(r, byId(r, "labelIds")));
        route("GET", "/feed/hospital/{id}", r -> feedPage(r, byId(r, "hospitalId")));
        route("GET", "/feed/therapist/{id}", r -> feedPage(r, byId(r, "therapistId")));
        route("GET", "/feed/disease/{id}", r -> feedPage(r, byId(r, "diseaseIds")));
        route("GET", "/feed/public", this::publicFeeds);
        route("GET", "/feed/qnkey", r -> store.seed.get("qiniu"));
        route("GET", "/feed/platformkey", r -> store.seed.get("logKey"));
        route("GET", "/feed/banner", this::banner);
        route("GET", "/feed/label/info/{id}", this::hotTalk);
        route("GET", "/feed/label/search", this::searchLabels);
        route("GET", "/feed/hotFeedsAndLabel", this::hotFeedsAndLabel);
        route("GET", "/feed/hotFeeds", this::hotFeedList);
        route("GET", "/feed/hotLabels", r -> keyset(hotLabels(), r.p("offset"), r.limit(), "id"));
        // angle records
        route("GET", "/feed/guest/{deviceId}/angle", this::guestAngles);
        route("DELETE", "/feed/guest/{deviceId}/angle", this::deleteGuestAngles);
        route("POST", "/feed/guest/angle", this::recordGuestAngle);
        route("GET", "/feed/angle", r -> feedPage(r, angleFeedsOf(r.login())));
        route("GET", "/feed/angle/summary", this::userAngles);
        route("DELETE", "/feed/angle", this::deleteUserAngles);
        // lists that the app caches
        route("GET", "/update/labels", r -> plainLabels(store.labels.values()));
        route("GET", "/update/hospitals", r -> since(store.seedList("hospitals"), r));
        route("GET", "/update/therapists", this::therapists);
        // answered whole (the disease picker asks with ts = now and lists what comes back), for the
        // plan asked: 1 conservative care, 2 and 3 surgery (ahead and done)
        route("GET", "/update/diseases", r -> resolve(GSON.toJsonTree(where(jsonList(store.seedList("diseases")),
                d -> matches(d, "plans", ids(new JsonPrimitive(r.p("plan"))))))));
        route("GET", "/update/device", this::updateDevice);
        route("GET", "/update/hotfix", this::hotFix);
        route("GET", "/checkupdate", r -> resolve(store.seed.get("app")));
        // users
        route("GET", "/user/profile", r -> userView(r.login(), null));
        route("POST", "/user/profile", this::updateProfile);
        route("GET", "/user/{id}/profile", r -> userView(user(r.vl("id")), r.viewer()));
        route("POST", "/user/follow/{id}", r -> follow(r, true));
        route("DELETE", "/user/follow/{id}", r -> follow(r, false));
        route("GET", "/user/{id}/follow", r -> followList(user(r.vl("id")), r));
        route("GET", "/user/follow", r -> followList(r.login(), r));
        route("GET", "/user/getFollowedUsers", this::followedUsers);
        route("GET", "/user/{id}/comment", r -> commentPage(r, user(r.vl("id")).id));
        route("GET", "/user/comment", r -> commentPage(r, r.login().id));
        route("GET", "/user/message", this::messages);
        route("GET", "/user/message/uncheck/num", this::unreadCount);
        route("POST", "/user/feedback", this::feedback);
        // articles, knowledge, guides, exercises, topics
        route("GET", "/information", this::information);
        route("POST", "/search", this::search);
        route("GET", "/search", this::searchInfo);
        route("GET", "/click/statistics/{id}", this::click);
        route("POST", "/content", this::content);
        route("GET", "/knowledge/getKnowledges", this::knowledge);
        route("GET", "/knowledge/getKnowledgeHistory", this::knowledgeHistory);
        route("GET", "/knowledge/getKnowledgeComments", this::knowledgeComments);
        route("GET", "/officialInfo", this::officialInfo);
        route("GET", "/guide/getRehabGuide", this::guides);
        route("GET", "/action/getActionsByJointId", this::actions);
        route("GET", "/action/getActionById", this::actionById);
        route("GET", "/topic/getTopics", r -> resolve(store.seedList("topics")));
        // trainings
        route("GET", "/training/my", this::myTrainings);
        route("POST", "/training/{trainingId}", this::trainingCard);
        route("POST", "/training/trace/{trainingId}", this::trainingTrace);
        route("GET", "/training/summary", this::trainingSummary);
        route("GET", "/training/history", this::trainingHistory);
        route("POST", "/training/syncHomeTraining", this::syncHomeTraining);
        // feedback chat
        route("POST", "/feedback/sendMsg", this::sendChat);
        route("GET", "/feedback/receiveMsgs", this::receiveChat);
        // invitation codes and lottery
        route("GET", "/lottery/generateInvitationCode", this::inviteCode);
        route("GET", "/lottery/whetherToShow", r -> obj("sign", lotteryOpen() ? 1 : 0));
        route("POST", "/lottery/writeInvitationCode", this::writeInviteCode);
        route("GET", "/lottery/getLotteryNumber", this::lotteryNumber);
        route("GET", "/lottery/lotteryDraw", this::lotteryDraw);
        route("GET", "/lottery/winLotteryRecord", this::winRecords);
        // offline trainings
        route("GET", "/offline/getHomeRehabs", this::homeRehabs);
        route("GET", "/offline/getFeatureTrainingList", this::featureTrainingList);
        route("GET", "/offline/getHistoryTrainings", r -> offlineDays(orders(r.idUser()), r.p("maxDate"), r.limit()));
        route("GET", "/offline/getFeatureTrainings", this::offlineFeature);
        route("GET", "/offline/getJumpUrl", r -> baseUrl + "/page/offline/" + r.p("id"));
    }

    private void route(String method, String template, Handler handler) {
        if (!template.contains("{")) {
            literal.put(method + " " + template, handler);
            return;
        }
        Route route = new Route();
        route.method = method;
        route.handler = handler;
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            route.names.add(m.group(1));
            m.appendReplacement(regex, "([^/]*)");
        }
        m.appendTail(regex);
        route.pattern = Pattern.compile(regex.toString());
        patterns.add(route);
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(method) && "/".equals(path)) {
                upload(ex, body);
                return;
            }
            if ("GET".equals(method) && path.startsWith("/files/")) {
                serveFile(ex, decode(path.substring("/files/".length())));
                return;
            }
            if ("GET".equals(method) && (path.startsWith("/page/") || path.startsWith("/qrcode/"))) {
                String html;
                synchronized (store) {
                    html = page(decode(path.substring(1)));
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ex, body);
            Handler handler = literal.get(method + " " + path);
            for (int i = 0; handler == null && i < patterns.size(); i++) {
                Route route = patterns.get(i);
                Matcher m = route.pattern.matcher(path);
                if (route.method.equals(method) && m.matches()) {
                    for (int g = 0; g < route.names.size(); g++) {
                        r.vars.put(route.names.get(g), decode(m.group(g + 1)));
                    }
                    handler = route.handler;
                }
            }
            if (handler == null) {
                throw new Status(404, "no such action: " + method + " " + path);
            }
            Object data;
            synchronized (store) {
                data = handler.handle(r);
            }
            sendJson(ex, 200, envelope(0, "ok", data));
        } catch (Refused e) {
            sendJson(ex, 200, envelope(e.code, e.getMessage(), null));
        } catch (Status e) {
            sendJson(ex, e.status, envelope(e.status, e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(500, String.valueOf(e), null));
        }
    }

    /** The answer the app's ApiResponseFactory reads; no data is sent as "" (code, msg and data are always there). */
    private static JsonObject envelope(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data == null ? "" : data);
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends one answer; a client that went away (or a server being stopped) is not an error. */
    private static void send(HttpExchange ex, int status, String type, byte[] bytes) {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        try (OutputStream out = ex.getResponseBody()) {
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            out.write(bytes);
        } catch (IOException gone) {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decodeForm(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : decodeForm(pair.substring(eq + 1)));
        }
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Path segments: percent-decoding only ('+' stays). */
    private static String decode(String s) {
        return decodeForm(s.replace("+", "%2B"));
    }

    // ---------------------------------------------------------------- passport

    private Object captcha(Req r) throws Refused {
        String mobile = r.v("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refused(1, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.captchas.put(mobile, code);
        store.sentCaptchas.put(mobile, code);
        System.out.println("[stub-server] captcha for " + mobile + ": " + code);
        return null;
    }

    private Object register(Req r) throws Refused {
        String mobile = r.v("mobile");
        String captcha = r.v("captcha");
        String expected = store.captchas.get(mobile);
        if (expected == null || !expected.equals(captcha)) {
            throw new Refused(10, "验证码错误");
        }
        String p = md5("lyjk!" + captcha);
        if (!r.p("p").isEmpty() && !r.p("p").equalsIgnoreCase(p)) {
            throw new Refused(11, "登录校验失败");
        }
        store.captchas.remove(mobile);
        Store.User u = store.userByMobile(mobile);
        boolean isNew = u == null;
        if (isNew) {
            u = new Store.User();
            u.id = store.nextId();
            u.mobile = mobile;
            u.inviteCode = Store.inviteCode(u.id);
            u.profile.addProperty("nickName", "康复用户" + mobile.substring(7));
            u.profile.addProperty("gender", 0);
            u.profile.addProperty("group", 0);
            store.users.put(u.id, u);
        } else {
            u.oldUser = true;
        }
        u.p = p;
        u.device = r.p("mo") + "/" + r.p("di");
        for (Store.Token t : store.tokens.values()) {
            if (t.userId == u.id && !u.device.equals(t.device)) {
                t.displaced = true;
            }
        }
        return obj("token", issueToken(u), "sign", isNew ? 1 : 0);
    }

    private String issueToken(Store.User u) {
        Store.Token t = new Store.Token();
        t.userId = u.id;
        t.device = u.device;
        t.expires = System.currentTimeMillis() + TOKEN_TTL_MS;
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, t);
        return token;
    }

    private Object logout(Req r) {
        if (r.token != null) {
            store.tokens.remove(r.token);
        }
        return null;
    }

    private Object newToken(Req r) throws Refused {
        Store.User u = store.userByMobile(r.v("mobile"));
        if (u == null || u.p == null || !u.p.equalsIgnoreCase(r.p("p"))) {
            throw new Refused(94, "登录已失效，请重新登录");
        }
        for (Iterator<Store.Token> it = store.tokens.values().iterator(); it.hasNext(); ) {
            Store.Token t = it.next();
            if (t.userId == u.id && t.expires < System.currentTimeMillis()) {
                it.remove();
            }
        }
        return issueToken(u);
    }

    // ---------------------------------------------------------------- users

    private Store.User user(long id) throws Refused {
        Store.User u = store.users.get(id);
        if (u == null) {
            throw new Refused(2, "用户不存在");
        }
        return u;
    }

    /** UserBean of u as seen by viewer (isFollowed), with its counts. */
    JsonObject userView(Store.User u, Store.User viewer) {
        JsonObject pr = u.profile;
        JsonObject o = copy(pr, obj("id", u.id), "nickName", "gender", "provinceId", "cityId", "surgeryDate", "treatmentPlan", "ageGroup");
        o.addProperty("avatarUrl", url(str(pr, "avatarUrl")));
        JsonObject province = store.seedItem("provinces", num(pr, "provinceId"));
        if (province != null) {
            o.addProperty("provinceName", str(province, "name"));
            for (JsonElement c : province.getAsJsonArray("cities")) {
                if (num(c.getAsJsonObject(), "id") == num(pr, "cityId")) {
                    o.addProperty("cityName", str(c.getAsJsonObject(), "name"));
                }
            }
        }
        if (pr.has("hospitalId")) {
            o.addProperty("hospitalId", num(pr, "hospitalId"));
            o.addProperty("hospitalName", str(store.seedItem("hospitals", num(pr, "hospitalId")), "name"));
        }
        List<Long> diseases = ids(pr.get("diseaseIds"));
        long diseaseId = pr.has("diseaseId") ? num(pr, "diseaseId") : diseases.isEmpty() ? 0 : diseases.get(0);
        o.addProperty("diseaseId", diseaseId);
        o.addProperty("diseasName", str(store.seedItem("diseases", diseaseId), "name"));
        o.add("diseases", diseaseList(diseases));
        o.addProperty("isFollowed", viewer != null && viewer.follows.containsKey(u.id));
        o.addProperty("isOldUser", u.oldUser ? 1 : 0);
        o.addProperty("feedNum", count(store.feeds.values(), postsOf(u.id)));
        o.addProperty("angleNum", count(store.feeds.values(), f -> num(f, "userId") == u.id && num(f, "feedType") == 0));
        o.addProperty("commentNum", count(store.comments.values(), c -> num(c, "userId") == u.id));
        o.addProperty("kCommentNum", count(jsonList(store.seedList("knowledgeComments")), c -> num(c, "userId") == u.id));
        o.addProperty("followNum", u.follows.size());
        o.add("userGroup", group(u));
        return o;
    }

    private JsonObject group(Store.User u) {
        return copy(u.profile, obj("userId", u.id, "group", num(u.profile, "group")), "org", "job", "department");
    }

    private Object updateProfile(Req r) throws Exception {
        Store.User u = r.login();
        JsonObject d = parseObject(r.p("data"));
        JsonObject next = u.profile.deepCopy();
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            switch (key) {
                case "nickName":
                    String name = v.getAsString().trim();
                    if (name.isEmpty()) {
                        throw new Refused(1, "昵称不能为空");
                    }
                    for (Store.User other : store.users.values()) {
                        if (other != u && name.equals(str(other.profile, "nickName"))) {
                            throw new Refused(6, "昵称已被使用");
                        }
                    }
                    next.addProperty(key, name);
                    break;
                case "avatarUrl":
                case "ageGroup":
                case "surgeryDate":
                    next.addProperty(key, v.getAsString());
                    break;
                case "gender":
                case "provinceId":
                case "cityId":
                case "treatmentPlan":
                case "diseaseId":
                    next.addProperty(key, toLong(v.getAsString(), 0));
                    break;
                case "hospitalId":
                    long hospitalId = toLong(v.getAsString(), 0);
                    if (store.seedItem("hospitals", hospitalId) == null) {
                        throw new Refused(2, "医院不存在");
                    }
                    next.addProperty(key, hospitalId);
                    break;
                case "diseases":
                    JsonArray list = new JsonArray();
                    for (long id : ids(v)) {
                        if (store.seedItem("diseases", id) == null) {
                            throw new Refused(2, "病症不存在");
                        }
                        list.add(id);
                    }
                    next.add("diseaseIds", list);
                    break;
                default:
                    break;
            }
        }
        u.profile = next;
        return userView(u, null);
    }

    private Object follow(Req r, boolean on) throws Exception {
        Store.User me = r.login();
        Store.User other = user(r.vl("id"));
        if (other == me) {
            throw new Refused(3, "不能关注自己");
        }
        if (on) {
            me.follows.remove(other.id);
            me.follows.put(other.id, System.currentTimeMillis());
        } else {
            me.follows.remove(other.id);
        }
        return null;
    }

    /** Users followed by u, latest first. */
    private List<JsonObject> followed(Store.User u, Store.User viewer) {
        List<JsonObject> list = new ArrayList<>();
        for (Long id : u.follows.keySet()) {
            if (store.users.containsKey(id)) {
                list.add(0, userView(store.users.get(id), viewer));
            }
        }
        return list;
    }

    private Object followList(Store.User u, Req r) {
        return keyset(followed(u, r.viewer()), r.p("offset"), r.limit(), "id");
    }

    private Object followedUsers(Req r) throws Refused {
        Store.User u = user(r.pl("id", -1));
        List<JsonObject> all = followed(u, r.viewer());
        int start = (int) Math.max(0, r.pl("offset", 0));
        List<JsonObject> page = slice(all, start, r.limit());
        return obj("offset", start + page.size(), "users", page);
    }

    // ---------------------------------------------------------------- feeds

    /** Feeds whose field (an id or a list of ids) holds the {id} of the path. */
    private Predicate<JsonObject> byId(Req r, String field) throws Refused {
        long id = r.vl("id");
        if ("diseaseIds".equals(field)) {
            return f -> feedDiseases(f).contains(id);
        }
        return f -> ids(f.get(field)).contains(id) || num(f, field) == id;
    }

    /** A user's posts, as feedNum counts them: angle records (feedType 0) are listed apart. */
    private Predicate<JsonObject> postsOf(long userId) {
        return f -> num(f, "userId") == userId && num(f, "feedType") != 0;
    }

    private Predicate<JsonObject> angleFeedsOf(Store.User u) {
        return f -> num(f, "userId") == u.id && num(f, "feedType") == 0;
    }

    private JsonObject feed(long id) throws Refused {
        JsonObject f = store.feeds.get(id);
        if (f == null) {
            throw new Refused(2, "帖子不存在或已删除");
        }
        return f;
    }

    private List<Long> feedDiseases(JsonObject f) {
        List<Long> list = ids(f.get("diseaseIds"));
        if (list.isEmpty() && num(f, "diseaseId") > 0) {
            list.add(num(f, "diseaseId"));
        }
        return list;
    }

    /** FeedBean of f as seen by viewer. */
    JsonObject feedView(JsonObject f, Store.User viewer) {
        long id = num(f, "id");
        Store.User author = store.users.get(num(f, "userId"));
        Set<Long> supporters = store.supports.get(id);
        JsonObject o = copy(f, new JsonObject(), "id", "userId", "content", "type", "feedType", "extraInt1", "extraInt2",
                "treatmentPlan", "jointId", "viewNum", "time", "linkUrl", "linkTitle", "linkShareContent", "linkType");
        JsonArray images = new JsonArray();
        if (f.has("images")) {
            for (JsonElement e : f.getAsJsonArray("images")) {
                JsonObject img = e.getAsJsonObject();
                images.add(obj("feedId", id, "url", url(str(img, "url")), "metaData", str(img, "metaData")));
            }
        }
        o.add("images", images);
        if (f.has("video")) {
            o.addProperty("video", url(str(f, "video")));
        }
        JsonObject label = new JsonObject();
        JsonArray labelList = new JsonArray();
        StringBuilder labelIds = new StringBuilder();
        for (long labelId : ids(f.get("labelIds"))) {
            JsonObject l = store.labels.get(labelId);
            if (l != null) {
                label.addProperty(str(l, "name"), labelId);
                labelList.add(plainLabel(l));
                labelIds.append(labelIds.length() == 0 ? "" : ",").append(labelId).append('|').append(str(l, "name"));
            }
        }
        o.add("label", label);
        o.add("labelList", labelList);
        o.addProperty("labels", labelIds.toString());
        long hospitalId = num(f, "hospitalId");
        if (hospitalId > 0) {
            o.addProperty("hospitalId", hospitalId);
            o.addProperty("hospitalName", str(store.seedItem("hospitals", hospitalId), "name"));
        }
        long therapistId = num(f, "therapistId");
        if (therapistId > 0) {
            o.addProperty("therapistId", therapistId);
            o.addProperty("therapistName", str(store.seedItem("therapists", therapistId), "name"));
        }
        List<Long> diseases = feedDiseases(f);
        if (!diseases.isEmpty()) {
            o.addProperty("diseaseId", diseases.get(0));
            o.addProperty("diseaseName", str(store.seedItem("diseases", diseases.get(0)), "name"));
            o.addProperty("diseaseIds", join(diseases));
            o.add("diseases", diseaseList(diseases));
        }
        o.addProperty("commentNum", count(store.comments.values(), c -> num(c, "feedId") == id));
        o.addProperty("supportNum", supporters == null ? 0 : supporters.size());
        o.addProperty("isOwn", viewer != null && author != null && viewer.id == author.id ? 1 : 0);
        o.addProperty("isSupported", viewer != null && supporters != null && supporters.contains(viewer.id) ? 1 : 0);
        o.addProperty("isFollowed", viewer != null && author != null && viewer.follows.containsKey(author.id) ? 1 : 0);
        JsonArray supportUsers = new JsonArray();
        if (supporters != null) {
            for (Long uid : supporters) {
                Store.User s = store.users.get(uid);
                if (s != null) {
                    supportUsers.add(obj("id", s.id, "url", url(str(s.profile, "avatarUrl")), "group", num(s.profile, "group")));
                }
            }
        }
        o.add("supportUsers", supportUsers);
        if (author != null) {
            o.addProperty("nickName", str(author.profile, "nickName"));
            o.addProperty("avatarUrl", url(str(author.profile, "avatarUrl")));
            o.add("userGroup", group(author));
        }
        o.addProperty("waterMark", 0);
        return o;
    }

    private List<JsonObject> feedsWhere(Predicate<JsonObject> filter) {
        return where(store.feeds.descendingMap().values(), filter);
    }

    private JsonArray feedViews(List<JsonObject> feeds, Store.User viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject f : feeds) {
            a.add(feedView(f, viewer));
        }
        return a;
    }

    /** Newest first, keyset-paged by the id of the last feed the app holds ("-1" = first page). */
    private Object feedPage(Req r, Predicate<JsonObject> filter) {
        return feedViews(keyset(feedsWhere(filter), r.p("offset"), r.limit(), "id"), r.viewer());
    }

    private Object publicFeeds(Req r) {
        List<Long> diseases = ids(new JsonPrimitive(r.p("diseaseIds")));
        long jointId = r.pl("jointId", 0);
        // the joint picked in the community's joint filter, else the user's diseases
        return feedPage(r, f -> jointId > 0 ? num(f, "jointId") == jointId
                : diseases.isEmpty() || !Collections.disjoint(diseases, feedDiseases(f)));
    }

    private Object postFeed(Req r) throws Exception {
        Store.User u = r.login();
        JsonObject d = parseObject(r.p("data"));
        JsonObject f = new JsonObject();
        long id = store.nextId();
        f.addProperty("id", id);
        f.addProperty("userId", u.id);
        String content = str(d, "content");
        f.addProperty("content", content);
        JsonArray images = new JsonArray();
        if (d.has("images") && d.get("images").isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray("images")) {
                JsonObject img = e.getAsJsonObject();
                if (!str(img, "url").isEmpty()) {
                    images.add(obj("url", str(img, "url"), "metaData", str(img, "metaData")));
                }
            }
        }
        f.add("images", images);
        if (!str(d, "video").isEmpty()) {
            f.addProperty("video", str(d, "video"));
        }
        if (content.trim().isEmpty() && images.size() == 0 && !f.has("video")) {
            throw new Refused(1, "请至少填点感受或上传一张图片或小视频");
        }
        JsonArray labelIds = new JsonArray();
        for (String name : labelNames(d.get("label"), content)) {
            labelIds.add(num(store.labelByName(name, true), "id"));
        }
        f.add("labelIds", labelIds);
        for (String key : new String[] {"hospitalId", "therapistId", "type", "feedType", "extraInt1", "extraInt2",
                "treatmentPlan", "jointId"}) {
            f.addProperty(key, num(d, key));
        }
        copy(d, f, "linkUrl", "linkTitle", "linkShareContent", "linkType");
        List<Long> diseases = ids(d.has("diseases") ? d.get("diseases") : d.get("diseaseIds"));
        if (diseases.isEmpty() && num(d, "diseaseId") > 0) {
            diseases.add(num(d, "diseaseId"));
        }
        f.add("diseaseIds", GSON.toJsonTree(diseases));
        if (num(f, "jointId") == 0 && !diseases.isEmpty()) {
            f.addProperty("jointId", num(store.seedItem("diseases", diseases.get(0)), "joint"));
        }
        f.addProperty("viewNum", 0);
        f.addProperty("time", now());
        store.feeds.put(id, f);
        store.supports.put(id, new LinkedHashSet<Long>());
        return feedView(f, u);
    }

    /** Topic names from the posted label (JSON array/object text or a value) and " #name#" in the content. */
    private static Set<String> labelNames(JsonElement label, String content) {
        Set<String> names = new LinkedHashSet<>();
        JsonElement e = label;
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (Exception ignored) {
                names.add(e.getAsString());
                e = null;
            }
        }
        if (e != null && e.isJsonArray()) {
            for (JsonElement n : e.getAsJsonArray()) {
                names.add(n.getAsString());
            }
        } else if (e != null && e.isJsonObject()) {
            names.addAll(e.getAsJsonObject().keySet());
        }
        Matcher m = Pattern.compile(" #(.*?)#").matcher(content);
        while (m.find()) {
            String name = m.group(1);
            if (name.length() <= 20 && !name.trim().isEmpty() && !name.contains(" #")) {
                names.add(name);
            }
        }
        names.removeIf(n -> n == null || n.trim().isEmpty());
        return names;
    }

    private Object deleteFeed(Req r) throws Exception {
        Store.User u = r.login();
        JsonObject f = feed(r.vl("feedId"));
        if (num(f, "userId") != u.id) {
            throw new Refused(3, "只能删除自己的帖子");
        }
        removeFeed(num(f, "id"));
        return null;
    }

    private void removeFeed(long id) {
        store.feeds.remove(id);
        store.supports.remove(id);
        store.comments.values().removeIf(c -> num(c, "feedId") == id);
    }

    private Object feedInfo(Req r) throws Refused {
        JsonObject f = feed(r.vl("feedId"));
        f.addProperty("viewNum", num(f, "viewNum") + 1);
        return feedView(f, r.viewer());
    }

    private Object support(Req r, boolean on) throws Exception {
        Store.User u = r.login();
        JsonObject f = feed(r.vl("feedId"));
        Set<Long> set = store.supports.get(num(f, "id"));
        if (on && set.add(u.id)) {
            message(num(f, "userId"), u, 0, f, 0, "");
        } else if (!on) {
            set.remove(u.id);
        }
        return null;
    }

    private Object comment(Req r, String replyTo) throws Exception {
        Store.User u = r.login();
        JsonObject f = feed(r.vl("feedId"));
        String content = r.p("content").trim();
        if (content.isEmpty()) {
            throw new Refused(1, "评论内容不能为空");
        }
        JsonObject c = obj("id", store.nextId(), "feedId", num(f, "id"), "userId", u.id, "content", content, "time", now());
        Store.User target = null;
        if (replyTo != null) {
            long to = toLong(replyTo, -1);
            target = store.users.get(to);
            if (target == null && store.comments.containsKey(to)) {
                target = store.users.get(num(store.comments.get(to), "userId"));
            }
            if (target == null) {
                throw new Refused(2, "回复的用户不存在");
            }
            c.addProperty("replyTo", target.id);
        }
        store.comments.put(num(c, "id"), c);
        message(num(f, "userId"), u, 1, f, num(c, "id"), content);
        if (target != null && target.id != num(f, "userId")) {
            message(target.id, u, 2, f, num(c, "id"), content);
        }
        return null;
    }

    private Object deleteComment(Req r) throws Exception {
        Store.User u = r.login();
        JsonObject f = feed(r.vl("feedId"));
        JsonObject c = store.comments.get(r.vl("commentId"));
        if (c == null || num(c, "feedId") != num(f, "id")) {
            throw new Refused(2, "评论不存在或已删除");
        }
        if (num(c, "userId") != u.id && num(f, "userId") != u.id) {
            throw new Refused(3, "只能删除自己的评论");
        }
        store.comments.remove(num(c, "id"));
        return null;
    }

    private JsonObject commentView(JsonObject c, Store.User viewer) {
        JsonObject o = copy(c, new JsonObject(), "id", "feedId", "userId", "content", "time");
        Store.User author = store.users.get(num(c, "userId"));
        if (author != null) {
            o.addProperty("nickName", str(author.profile, "nickName"));
            o.addProperty("avatarUrl", url(str(author.profile, "avatarUrl")));
            o.addProperty("group", num(author.profile, "group"));
        }
        Store.User to = store.users.get(num(c, "replyTo"));
        if (to != null) {
            o.addProperty("replyTo", to.id);
            o.addProperty("replyToName", str(to.profile, "nickName"));
        }
        o.addProperty("isOwn", viewer != null && viewer.id == num(c, "userId") ? 1 : 0);
        o.addProperty("feedImageUrl", feedImage(store.feeds.get(num(c, "feedId"))));
        o.addProperty("waterMark", 0);
        return o;
    }

    private String feedImage(JsonObject f) {
        if (f == null || !f.has("images") || f.getAsJsonArray("images").size() == 0) {
            return "";
        }
        return url(str(f.getAsJsonArray("images").get(0).getAsJsonObject(), "url"));
    }

    private Object feedComments(Req r) throws Refused {
        long feedId = num(feed(r.vl("feedId")), "id");
        return comments(c -> num(c, "feedId") == feedId, r);
    }

    private Object commentPage(Req r, long userId) {
        return comments(c -> num(c, "userId") == userId, r);
    }

    private JsonArray comments(Predicate<JsonObject> filter, Req r) {
        List<JsonObject> list = where(store.comments.descendingMap().values(), filter);
        JsonArray a = new JsonArray();
        Store.User viewer = r.viewer();
        for (JsonObject c : keyset(list, r.p("offset"), r.limit(), "id")) {
            a.add(commentView(c, viewer));
        }
        return a;
    }

    private Object followFeeds(Req r) {
        Store.User me = r.viewer();
        if (me != null && !me.follows.isEmpty()) {
            JsonArray atData = new JsonArray();
            for (JsonObject f : keyset(feedsWhere(f -> me.follows.containsKey(num(f, "userId"))), r.p("offset"), r.limit(), "id")) {
                JsonObject v = feedView(f, me);
                v.addProperty("returnType", 1);
                atData.add(v);
            }
            return obj("ReturnType", 1, "atData", atData);
        }
        List<Long> diseases = ids(new JsonPrimitive(r.p("diseaseIds")));
        List<JsonObject> users = new ArrayList<>();
        if (toLong(r.p("offset"), -1) <= 0) {
            for (Store.User u : store.users.values()) {
                if (me == null || u.id != me.id) {
                    users.add(userView(u, me));
                }
            }
        }
        users.sort(Comparator.comparing((JsonObject u) -> Collections.disjoint(diseases, ids(u.get("diseases"), "id")))
                .thenComparing(u -> -num(u, "feedNum")));
        return obj("ReturnType", 0, "atData", slice(users, 0, r.limit()));
    }

    private double hotScore(JsonObject f) {
        long id = num(f, "id");
        long comments = count(store.comments.values(), c -> num(c, "feedId") == id);
        return store.supports.get(id).size() * 3 + comments * 5 + num(f, "viewNum") + id / 1e7;
    }

    private List<JsonObject> hotFeedsRaw(Predicate<JsonObject> filter) {
        List<JsonObject> list = feedsWhere(filter);
        list.sort(Comparator.comparing((JsonObject f) -> -hotScore(f)));
        return list;
    }

    /** Hot posts other than lastFids; when that leaves none, it starts over from the hottest. */
    private JsonArray hotFeeds(Store.User viewer, String lastFids, Long jointId, int limit) {
        Set<Long> seen = new HashSet<>(ids(new JsonPrimitive(lastFids)));
        List<JsonObject> hot = hotFeedsRaw(f -> jointId == null || jointId <= 0 || num(f, "jointId") == jointId);
        List<JsonObject> unseen = new ArrayList<>(hot);
        unseen.removeIf(f -> seen.contains(num(f, "id")));
        return feedViews(slice(unseen.isEmpty() ? hot : unseen, 0, limit), viewer);
    }

    /** Hot posts other than lastFids, and hot labels from the one after labelId (the label the app showed last). */
    private Object hotFeedsAndLabel(Req r) {
        List<JsonObject> labels = hotLabels();
        for (int i = 0; i < labels.size(); i++) {
            if (num(labels.get(i), "id") == r.pl("labelId", -1)) {
                Collections.rotate(labels, -(i + 1));
                break;
            }
        }
        return obj("feed", hotFeeds(r.viewer(), r.p("lastFids"), r.pl("jointId", 0), 10),
                "label", slice(labels, 0, 5));
    }

    private Object hotFeedList(Req r) {
        double below = toDouble(r.p("score"));
        List<JsonObject> list = slice(hotFeedsRaw(f -> below <= 0 || hotScore(f) < below), 0, r.limit());
        double last = list.isEmpty() ? 0 : hotScore(list.get(list.size() - 1));
        return obj("sorce", last, "lst", feedViews(list, r.viewer()));
    }

    // ---------------------------------------------------------------- labels

    private static JsonObject plainLabel(JsonObject l) {
        return obj("id", num(l, "id"), "type", num(l, "type"), "recommend", num(l, "recommend"), "name", str(l, "name"));
    }

    private static JsonArray plainLabels(Iterable<JsonObject> labels) {
        JsonArray a = new JsonArray();
        for (JsonObject l : labels) {
            a.add(plainLabel(l));
        }
        return a;
    }

    /** HotLabel list: recommended labels and labels in use, by the number of users who posted on them. */
    private List<JsonObject> hotLabels() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : store.labels.values()) {
            long id = num(l, "id");
            Set<Long> posters = new LinkedHashSet<>();
            for (JsonObject f : feedsWhere(f -> ids(f.get("labelIds")).contains(id))) {
                posters.add(num(f, "userId"));
            }
            if (posters.isEmpty() && num(l, "recommend") == 0) {
                continue;
            }
            JsonArray avatars = new JsonArray();
            StringBuilder groups = new StringBuilder();
            for (Long uid : posters) {
                if (avatars.size() < 3 && store.users.containsKey(uid)) {
                    avatars.add(url(str(store.users.get(uid).profile, "avatarUrl")));
                    groups.append(groups.length() == 0 ? "" : ",").append(num(store.users.get(uid).profile, "group"));
                }
            }
            list.add(obj("id", id, "name", str(l, "name"), "image", url(str(l, "image")), "brief", str(l, "brief"),
                    "participateNumber", posters.size(), "avatars", avatars, "groups", groups.toString(), "isFirst", false));
        }
        list.sort(Comparator.comparing((JsonObject h) -> -num(h, "participateNumber")).thenComparing(h -> num(h, "id")));
        if (!list.isEmpty()) {
            list.get(0).addProperty("isFirst", true);
        }
        return list;
    }

    private Object hotTalk(Req r) throws Refused {
        JsonObject l = store.labels.get(r.vl("id"));
        if (l == null) {
            throw new Refused(2, "此话题不存在");
        }
        return obj("title", str(l, "name"), "brief", str(l, "brief"), "image", url(str(l, "image")));
    }

    private Object searchLabels(Req r) {
        String k = r.p("keyword").trim().toLowerCase();
        return plainLabels(where(store.labels.values(),
                l -> k.isEmpty() ? num(l, "recommend") == 1 : str(l, "name").toLowerCase().contains(k)));
    }

    // ---------------------------------------------------------------- cached lists, device, versions

    /** Items of a seed list changed after the client's ts (seconds; "1" or anything unparsable = all). */
    private JsonArray since(JsonArray items, Req r) {
        long ts = r.pl("ts", 0);
        return resolve(GSON.toJsonTree(where(jsonList(items), i -> num(i, "ts") > ts))).getAsJsonArray();
    }

    private Object therapists(Req r) {
        JsonArray a = since(store.seedList("therapists"), r);
        for (JsonElement e : a) {
            JsonObject t = e.getAsJsonObject();
            JsonObject h = store.seedItem("hospitals", num(t, "hospitalId"));
            t.addProperty("hospitalName", str(h, "name"));
            t.addProperty("hospitalAdd", str(h, "address"));
        }
        return a;
    }

    private Object updateDevice(Req r) {
        JsonObject d = GSON.toJsonTree(r.params).getAsJsonObject();
        d.addProperty("time", now());
        store.devices.put(r.p("di"), d);
        return null;
    }

    private Object hotFix(Req r) {
        JsonObject fix = store.seed.getAsJsonObject("hotfix");
        if (fix == null || !str(fix, "appVersion").equals(r.p("sz")) || num(fix, "ts") <= r.pl("ts", -1)) {
            return null;
        }
        return obj("patchVersion", str(fix, "patchVersion"), "url", url(str(fix, "url")),
                "hashCode", md5Hex(store.files.get(str(fix, "url"))), "patchKey", str(fix, "patchKey"));
    }

    private Object banner(Req r) {
        long sp = r.pl("sp", 0);
        long now = System.currentTimeMillis();
        List<JsonObject> list = where(jsonList(store.seedList("banners")),
                b -> num(b, "startPosition") == sp && num(b, "upTime") <= now && now < num(b, "expireTime"));
        long latest = 0;
        for (JsonObject b : list) {
            latest = Math.max(latest, num(b, "time"));
        }
        boolean asksChange = r.params.containsKey("ts");
        if (asksChange && list.isEmpty()) {
            return "-1";
        }
        if (asksChange && latest <= r.pl("ts", 0)) {
            return null;
        }
        return resolve(GSON.toJsonTree(list));
    }

    // ---------------------------------------------------------------- angle records

    private JsonObject angleView(JsonObject a) {
        return obj("deviceId", str(a, "deviceId"), "angle", num(a, "angle"), "postDays", num(a, "postDays"),
                "image", url(str(a, "image")), "time", str(a, "time"), "treatmentPlan", num(a, "treatmentPlan"),
                "diseases", a.has("diseases") ? a.get("diseases") : new JsonArray());
    }

    private static long plan(Req r) {
        return r.pl("treatmentPlan", 3);
    }

    private Object guestAngles(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject g : where(store.guestAngles, g -> str(g, "deviceId").equals(r.v("deviceId")) && num(g, "treatmentPlan") == plan(r))) {
            a.add(angleView(g));
        }
        return a;
    }

    private Object deleteGuestAngles(Req r) {
        store.guestAngles.removeIf(g -> str(g, "deviceId").equals(r.v("deviceId")));
        return null;
    }

    private Object recordGuestAngle(Req r) throws Refused {
        JsonObject d = parseObject(r.p("data"));
        if (str(d, "deviceId").isEmpty()) {
            throw new Refused(1, "缺少设备号");
        }
        JsonObject a = obj("deviceId", str(d, "deviceId"), "angle", num(d, "angle"), "postDays", num(d, "postDays"),
                "image", str(d, "image"), "treatmentPlan", num(d, "treatmentPlan") == 0 ? 3 : num(d, "treatmentPlan"),
                "time", now());
        if (d.has("diseases")) {
            a.add("diseases", diseaseList(ids(d.get("diseases"))));
        }
        store.guestAngles.add(a);
        return null;
    }

    private Object userAngles(Req r) throws Status {
        Store.User u = r.login();
        List<JsonObject> list = feedsWhere(angleFeedsOf(u));
        Collections.reverse(list);
        JsonArray a = new JsonArray();
        for (JsonObject f : list) {
            if (num(f, "treatmentPlan") == plan(r)) {
                JsonObject fv = feedView(f, u);
                a.add(obj("deviceId", u.device, "angle", num(f, "extraInt1"), "postDays", num(f, "extraInt2"),
                        "image", feedImage(f), "time", str(f, "time"), "treatmentPlan", num(f, "treatmentPlan"),
                        "diseases", fv.has("diseases") ? fv.get("diseases") : new JsonArray()));
            }
        }
        return a;
    }

    private Object deleteUserAngles(Req r) throws Status {
        for (JsonObject f : feedsWhere(angleFeedsOf(r.login()))) {
            removeFeed(num(f, "id"));
        }
        return null;
    }

    // ---------------------------------------------------------------- messages and feedback

    private void message(long toUserId, Store.User from, int type, JsonObject f, long commentId, String content) {
        if (toUserId == from.id || !store.users.containsKey(toUserId)) {
            return;
        }
        long id = store.nextId();
        store.messages.put(id, obj("id", id, "to", toUserId, "userId", from.id, "type", type, "feedId", num(f, "id"),
                "commentId", commentId, "content", content, "time", now()));
    }

    private Object messages(Req r) throws Status {
        Store.User me = r.login();
        List<JsonObject> list = where(store.messages.descendingMap().values(), m -> num(m, "to") == me.id);
        JsonArray a = new JsonArray();
        for (JsonObject m : keyset(list, r.p("offset"), r.limit(), "id")) {
            JsonObject o = obj("id", num(m, "id"), "userId", num(m, "userId"), "type", num(m, "type"),
                    "feedId", num(m, "feedId"), "commentId", num(m, "commentId"), "content", str(m, "content"),
                    "time", str(m, "time"), "feedImageUrl", feedImage(store.feeds.get(num(m, "feedId"))));
            Store.User from = store.users.get(num(m, "userId"));
            if (from != null) {
                o.addProperty("nickName", str(from.profile, "nickName"));
                o.addProperty("avatarUrl", url(str(from.profile, "avatarUrl")));
                o.addProperty("group", num(from.profile, "group"));
            }
            a.add(o);
        }
        return a;
    }

    private Object unreadCount(Req r) throws Status {
        Store.User me = r.login();
        long seen = r.pl("offset", -1);
        return String.valueOf(count(store.messages.values(), m -> num(m, "to") == me.id && num(m, "id") > seen));
    }

    private Object feedback(Req r) throws Refused {
        if (r.p("content").trim().isEmpty()) {
            throw new Refused(1, "反馈内容不能为空");
        }
        Store.User u = r.viewer();
        store.feedbacks.add(obj("userId", u == null ? 0 : u.id, "content", r.p("content"), "contact", r.p("contact"),
                "mf", r.p("mf"), "mo", r.p("mo"), "time", now()));
        return null;
    }

    private Object sendChat(Req r) throws Refused {
        if (r.p("di").isEmpty() || r.p("content").isEmpty()) {
            throw new Refused(1, "消息内容不能为空");
        }
        List<JsonObject> chat = store.chats.computeIfAbsent(r.p("di"), k -> new ArrayList<JsonObject>());
        long time = Math.max(System.currentTimeMillis(), chat.isEmpty() ? 0 : num(chat.get(chat.size() - 1), "time") + 1);
        String content = r.p("content");
        if ("1".equals(r.p("type"))) {
            content = url(content);
        }
        Store.User u = r.viewer();
        chat.add(obj("content", content, "time", time, "type", (int) r.pl("type", 0), "sender", 1,
                "deviceId", r.p("di"), "group", u == null ? 0 : num(u.profile, "group")));
        return String.valueOf(time);
    }

    /** The latest messages of the device's chat older than ts ("-1" = newest), oldest first. */
    private Object receiveChat(Req r) {
        long before = r.pl("ts", -1);
        List<JsonObject> older = where(store.chats.getOrDefault(r.p("di"), new ArrayList<JsonObject>()),
                m -> before <= 0 || num(m, "time") < before);
        return GSON.toJsonTree(older.subList(Math.max(0, older.size() - r.limit()), older.size()));
    }

    // ---------------------------------------------------------------- articles, search, clicks, pages

    private Object information(Req r) {
        long lab = r.pl("lab", 0);
        List<Long> diseases = ids(new JsonPrimitive(r.p("dis") + "," + r.p("di")));
        List<JsonObject> list = where(jsonList(store.seedList("information")),
                i -> (lab <= 0 || num(i, "lab") == lab) && matches(i, "diseaseIds", diseases));
        return resolve(GSON.toJsonTree(slice(list, (int) Math.max(0, r.pl("start", 0)), r.limit())));
    }

    private static JsonArray positions(String text, String k) {
        JsonArray a = new JsonArray();
        String lower = text.toLowerCase();
        for (int at = lower.indexOf(k); !k.isEmpty() && at >= 0; at = lower.indexOf(k, at + k.length())) {
            a.add(obj("offset", at, "length", k.length()));
        }
        return a;
    }

    private List<JsonObject> searchIndex(String index, String k, Store.User viewer) {
        List<JsonObject> hits = new ArrayList<>();
        if (k.isEmpty()) {
            return hits;
        }
        if ("feed_index".equals(index)) {
            for (JsonObject f : feedsWhere(f -> str(f, "content").toLowerCase().contains(k))) {
                hits.add(obj("data", feedView(f, viewer), "positions", positions(str(f, "content"), k)));
            }
        } else if ("user_index".equals(index)) {
            for (Store.User u : store.users.values()) {
                String name = str(u.profile, "nickName");
                if (name.toLowerCase().contains(k)) {
                    hits.add(obj("data", userView(u, viewer), "positions", positions(name, k)));
                }
            }
        } else {
            for (JsonObject i : jsonList(store.seedList("information"))) {
                if (str(i, "title").toLowerCase().contains(k)) {
                    hits.add(obj("data", resolve(i), "positions", positions(str(i, "title"), k)));
                }
            }
        }
        return hits;
    }

    private Object search(Req r) {
        String k = r.p("k").trim().toLowerCase();
        Store.User viewer = r.viewer();
        int start = (int) Math.max(0, r.params.containsKey("offest") ? r.pl("offest", 0) : r.pl("offset", 0));
        if (!r.p("t").isEmpty()) {
            return GSON.toJsonTree(slice(searchIndex(r.p("t"), k, viewer), start, r.limit()));
        }
        JsonObject all = new JsonObject();
        for (String index : new String[] {"feed_index", "user_index", "information_index"}) {
            all.add(index, GSON.toJsonTree(slice(searchIndex(index, k, viewer), start, r.limit())));
        }
        return all;
    }

    /** Words for the search box: label names and article titles containing k. */
    private Object searchInfo(Req r) {
        String k = r.p("k").trim().toLowerCase();
        JsonArray a = new JsonArray();
        List<String> words = new ArrayList<>();
        for (JsonObject l : store.labels.values()) {
            words.add(str(l, "name"));
        }
        for (JsonObject i : jsonList(store.seedList("information"))) {
            words.add(str(i, "title"));
        }
        for (String w : words) {
            if (!k.isEmpty() && w.toLowerCase().contains(k)) {
                a.add(obj("data", w, "positions", positions(w, k)));
            }
        }
        return a;
    }

    private Object click(Req r) {
        String type = r.p("type").isEmpty() ? "click" : r.p("type");
        store.clicks.merge(type + ":" + r.v("id"), 1, Integer::sum);
        if ("information_view".equals(type)) {
            JsonObject info = store.seedItem("information", toLong(r.v("id"), -1));
            if (info != null) {
                info.addProperty("viewCount", num(info, "viewCount") + 1);
            }
        }
        return null;
    }

    private Object content(Req r) {
        String u = r.p("url");
        String prefix = baseUrl + "/page/";
        if (u.startsWith(prefix)) {
            return obj("html", page(u.substring(baseUrl.length() + 1)), "injection", "", "function", "", "jumpToUrl", "0");
        }
        return obj("html", "", "injection", "", "function", "", "jumpToUrl", "1");
    }

    /** HTML of page/<kind>/<id> (an article, topic, guide, exercise, offline plan, ...) or qrcode/<user>. */
    private String page(String path) {
        String[] parts = path.split("/");
        String title = parts.length > 1 ? parts[1] : path;
        String body = "";
        if ("qrcode".equals(parts[0]) && parts.length > 1) {
            Store.User u = store.users.get(toLong(parts[1], -1));
            title = u == null ? "下载康复App" : str(u.profile, "nickName") + " 邀请您加入";
            body = u == null ? "" : "邀请码：" + u.inviteCode;
        } else if (parts.length > 2) {
            Map<String, String> lists = new HashMap<>();
            lists.put("info", "information");
            lists.put("knowledge", "knowledge");
            lists.put("topic", "topics");
            lists.put("guide", "guides");
            lists.put("action", "actions");
            JsonObject item = lists.containsKey(parts[1]) ? store.seedItem(lists.get(parts[1]), toLong(parts[2], -1)) : null;
            if (item != null) {
                title = str(item, item.has("title") ? "title" : item.has("headline") ? "headline" : "actName");
                body = str(item, item.has("body") ? "body" : item.has("instruction") ? "instruction" : "remarks");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(body) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- knowledge, guides, exercises

    private static boolean matches(JsonObject item, String key, List<Long> wanted) {
        List<Long> own = ids(item.get(key));
        return wanted.isEmpty() || own.isEmpty() || !Collections.disjoint(own, wanted);
    }

    private List<JsonObject> knowledgeFor(List<Long> joints, long plan) {
        String today = today();
        List<JsonObject> list = where(jsonList(store.seedList("knowledge")), k -> str(k, "pushDate").compareTo(today) <= 0
                && matches(k, "joints", joints) && (plan <= 0 || matches(k, "plans", Collections.singletonList(plan))));
        list.sort(Comparator.comparing((JsonObject k) -> str(k, "pushDate")).reversed());
        return list;
    }

    /** Today's articles: the newest push date among those for the joints and plan asked. */
    private Object knowledge(Req r) {
        List<JsonObject> list = knowledgeFor(ids(new JsonPrimitive(r.p("jointIds"))), plan(r));
        JsonArray a = new JsonArray();
        for (JsonObject k : list) {
            if (str(k, "pushDate").equals(str(list.get(0), "pushDate"))) {
                a.add(resolve(k));
            }
        }
        return a;
    }

    private Object knowledgeHistory(Req r) {
        List<Long> joints = new ArrayList<>();
        Store.User u = store.users.get(r.pl("id", -1));
        if (u != null) {
            for (long d : ids(u.profile.get("diseaseIds"))) {
                joints.add(num(store.seedItem("diseases", d), "joint"));
            }
        }
        // the app pages and shows days by pushDate in epoch milliseconds
        long before = r.pl("offset", -1);
        LinkedHashMap<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject k : knowledgeFor(joints, 0)) {
            String day = str(k, "pushDate");
            if (before <= 0 || dayMillis(day) < before) {
                days.computeIfAbsent(day, d -> new JsonArray()).add(resolve(k));
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            if (a.size() < r.limit()) {
                a.add(obj("pushDate", String.valueOf(dayMillis(e.getKey())), "knowledges", e.getValue()));
            }
        }
        return a;
    }

    private Object knowledgeComments(Req r) {
        long userId = r.pl("id", -1);
        List<JsonObject> list = where(jsonList(store.seedList("knowledgeComments")), c -> userId <= 0 || num(c, "userId") == userId);
        list.sort(Comparator.comparing((JsonObject c) -> -num(c, "id")));
        JsonArray a = new JsonArray();
        for (JsonObject c : keyset(list, r.p("offset"), r.limit(), "id")) {
            JsonObject k = resolve(store.seedItem("knowledge", num(c, "knowledgeId"))).getAsJsonObject();
            Store.User u = store.users.get(num(c, "userId"));
            a.add(obj("id", num(c, "id"), "content", str(c, "content"), "commentTime", str(c, "commentTime"),
                    "nickName", u == null ? "" : str(u.profile, "nickName"), "avatarUrl", u == null ? "" : url(str(u.profile, "avatarUrl")),
                    "group", u == null ? 0 : num(u.profile, "group"), "title", str(k, "title"), "coverUrl", str(k, "coverUrl"),
                    "knowledgeUrl", str(k, "knowledgeUrl"), "shareContent", str(k, "shareContent")));
        }
        return a;
    }

    private Object officialInfo(Req r) {
        List<JsonObject> list = jsonList(store.seedList("officialInfo"));
        list.sort(Comparator.comparing((JsonObject o) -> num(o, "sequence")));
        return GSON.toJsonTree(list);
    }

    private Object guides(Req r) {
        List<Long> diseases = ids(new JsonPrimitive(r.p("diseaseIds")));
        long plan = r.pl("treatmentPlan", 0);
        return resolve(GSON.toJsonTree(where(jsonList(store.seedList("guides")),
                g -> matches(g, "diseaseIds", diseases) && (plan <= 0 || matches(g, "plans", Collections.singletonList(plan))))));
    }

    private Object actions(Req r) {
        long joint = r.pl("jointId", 0);
        return resolve(GSON.toJsonTree(where(jsonList(store.seedList("actions")), a -> joint <= 0 || num(a, "jointId") == joint)));
    }

    private Object actionById(Req r) throws Refused {
        JsonObject act = store.seedItem("actions", r.pl("actionId", -1));
        if (act == null) {
            throw new Refused(2, "动作不存在");
        }
        return resolve(act);
    }

    // ---------------------------------------------------------------- trainings

    private Object myTrainings(Req r) {
        List<Long> wanted = ids(new JsonPrimitive(r.p("diseaseId") + "," + r.p("diseases")));
        List<JsonObject> all = jsonList(store.seedList("trainings"));
        List<JsonObject> list = where(all, t -> wanted.contains(num(t, "diseaseId")));
        JsonArray a = new JsonArray();
        for (JsonObject t : list.isEmpty() ? all : list) {
            JsonObject o = resolve(t).getAsJsonObject();
            o.remove("video");
            JsonArray files = new JsonArray();
            long total = 0;
            for (String name : new String[] {"training.json", "video.mp4"}) {
                String key = "seed/training/" + num(t, "id") + "/" + num(t, "id") + "_" + name;
                byte[] bytes = store.files.get(key);
                total += bytes.length;
                files.add(obj("filename", url(key), "size", bytes.length, "digest", md5Hex(bytes)));
            }
            o.add("filelist", files);
            o.addProperty("totalSize", (total + 1023) / 1024);
            a.add(o);
        }
        return a;
    }

    /** Owner key of training records: the logged-in user, else the device. */
    private static String owner(Store.User u, String deviceId) {
        return u != null ? "u" + u.id : "d" + deviceId;
    }

    private JsonObject trainingRecord(JsonObject d, String owner, String trainingId) {
        JsonObject t = d.deepCopy();
        t.addProperty("owner", owner);
        if (str(t, "training").isEmpty()) {
            t.addProperty("training", trainingName(t, trainingId));
        }
        if (str(t, "startTime").isEmpty()) {
            t.addProperty("startTime", now());
        }
        store.trainings.add(t);
        return t;
    }

    /** The name a history row shows: the timer's own name, the home exercise's, else the video training's title. */
    private String trainingName(JsonObject t, String trainingId) {
        if (!str(t, "localTraining").isEmpty()) {
            return str(t, "localTraining");
        }
        for (JsonObject order : jsonList(offline().getAsJsonArray("orders"))) {
            for (JsonObject a : jsonList(order.getAsJsonArray("actions"))) {
                if (num(a, "workActionId") == num(t, "workActionId")) {
                    return str(a, "actionName");
                }
            }
        }
        return str(store.seedItem("trainings", toLong(trainingId, -1)), "title");
    }

    private Object trainingCard(Req r) throws Refused {
        Store.User u = r.viewer();
        JsonObject t = trainingRecord(parseObject(r.p("data")), owner(u, r.p("deviceId")), r.v("trainingId"));
        if (u != null) {
            t.addProperty("userId", u.id);
        }
        return String.valueOf(count(store.trainings, x -> str(x, "owner").equals(str(t, "owner"))
                && str(x, "training").equals(str(t, "training"))));
    }

    private Object trainingTrace(Req r) throws Refused {
        JsonObject trace = obj("trainingId", r.v("trainingId"), "deviceId", r.p("deviceId"), "time", now());
        trace.add("data", parseObject(r.p("data")));
        store.traces.add(trace);
        return null;
    }

    private Object syncHomeTraining(Req r) throws Refused {
        Store.User u = store.users.get(r.pl("id", -1));
        if (u == null) {
            u = r.viewer();
        }
        if (u == null) {
            throw new Refused(2, "用户不存在");
        }
        JsonElement data = JsonParser.parseString(r.p("data").isEmpty() ? "[]" : r.p("data"));
        for (JsonElement e : data.isJsonArray() ? data.getAsJsonArray() : new JsonArray()) {
            trainingRecord(e.getAsJsonObject(), owner(u, null), null).addProperty("userId", u.id);
        }
        return null;
    }

    private List<JsonObject> trainingsOf(Req r) {
        String owner = owner(r.viewer(), r.p("deviceId"));
        String type = r.p("trainingType");
        List<JsonObject> list = where(store.trainings, t -> str(t, "owner").equals(owner)
                && (type.isEmpty() || "-1".equals(type) || type.equals(str(t, "trainingType"))));
        list.sort(Comparator.comparing((JsonObject t) -> str(t, "startTime")).reversed());
        return list;
    }

    private Object trainingSummary(Req r) {
        List<JsonObject> list = trainingsOf(r);
        Set<String> days = new HashSet<>();
        long duration = 0;
        for (JsonObject t : list) {
            duration += num(t, "duration");
            days.add(day(str(t, "startTime")));
        }
        return obj("training_num", list.size(), "duration", duration, "days", days.size());
    }

    /** Days with trainings before the day of startTime, newest first, each with that day's latest angle. */
    private Object trainingHistory(Req r) {
        String before = r.p("startTime").isEmpty() ? "9999" : day(r.p("startTime"));
        LinkedHashMap<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject t : trainingsOf(r)) {
            String d = day(str(t, "startTime"));
            if (d.compareTo(before) < 0 && (days.size() < r.limit() || days.containsKey(d))) {
                JsonObject v = t.deepCopy();
                v.remove("owner");
                days.computeIfAbsent(d, k -> new JsonArray()).add(v);
            }
        }
        Store.User u = r.viewer();
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            long angle = 0;
            if (u != null) {
                for (JsonObject f : feedsWhere(angleFeedsOf(u))) {
                    if (angle == 0 && day(str(f, "time")).equals(e.getKey())) {
                        angle = num(f, "extraInt1");
                    }
                }
            }
            a.add(obj("date", e.getKey(), "angle", angle, "history", e.getValue()));
        }
        return a;
    }

    // ---------------------------------------------------------------- invitation codes and lottery

    private JsonObject lottery() {
        return store.seed.getAsJsonObject("lottery");
    }

    private boolean lotteryOpen() {
        return today().compareTo(str(lottery(), "endDate")) <= 0;
    }

    private Object inviteCode(Req r) throws Refused {
        Store.User u = user(r.pl("id", -1));
        return obj("invitationCode", u.inviteCode, "declareUrl", url(str(lottery(), "declareUrl")));
    }

    /** A new user names who invited them: the inviter gets one more draw. Once per user, never oneself. */
    private Object writeInviteCode(Req r) throws Status {
        Store.User me = r.login();
        Store.User inviter = store.userByInviteCode(r.p("invitationCode"));
        if (inviter == null || inviter == me || me.invitedBy != null) {
            return obj("flag", 0);
        }
        me.invitedBy = inviter.id;
        inviter.lotteryNumber++;
        return obj("flag", 1);
    }

    private Object lotteryNumber(Req r) throws Refused {
        Store.User u = r.idUser();
        JsonArray prizes = new JsonArray();
        for (JsonElement e : lottery().getAsJsonArray("prizes")) {
            JsonObject p = e.getAsJsonObject();
            prizes.add(obj("name", str(p, "name"), "sequence", num(p, "sequence"), "imageUrl", url(str(p, "image"))));
        }
        return obj("number", u == null ? 0 : u.lotteryNumber, "sign", lotteryOpen() ? 1 : 0,
                "validDate", str(lottery(), "validDate"), "instructionUrl", url(str(lottery(), "instructionUrl")), "prize", prizes);
    }

    private Object lotteryDraw(Req r) throws Exception {
        Store.User u = r.login();
        if (!lotteryOpen()) {
            return obj("number", u.lotteryNumber, "sign", 0, "prize", obj("name", "", "sequence", 0));
        }
        if (u.lotteryNumber <= 0) {
            throw new Refused(5, "邀请好友注册并输入邀请码，即可获得一次抽奖机会哟！");
        }
        u.lotteryNumber--;
        List<JsonObject> prizes = jsonList(lottery().getAsJsonArray("prizes"));
        long total = 0;
        for (JsonObject p : prizes) {
            total += num(p, "weight");
        }
        long roll = (long) (random.nextDouble() * total);
        JsonObject won = prizes.get(prizes.size() - 1);
        for (JsonObject p : prizes) {
            roll -= num(p, "weight");
            if (roll < 0) {
                won = p;
                break;
            }
        }
        if (num(won, "win") == 1) {
            u.wins.add(0, obj("prizeName", str(won, "name"), "time", now()));
        }
        return obj("number", u.lotteryNumber, "sign", 1, "prize", obj("name", str(won, "name"), "sequence", num(won, "sequence")));
    }

    private Object winRecords(Req r) throws Refused {
        Store.User u = r.idUser();
        if (u == null) {
            throw new Refused(2, "用户不存在");
        }
        return obj("recordList", u.wins);
    }

    // ---------------------------------------------------------------- offline trainings

    private JsonObject offline() {
        return store.seed.getAsJsonObject("offline");
    }

    private List<JsonObject> orders(Store.User u) {
        return where(jsonList(offline().getAsJsonArray("orders")), o -> u != null && u.mobile.equals(str(o, "mobile")));
    }

    private Object homeRehabs(Req r) {
        List<JsonObject> orders = orders(r.idUser());
        JsonObject o = obj("productCount", num(offline(), "productCount"), "forwardUrl", url(str(offline(), "forwardUrl")));
        if (orders.isEmpty()) {
            o.addProperty("orderId", 0);
            o.addProperty("orderStatus", 0);
        } else {
            JsonObject order = orders.get(orders.size() - 1);
            o.addProperty("orderId", num(order, "orderId"));
            o.addProperty("orderStatus", num(order, "orderStatus"));
            o.add("offlineTherapist", resolve(order.get("therapist")));
        }
        return o;
    }

    /** The prescribed days of the orders up to today, before maxDate ("-1" = latest), newest first. */
    private JsonArray offlineDays(List<JsonObject> orders, String maxDate, int limit) {
        List<JsonObject> days = new ArrayList<>();
        String today = today();
        for (JsonObject order : orders) {
            for (int i = 0; i < num(order, "days"); i++) {
                // a start like "-3" is that many days before today, so the seed plan is always running
                String start = str(order, "startDate");
                String day = addDays(start.startsWith("-") ? addDays(today, Integer.parseInt(start)) : start, i);
                if (day.compareTo(today) > 0 || (!"-1".equals(maxDate) && !maxDate.isEmpty() && day.compareTo(maxDate) >= 0)) {
                    continue;
                }
                JsonArray actions = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("actions")) {
                    JsonObject a = resolve(e).getAsJsonObject();
                    double progress = 0;
                    for (JsonObject t : store.trainings) {
                        if (num(t, "workActionId") == num(a, "workActionId") && day(str(t, "startTime")).equals(day)
                                && str(order, "mobile").equals(mobileOf(num(t, "userId")))) {
                            progress += t.has("trainProgress") ? t.get("trainProgress").getAsDouble() : 0;
                        }
                    }
                    a.addProperty("trainProgress", progress);
                    actions.add(a);
                }
                days.add(obj("trainDay", day, "offLineTherapistName", str(order.getAsJsonObject("therapist"), "name"),
                        "workActionProgresses", actions));
            }
        }
        days.sort(Comparator.comparing((JsonObject d) -> str(d, "trainDay")).reversed());
        return GSON.toJsonTree(slice(days, 0, limit)).getAsJsonArray();
    }

    private String mobileOf(long userId) {
        Store.User u = store.users.get(userId);
        return u == null ? "" : u.mobile;
    }

    private Object featureTrainingList(Req r) throws Refused {
        for (JsonObject order : orders(r.idUser())) {
            if (num(order, "orderId") == r.pl("orderId", -1)) {
                return offlineDays(Collections.singletonList(order), r.p("maxDate"), r.limit());
            }
        }
        throw new Refused(2, "订单不存在");
    }

    private Object offlineFeature(Req r) {
        List<JsonObject> orders = orders(r.idUser());
        return obj("isOffLine", orders.isEmpty() ? -1 : 1, "productCount", num(offline(), "productCount"),
                "forwardUrl", url(str(offline(), "forwardUrl")), "featureTrainings", offlineDays(orders, r.p("maxDate"), r.limit()));
    }

    // ---------------------------------------------------------------- Qiniu form upload and files

    /** Qiniu form upload: multipart token/key/file; answers the put policy's returnBody. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        if (type == null || !type.contains("boundary=")) {
            sendJson(ex, 400, obj("error", "multipart form expected"));
            return;
        }
        parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), parts, fileNames);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        String[] t = token.split(":");
        JsonObject policy;
        try {
            policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            sendJson(ex, 401, obj("error", "bad token"));
            return;
        }
        JsonObject qiniu = store.seed.getAsJsonObject("qiniu");
        if (!t[0].equals(str(qiniu, "ak")) || !hmacSha1(t[2], str(qiniu, "sk")).equals(t[1].replace("=", ""))) {
            sendJson(ex, 401, obj("error", "bad token"));
            return;
        }
        if (num(policy, "deadline") * 1000 < System.currentTimeMillis()) {
            sendJson(ex, 401, obj("error", "token out of date"));
            return;
        }
        if (file == null) {
            sendJson(ex, 400, obj("error", "file is empty"));
            return;
        }
        // Every upload gets the single-block etag with the 0x16 prefix. Qiniu gives files over 4
        // MB a different etag: 0x96 followed by the SHA-1 of the blocks' SHA-1 digests. So hashes
        // of large uploads here differ from Qiniu's.
        String hash = etag(file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        synchronized (store) {
            store.files.put(key, file);
        }
        Map<String, Object> vars = new HashMap<>();
        vars.put("key", key);
        vars.put("hash", hash);
        vars.put("etag", hash);
        vars.put("fname", fileNames.getOrDefault("file", key));
        vars.put("fsize", file.length);
        // Only the bucket part of the policy's scope is read, and a scope of "bucket:key" is not
        // checked against the uploaded key. Qiniu refuses an upload whose key does not match such
        // a scope. Limits in the policy, such as fsizeLimit, are also ignored here, while Qiniu
        // enforces them.
        vars.put("bucket", str(policy, "scope").split(":")[0]);
        vars.put("mimeType", mime(key));
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
            if (image != null) {
                vars.put("imageInfo.width", image.getWidth());
                vars.put("imageInfo.height", image.getHeight());
            }
        } catch (IOException ignored) {
            // not an image: its imageInfo variables stay null
        }
        String answer = GSON.toJson(obj("hash", hash, "key", key));
        if (!str(policy, "returnBody").isEmpty()) {
            Matcher m = Pattern.compile("\"?\\$\\(([^)]+)\\)\"?").matcher(str(policy, "returnBody"));
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, Matcher.quoteReplacement(GSON.toJson(vars.get(m.group(1)))));
            }
            m.appendTail(sb);
            answer = sb.toString();
        }
        System.out.println("[stub-server] stored upload " + key + " (" + file.length + " bytes)");
        send(ex, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> fileNames) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headerEnd + 4, next - 2));
                if (fileName.find()) {
                    fileNames.put(name.group(1), fileName.group(1));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(key);
        }
        if (bytes == null && key.startsWith("seed/")) {
            bytes = seedBytes(key);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, mime(key), bytes);
    }

    /** Files the seed data names: a small PNG for images, fixed pseudo-random bytes for other files. */
    private static byte[] seedBytes(String key) throws IOException {
        int h = key.hashCode();
        if (key.endsWith(".png") || key.endsWith(".jpg") || key.endsWith(".jpeg")) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, (x + y) % 8 == 0 ? 0xffffff : h & 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        byte[] bytes = new byte[2048 + Math.abs(h % 2048)];
        new Random(h).nextBytes(bytes);
        return bytes;
    }

    private void seedFiles() throws IOException {
        for (JsonObject t : jsonList(store.seedList("trainings"))) {
            // Each training's files carry its id: the app keeps downloads by file name alone.
            String dir = "seed/training/" + num(t, "id") + "/" + num(t, "id") + "_";
            JsonObject workouts = new JsonObject();
            workouts.add("workouts", GSON.toJsonTree(Collections.singletonList(t.get("video"))));
            store.files.put(dir + "training.json", GSON.toJson(workouts).getBytes(StandardCharsets.UTF_8));
            store.files.put(dir + "video.mp4", seedBytes(dir + "video.mp4"));
        }
        JsonObject fix = store.seed.getAsJsonObject("hotfix");
        if (fix != null) {
            store.files.put(str(fix, "url"), seedBytes(str(fix, "url")));
        }
    }

    private static String mime(String key) {
        String k = key.toLowerCase();
        return k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg"
                : k.endsWith(".mp4") ? "video/mp4" : k.endsWith(".json") ? "application/json" : "application/octet-stream";
    }

    /** Qiniu's etag of a form upload (one block): urlsafe base64 of 0x16 + sha1. */
    private static String etag(byte[] data) {
        try {
            byte[] out = new byte[21];
            out[0] = 0x16;
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(data), 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmacSha1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))).replace("=", "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes == null ? new byte[0] : bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- JSON and value helpers

    /**
     * Absolute URL of a stored key ("guest/1.jpg" → /files/...), a server path ("/page/..") or an outside URL;
     * none (null, left out of the answer like other unset fields) for an unset one.
     */
    String url(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        if (s.startsWith("http://") || s.startsWith("https://")) {
            return s;
        }
        return s.startsWith("/") ? baseUrl + s : baseUrl + "/files/" + s;
    }

    /** A copy of seed JSON with every URL-like field made absolute. */
    JsonElement resolve(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        JsonElement copy = e.deepCopy();
        resolveInPlace(copy);
        return copy;
    }

    private void resolveInPlace(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                resolveInPlace(x);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                boolean urlKey = URL_KEYS.contains(m.getKey()) || m.getKey().endsWith("Url") || m.getKey().endsWith("Image")
                        || v.isJsonPrimitive() && v.getAsString().startsWith("/page/");
                if (urlKey && v.isJsonPrimitive()) {
                    m.setValue(new JsonPrimitive(url(v.getAsString())));
                } else if (urlKey && v.isJsonArray()) {
                    JsonArray a = new JsonArray();
                    for (JsonElement x : v.getAsJsonArray()) {
                        a.add(x.isJsonPrimitive() ? new JsonPrimitive(url(x.getAsString())) : x);
                    }
                    m.setValue(a);
                } else {
                    resolveInPlace(v);
                }
            }
        }
    }

    private JsonArray diseaseList(List<Long> ids) {
        JsonArray a = new JsonArray();
        for (long id : ids) {
            JsonObject d = store.seedItem("diseases", id);
            if (d != null) {
                a.add(d);
            }
        }
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonPrimitive()) {
            return 0;
        }
        return toLong(o.get(key).getAsString(), 0);
    }

    static long toLong(String s, long def) {
        try {
            return s == null ? def : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Ids from a JSON array of numbers, strings or objects with "id", or from "1,2"/"[1,2]" text. */
    static List<Long> ids(JsonElement e) {
        return ids(e, "id");
    }

    static List<Long> ids(JsonElement e, String key) {
        List<Long> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return list;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                long id = x.isJsonObject() ? num(x.getAsJsonObject(), key) : x.isJsonPrimitive() ? toLong(x.getAsString(), 0) : 0;
                if (id > 0 && !list.contains(id)) {
                    list.add(id);
                }
            }
            return list;
        }
        if (e.isJsonPrimitive()) {
            String text = e.getAsString().trim();
            if (text.startsWith("[")) {
                try {
                    return ids(JsonParser.parseString(text), key);
                } catch (Exception ignored) {
                    // falls back to plain separators
                }
            }
            for (String part : text.split("[\\[\\],;\\s\"]+")) {
                long id = toLong(part, 0);
                if (id > 0 && !list.contains(id)) {
                    list.add(id);
                }
            }
        }
        return list;
    }

    private static JsonObject parseObject(String text) throws Refused {
        try {
            JsonElement e = JsonParser.parseString(text == null || text.isEmpty() ? "{}" : text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (Exception ignored) {
            // answered below
        }
        throw new Refused(1, "data 格式错误");
    }

    static List<JsonObject> jsonList(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static <T> List<T> where(Iterable<T> items, Predicate<T> filter) {
        List<T> list = new ArrayList<>();
        for (T t : items) {
            if (filter.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    static <T> long count(Iterable<T> items, Predicate<T> filter) {
        return where(items, filter).size();
    }

    /** Copies the keys that from has (and are not null) into to. */
    static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from != null && from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key));
            }
        }
        return to;
    }

    static <T> List<T> slice(List<T> list, int start, int limit) {
        int from = Math.min(Math.max(0, start), list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    /** The page after the item whose key equals offset ("-1"/"0"/"" = first page); unknown offsets go past smaller keys. */
    static List<JsonObject> keyset(List<JsonObject> ordered, String offset, int limit, String key) {
        long off = toLong(offset, -1);
        int start = 0;
        if (off > 0) {
            start = ordered.size();
            for (int i = 0; i < ordered.size(); i++) {
                if (num(ordered.get(i), key) == off) {
                    start = i + 1;
                    break;
                }
            }
            if (start == ordered.size()) {
                for (int i = 0; i < ordered.size(); i++) {
                    if (num(ordered.get(i), key) < off) {
                        start = i;
                        break;
                    }
                }
            }
        }
        return slice(ordered, start, limit);
    }

    private static String join(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String day(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    /** Noon of the day, in epoch milliseconds (the same day in any time zone the app shows it in). */
    static long dayMillis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() + 12 * 3600000L;
        } catch (Exception e) {
            return 0;
        }
    }

    static String addDays(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.format(new Date(f.parse(date).getTime() + days * 86400000L + 3600000L));
        } catch (Exception e) {
            return date;
        }
    }
}
