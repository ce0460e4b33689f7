// Stand-in for the app's back-end server (and its MQTT push broker): answers the app's endpoints on loopback from stub-data.json and in-memory state.
package com.telnerex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Answers both apps' HTTP endpoints and relays push messages through an embedded MQTT broker, all
 * on the local machine. Its data comes from stub-data.json plus maps and lists kept in memory, so
 * every account, token, order, trade, upload and form submission is gone once the process stops.
 * Unlike the back end it imitates, it never contacts an SMS, payment, identity-check or vehicle
 * service. Requests enter at handle(), which stores uploads, serves generated files and picks the
 * handler that routes() registered for the path or the evcardapp service name. It then runs auth()
 * and that handler under the server's lock and wraps the result with envelope().
 */
public class StubServer {
    interface H { Object on(Req r) throws Fail; }

    static class Fail extends Exception {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static class Req {
        String path, method, host; boolean charging; Map<String, Object> p = new LinkedHashMap<>(); Map<String, List<String>> h; Map<String, Object> user; String token;
        List<String> files = new ArrayList<>();
        String s(String k) { Object v = p.get(k); if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue()); return v == null ? "" : String.valueOf(v).trim(); }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (Exception e) { return 0; } }
        int i(String k) { return (int) d(k); }
        String url(String path) { return "http://" + host + path; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final String[] CHARGING = {"api/user/", "api/station/", "api/sms/", "api/base/", "api/subsidy/", "api/find/", "api/scanCharge/", "api/scanCodeCharge/", "api/recharge/", "api/wallet/", "api/reportFeedback/", "api/home/", "api/sys/"};
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("api/v1/login", "api/loginByVerifyCode", "ev:login", "api/register", "ev:getSMSVerifyCode", "ev:findPassword", "api/checkVerifyCode", "api/sms/verify", "api/sms/verifyCodelogin", "v1/getShopBaseInfoGzipNew"));
    static final Set<String> LOGIN = new HashSet<>();

