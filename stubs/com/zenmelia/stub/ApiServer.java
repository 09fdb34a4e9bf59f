/*
 * Stand-in for the app's server (http://api.example/ and, for files, http://www.app.example/),
 * which cannot be had. This class is the HTTP side: the JDK's com.sun.net.httpserver on 127.0.0.1,
 * reached as an HTTP proxy (http.proxyHost / http.proxyPort), so a request line carries an absolute
 * URI whose host is ignored and whose path is looked up in Routes; other paths are files (uploads,
 * placeholder pictures, seed pages). Every answer of Routes is {"code":0,"message":…,"data":…}, or
 * {"code":1,"message":…} when the request is refused.
 * Start: java -cp <gson.jar>:<classes> com.zenmelia.stub.ApiServer [port] [seed.json]
 */
package com.zenmelia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers the app's HTTP calls from memory. handle parses each request into a Req from its query,
 * form or multipart body and cookies, then looks the path up in Routes. A route's result is
 * wrapped in a JSON envelope; any other path is served as a file from Data. handle is
 * synchronized, so requests run one at a time and Data and Routes need no locking of their own.
 */
public class ApiServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Routes routes;

    private ApiServer(int port, String seedPath) throws IOException {
        routes = new Routes(new Data(seedPath));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on port (0 = a free port) with the seed file stubs/seed.json or -Dstub.seed. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, System.getProperty("stub.seed", "stubs/seed.json"));
    }

    /** Starts the server and points this JVM's HTTP proxy settings at it. */
    public static ApiServer startAsProxy(int port) throws IOException {
        ApiServer s = start(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = new ApiServer(port, args.length > 1 ? args[1] : System.getProperty("stub.seed", "stubs/seed.json"));
        System.out.println("API stand-in on 127.0.0.1:" + s.port()
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    /** One request: its method, path (no leading slash), parameters, uploaded files and reply headers. */
    static class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        final Map<String, String> fileNames = new HashMap<String, String>();
        final Map<String, String> cookies = new HashMap<String, String>();
        final Map<String, String> replyHeaders = new LinkedHashMap<String, String>();
        String message = "操作成功";

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req q = new Req();
            q.method = ex.getRequestMethod();
            q.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            parseQuery(ex.getRequestURI().getRawQuery(), q.params);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) q.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), q);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), q.params);
            }
            Routes.Route r = routes.find(q.path);
            if (r != null) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                int status = 200;
                // A known path called with the other method is answered 405 with code 1, and its
                // handler never runs.
                if (!r.method.equalsIgnoreCase(q.method)) {
                    status = 405;
                    reply.put("code", 1);
                    reply.put("message", q.path + " 只接受 " + r.method + " 请求");
                } else {
                    try {
                        Object data = r.handler.run(q);
                        reply.put("code", 0);
                        reply.put("message", q.message);
                        if (data != null) reply.put("data", data);
                    } catch (Refused e) {
                        reply.put("code", 1);
                        reply.put("message", e.getMessage());
                    }
                }
                for (Map.Entry<String, String> h : q.replyHeaders.entrySet()) {
                    ex.getResponseHeaders().add(h.getKey(), h.getValue());
                }
                send(ex, status, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                Data.FileBody f = routes.d.file(q.path);
                if (f == null) {
                    send(ex, 404, "text/plain;charset=UTF-8", ("没有 " + q.path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.type, f.bytes);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpServer treats a length of 0 as chunked encoding, so an empty body is sent as -1,
        // meaning no body at all.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become parameters, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A delimiter followed by "--" is the closing one, so parsing stops there.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // the CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*\\bfilename=\".*")) {
                q.files.put(name, content);
                q.fileNames.put(name, head.replaceAll("(?is).*\\bfilename=\"([^\"]*)\".*", "$1"));
            } else {
                q.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A refused request: answered as {"code":1,"message":…}. */
    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }
}
