// Stand-in for the app's backend (not available): a small HTTP(S) server on the JDK's
// com.sun.net.httpserver that answers the app's API paths from an in-memory Store seeded from
// data.json. HTTPS (port 443 by default) uses the keystore made by .ci/server-setup; plain HTTP
// (port 80) serves the same paths, directly or as the HTTP proxy the JVM is pointed at.
//
// Every app request is checked the way the app signs it (BaseApplication.buildHeaders):
//   dratavel-sign = sha1Hex(token + pass + md5Short(signSalt + ts) + body without "\n")
// where pass is the one issued with the token (empty for an empty token). Answers are
// {code, msg, data}; when the request carried a sign and a time stamp the answer body is
// Base64(AES/CBC/PKCS5(json)) with key md5Short(sign) and IV md5Short(ts), marked by the header
// dratavel-encrypt, which is what app.net.ResponseDecryptInterceptor decodes.
//
// Endpoints are a table by path (see Endpoints); each request is logged with the app's headers.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    public static final String TOKEN_HEADER = "dratavel-token";
    public static final String TS_HEADER = "dratavel-ts";
    public static final String SIGN_HEADER = "dratavel-sign";
    public static final String PARAM_HEADER = "dratavel-param";
    public static final String ENCRYPT_HEADER = "dratavel-encrypt";

    /** Result code of an unknown device token or a sign that does not check out. */
    public static final int CODE_TOKEN_ERROR = 10002;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Handles one API path. */
    public interface Endpoint {
        Answer handle(ApiCall call) throws Exception;
    }

    /** One request as the server saw it, for the log and for tests. */
    public static final class Record {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> appHeaders;
        public final String body;
        public volatile Boolean signOk;
        public volatile Integer code;

        Record(String method, String host, String path, Map<String, String> appHeaders, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.appHeaders = appHeaders;
            this.body = body;
        }
    }

    private static final class Route {
        final boolean needsDevice;
        final Endpoint endpoint;
        /** Not the app's: no token or sign is checked. */
        boolean open;

        Route(boolean needsDevice, Endpoint endpoint) {
            this.needsDevice = needsDevice;
            this.endpoint = endpoint;
        }
    }

    private static ApiServer running;

    private final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Record> records = new CopyOnWriteArrayList<>();
    private HttpsServer https;
    private HttpServer http;
    private ExecutorService executor;

    private ApiServer(Store store) {
        this.store = store;
        Endpoints.register(this);
    }

    // ---- static API (main, tests) ----

    public static void main(String[] args) throws Exception {
        int httpsPort = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(httpsPort, httpPort);
        Runtime.getRuntime().addShutdownHook(new Thread(ApiServer::stop));
        Thread.currentThread().join();
    }

    public static synchronized ApiServer start() throws IOException {
        return start(443, 80);
    }

    /**
     * Starts the server (a fresh store from data.json) unless it is running. A port of -1 leaves
     * that listener off; 0 picks a free port.
     */
    public static synchronized ApiServer start(int httpsPort, int httpPort) throws IOException {
        if (running != null) return running;
        ApiServer server = new ApiServer(Store.load());
        server.listen(httpsPort, httpPort);
        running = server;
        return server;
    }

    public static synchronized void stop() {
        if (running == null) return;
        if (running.https != null) running.https.stop(0);
        if (running.http != null) running.http.stop(0);
        running.executor.shutdownNow();
        log("stopped");
        running = null;
    }

    /** The running server, or null. */
    public static synchronized ApiServer get() {
        return running;
    }

    public Store store() {
        return store;
    }

    public List<Record> records() {
        return Collections.unmodifiableList(records);
    }

    public int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    public int httpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** Adds an endpoint; needsDevice: the request must carry a token this server issued. */
    void route(String path, boolean needsDevice, Endpoint endpoint) {
        routes.put(path, new Route(needsDevice, endpoint));
    }

    /** Adds an endpoint for clients other than the app (a web page): unsigned, answered in plain JSON. */
    void routeOpen(String path, Endpoint endpoint) {
        Route route = new Route(false, endpoint);
        route.open = true;
        routes.put(path, route);
    }

    // ---- the app's formulas ----

    /** The sign BaseApplication.buildHeaders makes. */
    public static String sign(String token, String pass, String signSalt, String ts, String body) {
        return sha1Hex(token + pass + md5Short(signSalt + ts) + body.replace("\n", ""));
    }

    public static String sha1Hex(String value) {
        return hex(digest("SHA-1", value.getBytes(StandardCharsets.UTF_8)));
    }

    public static String md5Short(String value) {
        return hex(digest("MD5", value.getBytes())).substring(0, 16);
    }

    /** Encodes an answer the way ResponseDecryptInterceptor decodes it. */
    public static String encrypt(String plainText, String sign, String ts) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(md5Short(sign).getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(md5Short(ts).getBytes(StandardCharsets.US_ASCII)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    // ---- serving ----

    private void listen(int httpsPort, int httpPort) throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        if (httpsPort >= 0) {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", this::handle);
            https.setExecutor(executor);
            https.start();
            log("https on 127.0.0.1:" + httpsPort());
        }
        if (httpPort >= 0) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            http.createContext("/", this::handle);
            http.setExecutor(executor);
            http.start();
            log("http on 127.0.0.1:" + httpPort());
        }
    }

    private static SSLContext sslContext() throws IOException {
        String path = System.getProperty("server.keystore", "target/server/server.p12");
        char[] password = System.getProperty("server.storepass", "changeit").toCharArray();
        if (System.getProperty("server.keystore") == null && !new java.io.File(path).exists()
                && new java.io.File(".ci/server-setup").exists()) {
            // The default keystore is made on first use (the script is idempotent).
            try {
                new ProcessBuilder("bash", ".ci/server-setup").inheritIO().start().waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        try (InputStream in = new FileInputStream(path)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw new IOException("server keystore " + path + " (made by .ci/server-setup): " + e.getMessage(), e);
        } catch (Exception e) {
            throw new IOException("server keystore " + path + ": " + e, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            Headers headers = exchange.getRequestHeaders();
            String host = exchange.getRequestURI().getHost();
            if (host == null) host = headers.getFirst("Host");
            if (host != null && host.indexOf(':') > 0) host = host.substring(0, host.indexOf(':'));
            String path = exchange.getRequestURI().getPath();
            Map<String, String> appHeaders = new LinkedHashMap<>();
            for (String name : new String[]{TOKEN_HEADER, TS_HEADER, SIGN_HEADER, PARAM_HEADER, "ml-appid", "ml-ts", "ml-sign"}) {
                String value = headers.getFirst(name);
                if (value != null) appHeaders.put(name, value);
            }
            Record record = new Record(exchange.getRequestMethod(), host, path, appHeaders, body);
            records.add(record);
            log(record.method + " " + (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                    + host + path + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery())
                    + " " + appHeaders);
            if (host != null && host.endsWith(".myqcloud.com")) {
                cosRequest(exchange, host, path, raw);
                return;
            }
            if (!body.isEmpty()) log("  body " + body);

            JsonObject version = store.versionByFilePath(path);
            if (version != null && "GET".equals(record.method)) {
                // The version's package: a small stand-in file naming the version.
                log("  -> the package of version " + version.get("ver").getAsString());
                send(exchange, 200, "application/vnd.android.package-archive", "Galleren " + version.get("ver").getAsString() + " package (stand-in)\n", null);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                log("  -> 404 (no such endpoint)");
                send(exchange, 404, "text/plain; charset=utf-8", "not found: " + path, null);
                return;
            }
            ApiCall call = new ApiCall(host, path, appHeaders, body, store);
            Answer answer = route.open ? null : checkSign(call, route, record);
            if (answer == null) answer = route.endpoint.handle(call);
            record.code = answer.code;
            String json = answer.toJson();
            answer.headers.forEach(exchange.getResponseHeaders()::set);
            log("  -> " + json);
            String sign = appHeaders.get(SIGN_HEADER);
            String ts = appHeaders.get(TS_HEADER);
            if (sign != null && ts != null) {
                send(exchange, 200, "text/plain; charset=utf-8", encrypt(json, sign, ts), ENCRYPT_HEADER);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", json, null);
            }
        } catch (Exception e) {
            log("  -> 500 " + e);
            send(exchange, 500, "text/plain; charset=utf-8", "server error", null);
        } finally {
            exchange.close();
        }
    }

    /**
     * Tencent COS (the buckets' hosts): a PUT with a session token from getQcloudTempToken that has
     * not expired stores the file under its address; a GET returns a stored file.
     */
    private void cosRequest(HttpExchange exchange, String host, String path, byte[] raw) throws IOException {
        String address = (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + host + path;
        if ("GET".equals(exchange.getRequestMethod()) && store.cosObjects.containsKey(address)) {
            byte[] file = store.cosObjects.get(address);
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Long expires = store.cosTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-cos-security-token")));
        if (!"PUT".equals(exchange.getRequestMethod()) || expires == null || expires < System.currentTimeMillis() / 1000) {
            log("  -> 403 (COS: no valid temporary key)");
            send(exchange, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>", null);
            return;
        }
        store.cosObjects.put(address, raw);
        log("  -> stored " + raw.length + " bytes at " + address);
        send(exchange, 200, "text/plain", "", null);
    }

    /** Null when the request may go on; otherwise the error answer. */
    private Answer checkSign(ApiCall call, Route route, Record record) {
        String token = call.headers.getOrDefault(TOKEN_HEADER, "");
        String ts = call.headers.get(TS_HEADER);
        String sign = call.headers.get(SIGN_HEADER);
        Store.Device device = token.isEmpty() ? null : store.device(token);
        if (!token.isEmpty() && device == null) {
            if (route.needsDevice) {
                log("  unknown token");
                return Answer.fail(CODE_TOKEN_ERROR, "设备凭证无效");
            }
            // A token from an earlier server run: its pass is unknown, so the sign can't be checked.
            log("  unknown token, sign not checked");
            return null;
        }
        if (ts == null || sign == null) {
            record.signOk = false;
            log("  missing sign");
            return Answer.fail(CODE_TOKEN_ERROR, "请求未签名");
        }
        String expected = sign(token, device == null ? "" : device.pass, store.signSalt, ts, call.body);
        record.signOk = expected.equals(sign);
        log("  sign " + (record.signOk ? "ok" : "WRONG (expected " + expected + ")"));
        if (!record.signOk) return Answer.fail(CODE_TOKEN_ERROR, "签名错误");
        if (route.needsDevice && device == null) return Answer.fail(CODE_TOKEN_ERROR, "缺少设备凭证");
        call.device = device;
        return null;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text, String marker) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (marker != null) exchange.getResponseHeaders().set(marker, "1");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    /** The server's log: standard output, and the file named by -Dserver.log if given. */
    static synchronized void log(String line) {
        String stamped = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).format(new Date()) + " [server] " + line;
        System.out.println(stamped);
        String file = System.getProperty("server.log");
        if (file != null) {
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                out.println(stamped);
            } catch (IOException ignored) {
                // the standard output copy is enough
            }
        }
    }

    static JsonObject parseObject(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
