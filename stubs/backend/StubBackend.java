/*
 * Stand-in for the app's backend service, which cannot be had: it issues access tokens, serves the
 * node list, each node's connection profile, the ads configuration, the app configuration and an
 * IP-to-place lookup, and collects event reports, device setup info, ad values and feedback.
 * It listens on loopback only, answers from the data files next to this source (nodes.json,
 * ads.json, app.json, places.json, profile.txt) and from what each request carries, and speaks
 * the app's protocol: the token request body is Base64(AES(json, encryptKey)), every response body
 * is Base64(AES(json, DECRYPT_KEY)), both through the app's own cipher and key settings.
 */
package backend;

import com.almera.android.proxy.utils.RequestCipher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.AppConfig;

public final class StubBackend {
    public static final String TOKEN = "/software/openplatform/apps/release1.0/accessToken";
    public static final String NODE_LIST = "/central/pop/appliance/release1.0/node/getListing";
    public static final String NODE_PROFILE = "/system/terrace/software/v1/webserver/getInfo";
    public static final String ADS_CONFIG = "/middleground/openplatform/application/release1.0/advertise/config";
    public static final String APP_CONFIG = "/middleground/openplatform/application/release1.0/app/config";
    public static final String LOCAL_INFO = "/middleground/openplatform/application/release1.0/IPAddress/place";
    public static final String AD_VALUE = "/middleground/openplatform/application/release1.0/IPAddress/values";
    public static final String EVENT = "/middleground/platform/mobilephone/versions1.0/multiuse/note";
    public static final String SETUP = "/software/opensite/mobile/edition1/customers/setupinfo";
    public static final String FEEDBACK = "/app/v2/feedback/add";

    private final int port;
    private final File dataDir;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final List<JSONObject> records = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private final List<ServerSocket> nodeSockets = new ArrayList<>();

    /** Port from the app's base URL setting, data from proxy.backend.data (default stubs/backend). */
    public StubBackend() {
        this(URI.create(AppConfig.BASE_URL).getPort(), new File(System.getProperty("proxy.backend.data", "stubs/backend")));
    }

    public StubBackend(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend();
        backend.start();
        System.out.println("stub backend on http://127.0.0.1:" + backend.port + "/ (data " + backend.dataDir.getAbsolutePath() + ")");
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        // each node: a TCP echo on its loopback address, port shifted by this backend's offset from 18080
        for (Object n : data("nodes.json").getJSONArray("nodes")) {
            if (((JSONObject) n).getBooleanValue("down")) continue; // unreachable: nothing listens
            ServerSocket ss = new ServerSocket(nodePort((JSONObject) n), 50, InetAddress.getByName(((JSONObject) n).getString("ip")));
            nodeSockets.add(ss);
            new Thread(() -> echo(ss), "node-" + ss.getLocalPort()).start();
        }
    }

    private int nodePort(JSONObject node) {
        return node.getIntValue("port") + port - 18080;
    }

    private void echo(ServerSocket ss) {
        try {
            while (true) {
                Socket s = ss.accept();
                new Thread(() -> {
                    try (Socket c = s) {
                        c.getInputStream().transferTo(c.getOutputStream());
                    } catch (IOException ignored) {
                    }
                }).start();
            }
        } catch (IOException closed) {
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            for (ServerSocket ss : nodeSockets) {
                try {
                    ss.close();
                } catch (IOException ignored) {
                }
            }
            nodeSockets.clear();
            executor.shutdownNow();
            server = null;
        }
    }

