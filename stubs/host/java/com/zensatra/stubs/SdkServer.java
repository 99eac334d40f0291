package com.zensatra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server (a game's server: https://h5sdk.example/, https://api.example/ and
 * https://h5sdk.vendor.example/), for the example game and the tests. It serves device/init, user/rd,
 * auth/ar, user/xt, log/report and auth/binding on loopback over plain HTTP and answers each from
 * the form fields it is sent; a missing field answers statusCode 0 with a message. The game's server
 * settings (ischeck, gtype, gparams, tips, tip_page) are fields a run sets, and a run may give the
 * body of one answer itself (answerNext). Every request is kept for the run to read.
 *
 * Runs reach it through a setting: start() installs, once per JVM, a URL handler for https that
 * sends those three hosts to this server's port and refuses every other host.
 */
public final class SdkServer {
    public static final List<String> HOSTS = Arrays.asList("h5sdk.example", "api.example", "h5sdk.vendor.example");
    private static final String PORT_PROPERTY = "jzyx.sdkserver.port";
    private static SdkServer sInstance;

    /** One request as it arrived: its path and its form fields. */
    public static final class Request {
        public final String path;
        public final Map<String, String> fields;

        Request(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    public volatile String ischeck;
    public volatile String gtype;
    public volatile String gparams;
    public volatile String tips;
    public volatile String tipPage;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> nextAnswers = new ConcurrentHashMap<>();

    public static synchronized SdkServer start() throws IOException {
        if (sInstance == null) {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            SdkServer server = new SdkServer();
            http.createContext("/", server::handle);
            http.start();
            System.setProperty(PORT_PROPERTY, String.valueOf(http.getAddress().getPort()));
            routeHostsHere();
            sInstance = server;
        }
        sInstance.reset();
        return sInstance;
    }

    /** Forgets the requests and restores the default settings. */
    public void reset() {
        requests.clear();
        nextAnswers.clear();
        ischeck = "1";
        gtype = "nvandroid";
        gparams = "";
        tips = "0";
        tipPage = "notice";
    }

    /** The run's own body for the next answer on path, instead of the one built from the request. */
    public void answerNext(String path, String body) {
        nextAnswers.put(path, body);
    }

    /** The form fields of each request received on path (such as "device/init"), oldest first. */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                list.add(request.fields);
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> fields = parseForm(read(exchange.getRequestBody()));
        requests.add(new Request(path, fields));
        String body;
        int status = 200;
        try {
            JSONObject answer = answer(path, fields);
            String given = nextAnswers.remove(path);
            if (given != null) {
                body = given;
            } else if (answer == null) {
                status = 404;
                body = "";
            } else {
                body = answer.toString();
            }
        } catch (JSONException e) {
            status = 500;
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // HttpServer reads a length of -1 as no body, which is the case for the empty 404 sent on
        // any path outside the six that answer() handles.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> f) throws JSONException {
        switch (path) {
            case "device/init": {
                String missing = missing(f, "gid", "gkey");
                if (missing != null) {
                    return fail(missing);
                }
                String device = f.get("androidid") + "|" + f.get("imei") + "|" + f.get("phoneModel");
                String deviceId = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
                JSONObject data = new JSONObject()
                        .put("deviceid", deviceId)
                        .put("deviceno", "DN" + deviceId.substring(0, 8))
                        .put("ischeck", Integer.parseInt(ischeck))
                        .put("gtype", gtype)
                        .put("gparams", gparams)
                        .put("tips", tips)
                        .put("tip_page", tipPage);
                return ok(data);
            }
            case "auth/ar": {
                String missing = missing(f, "gid", "params");
                String code = missing == null ? new JSONObject(f.get("params")).optString("code") : "";
                if (missing != null || code.isEmpty() || "null".equals(code)) {
                    return fail(missing == null ? "code" : missing);
                }
                String digest = UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                return ok(new JSONObject()
                        .put("uid", "wx" + digest.substring(0, 10))
                        .put("token", digest)
                        .put("username", "wx_" + code));
            }
            case "auth/binding": {
                String missing = missing(f, "code", "uid", "gid");
                return missing == null ? ok(null).put("message", "绑定成功") : fail(missing);
            }
            case "user/rd":
                return reply(missing(f, "gid", "uid"));
            case "user/xt":
                return reply(missing(f, "gid", "uid", "status"));
            case "log/report":
                return reply(missing(f, "event", "data"));
            default:
                return null;
        }
    }

    private static String missing(Map<String, String> fields, String... names) {
        for (String name : names) {
            String value = fields.get(name);
            // The text "null" counts as missing, the same as an absent or empty field.
            if (value == null || value.isEmpty() || "null".equals(value)) {
                return name;
            }
        }
        return null;
    }

    private static JSONObject reply(String missing) throws JSONException {
        return missing == null ? ok(null) : fail(missing);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("statusCode", 200).put("message", "ok");
        return data == null ? json : json.put("data", data);
    }

    private static JSONObject fail(String missing) throws JSONException {
        return new JSONObject().put("statusCode", 0).put("message", missing + " missing");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void routeHostsHere() {
        if (System.getProperty(PORT_PROPERTY + ".routed") != null) {
            return;
        }
        // The JDK lets URL.setURLStreamHandlerFactory be set only once per JVM and throws an Error
        // on a second call, so the .routed property guards it; returning null for any protocol but
        // https leaves those to the JDK's own handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!HOSTS.contains(url.getHost())) {
                    throw new IOException("no route from this host to " + url.getHost());
                }
                // The game's https URLs for these hosts are answered here over plain HTTP on
                // loopback, with only the path and query kept; the port is the one start() wrote
                // to the property.
                return new URL("http", "127.0.0.1", Integer.parseInt(System.getProperty(PORT_PROPERTY)), url.getFile())
                        .openConnection();
            }
        });
        System.setProperty(PORT_PROPERTY + ".routed", "true");
    }
}
