// Stand-in for the game's server: not a real backend. A small HTTP server on 127.0.0.1 (JDK and Gson
// only, no Android classes) for the tests and the example.
//
// Protocol, matching the library's CipherUtil: a request body is Base64 text (no line wraps) of
// AES/ECB/PKCS5Padding ciphertext of a UTF-8 JSON string; the key is the UTF-8 bytes of a 16-char
// secret: SdkConfig.SECRET_ONE for paths containing "/log/" or "/simcity_", else SECRET_TWO. The
// reply is the same encoding, with the same key, of a JSON text. Replies, per exact path:
// - setRawReply(path, status, body): sent as it is (not encrypted), for failure tests;
// - else setReply(path, json): that JSON, encrypted;
// - else {"code":0,"message":"ok","data":<the decrypted request as JSON, or as a string if it is not
//   JSON; null when there is no body (e.g. GET)>}, encrypted (a GET's reply is plain JSON);
// - a non-empty body that cannot be decrypted gets {"code":1,"message":"cannot decrypt request",
//   "data":null}, encrypted, so an encryption mismatch shows up at the caller.
package gameserver;

import app.constants.SdkConfig;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {
    /** One request as the server saw it. */
    public static final class Received {
        public final String method;
        public final String path;
        /** First value of each request header; names are case-insensitive ("wToken" finds "Wtoken"). */
        public final Map<String, String> headers;
        /** The decrypted body, or null when there was none or it could not be decrypted. */
        public final String body;
        Received(String method, String path, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private static final class RawReply {
        final int status;
        final String body;

        RawReply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Received> received = new ArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, RawReply> rawReplies = new ConcurrentHashMap<>();

    /** Binds 127.0.0.1:port at once (0 = a free port); throws UncheckedIOException if it cannot. */
    public GameServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "GameServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Answers requests on exactly this path with this JSON, encrypted (null: back to the default). */
    public void setReply(String path, String json) {
        rawReplies.remove(path);
        if (json == null) {
            replies.remove(path);
        } else {
            replies.put(path, json);
        }
    }

    /** Answers requests on exactly this path with this status and body, not encrypted. */
    public void setRawReply(String path, int status, String body) {
        replies.remove(path);
        rawReplies.put(path, new RawReply(status, body == null ? "" : body));
    }

    /** A snapshot of every request so far, in arrival order. */
    public List<Received> received() {
        synchronized (received) {
            return Collections.unmodifiableList(new ArrayList<>(received));
        }
    }

    /** Waits at most timeoutMs for the first request on this exact path; null if none came. */
    public Received await(String path, long timeoutMs) {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(Math.max(0, timeoutMs));
        synchronized (received) {
            while (true) {
                for (Received r : received) {
                    if (r.path.equals(path)) {
                        return r;
                    }
                }
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    return null;
                }
                try {
                    TimeUnit.NANOSECONDS.timedWait(received, left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }

    /** Forgets the recorded requests and every reply set for a path. */
    public void clear() {
        synchronized (received) {
            received.clear();
        }
        replies.clear();
        rawReplies.clear();
    }

    /** The secret the library uses for a path: SECRET_ONE for logs and SimCity uploads, else SECRET_TWO. */
    public static String keyFor(String path) {
        return path.contains("/log/") || path.contains("/simcity_") ? SdkConfig.SECRET_ONE : SdkConfig.SECRET_TWO;
    }

    /** Base64 (no line wraps) of AES/ECB/PKCS5Padding ciphertext of the UTF-8 text. */
    public static String encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt", e);
        }
    }

    /** The reverse of encrypt; throws on text that is not such ciphertext for this key. */
    public static String decrypt(String key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String key = keyFor(path);
            String raw = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String body = null;
            boolean undecryptable = false;
            if (!raw.isEmpty()) {
                try {
                    body = decrypt(key, raw);
                } catch (Exception e) {
                    undecryptable = true;
                }
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            Received r = new Received(exchange.getRequestMethod(), path,
                    Collections.unmodifiableMap(headers), body);
            synchronized (received) {
                received.add(r);
                received.notifyAll();
            }
            RawReply rawReply = rawReplies.get(path);
            if (rawReply != null) {
                send(exchange, rawReply.status, rawReply.body);
                return;
            }
            String json = replies.get(path);
            if (json == null) {
                json = defaultReply(body, undecryptable);
            }
            // GET is the library's unsigned plain-JSON call: its reply is not encrypted
            send(exchange, 200, "GET".equals(r.method) ? json : encrypt(key, json));
        } catch (RuntimeException e) {
            send(exchange, 500, "GameServer error: " + e);
        } finally {
            exchange.close();
        }
    }

    private static String defaultReply(String body, boolean undecryptable) {
        JsonObject reply = new JsonObject();
        if (undecryptable) {
            reply.addProperty("code", 1);
            reply.addProperty("message", "cannot decrypt request");
            reply.add("data", JsonNull.INSTANCE);
            return reply.toString();
        }
        JsonElement data;
        if (body == null) {
            data = JsonNull.INSTANCE;
        } else {
            try {
                data = JsonParser.parseString(body);
            } catch (RuntimeException e) {
                data = new JsonPrimitive(body);
            }
        }
        reply.addProperty("code", 0);
        reply.addProperty("message", "ok");
        reply.add("data", data);
        return reply.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
