// Stand-in for the app's backend server (ServiceManager.baseUrl): the JDK's HTTPS server answering the app's calls as {code, msg, data}.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

public final class Backend {
    private static Backend instance;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Api api = new Api();

    /** A request as the endpoints see it: query and body fields merged, uploaded files, the caller. */
    static final class Req {
        String method, path, host, id;
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        Model.User user;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int otherwise) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** An address under this server, as the app reached it. */
        String abs(String path) {
            return path != null && path.startsWith("/") ? "https://" + host + path : path;
        }
    }

    static final class Upload { String filename; byte[] bytes; }

    /** An answer other than code 200: the app shows msg. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private Backend(int port) throws IOException {
        // answers as fast as plain HTTP did (a test's last calls reach it before the next test's reset): TCP_NODELAY and
        // TLS 1.2, since under TLS 1.3 each new connection's first request waits ~40 ms for a delayed ACK
        System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                ssl.setProtocols(new String[]{"TLSv1.2"});
                params.setSSLParameters(ssl);
            }
        });
        server = https;
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The key and certificate for portal.example that the build makes with keytool (pom.xml, backend-certificate). */
    private static SSLContext tls() throws IOException {
        char[] pass = "changeit".toCharArray();
        try (InputStream in = Backend.class.getResourceAsStream("portal.p12")) {
            if (in == null) throw new IOException("no stub/backend/portal.p12 on the class path (made by the build's process-test-resources)");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Binds the loopback address on this port; in one JVM the first call starts it and later calls return it. */
    public static synchronized Backend start(int port) {
        if (instance == null) {
            try {
                instance = new Backend(port);
            } catch (IOException e) {
                throw new IllegalStateException("cannot bind port " + port, e);
            }
        }
        return instance;
    }

    public synchronized void stop() {
        server.stop(0);
        synchronized (Backend.class) {
            if (instance == this) instance = null;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8812;
        start(port);
        System.out.println("Backend stand-in on https://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port
                + " (SMS codes are printed here as: SMS <phone> <code>)");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    /** The last code sent to this number, as the user would read it from the SMS. */
    public String smsCode(String phone) {
        synchronized (api) {
            return api.codes.get(phone);
        }
    }

    /** A token for this number, as its login hands it out (for tests that begin behind the login). */
    public String login(String phone) {
        synchronized (api) {
            return api.token(api.byMobile(phone));
        }
    }

    /** Back to the seed state: users, orders, points, files; no tokens and no codes. */
    public void reset() {
        synchronized (api) {
            api.reset();
        }
    }

    /** Publishes a version (the app then sees it from selectVersion) with its package at latestVersionPath. */
    public void setVersion(String versionNumber, int versionCode, boolean force, byte[] apk) {
        synchronized (api) {
            api.setVersion(versionNumber, versionCode, force, apk);
        }
    }

    /** What getInfoStart answers: type 1 a video, any other a GIF, at path (an address, or /files/… under this server; null: an error). */
    public void setStart(int type, String path) {
        synchronized (api) {
            api.m.start.type = type;
            api.m.start.path = path;
        }
    }

    /** The push registration id the app reported for this number (upushDeviceToekn), or null. */
    public String deviceToken(String phone) {
        synchronized (api) {
            return api.byMobile(phone).deviceToken;
        }
    }

    /** Sets one of this number's counters (drafts, followNum, collections, momentNumber, …), as the web pages change them. */
    public void setCount(String phone, String counter, int value) {
        synchronized (api) {
            try {
                Model.User.class.getDeclaredField(counter).setInt(api.byMobile(phone), value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(counter, e);
            }
        }
    }

    /** The phone top-up discount, in tenths, that getPhoneBillDiscount answers and new orders are priced at. */
    public void setPhoneDiscount(double discount) {
        synchronized (api) {
            api.m.recharge.discount = discount;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file;
                synchronized (api) {
                    file = api.m.store.get(path.substring("/files/".length()));
                }
                String type = file == null ? "text/plain" : URLConnection.guessContentTypeFromName(path);
                send(ex, file == null ? 404 : 200, type == null ? "application/octet-stream" : type, file == null ? new byte[0] : file);
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Req r = new Req();
                r.method = ex.getRequestMethod();
                r.path = path;
                String host = ex.getRequestHeaders().getFirst("Host");
                r.host = host != null ? host : InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
                Map<String, String> query = form(ex.getRequestURI().getRawQuery());
                checkSign(query);
                r.p.putAll(query);
                body(ex, r);
                Object data;
                synchronized (api) {
                    Api.Route route = api.route(r);
                    if (route == null) throw new Fail("404", "接口不存在: " + r.method + " " + path);
                    if (!route.open) {
                        String auth = ex.getRequestHeaders().getFirst("Authorization");
                        r.user = api.userOfToken(auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "");
                        if (r.user == null) throw new Fail("401", "登录已过期，请重新登录");
                    }
                    data = route.h.handle(r);
                }
                answer.put("code", "200");
                answer.put("msg", "操作成功");
                answer.put("data", data == null ? "" : data);
            } catch (Fail f) {
                answer.put("code", f.code);
                answer.put("msg", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            String json = GSON.toJson(Map.of("code", "500", "msg", "服务器内部错误"));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void checkSign(Map<String, String> q) {
        String appId = q.get("appId"), timestamp = q.get("timestamp"), nonce = q.get("nonce"), sign = q.get("sign");
        if (appId == null || timestamp == null || nonce == null || sign == null) throw new Fail("403", "缺少签名参数");
        String expected;
        synchronized (api) {
            if (!api.m.appId.equals(appId)) throw new Fail("403", "appId无效");
            expected = md5(appId + "," + timestamp + "," + nonce + "," + api.m.signKey);
        }
        if (!expected.equalsIgnoreCase(sign)) throw new Fail("403", "签名校验失败");
        q.remove("appId");
        q.remove("timestamp");
        q.remove("nonce");
        q.remove("sign");
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void body(HttpExchange ex, Req r) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) return;
        if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!json.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                if (!e.getValue().isJsonNull()) r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (b.find()) multipart(body, b.group(1), r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            r.p.putAll(form(new String(body, StandardCharsets.ISO_8859_1)));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\""), FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headersEnd = indexOf(body, blank, start);
            int next = indexOf(body, delim, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, next - 2);
            Matcher file = FILENAME.matcher(headers), name = NAME.matcher(headers);
            if (file.find()) {
                Upload u = new Upload();
                u.filename = file.group(1);
                u.bytes = content;
                r.files.add(u);
            } else if (name.find()) {
                r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
