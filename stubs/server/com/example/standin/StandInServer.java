// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP server on 127.0.0.1. POST endpoints speak the encrypted wire protocol (see WireCrypto);
 * served files answer plain GETs. Endpoint groups register themselves through route().
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 6657;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int requestedPort;
    private final ServerState state = new ServerState();
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, ServedFile> files = new ConcurrentHashMap<>();
    private volatile boolean verbose;
    private HttpServer server;
    private ExecutorService executor;

    public StandInServer(int port) {
        this.requestedPort = port;
        EventEndpoints.register(this);
        UserEndpoints.register(this);
        MineEndpoints.register(this);
        GameEndpoints.register(this);
        RedPacketEndpoints.register(this);
        PiggyBankEndpoints.register(this);
        UpdateEndpoints.register(this);
        ChatEndpoints.register(this);
    }

    /** Port from args[0] (default 6657), and a newer version to offer from args[1] (none by default); runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : DEFAULT_PORT;
        final StandInServer server = new StandInServer(port);
        server.setVerbose(true);
        if (args.length > 1) {
            int versionCode = Integer.parseInt(args[1].trim());
            UpdateEndpoints.offer(server, versionCode, "发现新版本", "版本" + versionCode + "：修复了已知问题");
        }
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort());
        new CountDownLatch(1).await();
    }

    /** Binds and starts serving; throws UncheckedIOException when the port cannot be bound. */
    public synchronized StandInServer start() {
        if (server != null) {
            return this;
        }
        try {
            HttpServer s = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/", this::dispatch);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** The bound port once started (also for port 0), else the port asked for. */
    public synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    /** http://127.0.0.1:port */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public ServerState getState() {
        return state;
    }

    /** Adds or replaces the POST endpoint of a path. */
    public void route(String path, Endpoint endpoint) {
        routes.put(normalize(path), endpoint);
    }

    /** Serves content unencrypted to GET on a path. */
    public void serveFile(String path, byte[] content, String contentType) {
        files.put(normalize(path), new ServedFile(content.clone(), contentType));
    }

    /** Logs each request to stderr. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    // ---- request handling ----

    private void dispatch(HttpExchange ex) {
        String path = normalize(ex.getRequestURI().getPath());
        String method = ex.getRequestMethod().toUpperCase();
        int status = 500;
        try {
            state.countRequest(path);
            if ("POST".equals(method)) {
                status = post(ex, path);
            } else if ("GET".equals(method)) {
                status = get(ex, path);
            } else {
                status = plain(ex, 405, "method not allowed");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                plain(ex, 500, "server error: " + t);
            } catch (IOException | RuntimeException ignored) {
                // headers may already be out
            }
        } finally {
            ex.close();
        }
        if (verbose) {
            System.err.println(method + " " + path + " -> " + status);
        }
    }

    private int get(HttpExchange ex, String path) throws IOException {
        ServedFile file = files.get(path);
        if (file == null) {
            return routes.containsKey(path) ? plain(ex, 405, "use POST") : plain(ex, 404, "not found");
        }
        send(ex, 200, file.contentType, file.content);
        return 200;
    }

    private int post(HttpExchange ex, String path) throws IOException, GeneralSecurityException {
        Endpoint endpoint = routes.get(path);
        if (endpoint == null) {
            return files.containsKey(path) ? plain(ex, 405, "use GET") : plain(ex, 404, "not found");
        }
        byte[] key = WireCrypto.parseKey(ex.getRequestHeaders().getFirst("Authorization"));
        if (key == null) {
            return plain(ex, 400, "missing or invalid Authorization");
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        String json;
        if (body.isEmpty()) {
            json = "{}";
        } else {
            try {
                json = WireCrypto.decrypt(key, body);
            } catch (GeneralSecurityException e) {
                return plain(ex, 400, "body cannot be decrypted");
            }
        }

        JsonObject answer;
        JsonObject request = parseObject(json);
        if (request == null) {
            answer = envelope(400, JsonNull.INSTANCE, "请求不是JSON对象");
        } else {
            state.setLastRequest(path, request);
            if (verbose) {
                System.err.println("  " + path + " <- " + request);
            }
            try {
                Object data = endpoint.handle(request, state);
                JsonElement tree = data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
                answer = envelope(200, tree, "");
            } catch (Refusal r) {
                answer = envelope(r.getCode(), JsonNull.INSTANCE, r.getMessage() == null ? "" : r.getMessage());
            }
        }
        String text = GSON.toJson(answer);
        if (verbose) {
            System.err.println("  " + path + " -> " + text);
        }
        send(ex, 200, "text/plain; charset=utf-8", WireCrypto.encrypt(key, text).getBytes(StandardCharsets.UTF_8));
        return 200;
    }

    private static JsonObject envelope(int code, JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject parseObject(String json) {
        try {
            JsonElement e = JsonParser.parseString(json.trim().isEmpty() ? "{}" : json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int plain(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        return status;
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // Single slashes, leading slash, no trailing slash
    static String normalize(String path) {
        String p = path == null ? "/" : path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static final class ServedFile {
        final byte[] content;
        final String contentType;

        ServedFile(byte[] content, String contentType) {
            this.content = content;
            this.contentType = contentType;
        }
    }
}
