package devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's server on this machine (the real one cannot be had here): a small HTTP
 * server on the loopback address, seeded from {@code /devserver/seed.json}.
 *
 * <ul>
 * <li>{@code POST /*.php?mod=NAME}: the API. JSON body, login token in the header {@code token}
 * (the login itself takes it in the body); replies {@code {"code":0,"msg":"ok","data":...}}, or a
 * non-zero code and a message. Answers are computed by {@link DevApi}.</li>
 * <li>{@code GET /files/NAME}: small placeholder files (course videos, audio, images, the app
 * package); {@code GET /avatar/NAME}: uploaded avatars.</li>
 * <li>{@code GET /web/PAGE} (or {@code /PAGE}): the web pages the app opens.</li>
 * <li>{@code POST /__reset}: reloads the seed, forgetting everything posted (for tests);
 * {@code POST /__version}: replaces the offered app version with the JSON body (for tests).</li>
 * </ul>
 */
public final class DevServer implements HttpHandler {
    public static final int DEFAULT_PORT = 8360;
    private static final String SEED = "/devserver/seed.json";
    /** A 1x1 PNG, served for every image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final Map<String, String[]> PAGES = new HashMap<>();
    private static boolean started;

    static {
        page("moodCandy/index.html", "心情糖果", "<p>每天一颗心情糖果，说说今天的好心情。</p>");
        page("contactUs/index.html", "联系我们", "<p>学习中遇到问题，可以在课程的评价页给我们留言。</p>");
        page("knowMore/index.html", "了解更多", "<p>安全、习惯、品格和益智游戏，每天几分钟，边玩边学。</p>");
        page("charge/index.html", "开通会员",
                "<p>开通全站通会员，畅学全部课程。</p><a href='js://param={\"action\":15,\"para\":{}}'>立即开通</a>");
        page("share/index.html", "分享", "<p>和小伙伴一起来学习吧！</p>");
        page("info/index.html", "小问答",
                "<p>红灯亮了，应该怎么做？</p><p>A. 停下来等一等　B. 快快跑过去</p>"
                        + "<a href='js://param={\"action\":14,\"para\":{}}'>点赞</a> "
                        + "<a href='js://param={\"action\":5,\"para\":{}}'>我答完了</a>");
        page("game/index.html", "小游戏",
                "<script>function done(p){var d=JSON.stringify({action:1,para:{percent:p}});"
                        + "if(window.android&&window.android.onAppFunc){window.android.onAppFunc(d);}"
                        + "else{location.href='js://param='+encodeURIComponent(d);}}</script>"
                        + "<button onclick='done(80)'>完成游戏</button> "
                        + "<a href='js://param={\"action\":10,\"para\":{}}'>退出</a>");
    }

    private final DevApi api;

    private DevServer() {
        api = new DevApi(loadSeed());
    }

    private static void page(String path, String title, String body) {
        PAGES.put(path, new String[]{title, body});
    }

    /**
     * Runs the stand-in in the foreground; the port is the first argument, 8360 by default.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("DevServer serving http://localhost:" + port + "/");
    }

    /**
     * Starts the stand-in once per JVM, on daemon threads. When the port is already taken, another
     * instance is assumed to serve it.
     */
    public static synchronized void ensureStarted(int port) {
        if (started) {
            return;
        }
        final IOException[] failure = new IOException[1];
        // Started from a daemon thread, so the server's own threads are daemons as well.
        Thread starter = new Thread(() -> {
            try {
                start(port);
            } catch (BindException e) {
                // Already running.
            } catch (IOException e) {
                failure[0] = e;
            }
        }, "DevServer-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("DevServer could not start on port " + port, failure[0]);
        }
        started = true;
    }

    private static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new DevServer());
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "DevServer");
            t.setDaemon(Thread.currentThread().isDaemon());
            return t;
        }));
        server.start();
    }

    private static JsonObject loadSeed() {
        try (InputStream in = openSeed()) {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed " + SEED + " unreadable", e);
        }
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = DevServer.class.getResourceAsStream(SEED);
        // Outside the build's class path (e.g. a plain javac run), read it from the source tree.
        return in != null ? in : new FileInputStream(new File("stubs" + SEED));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + "/";
            if (path.endsWith(".php")) {
                answerApi(exchange, base);
            } else if (path.equals("/__reset")) {
                synchronized (api) {
                    api.reset(loadSeed());
                }
                sendJson(exchange, 0, "ok", null, base);
            } else if (path.equals("/__version")) {
                synchronized (api) {
                    api.setVersion(JsonParser.parseString(new String(readAll(exchange.getRequestBody()),
                            StandardCharsets.UTF_8)).getAsJsonObject());
                }
                sendJson(exchange, 0, "ok", null, base);
            } else if (path.startsWith("/files/") && isPlainName(path.substring(7))) {
                String name = path.substring(7);
                send(exchange, 200, contentType(name), placeholder(name));
            } else if (path.startsWith("/avatar/")) {
                byte[] bytes;
                synchronized (api) {
                    bytes = api.avatars.get(path.substring(8));
                }
                send(exchange, bytes == null ? 404 : 200, "image/jpeg", bytes == null ? new byte[0] : bytes);
            } else {
                String[] page = PAGES.get(path.startsWith("/web/") ? path.substring(5) : path.substring(1));
                if (page == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", ("没有这个页面: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    String html = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
                            + "<meta name='viewport' content='width=device-width'><title>" + page[0]
                            + "</title></head><body><h3>" + page[0] + "</h3>" + page[1] + "</body></html>";
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void answerApi(HttpExchange exchange, String base) throws IOException {
        String mod = query(exchange.getRequestURI().getRawQuery()).get("mod");
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject body;
        try {
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            sendJson(exchange, DevApi.CODE_BAD_REQUEST, "请求格式错误", null, base);
            return;
        }
        try {
            JsonElement data;
            synchronized (api) {
                data = api.call(mod == null ? "" : mod, exchange.getRequestHeaders().getFirst("token"), body);
                data = data == null ? null : absolute(data.deepCopy(), base);
            }
            sendJson(exchange, 0, "ok", data, base);
        } catch (DevApi.ApiError e) {
            sendJson(exchange, e.code, e.getMessage(), null, base);
        }
    }

    /** Turns every "@/path" string into an address on this server. */
    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("@/")) {
            return new JsonPrimitive(base + element.getAsString().substring(2));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), base));
            }
        } else if (element.isJsonObject()) {
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), base));
            }
        }
        return element;
    }

    private static void sendJson(HttpExchange exchange, int code, String msg, JsonElement data, String base) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        if (data != null) {
            envelope.add("data", data);
        }
        send(exchange, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static boolean isPlainName(String name) {
        return !name.isEmpty() && !name.contains("/") && !name.contains("..");
    }

    private static String contentType(String name) {
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    /** A tiny stand-in file: a real 1x1 image for images, else a short text naming the file. */
    private static byte[] placeholder(String name) {
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            return PNG;
        }
        return ("placeholder file " + name + " of the server stand-in\n").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