    final Map<String, H> routes = new HashMap<>();
    final Map<String, Object> data;
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>(), tokens = new HashMap<>();
    final List<Map<String, Object>> orders = new ArrayList<>(), trades = new ArrayList<>(), submissions = new ArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final String since = stamp(new Date());
    final Random random = new Random();
    final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "stub-push"); t.setDaemon(true); return t; });
    int nextUser;
    HttpServer http;
    Server mqtt;
    int mqttPort;

    public StubServer() {
        data = load();
        files.put(String.valueOf(map(data.get("version")).get("appFilename")), "stand-in app package".getBytes(StandardCharsets.UTF_8));
        routes();
    }

    public int start(int port) throws Exception { return start(port, 0); }

    /** Starts the HTTP server and the MQTT broker on loopback (0 = any free port); answers the HTTP port. */
    public synchronized int start(int port, int brokerPort) throws Exception {
        // Listens on the loopback address only, so unlike a public back end it can be reached just
        // from the same machine or through a forwarded port.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        if (brokerPort == 0) try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { brokerPort = s.getLocalPort(); }
        mqttPort = brokerPort;
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(mqttPort));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        mqtt = new Server();
        mqtt.startServer(new MemoryConfig(props));
        return http.getAddress().getPort();
    }

    public int getMqttPort() { return mqttPort; }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (mqtt != null) mqtt.stopServer();
        later.shutdownNow();
    }

    /** What the app has sent of this kind (eventInfo, appLog, sensorsData, photo, ...), oldest first. */
    public synchronized List<Map<String, Object>> received(String kind) { return new ArrayList<>(kept(kind, null)); }

    /** The last SMS code sent to this phone number, as the phone's inbox would show it. */
    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, args.length > 1 ? Integer.parseInt(args[1]) : 1883);
        System.out.println("StubServer http://127.0.0.1:" + port + "/  mqtt tcp://127.0.0.1:" + s.getMqttPort());
    }

    // ---------------------------------------------------------------- transport

    void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.h = ex.getRequestHeaders();
            r.host = first(r.h, "Host", "127.0.0.1:" + http.getAddress().getPort());
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            // Takes any PUT outside api/ as an object upload and keeps the body in memory under
            // its path, without checking the Authorization signature that OSS verifies. The ETag
            // is the upper-case hex of Arrays.hashCode of the body, where OSS gives the MD5 of a
            // simply uploaded object.
            if (r.method.equals("PUT") && !path.startsWith("api/")) {
                synchronized (this) { files.put(path, body); }
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)).toUpperCase() + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            if (r.method.equals("GET") && (path.startsWith("files/") || path.startsWith("pages/") || path.startsWith("icons/"))) {
                byte[] out = staticFile(path);
                send(ex, out == null ? 404 : 200, path.startsWith("pages/") ? "text/html; charset=utf-8" : "image/png", out == null ? new byte[0] : out);
                return;
            }
            parseBody(first(r.h, "Content-Type", ""), body, r);
            String key = null;
            if (path.endsWith("evcardapp")) key = "ev:" + r.s("service");
            else for (String c = path; c != null; c = c.contains("/") ? c.substring(c.indexOf('/') + 1) : null) if (routes.containsKey(c)) { key = c; break; }
            H h = key == null ? null : routes.get(key);
            if (h == null) { send(ex, 404, "application/json", ("{\"code\":404,\"status\":404,\"message\":\"no such endpoint: " + path + "\"}").getBytes(StandardCharsets.UTF_8)); return; }
            r.path = key;
            Object out; int code = 0; String msg = "成功";
            try {
                synchronized (this) { auth(r); out = h.on(r); }
            } catch (Fail f) { out = null; code = f.code; msg = f.getMessage(); }
            if (out instanceof byte[]) send(ex, 200, "application/octet-stream", (byte[]) out);
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope(code, msg, out)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    /** One envelope serves both readers: HttpResult (code, message, data, dataList, updatedTime) and the flat beans (status, message and their own fields). */
    @SuppressWarnings("unchecked")
    Map<String, Object> envelope(int code, String msg, Object out) {
        Map<String, Object> env = m("code", code, "status", code, "message", msg, "data", out, "updatedTime", since);
        if (out instanceof List) env.put("dataList", out);
        if (out instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) out).entrySet()) env.putIfAbsent(e.getKey(), e.getValue());
        return env;
    }

    void auth(Req r) throws Fail {
        String header = null;
        for (String k : new String[]{"token", "accessToken", "Authorization"}) if (header == null || header.isEmpty()) header = first(r.h, k, null);
        if (header != null) header = header.replaceFirst("^Bearer ", "");
        String body = r.p.containsKey("token") ? r.s("token") : r.p.containsKey("Token") ? r.s("Token") : null;
        for (String c : CHARGING) r.charging |= r.path.startsWith(c);
        r.token = r.charging ? (header != null && !header.isEmpty() ? header : body) : (body != null && !body.isEmpty() ? body : header);
        r.user = r.token == null ? null : tokens.get(r.token);
        if (r.charging ? LOGIN.contains(r.path) : r.p.containsKey("token") && !OPEN.contains(r.path)) user(r);
    }

    void send(HttpExchange ex, int status, String type, byte[] out) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    synchronized byte[] staticFile(String path) throws Exception {
        if (path.startsWith("files/")) return files.get(path.substring(6));
        if (path.startsWith("pages/")) {
            // A page here is one paragraph of text from the pages section of stub-data.json
            // wrapped in minimal HTML, and a name not found there ends in a 404.
            Object text = map(data.get("pages")).get(path.substring(6).replaceAll("\\.html$", ""));
            return text == null ? null : ("<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        // Draws every icon as a 48-pixel disc instead of serving an operator's own logo. Its
        // colour comes from the digit before .png: 1 red, 2 grey, anything else (or no such digit)
        // green.
        String state = path.replaceAll(".*_(\\d)\\.png$", "$1");
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(state.equals("1") ? new Color(0xD93025) : state.equals("2") ? new Color(0x9AA0A6) : new Color(0x1E8E3E));
        g.fillOval(4, 4, 40, 40);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    static void parseQuery(String q, Map<String, Object> into) throws Exception {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void parseBody(String type, byte[] body, Req r) throws Exception {
        if (body.length == 0) return;
        if (type.startsWith("multipart/")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1), boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int cut = part.indexOf("\r\n\r\n");
                if (cut < 0) continue;
                String head = part.substring(0, cut), content = part.substring(cut + 4).replaceAll("\r\n$", "");
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    String key = "upload/" + UUID.randomUUID() + "-" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
                    r.files.add(key);
                } else r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
        else {
            Object o = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Object.class);
            if (o instanceof Map) r.p.putAll((Map<String, Object>) o);
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static String first(Map<String, List<String>> h, String k, String def) {
        for (Map.Entry<String, List<String>> e : h.entrySet()) if (e.getKey().equalsIgnoreCase(k) && !e.getValue().isEmpty()) return e.getValue().get(0);
        return def;
    }

    Map<String, Object> load() {
        try {
            InputStream in = StubServer.class.getResourceAsStream("stub-data.json");
            if (in == null) {
                String f = System.getProperty("stub.data", "stubs/com/telnerex/stub/server/stub-data.json");
                in = Files.newInputStream(new File(f).toPath());
            }
            try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return GSON.fromJson(rd, new TypeToken<Map<String, Object>>() { }.getType());
            }
        } catch (Exception e) { throw new IllegalStateException("stub-data.json not found", e); }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) { return (List<Map<String, Object>>) data.get(key); }

    static String stamp(Date d) { return new SimpleDateFormat("yyyyMMddHHmmss").format(d); }

    /** The time of a yyyyMMddHHmmss stamp (0 when there is none). */
    static long parseStamp(String s) {
        try { return new SimpleDateFormat("yyyyMMddHHmmss").parse(s).getTime(); } catch (Exception e) { return 0; }
    }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static double num(Object o) { return o instanceof Number ? ((Number) o).doubleValue() : o == null || o.toString().isEmpty() ? 0 : Double.parseDouble(o.toString()); }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    Map<String, Object> user(Req r) throws Fail {
        if (r.user != null) return r.user;
        if (!r.charging) throw new Fail(1, "登录已失效，请重新登录");
        throw r.token == null || r.token.isEmpty() ? new Fail(401, "请先登录") : new Fail(20007, "登录已过期，请重新登录");
    }

    void on(String key, H h) { routes.put(key, h); }

    void onLogin(String key, H h) { routes.put(key, h); LOGIN.add(key); }

    /** Stores what a form submits (feedback, applications, photos) for later reads, and answers its id. */
    H keep(String kind) {
        return r -> {
            Map<String, Object> s = m("id", submissions.size() + 1, "kind", kind, "authId", r.user == null ? null : r.user.get("authId"), "time", time(System.currentTimeMillis()));
            s.putAll(r.p);
            s.remove("token");
            if (!r.files.isEmpty()) s.put("files", new ArrayList<>(r.files));
            submissions.add(s);
            return r.files.isEmpty() ? null : r.url("/files/" + r.files.get(0));
        };
    }

    H keepId(String kind) { H k = keep(kind); return r -> { k.on(r); return submissions.size(); }; }

    List<Map<String, Object>> kept(String kind, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : submissions) if (s.get("kind").equals(kind) && (u == null || u.get("authId").equals(s.get("authId")))) out.add(s);
        return out;
    }

    Map<String, Object> login(String phone) {
        Map<String, Object> u = users.get(phone);
        if (u == null) {
            u = m("authId", "A" + (100001 + nextUser++), "mobilePhone", phone, "userName", "", "email", "", "address", "", "balance", 0.0, "eCoin", 0.0,
                    "favourites", new ArrayList<String>(), "used", new ArrayList<String>(), "coupons", new ArrayList<Map<String, Object>>(), "authenticationStatus", 0, "reviewStatus", 0, "depositPaid", 0.0,
                    "createdTime", time(System.currentTimeMillis()));
            int n = 0;
            for (Map<String, Object> c : list("newUserCoupons")) {
                long now = System.currentTimeMillis(), end = now + (long) num(c.get("days")) * 86400000L;
                Map<String, Object> coupon = new LinkedHashMap<>(c);
                coupon.remove("days");
                coupon.putAll(m("couponSeq", u.get("authId") + "-" + (++n), "couponStatus", 0, "expireDateFromTo", time(now).substring(0, 10) + "至" + time(end).substring(0, 10),
                        "startDate", time(now).substring(0, 10), "expireDate", time(end).substring(0, 10), "couponValue", c.get("couponAmount"), "useTimeFromTo", "全天",
                        "remainTimeTag", "", "vehicleLimitDesc", "", "space1", "", "space2", new ArrayList<>(), "space3", new ArrayList<>(), "couponTags", new ArrayList<>(), "spread", false,
                        "discountRate", 0, "hasLimitCondition", 0));
                ((List<Map<String, Object>>) (List<?>) u.get("coupons")).add(coupon);
            }
            users.put(phone, u);
        }
        tokens.remove(u.get("token"));
        String token = UUID.randomUUID().toString().replace("-", "");
        u.put("token", token);
        tokens.put(token, u);
        return u;
    }

    void checkCode(String phone, String code) throws Fail {
        if (phone.isEmpty() || code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail(-1, "验证码错误");
        smsCodes.remove(phone);
    }

    String sendCode(String phone) throws Fail { return sendCode(phone, 6); }

    /** The charging app's code page has four boxes: its codes have four digits. */
    String sendCode(String phone, int digits) throws Fail {
        if (!phone.matches("1\\d{10}")) throw new Fail(-1, "手机号格式不正确");
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        smsCodes.put(phone, code);
        // Prints the code to standard output and keeps it for checkCode and lastSmsCode instead of
        // sending a text message to the phone.
        System.out.println("SMS to " + phone + ": verification code " + code);
        return code;
    }

    // ---------------------------------------------------------------- stations

    Map<String, Object> station(String seq) throws Fail {
        for (Map<String, Object> s : list("stations")) if (s.get("stationSeq").equals(seq)) return s;
        throw new Fail(-1, "充电站不存在");
    }

    Map<String, Object> operator(Object id) {
        for (Map<String, Object> o : list("operators")) if (o.get("operatorId").equals(id)) return o;
        return m();
    }

    @SuppressWarnings("unchecked")
    List<List<Object>> connectors(Map<String, Object> st) {
        List<List<Object>> out = new ArrayList<>();
        for (Map<String, Object> pile : (List<Map<String, Object>>) st.get("piles")) {
            int i = 0;
            for (List<Object> c : (List<List<Object>>) pile.get("connectors")) out.add(Arrays.asList(pile.get("equipmentId") + "-" + (++i), num(c.get(0)), c, pile));
        }
        return out;
    }

    /** The state of a connector now (3: charging), as the scans have left it. */
    int connectorStatus(Object id) {
        for (Map<String, Object> st : list("stations")) for (List<Object> c : connectors(st)) if (c.get(0).equals(id)) return (int) num(((List<?>) c.get(2)).get(1));
        return 0;
    }

    static double price(Object slots, String field) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        for (Object o : (List<?>) slots) {
            String[] t = String.valueOf(map(o).get(field.replace("Price", "TimeSlot"))).split("-");
            if (t.length == 2 && now.compareTo(t[0]) >= 0 && (now.compareTo(t[1]) < 0 || t[1].equals("24:00"))) return num(map(o).get(field));
        }
        return 0;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Counts and prices as the station's piles and the clock give them now. */
    Map<String, Object> dynamic(Map<String, Object> st) {
        int fs = 0, fi = 0, ss = 0, si = 0;
        for (List<Object> c : connectors(st)) {
            boolean dc = (double) c.get(1) == 4, idle = num(((List<?>) c.get(2)).get(1)) == 1;
            if (dc) { fs++; if (idle) fi++; } else { ss++; if (idle) si++; }
        }
        double elec = price(st.get("electricityInfoList"), "electricityPrice"), serv = price(st.get("serviceInfoList"), "servicePrice");
        return m("stationSeq", st.get("stationSeq"), "fastChargerSum", fs, "fastChargerIdle", fi, "slowChargerSum", ss, "slowChargerIdle", si, "fee", elec + serv,
                "feeNow", money(elec + serv), "electricityFeeNow", money(elec), "serviceFeeNow", money(serv), "orderTime", "");
    }

    Map<String, Object> stationInfo(Map<String, Object> st, Req r) {
        Map<String, Object> out = new LinkedHashMap<>(st);
        for (String k : new String[]{"piles", "stationLabel", "electricityInfoList", "serviceInfoList", "parkPrice"}) out.remove(k);
        Map<String, Object> op = operator(st.get("operatorId")), d = dynamic(st);
        out.putAll(d);
        out.putAll(m("operatorName", op.get("operatorName"), "orgId", op.get("orgId"), "orgName", op.get("orgName"), "orgLogo", r.url("/icons/" + st.get("operatorId") + "_3.png"),
                "acCount", d.get("slowChargerSum"), "dcCount", d.get("fastChargerSum"), "latitudeGcj", st.get("latitude"), "longitudeGcj", st.get("longitude"), "picture", "", "isSearch", 0));
        double lat = r.d("latitude"), lng = r.d("longitude");
        double dist = lat == 0 && lng == 0 ? -1 : km(lat, lng, num(st.get("latitude")), num(st.get("longitude")));
        out.put("distances", dist < 0 ? "" : String.format(Locale.US, "%.1fkm", dist));
        out.put("travelTime", dist < 0 ? "" : Math.max(1, Math.round(dist / 30 * 60)) + "分钟");
        return out;
    }

    Map<String, Object> stationShort(Map<String, Object> st, Req r) {
        Map<String, Object> i = stationInfo(st, r);
        i.putAll(m("address", st.get("stationAddress"), "stationLat", st.get("latitude"), "stationLng", st.get("longitude"), "stationLatGcj", st.get("latitude"), "stationLngGcj", st.get("longitude")));
        return i;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> stationDetail(Map<String, Object> st, Req r) {
        Map<String, Object> out = stationShort(st, r);
        int ac = 0, dc = 0, acFree = 0, dcFree = 0;
        Map<Object, Map<String, Object>> piles = new LinkedHashMap<>();
        for (List<Object> c : connectors(st)) {
            Map<String, Object> pile = (Map<String, Object>) c.get(3);
            int type = (int) (double) c.get(1), status = (int) num(((List<?>) c.get(2)).get(1));
            if (type == 4) { dc++; if (status == 1) dcFree++; } else { ac++; if (status == 1) acFree++; }
            piles.computeIfAbsent(pile.get("equipmentId"), k -> m("equipmentId", k, "power", pile.get("power"), "connectorInfoList", new ArrayList<>()));
            ((List<Object>) piles.get(pile.get("equipmentId")).get("connectorInfoList")).add(m("connectorId", c.get(0), "connectorType", type, "connectorStatus", status));
        }
        int comments = kept("comment", null).size();
        out.putAll(m("interfaceNumsAC", ac, "interfaceNumsDC", dc, "ableInterfaceNumAC", acFree, "ableInterfaceNumsDC", dcFree, "equipmentInfoList", new ArrayList<>(piles.values()),
                "electricityInfoList", st.get("electricityInfoList"), "serviceInfoList", st.get("serviceInfoList"), "stationLabel", st.get("stationLabel"), "pictureList", new ArrayList<>(),
                "parkFee", st.get("parkingFee"), "parkPrice", st.get("parkPrice"), "serviceTel", st.get("stationTel"), "commentCount", comments, "configValue", "0"));
        return out;
    }

    // ---------------------------------------------------------------- car sharing

    Map<String, Object> shop(int seq) throws Fail {
        for (Map<String, Object> s : list("shops")) if ((int) num(s.get("shopSeq")) == seq) return s;
        throw new Fail(-1, "网点不存在");
    }

    Map<String, Object> model(Object seq) {
        for (Map<String, Object> v : list("vehicleModels")) if (num(v.get("vehicleModelSeq")) == num(seq)) return v;
        return m();
    }

    Map<String, Object> vehicle(String vin) throws Fail {
        for (Map<String, Object> v : list("vehicles")) if (v.get("vin").equals(vin)) return v;
        throw new Fail(-1, "车辆不存在");
    }

    boolean rented(Object vin) {
        for (Map<String, Object> o : orders) if (num(o.get("orderStatus")) >= 1 && num(o.get("orderStatus")) <= 4 && map(o.get("vehicleInfoDto")).get("vin").equals(vin)) return true;
        return false;
    }

    List<Map<String, Object>> shopVehicles(int seq) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : list("vehicles")) if ((int) num(v.get("shopSeq")) == seq && !rented(v.get("vin"))) {
            Map<String, Object> x = new LinkedHashMap<>(v);
            x.remove("box");
            Map<String, Object> md = model(v.get("vehicleModelSeq"));
            Map<String, Object> sh = m();
            try { sh = shop(seq); } catch (Fail ignored) { }
            x.putAll(m("vehicleModelName", md.get("vehicleModelName"), "vehicleModelImg", md.get("vehicleModelImg"), "vehicleBrandType", md.get("vehicleBrandType"), "grade", md.get("grade"),
                    "maxMileage", md.get("maxMileage"), "status", 0, "latitude", (int) (num(sh.get("latitude")) * 1e6), "longitude", (int) (num(sh.get("longitude")) * 1e6),
                    "startPriceDesc", money(num(v.get("startPrice"))) + "元起", "vehicleDesc", md.get("priceDesc"), "priceDesc", md.get("priceDesc"), "priceStr", md.get("priceDesc"),
                    "priceNum", money(num(v.get("timeUnitPrice"))), "approvedSeats", md.get("approvedSeats")));
            out.add(x);
        }
        return out;
    }

    Map<String, Object> shopInfo(Map<String, Object> s) {
        Map<String, Object> x = new LinkedHashMap<>(s);
        int n = shopVehicles((int) num(s.get("shopSeq"))).size();
        x.putAll(m("allowVehileCnt", n, "vehicleNum", n, "canParkNum", Math.max(0, (int) num(s.get("stackCnt")) - n), "parkCnt", n, "latitudeGcj", s.get("latitude"), "longitudeGcj", s.get("longitude"),
                "stationName", s.get("shopName"), "stationAddress", s.get("address"), "shopPicUrl", "", "shopDesc", s.get("address")));
        return x;
    }

    Map<String, Object> order(Req r, boolean current) throws Fail {
        Map<String, Object> u = user(r);
        String seq = r.s("orderSeq");
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = orders.get(i);
            if (!o.get("authId").equals(u.get("authId"))) continue;
            double st = num(o.get("orderStatus"));
            if (!seq.isEmpty() ? o.get("orderSeq").equals(seq) : !current || st >= 1 && st <= 5) return refresh(o);
        }
        if (current && seq.isEmpty()) return null;
        throw new Fail(-1, "订单不存在");
    }

    /** Time and cost of an order as the clock gives them now. */
    Map<String, Object> refresh(Map<String, Object> o) {
        Map<String, Object> v = map(o.get("vehicleInfoDto"));
        double st = num(o.get("orderStatus"));
        long start = (long) num(o.get("pickupMs")), end = st >= 5 ? (long) num(o.get("returnMs")) : System.currentTimeMillis();
        long mins = st >= 3 && start > 0 ? Math.max(1, (end - start) / 60000) : 0;
        double amount = (st >= 3 ? Math.max(num(o.get("startPrice")), mins * num(o.get("timeUnitPrice"))) : 0) + num(o.get("returnVehAmount"));
        o.putAll(m("costTime", mins, "orderAmount", amount, "amount", amount, "rentAmount", amount, "billTime", mins, "overTime", 0,
                "billInfoDto", m("amount", amount, "advanceCharge", 0, "billInfos", new ArrayList<>()), "mileage", 0));
        return o;
    }

    /** The Bluetooth details of a car's box (none for a car without one), with the booking time in hex. */
    static Map<String, Object> bluetooth(Map<String, Object> v, long now) {
        Map<String, Object> box = v.get("box") == null ? m() : map(v.get("box"));
        Map<String, Object> out = m("bluetoothName", "", "virtualKey", "", "secretKey", "", "dynamicCode", "", "orderTimeHex", "", "cardID", "", "accessKey", "", "signature", "", "bluetoothVer", 0, "virtualKeyType", 0);
        out.putAll(box);
        if (box.containsKey("secretKey")) out.put("orderTimeHex", Long.toHexString(now / 1000));
        return out;
    }

    Map<String, Object> newTrade(Req r, String kind, double amount, String orderSeq) throws Fail {
        Map<String, Object> u = user(r);
        Map<String, Object> t = m("tradeSeq", "T" + System.currentTimeMillis() + trades.size(), "outTradeSeq", null, "authId", u.get("authId"), "kind", kind, "amount", amount,
                "orderSeq", orderSeq, "payType", r.i("payType") == 0 ? r.i("tradePlat") : r.i("payType"), "payStatus", 0, "createTime", System.currentTimeMillis());
        t.put("outTradeSeq", t.get("tradeSeq"));
        trades.add(t);
        return t;
    }

    /** The flat answer that the payment SDK stand-ins take: a trade waiting to be paid. */
    Map<String, Object> chargeResult(Map<String, Object> t) {
        // No payment provider is called. additionalInfo carries only the trade number and amount
        // as JSON, in place of the signed order string a real payment SDK needs, and the trade
        // stays at payStatus 0 here.
        return m("tradeSeq", t.get("tradeSeq"), "payableAmount", money(num(t.get("amount"))), "debitAmount", "0.00", "payType", t.get("payType"), "deposit", 0,
                "additionalInfo", GSON.toJson(m("tradeSeq", t.get("tradeSeq"), "amount", money(num(t.get("amount"))))));
    }

    List<Map<String, Object>> userTrades(Map<String, Object> u, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : trades) if (t.get("authId").equals(u.get("authId")) && (kind == null || t.get("kind").equals(kind))) out.add(t);
        return out;
    }

    void push(Map<String, Object> u, String type, String code, String message, Object orderSeq) {
        byte[] payload = GSON.toJson(m("msgType", type, "data", m("code", code, "message", message, "orderSeq", orderSeq, "msgId", UUID.randomUUID().toString(), "clientId", "stub",
                "pushTime", System.currentTimeMillis(), "toTboxTime", System.currentTimeMillis(), "tboxRTime", System.currentTimeMillis()))).getBytes(StandardCharsets.UTF_8);
        String topic = "user/" + u.get("authId");
        later.schedule(() -> mqtt.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload)).build(), "stub-server"), 1, TimeUnit.SECONDS);
    }

    Map<String, Object> userInfo(Map<String, Object> u) {
        return m("authId", u.get("authId"), "userName", u.get("userName"), "mobilePhone", u.get("mobilePhone"), "email", u.get("email"), "address", u.get("address"),
                "authenticationStatus", u.get("authenticationStatus"), "reviewStatus", u.get("reviewStatus"), "reviewStatusDesc", num(u.get("reviewStatus")) == 0 ? "未认证" : "审核中",
                "isExpire", 0, "deposit", money(num(u.get("depositPaid"))), "reserveAmount", money(num(u.get("eCoin"))), "rentMins", 0, "imageUrl", "", "cardNo", "", "isEdit", 1,
                "province", u.get("province"), "city", u.get("city"), "area", u.get("area"), "zip", "", "isForeign", 0, "isOldUser", 0,
                "driverCode", u.getOrDefault("driverCode", ""), "drivingLicenseType", u.getOrDefault("drivingLicenseType", ""), "firstGetLicenseDate", u.getOrDefault("firstGetLicenseDate", ""),
                "expirationDate", u.getOrDefault("expirationDate", ""));
    }

    Map<String, Object> loginResponse(Map<String, Object> u) {
        return m("token", u.get("token"), "authId", u.get("authId"), "account", u.get("mobilePhone"), "mobilePhone", u.get("mobilePhone"), "displayName", u.get("userName"),
                "agencyId", u.getOrDefault("agencyId", ""), "orgUser", 0, "orgName", "", "serviceExp", u.getOrDefault("serviceExp", 0), "privacyPolicyExp", u.getOrDefault("privacyPolicyExp", 0), "cardStatus", u.get("authenticationStatus"));
    }

    // ---------------------------------------------------------------- routes

    @SuppressWarnings("unchecked")
    void routes() {
        // start-up data
        on("api/base/queryList", r -> r.s("updateTime").equals(since) ? null : list("cities"));
        H areaCodes = r -> {
            if (r.s("updateTime").equals(since)) return null;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : list("cities"))
                out.add(m("code", c.get("districtCode"), "cityId", c.get("districtCode"), "city", c.get("districtName"), "label", String.valueOf(c.get("districtName")).replace("市", ""),
                        "latitude", c.get("latitude"), "longitude", c.get("longitude")));
            return out;
        };
        on("ev:getAreaCodeList", areaCodes);
        H models = r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : list("vehicleModels")) if (r.i("vehicleModelSeq") <= 0 || r.i("vehicleModelSeq") == num(v.get("vehicleModelSeq"))) out.add(v);
            return out;
        };
        on("api/getVehicleModeList", models);
        on("ev:getVehicleModeList", models);
        on("api/station/list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            if (r.s("updateTime").compareTo(since) >= 0) return out;
            for (Map<String, Object> st : list("stations"))
                if ((r.s("operatorId").isEmpty() || r.s("operatorId").equals(st.get("operatorId"))) && (r.s("stationStatus").isEmpty() || r.s("stationStatus").equals(String.valueOf((int) num(st.get("stationStatus"))))))
                    out.add(stationInfo(st, r));
            return out;
        });
        on("api/station/dynamicList", r -> { List<Object> out = new ArrayList<>(); for (Map<String, Object> st : list("stations")) out.add(dynamic(st)); return out; });
        H icons = r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : list("operators")) {
                String base = r.url("/icons/" + o.get("operatorId"));
                out.add(m("iconNumber", o.get("iconNumber"), "operatorId", o.get("operatorId"), "orgId", o.get("orgId"), "pictureUrl", base + "_3.png", "updateTime", since,
                        "appStationFaultLogo", base + "_1.png", "appStationOfflineLogo", base + "_2.png", "appStationOnlineLogo", base + "_3.png"));
            }
            return out;
        };
        on("api/base/selectStationLogo", icons);
        on("api/queryShopIcon", icons);
        on("api/base/serviceGuidelines", r -> r.url("/pages/service.html"));
        on("api/base/queryRequestParametersList", r -> {
            List<Object> orgs = new ArrayList<>();
            for (Map<String, Object> o : list("operators")) orgs.add(m("operatorId", o.get("operatorId"), "orgName", o.get("orgName"), "isCheck", 0));
            return m("syorgList", orgs,
                    "busineHoursList", Arrays.asList(m("itemCode", "1", "itemCname", "24小时营业", "isCheck", 0), m("itemCode", "2", "itemCname", "非24小时", "isCheck", 0)),
                    "powerTypeList", Arrays.asList(m("itemCode", "1", "itemCname", "快充", "isCheck", 0), m("itemCode", "2", "itemCname", "慢充", "isCheck", 0)),
                    "stationStatusList", Arrays.asList(m("itemCode", "50", "itemCname", "正常使用", "isCheck", 0), m("itemCode", "6", "itemCname", "维护中", "isCheck", 0)));
        });
        H version = r -> {
            Map<String, Object> v = new LinkedHashMap<>(map(data.get("version")));
            String mine = r.s("appversion").isEmpty() ? r.s("version") : r.s("appversion");
            boolean newer = compareVersions(String.valueOf(v.get("version")), mine) > 0, forced = newer && compareVersions(String.valueOf(v.get("minVersion")), mine) > 0;
            String[] parts = String.valueOf(v.get("version")).split("\\.");
            v.putAll(m("isForceUpgrade", forced ? 1 : 0, "upgradeFlag", newer ? (forced ? 1 : 0) : 2, "appFilename", newer ? r.url("/files/" + v.get("appFilename")) : "",
                    "verMajor", parts[0], "verMinor", parts.length > 1 ? parts[1] : "0", "verFix", parts.length > 2 ? Integer.parseInt(parts[2]) : 0, "downLoadType", 1, "appVersionSeq", 1));
            return v;
        };
        on("api/sys/version", version);
        on("api/queryNewVersionInfo", version);
        on("ev:getVersion", version);
        on("api/queryWelcomePage", r -> m("id", 0, "type", 0, "skipTime", 0, "webDetailUrl", "", "startPicture", "", "startVedio", "", "fitPicture", m(), "fitVedio", m()));
        on("ev:getWelcomePagesUrlService", r -> m("dataList", new ArrayList<>()));
        on("api/getHotUpdateInfo", r -> m("countLimit", 20, "patchId", 0, "updateStatus", 0));
        on("api/queryAdPage", r -> {
            List<Object> ads = new ArrayList<>();
            for (Object a : (List<?>) data.get("ads")) {
                Map<String, Object> ad = map(a);
                if (r.s("city").equals(ad.get("city")) && r.i("serviceType") == ((Number) ad.get("serviceType")).intValue()) ads.add(m("id", ad.get("id"), "adPicture", r.url(String.valueOf(ad.get("adPicture"))), "adUrl", r.url(String.valueOf(ad.get("adUrl")))));
            }
            return ads;
        });
        on("api/getServiceByCity", r -> {
            Map<String, Object> c = map(map(data.get("cityServices")).getOrDefault(r.s("city"), m("isSuportSendVehService", 0, "cityServiceConfigs", new ArrayList<>())));
            List<Object> tabs = new ArrayList<>();
            for (Object t : (List<?>) c.get("cityServiceConfigs")) { Map<String, Object> x = new LinkedHashMap<>(map(t)); x.put("serviceUseUrl", x.get("serviceUseUrl").equals("") ? "" : r.url(String.valueOf(x.get("serviceUseUrl")))); tabs.add(x); }
            return m("isSuportSendVehService", c.get("isSuportSendVehService"), "cityServiceConfigs", tabs);
        });
        on("api/getAnnouncementByCity", r -> {
            Object a = map(data.get("announcements")).get(r.s("city"));
            if (a == null) return null;
            Map<String, Object> out = new LinkedHashMap<>(map(a));
            out.put("url", r.url(String.valueOf(out.get("url"))));
            return out;
        });
        on("api/queryMemberClauseAddress", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : new String[]{"clauseUrl", "guideUrl", "privacyPolicyUrl", "questionUrl", "pickUpReturnShopUrl", "acceptUrl", "useVehicleModelUrl", "licenseUrl", "stopExplain",
                    "dealIllegalInstructions", "invoiceDescription", "rechargeEbi", "serviceCharge", "cancelReason", "chargeDetail", "userAppeal", "couponsList", "orderDetailInfo", "orderDetailInfoHttp",
                    "activeCenter", "inviteFriends", "redEnvelopeInfo", "chargingPileBreakdown", "newChargingPileBreakdown", "vehicleBreakdown", "marvelExploreUrl", "marvelBuyUrl", "marvelQuestionUrl",
                    "feedbackRecord", "otherProposal", "userEvaluate", "crossDistrictService", "shopTransferStation", "useCarComplete", "homeDelivery", "rejectVehicleNative"})
                out.put(k, r.url("/pages/" + (k.startsWith("privacy") ? "privacy" : k.startsWith("guide") || k.startsWith("pickUp") || k.startsWith("use") ? "guide"
                        : k.startsWith("question") ? "question" : "clause") + ".html"));
            out.put("zhiMaFraction", 0);
            out.put("isDisplayLicenseEntrance", 0);
            return out;
        });
        on("api/querySystemTimeV2", r -> {
            long now = System.currentTimeMillis();
            return m("currentDate", time(now), "currentAfterTwoDate", time(now + 2 * 86400000L), "timeDisplayRange", 2);
        });
        on("api/getProvinceList", r -> list("provinces"));
        on("api/getCityList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : list("cities")) if (r.s("provinceId").isEmpty() || r.s("provinceId").equals(c.get("districtPid"))) out.add(m("cityId", c.get("districtCode"), "city", c.get("districtName")));
            return out;
        });
        on("api/getAreaList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : list("areas")) if (r.s("cityId").isEmpty() || r.s("cityId").equals(a.get("cityId"))) out.add(a);
            return out;
        });
        on("api/base/getPhoneAndRemark", r -> list("contacts"));
        on("api/logoutAccountDescription", r -> list("logoutNotes"));
        on("api/queryTagInfoList", r -> list("cancelReasons"));
        on("api/find/news", r -> {
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> all = list("news");
            int rows = r.i("rows") <= 0 ? 10 : r.i("rows"), from = Math.max(0, (r.i("page") - 1) * rows);
            for (Map<String, Object> n : all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()))) { Map<String, Object> x = new LinkedHashMap<>(n); x.put("newsUrl", r.url(String.valueOf(n.get("newsUrl")))); x.put("updatedTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date())); out.add(x); }
            return out;
        });
        on("api/find/banner", r -> new ArrayList<>());
        on("api/find/navigation", r -> new ArrayList<>());
        on("api/home/statistics", r -> {
            int piles = 0, conns = 0;
            for (Map<String, Object> st : list("stations")) { piles += ((List<?>) st.get("piles")).size(); conns += connectors(st).size(); }
            return m("orgNum", list("operators").size(), "stationNum", list("stations").size(), "equipmentNum", piles, "exchangeNum", conns);
        });
        on("api/base/share", r -> m("title", r.s("stationName").isEmpty() ? r.s("newsTitle") : r.s("stationName"), "desc", "海南充电", "link",
                r.url("/pages/" + (r.s("stationSeq").isEmpty() ? "guide" : "service") + ".html")));
        on("app_log", keep("appLog"));
        on("event_info", keep("eventInfo"));
        on("sa", keep("sensorsData"));

        // sign-in (charging app)
        on("api/sms/verify", r -> { sendCode(r.s("mobilePhone"), 4); return null; });
        on("api/sms/verifyCodelogin", r -> {
            checkCode(r.s("mobilePhone"), r.s("verifyCode"));
            Map<String, Object> u = login(r.s("mobilePhone"));
            return m("token", u.get("token"), "mobilePhone", u.get("mobilePhone"), "authId", u.get("authId"));
        });
        onLogin("api/user/logout", r -> { tokens.remove(r.token); user(r).remove("token"); return null; });
        onLogin("api/user/info", r -> m("account", money(num(user(r).get("balance"))), "mobilePhone", user(r).get("mobilePhone")));
        on("api/subsidy/checkToken", r -> { user(r); return null; });
        LOGIN.add("api/subsidy/checkToken");
        on("api/checkToken", r -> { user(r); return null; });

        // sign-in (car sharing)
        on("ev:getSMSVerifyCode", r -> { sendCode(r.s("mobilePhone")); return null; });
        H codeLogin = r -> {
            String phone = r.s("loginName").isEmpty() ? r.s("mobilePhone") : r.s("loginName");
            if (!r.s("verifyCode").isEmpty()) checkCode(phone, r.s("verifyCode"));
            else if (!users.containsKey(phone) || !r.s("password").equals(users.get(phone).get("password"))) throw new Fail(-1, "账号或密码错误");
            return loginResponse(login(phone));
        };
        on("api/loginByVerifyCode", codeLogin);
        on("api/v1/login", codeLogin);
        on("ev:login", codeLogin);
        on("api/register", r -> {
            checkCode(r.s("mobilePhone"), r.s("smsVerifyCode"));
            if (users.containsKey(r.s("mobilePhone"))) throw new Fail(-1, "该手机号已注册");
            Map<String, Object> u = login(r.s("mobilePhone"));
            u.putAll(m("password", r.s("password"), "province", r.s("province"), "city", r.s("city"), "area", r.s("area")));
            return loginResponse(u);
        });
        on("api/checkVerifyCode", r -> {
            checkCode(r.s("mobilePhone"), r.s("verifyCode"));
            verified.add(r.s("mobilePhone"));
            return null;
        });
        on("ev:findPassword", r -> {
            if (!r.s("verifyCode").isEmpty()) checkCode(r.s("mobilePhone"), r.s("verifyCode"));
            else if (!verified.remove(r.s("mobilePhone"))) throw new Fail(-1, "验证码错误");
            if (!users.containsKey(r.s("mobilePhone"))) throw new Fail(-1, "该手机号未注册");
            users.get(r.s("mobilePhone")).put("password", r.s("newPassword"));
            return null;
        });
        on("ev:modifyPassword", r -> {
            Map<String, Object> u = user(r);
            if (u.containsKey("password") && !r.s("oldPassword").equals(u.get("password"))) throw new Fail(-1, "原密码错误");
            u.put("password", r.s("newPassword"));
            return null;
        });
        on("api/checkUserPassword", r -> { if (!r.s("password").equals(user(r).get("password"))) throw new Fail(-1, "密码错误"); return null; });
        on("api/modifyMobilePhoneNumber", r -> {
            Map<String, Object> u = user(r);
            checkCode(r.s("newMobilePhoneNumber"), r.s("verifyCode"));
            if (users.containsKey(r.s("newMobilePhoneNumber"))) throw new Fail(-1, "该手机号已注册");
            users.remove(u.get("mobilePhone"));
            u.put("mobilePhone", r.s("newMobilePhoneNumber"));
            users.put(r.s("newMobilePhoneNumber"), u);
            return null;
        });
        on("ev:changeBindMobilePhone", r -> {
            Map<String, Object> u = users.get(r.s("mobilePhone"));
            if (u == null || r.s("authId").isEmpty() || !r.s("authId").equalsIgnoreCase(String.valueOf(u.getOrDefault("driverCode", "")))) throw new Fail(-1, "身份证号与账户不符");
            checkCode(r.s("newMobilePhone"), r.s("verifyCode"));
            if (users.containsKey(r.s("newMobilePhone"))) throw new Fail(-1, "该手机号已注册");
            users.put(r.s("newMobilePhone"), users.remove(r.s("mobilePhone")));
            u.put("mobilePhone", r.s("newMobilePhone"));
            return null;
        });
        on("api/checkUserAuthId", r -> {
            String id = String.valueOf(user(r).getOrDefault("driverCode", ""));
            if (r.s("authId").length() != 6 || !id.toUpperCase().endsWith(r.s("authId").toUpperCase())) throw new Fail(-1, "身份信息不一致");
            return null;
        });
        on("api/modifyEmail", r -> { user(r).put("email", r.s("email")); return null; });
        on("api/modifyMailingAddress", r -> { user(r).putAll(m("province", r.s("province"), "city", r.s("city"), "area", r.s("area"), "address", r.s("address"))); return m(); });
        on("api/logoutAccount", r -> {
            Map<String, Object> u = user(r);
            checkCode(String.valueOf(u.get("mobilePhone")), r.s("verifyCode"));
            if (order(r, true) != null) throw new Fail(-1, "您有未完成的订单，暂不能注销");
            users.remove(u.get("mobilePhone"));
            tokens.remove(u.get("token"));
            return null;
        });
        on("api/queryUserInfo", r -> userInfo(user(r)));
        on("ev:getUserDetailInfo", r -> userInfo(user(r)));
        on("api/v1/getUserCenterDisplayInfo", r -> {
            Map<String, Object> u = user(r);
            int current = order(r, true) == null ? 0 : 1;
            return m("rentMins", "0", "deposit", money(num(u.get("depositPaid"))), "currentOrderNum", current, "imageUrl", "", "depositLevel", num(u.get("depositPaid")) > 0 ? 1 : 0,
                    "illegalPendingNum", 0, "reviewStatus", u.get("reviewStatus"), "authenticationStatus", u.get("authenticationStatus"), "reviewStatusDesc", "", "isExpire", 0,
                    "unReadMessageNum", 0, "companyRemainderAmountDesc", company(u).isEmpty() ? "" : money(num(company(u).get("remainderAmount"))));
        });
        on("api/reportUserLastLoginLog", r -> null);
        on("api/uploadServiceVer", r -> { user(r).putAll(m("serviceExp", 0, "privacyPolicyExp", 0)); return null; });

        // stations: info, favourites, feedback
        on("api/station/queryStationInfo", r -> {
            Map<String, Object> st = station(r.s("stationSeq"));
            if (r.user != null && !((List<String>) r.user.get("used")).contains(r.s("stationSeq"))) ((List<String>) r.user.get("used")).add(0, r.s("stationSeq"));
            return stationDetail(st, r);
        });
        onLogin("api/user/checkCollect", r -> m("collectType", ((List<String>) user(r).get("favourites")).contains(r.s("stationSeq")) ? 1 : 0));
        onLogin("api/user/collect", r -> {
            station(r.s("stationSeq"));
            List<String> fav = (List<String>) user(r).get("favourites");
            fav.remove(r.s("stationSeq"));
            if (r.i("collectType") == 1) fav.add(r.s("stationSeq"));
            return null;
        });
        H stationList = r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<String> seqs = r.path.endsWith("collected") ? (List<String>) user(r).get("favourites") : r.path.endsWith("used") ? (List<String>) user(r).get("used") : null;
            if (seqs != null) for (String s : seqs) out.add(stationShort(station(s), r));
            else {
                for (Map<String, Object> st : list("stations")) if (num(st.get("onLine")) == 0) out.add(stationShort(st, r));
                if (r.d("latitude") != 0) out.sort(Comparator.comparingDouble(x -> km(r.d("latitude"), r.d("longitude"), num(x.get("latitude")), num(x.get("longitude")))));
            }
            return out;
        };
        onLogin("api/station/collected", stationList);
        onLogin("api/station/used", stationList);
        on("api/station/recommened", stationList);
        on("api/station/queryNearbyStation", r -> {
            Map<String, Object> best = null;
            double bestKm = 20;
            for (Map<String, Object> st : list("stations")) {
                double d = km(r.d("latitude"), r.d("longitude"), num(st.get("latitude")), num(st.get("longitude")));
                if (num(st.get("onLine")) == 0 && d < bestKm) { bestKm = d; best = st; }
            }
            if (best == null) throw new Fail(-1, "附近暂无充电站");
            return best.get("stationSeq");
        });
        on("api/station/queryOrgList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : list("operators")) out.add(m("orgId", o.get("orgId"), "orgName", o.get("orgName"), "operatorId", o.get("operatorId")));
            return m("list", out);
        });
        on("api/station/queryStationCommentByStationSeq", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : kept("comment", null)) if (r.s("stationSeq").equals(c.get("stationSeq")))
                out.add(m("suggestionSeq", String.valueOf(c.get("id")), "mobilePhone", c.get("mobilePhone"), "newsContent", c.get("newsContent"), "score", String.valueOf(c.get("score")), "time", c.get("time"), "picture", c.get("picture")));
            return m("commentInfos", out, "commentLabel", new ArrayList<>(), "configValue", 1, "commentCount", out.size());
        });
        onLogin("api/user/comment", r -> { keep("comment").on(r); submissions.get(submissions.size() - 1).put("mobilePhone", user(r).get("mobilePhone")); return null; });
        onLogin("api/user/feedback", keepId("feedback"));
        onLogin("api/user/suggest", keepId("suggest"));
        onLogin("api/user/tradeConnector", keepId("tradeConnector"));
        onLogin("api/user/buildStation", keepId("buildStation"));
        on("ev:writeFeedBack", keep("feedback"));
        onLogin("api/reportFeedback/queryUnReadFeedbackReply", r -> m("count", 0, "list", new ArrayList<>()));
        // Upload types 1 and 2, which would need document recognition, always fail with the
        // recognition-unavailable message. Other types are only stored as a photo submission.
        onLogin("api/base/fileUpload", r -> { if (r.i("type") == 1 || r.i("type") == 2) throw new Fail(-1, "证件识别服务暂不可用"); return keep("photo").on(r); });
        on("api/updateFaceRecognitionPic", keep("facePhoto"));
        on("api/submitFaceRecognitionPic", keep("facePhoto"));
        on("api/ocrDriverLicense", keep("licensePhoto"));

        // charging by QR code
        onLogin("api/scanCodeCharge/getOperatorIdConnectorId", r -> {
            String code = r.s("qrcode");
            for (Map<String, Object> st : list("stations")) for (List<Object> c : connectors(st)) if (code.endsWith(String.valueOf(c.get(0))))
                return m("url", r.url("/pages/charge.html?connectorId=" + c.get(0) + "&stationSeq=" + st.get("stationSeq")), "title", st.get("stationName"), "connectorId", c.get(0), "judgeMode", 1);
            throw new Fail(40108, "该充电桩编号不存在");
        });
        on("ev:ScanCodeCharging", r -> {
            Map<String, Object> u = user(r);
            for (Map<String, Object> st : list("stations")) for (List<Object> c : connectors(st)) if (r.s("twoBarCode").endsWith(String.valueOf(c.get(0)))) {
                List<Object> conn = (List<Object>) c.get(2);
                int status = (int) num(conn.get(1));
                if (status == 255) throw new Fail(40101, "充电桩故障");
                if (status == 0) throw new Fail(40102, "此充电桩暂时失联");
                if (status != 1) throw new Fail(40103, "此充电桩正在被使用");
                if (num(u.get("balance")) <= 0) throw new Fail(-1, "余额不足，请先充值");
                conn.set(1, 3.0);
                keep("charge").on(r);
                submissions.get(submissions.size() - 1).putAll(m("startChargeSeq", "C" + stamp(new Date()) + submissions.size(), "connectorId", c.get(0), "stationSeq", st.get("stationSeq")));
                return null;
            }
            throw new Fail(40108, "该充电桩编号不存在");
        });
        on("ev:QueryChargingStatus", r -> {
            List<Map<String, Object>> mine = kept("charge", user(r));
            if (mine.isEmpty()) throw new Fail(-1, "充电订单不存在");
            int status = connectorStatus(mine.get(mine.size() - 1).get("connectorId"));
            return m("chargeStatus", status, "gunStatus", status == 3 ? 1 : 0, "stakeStatus", status == 3 ? 0 : 1);
        });
        onLogin("api/scanCharge/orderList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : kept("charge", user(r))) {
                Map<String, Object> st = station(String.valueOf(c.get("stationSeq")));
                out.add(0, m("startChargeSeq", c.get("startChargeSeq"), "startChargeSeqStat", connectorStatus(c.get("connectorId")) == 3 ? 2 : 4, "startTime", c.get("time"), "endTime", "",
                        "operatorName", operator(st.get("operatorId")).get("operatorName"), "stationName", st.get("stationName")));
            }
            return out;
        });
        onLogin("api/scanCharge/detail", r -> {
            for (Map<String, Object> c : kept("charge", user(r))) if (r.s("startChargeSeq").equals(c.get("startChargeSeq")))
                return m("url", r.url("/pages/charge.html?connectorId=" + c.get("connectorId") + "&stationSeq=" + c.get("stationSeq") + "&startChargeSeq=" + c.get("startChargeSeq")),
                        "title", station(String.valueOf(c.get("stationSeq"))).get("stationName"), "judgeMode", 1);
            throw new Fail(-1, "充电订单不存在");
        });

        // wallet (charging app)
        onLogin("api/wallet/otherPay", r -> {
            double amount = r.d("paymentAmt");
            if (amount <= 0) throw new Fail(-1, "金额不正确");
            Map<String, Object> t = newTrade(r, "recharge", amount, null);
            t.put("businessType", r.i("businessType"));
            return chargeResult(t).get("additionalInfo");
        });
        onLogin("api/recharge/recordList", r -> {
            List<Map<String, Object>> all = userTrades(user(r), "recharge"), out = new ArrayList<>();
            all.removeIf(t -> num(t.get("payStatus")) != 1);
            int rows = r.i("rows") <= 0 ? 10 : r.i("rows"), from = Math.max(0, (r.i("page") - 1) * rows);
            for (int i = all.size() - 1 - from; i >= 0 && out.size() < rows; i--) {
                Map<String, Object> t = all.get(i);
                out.add(m("createTime", t.get("createTime"), "outTradeSeq", t.get("tradeSeq"), "payTradeNo", "", "payAmt", t.get("amount"), "payPlat", t.get("payType"),
                        "businessType", 4, "businessId", t.get("tradeSeq"), "payStatus", t.get("payStatus"), "memSeq", 0));
            }
            return m("datas", out);
        });

        // subsidy application
        String[] subsidySteps = {"idCard", "submitFaceRecognitionPic", "vehicleLicense", "invoice", "bankCard"};
        on("api/subsidy/subsidyStep", r -> {
            List<Map<String, Object>> ids = r.user == null ? new ArrayList<>() : kept("subsidy/idCard", r.user);
            return m("leftoverQuota", 1000 - kept("subsidy/bankCard", null).size(), "totalQuota", 1000, "examineQuota", kept("subsidy/bankCard", null).size(),
                    "submitStep", r.user == null ? 0 : (int) num(r.user.get("subsidyStep")), "approvedQuota", 0, "idCardName", ids.isEmpty() ? "" : ids.get(ids.size() - 1).get("name"),
                    "redPoint", r.user == null || kept("subsidy/bankCard", r.user).isEmpty() ? 0 : 1);
        });
        onLogin("api/subsidy/user", r -> {
            List<Map<String, Object>> cars = kept("subsidy/vehicleLicense", user(r));
            return m("mobilePhone", user(r).get("mobilePhone"), "plateNumber", cars.isEmpty() ? "" : cars.get(cars.size() - 1).get("plateNumber"));
        });
        for (int i = 0; i < subsidySteps.length; i++) {
            final int step = i;
            onLogin("api/subsidy/" + subsidySteps[i], r -> {
                if (num(user(r).get("subsidyStep")) != step) throw new Fail(-1, "请按步骤提交申请");
                Object out = keep("subsidy/" + subsidySteps[step]).on(r);
                user(r).put("subsidyStep", (step + 1) % subsidySteps.length);
                List<Map<String, Object>> cars = kept("subsidy/vehicleLicense", user(r));
                if (step == subsidySteps.length - 1) submissions.get(submissions.size() - 1).put("plateNumber", cars.get(cars.size() - 1).get("plateNumber"));
                return out;
            });
        }
        onLogin("api/subsidy/submitedSubsidy", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : kept("subsidy/bankCard", user(r))) out.add(m("plateNumber", s.get("plateNumber"), "submitTime", s.get("time"), "reviewStatus", 5, "remark", ""));
            return out;
        });
        onLogin("api/subsidy/reapply", r -> { user(r).put("subsidyStep", 0); return null; });

        // car sharing: shops, vehicles
        on("api/getVehicleInfoList", r -> {
            List<Map<String, Object>> vs = shopVehicles(r.i("shopSeq"));
            return m("shopInfo", shopInfo(shop(r.i("shopSeq"))), "vehicleListInfo", vs);
        });
        on("ev:getVehicleInfoList", r -> {
            List<Map<String, Object>> vs = shopVehicles(r.i("shopSeq"));
            Map<String, Object> s = shopInfo(shop(r.i("shopSeq")));
            return m("dataList", vs, "listSize", vs.size(), "title", s.get("shopName"), "stackCnt", s.get("stackCnt"), "allowStackCnt", s.get("allowStackCnt"), "canParkNum", s.get("canParkNum"),
                    "parkCnt", s.get("parkCnt"), "pickVehAmount", s.get("pickVehAmount"), "returnVehAmount", s.get("returnVehAmount"), "activityText", "", "activityUrl", "", "newActivityText", "");
        });
        on("api/getVehicleDetailInfoList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : shopVehicles(r.i("shopSeq"))) if (r.s("vins").isEmpty() || Arrays.asList(r.s("vins").split(",")).contains(v.get("vin")))
                out.add(m("shopSeq", v.get("shopSeq"), "vin", v.get("vin"), "vehicleNo", v.get("vehicleNo"), "isDisplayInsurance", 0, "isForceInsurance", 0, "pickVehAmount", 0, "insuranceAmountDesc", "",
                        "feePackageList", Collections.singletonList(m("packageId", 1, "packageType", 0, "appDisplayName", "分时计费", "priceDesc", "%s元/分钟+%s元/公里", "price", num(v.get("timeUnitPrice")) + "," + num(v.get("mileageUnitPrice")),
                                "startPrice", money(num(v.get("startPrice"))), "startPriceDesc", v.get("startPriceDesc"), "isBest", 1, "available", true, "bestMatch", true))));
            return out;
        });
        on("api/getVehicleModelByCity", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : list("vehicleModels")) out.add(m("vehicleModelSql", v.get("vehicleModelSeq"), "proName", v.get("vehicleModelName"), "imgUrl", v.get("vehicleModelImg"), "ischeck", 0));
            return out;
        });
        on("api/getVehicleModelLevelByCity", r -> {
            List<Object> levels = new ArrayList<>();
            for (int grade = 1; grade <= 4; grade++) {
                List<Object> infos = new ArrayList<>();
                for (Map<String, Object> v : list("vehicleModels")) if (num(v.get("grade")) == grade) infos.add(m("vehicleModelSeq", v.get("vehicleModelSeq"), "vehicleModelName", v.get("vehicleModelName"), "vehicleModelImg", v.get("vehicleModelImg"), "isCheck", 0));
                levels.add(m("modelLevel", "LV" + grade, "modelInfo", infos));
            }
            return levels;
        });
        H shopsNear = r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : list("shops")) {
                Map<String, Object> x = shopInfo(s);
                double d = r.d("latitude") == 0 ? 0 : km(r.d("latitude") > 1000 ? r.d("latitude") / 1e6 : r.d("latitude"), r.d("longitude") > 1000 ? r.d("longitude") / 1e6 : r.d("longitude"), num(s.get("latitude")), num(s.get("longitude")));
                out.add(r.path.contains("Nearby") ? m("type", 1, "distance", Math.round(d * 1000), "crossRegionFee", 0, "shopInfo", x, "shopDetailInfoDto", x, "vehicleNum", x.get("vehicleNum")) : x);
            }
            return out;
        };
        on("api/queryNearbyReturnShopList", shopsNear);
        on("ev:getLastShopList", shopsNear);
        on("api/queryNearbyReturnShopDetail", r -> { Map<String, Object> x = shopInfo(shop(r.i(r.p.containsKey("returnShopSeq") ? "returnShopSeq" : "shopSeq"))); return m("type", 1, "distance", 0, "crossRegionFee", 0, "shopInfo", x, "shopDetailInfoDto", x, "vehicleNum", x.get("vehicleNum")); });
        on("ev:getShopRealInfo", r -> { List<Object> out = new ArrayList<>(); for (Map<String, Object> s : list("shops")) out.add(shopInfo(s)); return out; });
        on("v1/getShopBaseInfoGzipNew", r -> {
            List<Object> out = new ArrayList<>();
            if (r.s("updatedTime").compareTo(since) < 0) for (Map<String, Object> x : list("shops")) {
                Map<String, Object> s = shopInfo(x);
                int lat = (int) (num(x.get("latitude")) * 1e6), lon = (int) (num(x.get("longitude")) * 1e6);
                // the shop's area, some 300 m across: a JSON array of points in millionths of a degree
                s.putAll(m("latitude", lat, "longitude", lon, "updatedTime", since, "deleteFlag", 0, "forPublic", 0, "restrict", 0, "shopCoordinates", GSON.toJson(Arrays.asList(
                        m("orderId", 1, "lat", lat + 1500, "lon", lon - 1200), m("orderId", 2, "lat", lat + 1100, "lon", lon + 1700), m("orderId", 3, "lat", lat - 1300, "lon", lon + 1400), m("orderId", 4, "lat", lat - 1600, "lon", lon - 900)))));
                out.add(s);
            }
            return gzip(m("status", 0, "message", "成功", "listSize", out.size(), "dataList", out));
        });
        on("getShopRealInfoGzip", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : list("shops")) {
                int n = 0;
                for (Map<String, Object> v : shopVehicles((int) num(x.get("shopSeq")))) if (r.s("vehicleModelSeq").isEmpty() || r.s("vehicleModelSeq").equals(String.valueOf(v.get("vehicleModelSeq")))) n++;
                out.add((int) num(x.get("shopSeq")) + ":" + n);
            }
            return gzip(m("status", 0, "message", "成功", "listSize", out.size(), "dataList", out));
        });
        on("api/queryFilterShopList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : list("shops")) if (!shopVehicles((int) num(s.get("shopSeq"))).isEmpty()) out.add((int) num(s.get("shopSeq")));
            return out;
        });
        on("api/queryOrderPackagePrepaidInfo", r -> m("amount", 0, "feePackageList", new ArrayList<>(), "standardAmount", null));
        on("api/checkTsOrderVehicle", r -> m("cityName", "", "transferStationShopInfoList", new ArrayList<>()));
        on("api/queryReachNowInfo", r -> {
            List<Object> names = new ArrayList<>();
            double price = Double.MAX_VALUE;
            for (Map<String, Object> v : list("vehicleModels")) { names.add(v.get("vehicleModelName")); price = Math.min(price, num(v.get("price"))); }
            return m("unitPrice", price, "depositAmount", num(map(data.get("deposit")).get("vehicleDeposit")), "vehicleModelNameList", names);
        });
        on("api/queryActivityShopInfo", r -> new ArrayList<>());
        on("ev:getActivityInfo", r -> new ArrayList<>());
        on("ev:queryActivityList", r -> new ArrayList<>());
        on("api/queryRestrictShop", r -> new ArrayList<>());
        on("ev:getVehicleRemind", r -> {
            List<Map<String, Object>> all = kept("remind", user(r));
            Map<String, Object> last = all.isEmpty() ? null : all.get(all.size() - 1);
            if (last == null || num(last.get("optionType")) == 1) throw new Fail(2, "暂无用车提醒");
            return m("remindSeq", last.get("id"), "shopSeq", last.get("shopSeq"), "shopName", shop((int) num(last.get("shopSeq"))).get("shopName"), "serialNum", 0, "serviceName", "getVehicleRemind");
        });
        on("ev:vehicleOnlineRemind", r -> { keep("remind").on(r); return m("remindSeq", submissions.size(), "shopSeq", r.i("shopSeq")); });

        // car sharing: the order
        H book = r -> {
            Map<String, Object> u = user(r), v = vehicle(r.s("vin"));
            if (order(r, true) != null) throw new Fail(-1, "您有未完成的订单");
            if (rented(v.get("vin"))) throw new Fail(-1, "该车辆已被预约");
            if (num(u.get("authenticationStatus")) != 2) throw new Fail(30001, "请先完成身份及驾照认证");
            if (num(u.get("depositPaid")) <= 0) throw new Fail(60001, "请先缴纳押金");
            Map<String, Object> pick = shop((int) num(v.get("shopSeq"))), md = model(v.get("vehicleModelSeq"));
            int retSeq = r.i("planreturnstoreseq") > 0 ? r.i("planreturnstoreseq") : (int) num(pick.get("shopSeq"));
            Map<String, Object> ret = shop(retSeq);
            long now = System.currentTimeMillis();
            Map<String, Object> o = m("orderSeq", "O" + stamp(new Date(now)) + (orders.size() + 1), "authId", u.get("authId"), "orderStatus", 2, "orderType", 0, "status", 0,
                    "orderTime", stamp(new Date(now)), "createdTime", stamp(new Date(now)), "bookEndTime", stamp(new Date(now + 15 * 60000L)), "vehicleModelName", md.get("vehicleModelName"), "vehicleModelSeq", v.get("vehicleModelSeq"),
                    "vehicleNo", v.get("vehicleNo"), "vin", v.get("vin"), "startPrice", v.get("startPrice"), "timeUnitPrice", v.get("timeUnitPrice"), "paymentStatus", 0, "isOpenDoorSuccess", 0,
                    "doorStatus", 0, "isNeedFace", (int) num(v.get("isNeedFace")), "chooseMode", 0, "isDisplayParkAmount", 0, "reRentTime", 0, "marketActivityType", 0,
                    "pickupStoreSeq", pick.get("shopSeq"), "pickupStoreName", pick.get("shopName"), "returnStoreSeq", ret.get("shopSeq"), "returnStoreName", ret.get("shopName"),
                    "vehicleInfoDto", m("vin", v.get("vin"), "vehicleNo", v.get("vehicleNo"), "vehicleModelSeq", v.get("vehicleModelSeq"), "drivingRange", v.get("drivingRange"), "soc", v.get("soc"),
                            "vehicleType", v.get("vehicleType"), "isCharging", 0, "isNeedTakePhoto", (int) num(v.get("isNeedTakePhoto")), "reduceTime", 0, "priceStr", md.get("priceDesc"), "priceNum", money(num(v.get("timeUnitPrice")))),
                    "pickupVehicleInfoDto", m("pickupStoreSeq", pick.get("shopSeq"), "pickupStoreName", pick.get("shopName"), "pickupDateTime", stamp(new Date(now + 15 * 60000L)), "pickVehAmount", 0),
                    "returnVehicleInfoDto", m("planReturnStoreSeq", ret.get("shopSeq"), "planReturnStoreName", ret.get("shopName"), "planReturnDateTime", r.s("planreturndatetime"),
                            "planReturnShopLat", (int) (num(ret.get("latitude")) * 1e6), "planReturnShopLon", (int) (num(ret.get("longitude")) * 1e6), "planReturnLat", r.i("planLatitude"), "planReturnLon", r.i("planLongitude"),
                            "returnStoreSeq", String.valueOf((int) num(ret.get("shopSeq"))), "returnStoreName", ret.get("shopName"), "returnDateTime", "", "returnVehAmount", money(num(ret.get("returnVehAmount"))),
                            "returnWay", 0, "shopType", ret.get("shopType"), "isReturnFree", 0, "returnFreeDuration", 15, "returnFreeLimitCount", 3, "isSelfReturn", 0, "returnErrorContent", "", "returnErrorMsg", ""),
                    "isHdOrder", 0, "anyStopInfo", null, "hdInfo", null,
                    "bluetoothInfoDto", bluetooth(v, now), "noReturnVehicleOrgIdList", new ArrayList<>(), "noReturnVehicleTsList", new ArrayList<>(), "noReturnVehicleEParkList", new ArrayList<>());
            orders.add(o);
            refresh(o);
            return m("orderSeq", o.get("orderSeq"), "needDepositAmount", "0", "zhimaStatus", 0, "zhimaMessage", "", "withHoldSignStatus", 1, "annualInspectionStatus", 0,
                    "amount", "0", "vehicleAmount", "0", "lackConditionStatus", 0);
        };
        on("api/orderVehicle", book);
        on("ev:orderVehicle", book);
        on("api/queryCurrentOrderInfo", r -> order(r, true));
        on("api/homeDelivery/queryCurrentOrderInfo", r -> null);
        H cancel = r -> {
            Map<String, Object> o = order(r, r.s("orderSeq").isEmpty());
            if (o == null || num(o.get("orderStatus")) > 2) throw new Fail(-1, "订单当前状态不能取消");
            if (num(map(routes.get("ev:cancelOrderCount").on(r)).get("realCount")) >= 3) throw new Fail(-1, "今日取消次数已用完，无法取消订单");
            o.put("orderStatus", 0);
            return null;
        };
        on("ev:cancleOrderVehicle", cancel);
        on("ev:cancelOrderCount", r -> {
            int n = 0;
            for (Map<String, Object> o : orders) if (o.get("authId").equals(user(r).get("authId")) && num(o.get("orderStatus")) == 0 && String.valueOf(o.get("orderTime")).startsWith(stamp(new Date()).substring(0, 8))) n++;
            return m("maxCount", 3, "realCount", n);
        });
        on("api/submitAssessInfo", r -> { cancel.on(r); return keep("assess").on(r); });
        on("ev:pickUpVehicle", r -> {
            Map<String, Object> o = order(r, false);
            if (num(o.get("orderStatus")) != 2) throw new Fail(-1, "订单当前状态不能取车");
            long now = System.currentTimeMillis();
            Map<String, Object> at = shop((int) num(o.get("pickupStoreSeq")));
            o.putAll(m("orderStatus", 3, "pickupMs", now, "pickupDateTime", stamp(new Date(now)), "carLat", at.get("latitude"), "carLng", at.get("longitude")));
            map(o.get("pickupVehicleInfoDto")).put("pickupDateTime", stamp(new Date(now)));
            return refresh(o);
        });
        on("ev:controlVehForOrder", r -> {
            Map<String, Object> o = order(r, false);
            boolean open = r.i("operationType") != 2 && r.i("operationType") != 3;
            double st = num(o.get("orderStatus"));
            String operateTime = stamp(new Date()) + String.format("%03d", System.currentTimeMillis() % 1000);
            // Decides the door result from the order state and the vehicle's offline flag in
            // stub-data.json without reaching any car, then reports it over MQTT through push()
            // one second later.
            boolean ok = st >= 2 && st <= 4 && num(vehicle(String.valueOf(o.get("vin"))).get("offline")) == 0;
            if (ok) o.putAll(m("doorStatus", open ? 1 : 0, "isOpenDoorSuccess", open ? 1 : 0));
            o.put("lastDoor", m("operateTime", operateTime, "vin", map(o.get("vehicleInfoDto")).get("vin"), "open", open, "ok", ok));
            push(user(r), open ? "openDoorResult" : "closeDoorResult", ok ? "0" : "-1", ok ? (open ? "开门成功" : "关门成功") : st >= 2 && st <= 4 ? "车辆不在线，操作失败" : "订单当前状态不能操作车门", o.get("orderSeq"));
            return m("operateTime", operateTime);
        });
        on("ev:queryOpenDoorStatus", r -> {
            for (Map<String, Object> o : orders) {
                Map<String, Object> d = o.get("lastDoor") == null ? null : map(o.get("lastDoor"));
                if (d != null && d.get("operateTime").equals(r.s("operateTime"))) {
                    if (!(Boolean) d.get("ok")) throw new Fail(-1, "操作失败");
                    return null;
                }
            }
            throw new Fail(2, "未查询到操作记录");
        });
        on("ev:reportOpenOrCloseDoor", keep("doorReport"));
        on("api/getFaceCertificationInfo", r -> m("isForeign", 0, "hasFaceRecognitionImg", kept("facePhoto", user(r)).isEmpty() ? 0 : 1));
        on("api/getFaceContrastResult", r -> { if (kept("facePhoto", user(r)).isEmpty()) throw new Fail(-1, "请先上传人脸照片"); return null; });
        H confirmReturn = r -> {
            Map<String, Object> o = order(r, false), s = r.i("shopSeq") > 0 ? shop(r.i("shopSeq")) : null;
            if (s == null) for (Map<String, Object> x : list("shops")) if (km(num(o.get("carLat")), num(o.get("carLng")), num(x.get("latitude")), num(x.get("longitude"))) < 0.5) s = x;
            if (s == null) throw new Fail(2, "车辆不在还车网点范围内，请停入网点后还车");
            return m("shopSeq", s.get("shopSeq"), "returnVehAmount", (int) num(s.get("returnVehAmount")), "returnCondition", 0, "crossDistrictAmount", 0, "reduceCrossDistrictAmount", 0,
                    "isSelfHelpReturn", 0, "selfHelpReturnRemark", "", "selfHelpReturnReduceTime", 0, "hintCode", "", "shopInfo", shopInfo(s));
        };
        on("ev:confirmReturnShop", confirmReturn);
        on("api/updateReturnCarShop", r -> {
            Map<String, Object> o = order(r, false), s = shop(r.i("shopSeq")), ret = map(o.get("returnVehicleInfoDto"));
            ret.putAll(m("returnStoreSeq", String.valueOf((int) num(s.get("shopSeq"))), "returnStoreName", s.get("shopName"), "planReturnStoreSeq", s.get("shopSeq"), "planReturnStoreName", s.get("shopName")));
            o.putAll(m("returnStoreSeq", s.get("shopSeq"), "returnStoreName", s.get("shopName")));
            return null;
        });
        on("ev:returnVehicle", r -> {
            Map<String, Object> o = order(r, false);
            if (num(o.get("orderStatus")) != 3 && num(o.get("orderStatus")) != 4) throw new Fail(-1, "订单当前状态不能还车");
            if (num(o.get("doorStatus")) == 1) throw new Fail(-1, "请先关闭车门");
            Map<String, Object> s = shop(r.i("shopSeq") > 0 ? r.i("shopSeq") : (int) num(map(o.get("returnVehicleInfoDto")).get("planReturnStoreSeq")));
            long now = System.currentTimeMillis();
            o.putAll(m("orderStatus", 5, "returnMs", now, "returnDateTime", stamp(new Date(now)), "returnStoreSeq", s.get("shopSeq"), "returnStoreName", s.get("shopName"), "returnVehAmount", num(s.get("returnVehAmount"))));
            map(o.get("returnVehicleInfoDto")).putAll(m("returnDateTime", stamp(new Date(now)), "returnStoreSeq", String.valueOf((int) num(s.get("shopSeq"))), "returnStoreName", s.get("shopName")));
            for (Map<String, Object> v : list("vehicles")) if (v.get("vin").equals(o.get("vin"))) v.put("shopSeq", s.get("shopSeq"));
            refresh(o);
            return m("returnVehAmount", money(num(s.get("returnVehAmount"))), "crossDistrictAmount", 0, "reduceCrossDistrictAmount", 0, "hintCode", "", "orderAmount", o.get("orderAmount"));
        });
        on("ev:reportReturnVehicle", keep("returnReport"));
        on("api/submitReturnVehiclePicture", keep("returnPhoto"));
        on("api/voluntaryStop/submitReturnVehiclePicture", keep("returnPhoto"));
        on("api/queryPaymentDetailsInfo", r -> {
            Map<String, Object> o = order(r, false), u = user(r);
            double amount = num(o.get("orderAmount")), unit = num(o.get("timeUnitPrice")), timeFee = Math.round(num(o.get("costTime")) * unit * 100) / 100.0, prePaid = 0, coupon = 0, returnFee = num(o.get("returnVehAmount"));
            for (Map<String, Object> t : userTrades(u, "order")) if (num(t.get("payStatus")) == 1 && o.get("orderSeq").equals(t.get("orderSeq"))) prePaid += num(t.get("amount"));
            double prePayDeducted = Math.min(prePaid, amount);
            for (Map<String, Object> c : coupons(u, 0)) if (c.get("couponSeq").equals(r.s("couponSeq")) && amount >= num(c.get("minAmount"))) coupon = Math.min(amount - prePayDeducted, num(c.get("couponAmount")));
            double coin = r.i("isUseECoin") == 1 ? Math.min(num(u.get("eCoin")), amount - prePayDeducted - coupon) : 0;
            List<Object> lines = new ArrayList<>();
            lines.add(m("title", "时长费", "price", timeFee, "timeReduce", "0", "details", Collections.singletonList(m("title", o.get("costTime") + "分钟×" + money(unit) + "元/分钟", "price", timeFee, "activityType", 0))));
            if (amount - returnFee > timeFee) lines.add(m("title", "起步价", "price", Math.round((amount - returnFee - timeFee) * 100) / 100.0, "timeReduce", "0", "details", new ArrayList<>()));
            if (returnFee > 0) lines.add(m("title", "还车费", "price", returnFee, "timeReduce", "0", "details", new ArrayList<>()));
            return m("costTime", o.get("costTime"), "realPayment", Math.round((amount - prePayDeducted - coupon - coin) * 100) / 100.0, "rentAmount", amount, "rentMins", num(u.get("eCoin")), "mileage", 0,
                    "couponNum", coupons(u, 0).size(), "couponDeductibleAmount", coupon, "coinDeductibleAmount", coin, "isEnableEnterprisePay", 0, "reason", "", "couponSeq", coupon > 0 ? r.s("couponSeq") : "",
                    "prePayAmount", prePaid, "prePayDeductibleAmount", prePayDeducted, "billPaymentId", 0, "details", lines);
        });
        on("api/queryOrderRealFeeDetail", r -> {
            Map<String, Object> o = order(r, false);
            List<Object> lines = (List<Object>) map(routes.get("api/queryPaymentDetailsInfo").on(r)).get("details");
            for (Object line : lines) map(line).put("amount", map(line).get("price"));
            return m("amount", num(o.get("orderAmount")), "costTime", o.get("costTime"), "advanceAmount", 0, "anyStopAmount", 0, "crossRegionFee", 0, "crossRegionFeeDesc", "", "isInsurance", 0, "insuranceAmountDesc", "",
                    "packageStatus", 0, "stopReduceAmount", "0", "pickupAmount", 0, "returnAmount", num(o.get("returnVehAmount")), "chooseMode", o.get("chooseMode"), "feePackageList", new ArrayList<>(),
                    "feeItemList", lines);
        });
        on("api/updateChooseMode", r -> { order(r, false).put("chooseMode", r.i("chooseMode")); return null; });
        on("api/getOrderAdvanceAmount", r -> {
            Map<String, Object> o = order(r, false);
            String planned = String.valueOf(map(o.get("returnVehicleInfoDto")).get("planReturnDateTime")), plan = r.s("planReturnCarTime").isEmpty() ? planned : r.s("planReturnCarTime");
            long now = System.currentTimeMillis(), start = num(o.get("pickupMs")) > 0 ? (long) num(o.get("pickupMs")) : now, end = Math.max(now, parseStamp(plan)), mins = Math.max(1, (end - start + 59999) / 60000);
            long deadline = num(o.get("orderStatus")) == 2 ? parseStamp(String.valueOf(o.get("bookEndTime"))) : parseStamp(planned);
            double advance = Math.round(Math.max(num(o.get("startPrice")), mins * num(o.get("timeUnitPrice"))) * 100) / 100.0, coin = r.i("isUseECoin") == 1 ? Math.min(num(user(r).get("eCoin")), advance) : 0;
            return m("advanceAmount", advance, "eAmount", num(user(r).get("eCoin")), "orderStatus", o.get("orderStatus"), "returnCarTime", stamp(new Date(end)), "useCarTime", mins * 60000,
                    "realPayment", Math.round((advance - coin) * 100) / 100.0, "coinDeductibleAmount", coin, "countDownTime", Math.max(0, deadline - now), "billId", 0, "bestAmount", null);
        });
        on("api/payOrder", r -> {
            Map<String, Object> o = order(r, false);
            if (num(o.get("orderStatus")) < 2 || num(o.get("orderStatus")) > 5) throw new Fail(-1, "订单当前状态不能支付");
            double left = num(map(routes.get("api/queryPaymentDetailsInfo").on(r)).get("realPayment")) - r.d("eamount");
            Map<String, Object> t = newTrade(r, "order", Math.max(0, Math.round(left * 100) / 100.0), String.valueOf(o.get("orderSeq")));
            if (num(t.get("amount")) <= 0 && num(o.get("orderStatus")) == 5) { t.put("payStatus", 1); o.putAll(m("orderStatus", 6, "paymentStatus", 1)); user(r).put("eCoin", Math.max(0, num(user(r).get("eCoin")) - r.d("eamount"))); }
            return chargeResult(t);
        });
        on("ev:uploadOrderPayStatus", keep("payReport"));
        on("api/getUnionPayActivityInfo", r -> new ArrayList<>());
        H orderList = r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).get("authId").equals(user(r).get("authId"))) {
                Map<String, Object> o = refresh(orders.get(i));
                if (r.path.startsWith("ev:")) { out.add(o); continue; }
                out.add(m("orderSeq", o.get("orderSeq"), "orderStatus", o.get("orderStatus"), "orderType", 0, "realAmount", o.get("orderAmount"), "vehicleNo", o.get("vehicleNo"),
                        "appVehicleModelName", o.get("vehicleModelName"), "pickupDateTime", o.get("pickupDateTime"), "returnDateTime", o.get("returnDateTime"), "pickupShopName", o.get("pickupStoreName"),
                        "returnShopName", o.get("returnStoreName"), "updatedTime", o.get("orderTime"), "createdTime", o.get("createdTime"), "sortTime", o.get("orderTime"), "illegalStatus", 0, "appealStatus", 0,
                        "returnShopSeq", o.get("returnStoreSeq"), "unReturn", 0, "unPayBill", num(o.get("orderStatus")) == 5 ? 1 : 0, "billPrice", m("amount", o.get("orderAmount"))));
            }
            return out;
        };
        on("api/v2/getOrderList", orderList);
        on("api/v1/getOrderList", orderList);
        on("ev:getOrderList", orderList);
        on("api/queryOrderDetailInfo", r -> {
            Map<String, Object> o = order(r, false);
            return m("orderSeq", o.get("orderSeq"), "vehicleNo", o.get("vehicleNo"), "vehicleModelSeq", o.get("vehicleModelSeq"), "vehicleModelPic", "", "mileage", 0, "costTime", o.get("costTime"),
                    "orderAmount", o.get("orderAmount"), "orderTotalAmount", o.get("orderAmount"), "billAmount", o.get("orderAmount"), "orderStatus", o.get("orderStatus"), "illegalStatus", 0, "displayTrack", 0,
                    "pickupShopSeq", o.get("pickupStoreSeq"), "pickupShopName", o.get("pickupStoreName"), "returnShopSeq", o.get("returnStoreSeq"), "returnShopName", o.get("returnStoreName"),
                    "pickupDateTime", o.get("pickupDateTime"), "returnDateTime", o.get("returnDateTime"), "trackHtml", "", "shareTitle", "", "shareContent", "", "shareUrl", "", "adPicture", "", "adUrl", "",
                    "reduceCarbon", 0, "activityId", 0, "payItemDtoList", new ArrayList<>());
        });
        on("api/queryOrderHistory", r -> {
            Map<String, Object> o = order(r, false);
            List<Object> out = new ArrayList<>();
            out.add(m("time", o.get("orderTime"), "desc", "预约成功"));
            if (!String.valueOf(o.get("pickupDateTime")).isEmpty() && o.get("pickupDateTime") != null) out.add(m("time", o.get("pickupDateTime"), "desc", "取车"));
            if (o.get("returnDateTime") != null) out.add(m("time", o.get("returnDateTime"), "desc", "还车"));
            if (num(o.get("orderStatus")) == 0) out.add(m("time", o.get("orderTime"), "desc", "已取消"));
            for (Object step : out) map(step).put("time", time(parseStamp(String.valueOf(map(step).get("time")))));
            return out;
        });
        on("api/homeDelivery/queryUserAppealInfo", r -> null);
        on("api/homeDelivery/undoUserAppeal", r -> null);

        // coupons, violations, risk orders
        on("api/queryCouponList", r -> coupons(user(r), r.i("couponStatus")));
        H none = r -> { user(r); return new ArrayList<>(); };
        on("api/v1/queryIllegalAndRiskOrderList", r -> r.i("dealStatus") == 1 ? new ArrayList<>() : violations(user(r)));
        on("api/queryOutStandingRiskOrder", none);
        on("api/queryUnprocessedIllegalCount", r -> {
            int[] n = new int[3];
            if (r.user != null) for (Map<String, Object> v : violations(r.user)) n[(int) num(v.get("riskOrderType"))]++;
            return m("illegalCount", n[0], "riskOrderCount", n[1], "serviceOrderCount", n[2]);
        });
        H noViolation = r -> { throw new Fail(-1, "违章记录不存在"); };
        on("api/queryIllegalInfo", noViolation);
        on("api/v1/queryIllegalInfo", r -> { for (Map<String, Object> v : violations(user(r))) if (r.s("illegalSeq").equals(String.valueOf(v.get("illegalSeq")))) return v; throw new Fail(-1, "违章记录不存在"); });
        on("api/v1/queryRiskOrderInfo", r -> { for (Map<String, Object> v : violations(user(r))) if (r.s("riskOrderSeq").equals(v.get("riskOrderSeq"))) return v; throw new Fail(-1, "违章记录不存在"); });
        on("api/submitVoucherPicture", keep("voucher"));
        on("ev:saveInfoAndPicture", keep("voucher"));
        on("api/submitIllegalMaterialEmail", keep("illegalEmail"));

        // account, deposit, e-coin, invoices
        H deposit = r -> {
            Map<String, Object> u = user(r), d = map(data.get("deposit"));
            double paid = num(u.get("depositPaid"));
            double base = Math.min(paid, num(d.get("baseDeposit")));
            List<Object> levels = new ArrayList<>();
            for (Object l : (List<?>) d.get("levels")) {
                Map<String, Object> x = new LinkedHashMap<>(map(l));
                x.putAll(m("isEnableSelect", num(x.get("depositAmount")) > paid ? 1 : 0, "ischeck", levels.isEmpty(), "baseDeposit", num(d.get("baseDeposit")), "vehicleDeposit", x.get("standardVehicleDeposit"), "vehicleModelDtoList", new ArrayList<>()));
                levels.add(x);
            }
            return m("baseDeposit", base, "vehicleDeposit", paid - base, "baseDepositType", 0, "vehicleDepositType", 0, "depositLevel", paid > 0 ? 1 : 0,
                    "depositLevelDesc", paid > 0 ? "已缴纳押金" : "未缴纳押金", "standardBaseDeposit", (int) num(d.get("baseDeposit")), "unthawingVehicleDeposit", 0, "freeVehicleDeposit", 0, "freeDepositLevel", 0,
                    "freeBaseDeposit", 0, "listPageDtoList", levels, "applyDrawBackDtoList", new ArrayList<>(), "preAuthorizationRecordList", new ArrayList<>(), "vehicleModelDtoList", new ArrayList<>());
        };
        on("api/queryUserDepositInfo", deposit);
        on("api/queryRefundableDepositInfo", r -> {
            double paid = num(user(r).get("depositPaid"));
            return m("baseDeposit", paid, "baseDepositStatus", 0, "baseDepositReason", "", "vehicleDeposit", 0, "vehicleDepositStatus", 0, "vehicleDepositReason", "", "depositLevel", paid > 0 ? 1 : 0);
        });
        on("api/chargeDeposit", r -> chargeResult(newTrade(r, "deposit", r.d("amount") + r.d("vehicleAmount"), null)));
        on("api/rechargeECoin", r -> { if (r.d("amount") <= 0) throw new Fail(-1, "金额不正确"); return chargeResult(newTrade(r, "eCoin", r.d("amount"), null)); });
        on("ev:chargeShortRent", r -> chargeResult(newTrade(r, "shortRent", r.d("amount"), r.s("orderSeq"))));
        on("api/applyRefund", r -> { if (num(user(r).get("depositPaid")) <= 0) throw new Fail(-1, "无可退押金"); return keep("refund").on(r); });
        on("ev:abortReturnDeposit", keep("abortRefund"));
        H account = r -> {
            Map<String, Object> u = user(r);
            int n = 0;
            for (Map<String, Object> o : orders) if (o.get("authId").equals(u.get("authId"))) n++;
            return m("accountBalance", money(num(u.get("eCoin"))), "deposit", money(num(u.get("depositPaid"))), "maxDeposit", money(num(map(data.get("deposit")).get("baseDeposit"))), "costMins", 0,
                    "remainderTime", 0, "drawbackStatus", 0, "vehicleDeposit", 0, "preAuthAmount", 0, "vehiclePreAuthAmount", 0, "totalRent", 0, "orderCount", n, "vehicleMaxDeposit", 0, "vehicleDrawbackStatus", 0);
        };
        on("ev:queryAccount", account);
        on("api/queryUserAccount", r -> {
            Map<String, Object> u = user(r);
            List<Object> hist = new ArrayList<>();
            for (Map<String, Object> t : userTrades(u, "eCoin")) if (num(t.get("payStatus")) == 1)
                hist.add(m("coinAmount", t.get("amount"), "expireDateTime", time((long) num(t.get("createTime")) + 365L * 86400000L).substring(0, 10)));
            return m("frozenAmount", 0, "chargeHistoryDtoList", hist, "totalCoinAmount", num(u.get("eCoin")), "couponNum", coupons(u, 0).size(), "depositAmount", num(u.get("depositPaid")),
                    "depositLevel", num(u.get("depositPaid")) > 0 ? 1 : 0, "depositDesc", num(u.get("depositPaid")) > 0 ? "已缴纳押金" : "未缴纳押金");
        });
        on("ev:queryChargeHistory", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : userTrades(user(r), null))
                if (num(t.get("payStatus")) == 1 && Arrays.asList("eCoin", "deposit").contains(t.get("kind"))) out.add(m("amount", money(num(t.get("amount"))), "time", stamp(new Date((long) num(t.get("createTime")))), "type", t.get("kind").equals("eCoin") ? 0 : 1));
            return out;
        });
        on("ev:queryAccountInfo", r -> m("account", "", "bank", "", "city", "", "headBank", "", "name", user(r).get("userName"), "province", ""));
        on("api/queryCompanyAccountInfo", r -> {
            Map<String, Object> c = company(user(r));
            return m("remainderAmount", num(c.get("remainderAmount")), "regularAmount", num(c.get("regularAmount")), "amountType", c.getOrDefault("amountType", 0), "companyName", c.getOrDefault("companyName", ""));
        });
        on("api/queryCompanyConsumeInfo", r -> {
            List<Object> out = new ArrayList<>();
            for (Object log : (List<?>) company(user(r)).getOrDefault("logs", new ArrayList<>()))
                if ((r.i("logId") == 0 || num(map(log).get("logId")) < r.i("logId")) && out.size() < 10) out.add(log);
            return out;
        });
        on("api/getEnterprisePublicityInfoList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : list("operators")) out.add(m("orgName", o.get("orgName"), "publicImages", r.url("/icons/" + o.get("operatorId") + "_3.png")));
            return out;
        });
        on("ev:queryOrgCardList", r -> {
            Map<String, Object> u = user(r), c = company(u);
            return c.isEmpty() ? new ArrayList<>() : Collections.singletonList(m("cardNo", c.get("agencyId") + "-" + u.get("authId")));
        });
        on("ev:queryWaitMakeInvoiceCharge", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : userTrades(user(r), "order")) if (num(t.get("payStatus")) == 1 && !t.containsKey("invoiced"))
                out.add(m("outTradeSeq", t.get("tradeSeq"), "pickShopName", "", "returnShopName", "", "gmtPayment", time((long) num(t.get("createTime"))), "payType", t.get("payType"), "amount", t.get("amount")));
            return out;
        });
        on("ev:queryInvoiceInfo", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : kept("invoice", user(r)))
                out.add(m("invoiceSeq", String.valueOf(s.get("id")), "invoiceTitle", s.get("invoiceTitle"), "invoiceAmount", num(s.get("invoiceAmount")), "invoiceContent", s.get("invoiceContent"),
                        "email", s.get("email"), "updatedTime", s.get("time"), "invoiceStatus", 0, "invoiceTypeDesc", "电子发票", "buyerTax", s.get("buyerTax")));
            return out;
        });
        on("ev:queryInvoiceCount", r -> m("invoiceCount", kept("invoice", user(r)).size()));
        on("ev:queryInvoiceTemplate", r -> m("invoiceContent", "租车费"));
        on("ev:queryInvoiceDetail", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : kept("invoice", user(r))) if (r.s("invoiceSeq").equals(String.valueOf(s.get("id"))))
                for (Map<String, Object> t : userTrades(user(r), "order")) if (Arrays.asList(String.valueOf(s.get("outTradeSeq")).split("#")).contains(t.get("tradeSeq")))
                    out.add(m("outTradeSeq", t.get("tradeSeq"), "pickShopName", "", "returnShopName", "", "gmtPayment", time((long) num(t.get("createTime"))), "payType", t.get("payType"), "amount", t.get("amount")));
            return out;
        });
        on("ev:submitInvoiceInfo", r -> {
            double open = 0;
            List<String> seqs = Arrays.asList(r.s("outTradeSeq").split("#"));
            for (Map<String, Object> t : userTrades(user(r), "order")) if (num(t.get("payStatus")) == 1 && !t.containsKey("invoiced") && seqs.contains(t.get("tradeSeq"))) open += num(t.get("amount"));
            if (r.d("invoiceAmount") <= 0 || r.d("invoiceAmount") > open + 0.005) throw new Fail(-1, "开票金额超过可开票金额");
            for (Map<String, Object> t : userTrades(user(r), "order")) if (seqs.contains(t.get("tradeSeq"))) t.put("invoiced", true);
            return keep("invoice").on(r);
        });
        on("api/v1/getMessageList", r -> {
            user(r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> msg : list("messages"))
                if ((r.i("messageType") == 0 || r.i("messageType") == num(msg.get("messageType"))) && (r.i("messageId") == 0 || num(msg.get("messageId")) < r.i("messageId")) && out.size() < 10) out.add(msg);
            return out;
        });
        on("ev:getMessageList", none);
        on("api/submitDrivingLicenseInfo", r -> {
            keep("drivingLicense").on(r);
            user(r).putAll(m("reviewStatus", 1, "authenticationStatus", 1, "userName", r.s("name"), "driverCode", r.s("driverCode"), "drivingLicenseType", r.s("drivingLicenseType"),
                    "firstGetLicenseDate", r.s("firstGetLicenseDate"), "expirationDate", r.s("expirationDate")));
            return m();
        });
        on("api/submitUserIDCardPic", r -> { keep("idCard").on(r); user(r).put("reviewStatus", 1); return m("couponName", "", "couponValue", 0, "startDate", "", "expireDate", ""); });
        // Always fails with licence invalid, in line with the SenseTime activities here, which
        // finish at once with result code 8.
        on("api/getSenseTimeSignInfo", r -> { throw new Fail(-1, "licence invalid"); });
        on("api/getAuthInfo", r -> { user(r); return ""; });
        on("api/getWithHoldSignAuthInfo", r -> { user(r); return ""; });
        on("api/uploadAuthResult", keep("authResult"));
        on("api/getSaicAccessToken", r -> { throw new Fail(-1, "暂不支持"); });

        // photo upload (OSS)
        on("ev:getSTSToken", r -> m("endpoint", "http://" + r.host, "bucketName", "stub-bucket", "accsessKeyId", "stub", "accsessKeySecret", "stub", "stsToken", UUID.randomUUID().toString(),
                "targetPath", "upload/", "env", "stub"));
    }

    /** What the vehicles' records (stub-data "violations") charge to the user's finished rentals of those cars. */
    List<Map<String, Object>> violations(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders) if (o.get("authId").equals(u.get("authId")) && num(o.get("orderStatus")) >= 5) {
            List<Map<String, Object>> all = list("violations");
            for (int i = 0; i < all.size(); i++) if (all.get(i).get("vin").equals(o.get("vin"))) {
                Map<String, Object> v = new LinkedHashMap<>(all.get(i));
                int seq = Math.abs((o.get("orderSeq") + "-" + i).hashCode() % 1000000);
                v.putAll(m("illegalSeq", seq, "riskOrderSeq", "R" + seq, "orderSeq", o.get("orderSeq"), "orderStatus", o.get("orderStatus"), "orderType", 0, "vehicleNo", o.get("vehicleNo"),
                        "vehicleModelName", o.get("vehicleModelName"), "engineId", "", "pickupShopName", o.get("pickupStoreName"), "returnShopName", o.get("returnStoreName"),
                        "pickupDateTime", o.get("pickupDateTime"), "returnDateTime", o.get("returnDateTime"), "illegalTime", time((long) num(o.get("returnMs"))), "updateTime", time((long) num(o.get("returnMs"))),
                        "amount", money(num(v.get("amount"))), "illegalStatus", 0, "riskOrderStatus", 0, "voucherStatus", 0, "reviewResult", "", "payWay", 0, "payTime", "",
                        "images", new ArrayList<>(), "imagesFlag", 0, "isTitle", 0, "vehicleModelPic", ""));
                out.add(v);
            }
        }
        return out;
    }

    Map<String, Object> company(Map<String, Object> u) {
        for (Object c : map(data.get("companies")).values()) if (map(c).get("agencyId").equals(u.get("agencyId"))) return map(c);
        return m();
    }

    List<Map<String, Object>> coupons(Map<String, Object> u, int status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object c : (List<?>) u.get("coupons")) if (num(map(c).get("couponStatus")) == status) out.add(map(c));
        return out;
    }

    static byte[] gzip(Object o) throws Fail {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(bo)) { gz.write(GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }
            return bo.toByteArray();
        } catch (java.io.IOException e) { throw new Fail(-1, e.toString()); }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
