package devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server on this machine, seeded from {@code seed.json} (users by token:
 * token-vip, token-vip-rest, token-expired, token-free). {@code POST /*.php?mod=NAME} is the API
 * (JSON body, token in the header {@code token}; reply {@code {"code":0,"msg":"ok","data":...}}
 * or a non-zero code and a message, computed by {@link DevApi}); {@code GET /files/NAME} gives
 * placeholder files, {@code /avatar/NAME} uploaded avatars, {@code /web/PAGE} the app's web pages;
 * for tests, {@code POST /__reset} reloads the seed, {@code POST /__version} sets the offered
 * app version and {@code POST /__fail} {@code {"status":500}} fails every other request until the
 * next reset, with that HTTP status or, for status 0, by closing the connection unanswered.
 */
public final class DevServer {
    public static final int DEFAULT_PORT = 8360;
    /** A 1x1 PNG, served for every image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final Pattern MOD = Pattern.compile("(?:^|&)mod=([^&]*)");
    private static final Map<String, String> PAGES = new HashMap<>();
    private static boolean started;

    static {
        PAGES.put("moodCandy/index.html", "心情糖果<p>每天一颗心情糖果，说说今天的好心情。</p>");
        PAGES.put("contactUs/index.html", "联系我们<p>学习中遇到问题，可以在课程的评价页给我们留言。</p>");
        PAGES.put("knowMore/index.html", "了解更多<p>安全、习惯、品格和益智游戏，每天几分钟，边玩边学。</p>");
        PAGES.put("charge/index.html", "开通会员<p>开通全站通会员，畅学全部课程。</p>"
                + "<a href='js://param={\"action\":15,\"para\":{}}'>立即开通</a>");
        PAGES.put("share/index.html", "分享<p>和小伙伴一起来学习吧！</p>");
        PAGES.put("info/index.html", "小问答<p>红灯亮了，应该怎么做？</p><p>A. 停下来等一等　B. 快快跑过去</p>"
                + "<a href='js://param={\"action\":14,\"para\":{}}'>点赞</a> "
                + "<a href='js://param={\"action\":5,\"para\":{}}'>我答完了</a>");
        PAGES.put("game/index.html", "小游戏<script>function done(p){var d=JSON.stringify({action:1,para:{percent:p}});"
                + "if(window.android&&window.android.onAppFunc){window.android.onAppFunc(d);}"
                + "else{location.href='js://param='+encodeURIComponent(d);}}</script>"
                + "<button onclick='done(80)'>完成游戏</button> <a href='js://param={\"action\":10,\"para\":{}}'>退出</a>");
    }

    private final DevApi api = new DevApi();
    /** The HTTP status that every request but the test calls gets; -1 serves them, 0 drops them. */
    private int failing = -1;

    private DevServer() throws IOException {
        api.reset(loadSeed());
    }

    /** Runs the stand-in in the foreground; the port is the first argument, 8360 by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("DevServer serving http://localhost:" + port + "/");
    }

    /** Starts the stand-in once per JVM, on daemon threads; a taken port is taken to be served already. */
    public static synchronized void ensureStarted(int port) throws Exception {
        if (started) {
            return;
        }
        IOException[] failure = new IOException[1];
        // Started from a daemon thread, so the server's own threads are daemons as well.
        Thread starter = new Thread(() -> {
            try {
                start(port);
            } catch (BindException e) {
                // Already served.
            } catch (IOException e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure[0] != null) {
            throw failure[0];
        }
        started = true;
    }

    private static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DevServer handler = new DevServer();
        server.createContext("/", handler::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "DevServer");
            t.setDaemon(Thread.currentThread().isDaemon());
            return t;
        }));
        server.start();
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = DevServer.class.getResourceAsStream("seed.json");
        // Outside the build's class path (a plain javac run), read it from the source tree.
        try (InputStream seed = in != null ? in : new FileInputStream("stubs/devserver/seed.json")) {
            return JsonParser.parseString(read(seed)).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + "/";
        String body = read(exchange.getRequestBody()).trim();
        String name = path.replaceFirst("^/(files/|avatar/|web/)?", "");
        // A course's info and game pages (info/101.html, game/g101.html) are served from one page each.
        String page = PAGES.get(name.replaceFirst("^(info|game)/g?\\d+\\.html$", "$1/index.html"));
        try {
            synchronized (api) {
                if (failing >= 0 && !path.startsWith("/__")) {
                    if (failing == 0) {
                        exchange.close();
                    } else {
                        send(exchange, failing, "text/plain; charset=utf-8", "failing".getBytes(StandardCharsets.UTF_8));
                    }
                } else if (path.endsWith(".php")) {
                    Matcher mod = MOD.matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
                    JsonElement data = api.call(mod.find() ? mod.group(1) : "", exchange.getRequestHeaders().getFirst("token"),
                            body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
                    sendJson(exchange, 0, "ok", data == null ? null : absolute(data.deepCopy(), base));
                } else if (path.equals("/__reset")) {
                    api.reset(loadSeed());
                    failing = -1;
                    sendJson(exchange, 0, "ok", null);
                } else if (path.equals("/__fail")) {
                    failing = JsonParser.parseString(body).getAsJsonObject().get("status").getAsInt();
                    sendJson(exchange, 0, "ok", null);
                } else if (path.equals("/__version")) {
                    api.db.add("version", JsonParser.parseString(body));
                    sendJson(exchange, 0, "ok", null);
                } else if (path.startsWith("/files/") && !name.contains("/") && !name.contains("..")) {
                    boolean image = name.endsWith(".png") || name.endsWith(".jpg");
                    send(exchange, 200, image ? "image/png" : "application/octet-stream",
                            image ? PNG : ("placeholder file " + name + " of the server stand-in\n").getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/avatar/") && api.avatars.containsKey(name)) {
                    send(exchange, 200, "image/jpeg", api.avatars.get(name));
                } else if (page != null) {
                    String title = page.replaceFirst("<.*", "");
                    send(exchange, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                            + "<meta name='viewport' content='width=device-width'><title>" + title + "</title></head><body><h3>"
                            + title + "</h3>" + page.substring(title.length()) + "</body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "text/plain; charset=utf-8", ("没有这个页面: " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (DevApi.ApiError e) {
            sendJson(exchange, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Turns every "@/path" string into an address on this server. */
    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonPrimitive() && element.getAsString().startsWith("@/")) {
            return new JsonPrimitive(base + element.getAsString().substring(2));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), base));
            }
        } else if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(entry -> entry.setValue(absolute(entry.getValue(), base)));
        }
        return element;
    }

    private static void sendJson(HttpExchange exchange, int code, String msg, JsonElement data) throws IOException {
        JsonObject envelope = DevApi.json("code", code, "msg", msg);
        if (data != null) {
            envelope.add("data", data);
        }
        send(exchange, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
