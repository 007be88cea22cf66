// Stand-in server plumbing shared by FDServer and IxvizaPayServer: a loopback JDK HttpServer,
// form decoding, md5 signs and JSON answers. Not part of any real product.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

final class StandinHttp {
    private static final SecureRandom RANDOM = new SecureRandom();

    private StandinHttp() {
    }

    /** An answer: HTTP status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final String body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    interface Handler {
        /** fields holds the decoded query and form fields plus "_path". */
        Reply handle(String path, Map<String, String> fields);
    }

    /** Binds 127.0.0.1:port and answers every path with handler. */
    static void start(int port, Handler handler) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread w = new Thread(r, "standin-" + port);
                w.setDaemon(true);
                return w;
            }));
            server.createContext("/", ex -> {
                Reply reply;
                try {
                    String path = ex.getRequestURI().getPath();
                    Map<String, String> fields = new LinkedHashMap<>();
                    parseForm(ex.getRequestURI().getRawQuery(), fields);
                    parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), fields);
                    fields.put("_path", path);
                    reply = handler.handle(path, fields);
                } catch (RuntimeException e) {
                    reply = new Reply(500, "text/plain; charset=utf-8", "error: " + e);
                }
                byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", reply.contentType);
                ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stand-in server on port " + port, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes application/x-www-form-urlencoded UTF-8 into map; later keys overwrite earlier. */
    static void parseForm(String raw, Map<String, String> map) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Keys in String order, every field but "sign" (and "_path") as key=value, no separator, then appKey; md5. */
    static String genericSign(Map<String, String> fields, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (e.getKey().equals("sign") || e.getKey().equals("_path")) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.append(appKey).toString());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return hex(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Builds a map in insertion order: obj("k1", v1, "k2", v2, ...). */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** An HTTP 200 JSON answer {"errorCode":code,"data":data}. */
    static Reply answer(int errorCode, Map<String, Object> data) {
        return new Reply(200, "application/json; charset=utf-8",
                new JSONObject(obj("errorCode", errorCode, "data", data)).toString());
    }

    static Reply signError() {
        return answer(1, obj("msg", "sign error"));
    }

    static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page);
    }

    static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "not found");
    }

    static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Value or "" when absent. */
    static String get(Map<String, String> fields, String key) {
        String v = fields.get(key);
        return v == null ? "" : v;
    }
}