    /** What arrived so far of one kind: "request" (every path asked), "event", "setup", "adValue" or "feedback", oldest first. */
    public List<JSONObject> getRecords(String kind) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (records) {
            for (JSONObject r : records) {
                if (kind.equals(r.getString("kind"))) out.add(r);
            }
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            collect("request", path, new JSONObject());
            JSONObject reply;
            switch (path) {
                case TOKEN: reply = token(body); break;
                case NODE_LIST: reply = authorized(ex, "ment", () -> nodeList(q)); break;
                case NODE_PROFILE: reply = authorized(ex, "backState", () -> nodeProfile(q)); break;
                case ADS_CONFIG: reply = authorized(ex, "returnStatus", () -> adsConfig(q)); break;
                case APP_CONFIG: reply = authorized(ex, "condition", () -> appConfig(q)); break;
                case LOCAL_INFO: reply = authorized(ex, "status", () -> localInfo(q, ex)); break;
                case AD_VALUE: reply = authorized(ex, "ment", () -> adValue(q)); break;
                case EVENT: reply = authorized(ex, "status", () -> collect("event", path, JSON.parseObject(body), "scene")); break;
                case SETUP: reply = authorized(ex, "status", () -> collect("setup", path, JSON.parseObject(body), "machineKey")); break;
                case FEEDBACK: reply = authorized(ex, "status", () -> collect("feedback", path, JSON.parseObject(body), "content", "electronicMail")); break;
                default:
                    send(ex, 404, "no such path".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + reply.toJSONString());
            byte[] cipher = RequestCipher.encrypt(reply.toJSONString().getBytes(StandardCharsets.UTF_8), AppConfig.DECRYPT_KEY.getBytes(StandardCharsets.UTF_8));
            send(ex, 200, Base64.getEncoder().encode(cipher));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private interface Reply {
        JSONObject get() throws Exception;
    }

    /** 40018: no token, 40020: a token this server never issued, 40019: an expired one. */
    private JSONObject authorized(HttpExchange ex, String statusKey, Reply reply) throws Exception {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Long expiry = token == null ? null : tokens.get(token);
        int status = token == null ? 40018 : expiry == null ? 40020 : expiry < System.currentTimeMillis() ? 40019 : 200;
        if (status != 200) return status(statusKey, status);
        try {
            return reply.get();
        } catch (RuntimeException e) {
            return status(statusKey, 40021);
        }
    }

    private static JSONObject status(String key, int code) {
        JSONObject o = new JSONObject();
        o.put(key, "backState".equals(key) ? String.valueOf(code) : code);
        return o;
    }

    /** Body: the signed params {appId, packageName, deviceId, timeStamp}, encrypted with encryptKey. */
    private JSONObject token(String body) throws IOException {
        JSONObject params;
        try {
            byte[] plain = RequestCipher.decrypt(Base64.getMimeDecoder().decode(body.trim()), AppConfig.encryptKey.getBytes(StandardCharsets.UTF_8));
            params = JSON.parseObject(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return status("turnBack", 40021);
        }
        JSONObject app = data("app.json");
        long now = System.currentTimeMillis();
        long skew = Math.abs(now - params.getLongValue("timeStamp"));
        if (app.getJSONArray("blockedDevices").contains(params.getString("deviceId"))) return status("turnBack", 44444);
        if (!AppConfig.APPID.equals(params.getString("appId")) || params.getString("deviceId") == null
                || skew > app.getLongValue("maxClockSkewSeconds") * 1000) {
            return status("turnBack", 40021);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        long expiry = now + app.getLongValue("tokenLifetimeMinutes") * 60_000;
        tokens.put(token, expiry);
        JSONObject detail = new JSONObject();
        detail.put("key", token);
        detail.put("nullityTime", expiry);
        JSONObject o = status("turnBack", 200);
        o.put("detail", detail);
        return o;
    }

    private JSONObject nodeList(Map<String, String> q) throws IOException {
        requireApp(q.get("applianceId"));
        JSONArray out = new JSONArray();
        for (Object n : data("nodes.json").getJSONArray("nodes")) {
            JSONObject node = (JSONObject) n;
            JSONObject s = new JSONObject();
            s.put("noId", node.getString("id"));
            s.put("siteIp", node.getString("ip"));
            s.put("sweetlyName", node.getString("country").toUpperCase(Locale.ROOT));
            s.put("nodeTitle", node.getJSONObject("names"));
            s.put("isVip", node.getBooleanValue("vip") ? 1 : 0);
            s.put("agreement", node.getIntValue("protocol"));
            out.add(s);
        }
        JSONObject o = status("ment", 200);
        o.put("data", out);
        return o;
    }

    /** The connection profile of node panelPointId, built from profile.txt; "40017" while it is busy. */
    private JSONObject nodeProfile(Map<String, String> q) throws IOException {
        requireApp(q.get("appsId"));
        JSONObject node = null;
        for (Object n : data("nodes.json").getJSONArray("nodes")) {
            if (((JSONObject) n).getString("id").equals(q.get("panelPointId"))) node = (JSONObject) n;
        }
        if (node == null) return status("backState", 40021);
        if (node.getBooleanValue("busy")) return status("backState", 40017);
        String profile = new String(Files.readAllBytes(new File(dataDir, "profile.txt").toPath()), StandardCharsets.UTF_8)
                .replace("{ip}", node.getString("ip"))
                .replace("{port}", String.valueOf(nodePort(node)))
                .replace("{device}", String.valueOf(q.get("payloadName")));
        JSONObject record = new JSONObject();
        record.put("treatyType", node.getIntValue("protocol"));
        record.put("punterWord", profile);
        record.put("serverNum", node.getString("id") + "@" + node.getString("ip"));
        JSONObject o = status("backState", 200);
        o.put("record", record);
        return o;
    }

    private JSONObject adsConfig(Map<String, String> q) throws IOException {
        String appId = requireApp(q.get("applianceId"));
        JSONArray out = new JSONArray();
        for (Object a : data("ads.json").getJSONArray("ads")) {
            JSONObject ad = (JSONObject) a;
            JSONObject s = new JSONObject();
            s.put("applianceId", appId);
            s.put("place", ad.getIntValue("place"));
            s.put("title", ad.getString("title"));
            s.put("advertisingId", ad.getString("adId"));
            s.put("showStatus", ad.getBooleanValue("enabled") ? 1 : 0);
            s.put("AdsKeyStatus", ad.getIntValue("buttonStatus"));
            s.put("infoType", ad.getIntValue("type"));
            s.put("totalPressCount", ad.getIntValue("maxClicks"));
            s.put("totalCount", ad.getIntValue("maxShows"));
            out.add(s);
        }
        JSONObject o = status("returnStatus", 200);
        o.put("intel", out);
        return o;
    }

    private JSONObject appConfig(Map<String, String> q) throws IOException {
        requireApp(q.get("applianceId"));
        JSONObject s = data("app.json").getJSONObject("settings");
        JSONObject info = new JSONObject();
        info.put("powerlessNation", String.join(",", s.getJSONArray("blockedCountries").toJavaList(String.class)));
        info.put("utensilGrantRota", String.join(",", s.getJSONArray("allowedCountries").toJavaList(String.class)));
        info.put("userQuotidianBiggestAdsSlapFigure", s.getIntValue("dailyAdClickLimit"));
        info.put("userQuotidianGreatestAdsDisplayFigure", s.getIntValue("dailyAdShowLimit"));
        info.put("autoDestructMinute", s.getIntValue("autoDisconnectMinutes"));
        info.put("localDeputy", s.getBooleanValue("filterTraffic") ? 1 : 0);
        info.put("posterReviveTime", s.getIntValue("adRefreshSeconds"));
        JSONObject o = status("condition", 200);
        o.put("information", info);
        return o;
    }

    /** Place of zoneAddress (the caller's own address when empty): exact entry, else longest prefix. */
    private JSONObject localInfo(Map<String, String> q, HttpExchange ex) throws IOException {
        requireApp(q.get("applianceId"));
        String ip = q.getOrDefault("zoneAddress", "");
        if (ip.isEmpty()) ip = ex.getRemoteAddress().getAddress().getHostAddress();
        JSONObject best = null;
        for (Object p : data("places.json").getJSONArray("places")) {
            String prefix = ((JSONObject) p).getString("prefix");
            if (ip.startsWith(prefix) && (best == null || prefix.length() > best.getString("prefix").length())) best = (JSONObject) p;
        }
        if (best == null) return status("status", 40021);
        JSONObject o = new JSONObject();
        o.put("ip", ip);
        for (String k : new String[]{"country_code", "country", "region", "city", "latitude", "longitude"}) {
            o.put(k, best.getString(k));
        }
        return o;
    }

    /** Records an ad value; gen is this device's running total in micros. */
    private JSONObject adValue(Map<String, String> q) {
        requireApp(q.get("applianceId"));
        JSONObject record = new JSONObject();
        record.putAll(q);
        long total = Long.parseLong(q.get("adValue"));
        for (JSONObject r : getRecords("adValue")) {
            if (r.getJSONObject("data").getString("equipId").equals(q.get("equipId"))) total += r.getJSONObject("data").getLongValue("adValue");
        }
        collect("adValue", AD_VALUE, record, "advertiseId", "equipId");
        JSONObject o = status("ment", 200);
        o.put("gen", String.valueOf(total));
        return o;
    }

    private JSONObject collect(String kind, String path, JSONObject data, String... required) {
        for (String k : required) {
            if (data == null || data.getString(k) == null || data.getString(k).isEmpty()) throw new IllegalArgumentException(k);
        }
        JSONObject r = new JSONObject();
        r.put("kind", kind);
        r.put("path", path);
        r.put("time", System.currentTimeMillis());
        r.put("data", data);
        if (!"request".equals(kind)) System.out.println("[backend] " + kind + " received: " + data.toJSONString());
        synchronized (records) {
            records.add(r);
        }
        return status("status", 200);
    }

    private static String requireApp(String appId) {
        if (!AppConfig.APPID.equals(appId)) throw new IllegalArgumentException("app " + appId);
        return appId;
    }

    private JSONObject data(String name) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Date", date.format(new Date()));
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
